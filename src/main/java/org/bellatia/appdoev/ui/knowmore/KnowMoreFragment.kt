/*
 * Shows a tabbed screen with five fixed pages. onCreateView only inflates the layout, and
 * onViewCreated then finds the tab strip and the pager. It gives the pager an adapter and, in a
 * later step, links the tabs to it. The inner adapter maps each position from 0 to 4 to one page
 * fragment and one string resource title.
 */
package org.bellatia.appdoev.ui.knowmore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import org.bellatia.appdoev.R

class KnowMoreFragment : Fragment() {

    private var knowMoreViewModel: KnowMoreViewModel? = null


    private var viewPager:ViewPager? = null
    private var tabLayout:TabLayout? = null


    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_know_more, container, false)
        return root
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabLayout = view.findViewById(R.id.tabs)
        viewPager = view.findViewById(R.id.viewpager)

        // Using the child fragment manager ties the page fragments to this fragment's lifecycle
        // instead of the activity's.
        viewPager!!.adapter = MyAdapter(childFragmentManager)

        // Posting defers the linking to the tab layout's message queue, so it runs after this
        // method returns. The adapter is already set by then, so the tabs take their titles from
        // it.
        tabLayout!!.post(object:Runnable {
            public override fun run() {
                tabLayout!!.setupWithViewPager(viewPager)
            }
        })
    }

    /**
     * It is inner so getPageTitle can read the enclosing fragment's resources. A null manager
     * makes the !! throw.
     */
    private inner class MyAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!) {
        private val intItems = 5

        override fun getItem(position: Int): Fragment {
            var fragment: Fragment? = null
            when (position) {
                0 -> fragment = ConceitoFragment()
                1 -> fragment = TecnicaFragment()
                2 -> fragment = DicasFragment()
                3 -> fragment = EventosFragment()
                4 -> fragment = LivroFragment()
            }

            // Any position outside 0 to 4 leaves fragment null, and the !! throws. A getCount of 5
            // keeps the pager inside that range.
            return fragment!!
        }

        override fun getCount(): Int {
            return intItems
        }

        override fun getPageTitle(position: Int): CharSequence? {
            when(position){
                0->return resources.getString(R.string.tab_conceito_name)
                1->return  resources.getString(R.string.tab_tecnica_name)
                2->return resources.getString(R.string.tab_dicas_name)
                3->return resources.getString(R.string.tab_eventos_name)
                4->return resources.getString(R.string.tab_livro_name)
            }
            // Any other position has no title.
            return null
        }
    }
}
