/*
 * Robolectric tests of MainActivity, each on a fresh database. They cover bottom-navigation titles
 * and the info menu, the saved dark mode applied on start, the home progress ring against the
 * daily goal, changing that goal through its dialog, and the five tabs of the knowledge section.
 * abrir builds the activity through setup(), selects a tab if one is given, and lets queued work
 * run before anything is asserted.
 */
package org.bellatia.appdoev

import android.content.DialogInterface
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val ctx: android.content.Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = novoBanco()

    private fun abrir(aba: Int? = null): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (aba != null) main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = aba
        idle()
        return main
    }

    @Test
    fun navegaPelasAbasComTituloEAbreInfo() {
        val main = abrir()
        // linkedMapOf keeps insertion order. The loop visits every tab and ends on Início.
        val abas = linkedMapOf(R.id.navigation_history to "Histórico", R.id.navigation_stats to "Estatísticas",
            R.id.navigation_know_more to "Saiba mais", R.id.navigation_settings to "Configurações", R.id.navigation_home to "Início")
        for ((aba, titulo) in abas) {
            main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = aba
            idle()
            assertEquals(titulo, main.supportActionBar!!.title.toString())
        }

        shadowOf(main).clickMenuItem(R.id.action_info)
        // The menu item must start InfoActivity. That activity is then built from the same intent
        // so its text can be read.
        val info = shadowOf(main).nextStartedActivity
        assertEquals(InfoActivity::class.java.name, info.component!!.className)
        val telaInfo = Robolectric.buildActivity(InfoActivity::class.java, info).setup().get()
        assertTrue(textos(telaInfo.window.decorView).contains("AppdoEV\nVersão 2.12"))
    }

    @Test
    fun aplicaOModoEscuroSalvoAoIniciar() {
        val prefs = Preferences(ctx)
        // setDefaultNightMode is process-wide. Saving false before the second start shows that the
        // stored value is read again on each start and not carried over from the first case.
        prefs.save(prefs.prefDarkModeOn, true)
        abrir()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        prefs.save(prefs.prefDarkModeOn, false)
        abrir()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun homeMostraOTotalDeHojeContraAMeta() {
        val agora = Calendar.getInstance()
        registrarEv(ctx, agora, 3)
        registrarEv(ctx, agora, 1)
        // The clone leaves agora unchanged. The row dated yesterday must not count.
        registrarEv(ctx, (agora.clone() as Calendar).apply { add(Calendar.DATE, -1) }, 2)
        val main = abrir()
        assertEquals("2", main.findViewById<TextView>(R.id.progresso_atual_circular_qde).text.toString())
        assertEquals("20", main.findViewById<TextView>(R.id.text_meta_quantidade).text.toString())
        // progress is today's count as a percentage of the goal: 2 of 20 gives 10.
        assertEquals(10, main.findViewById<ProgressBar>(R.id.progresso_atual_circular).progress)
    }

    @Test
    fun semEvsHojeMostraZeroZero() {
        registrarEv(ctx, Calendar.getInstance().apply { add(Calendar.DATE, -1) }, 2)
        val main = abrir()
        // A nonzero count is not padded ("2" above), but zero is shown as "00".
        assertEquals("00", main.findViewById<TextView>(R.id.progresso_atual_circular_qde).text.toString())
        assertEquals(0, main.findViewById<ProgressBar>(R.id.progresso_atual_circular).progress)
    }

    @Test
    fun trocaAMetaPeloDialogoEGuarda() {
        registrarEv(ctx, Calendar.getInstance(), 3)
        val main = abrir()
        val meta = main.findViewById<TextView>(R.id.text_meta_quantidade)

        meta.performClick()
        var dialogo = ShadowDialog.getLatestDialog() as AlertDialog
        // Seek position 4 corresponds to a goal of 50, and the label in the dialog follows the bar
        // before confirming.
        dialogo.findViewById<SeekBar>(R.id.dialog_meta_seekbar)!!.progress = 4
        assertEquals("50", dialogo.findViewById<TextView>(R.id.dialog_meta_chosed)!!.text.toString())
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("50", meta.text.toString())

        // cancelar não muda nada
        meta.performClick()
        dialogo = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog reopens at position 4, so the bar position is rebuilt from the stored goal.
        assertEquals(4, dialogo.findViewById<SeekBar>(R.id.dialog_meta_seekbar)!!.progress)
        dialogo.findViewById<SeekBar>(R.id.dialog_meta_seekbar)!!.progress = 0
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("50", meta.text.toString())

        val outra = abrir()
        assertEquals("50", outra.findViewById<TextView>(R.id.text_meta_quantidade).text.toString())
        // A new activity reads the stored goal: 1 EV out of 50 gives 2 percent.
        assertEquals(2, outra.findViewById<ProgressBar>(R.id.progresso_atual_circular).progress)
    }

    @Test
    fun saibaMaisTemCincoAbasCadaUmaComASuaPagina() {
        val main = abrir(R.id.navigation_know_more)
        idle()
        val abas = main.findViewById<TabLayout>(R.id.tabs)
        val paginas = main.findViewById<ViewPager>(R.id.viewpager)
        val titulos = listOf("Conceito", "Técnica", "Dicas", "Eventos", "Livro")
        val textosPaginas = listOf(R.string.pagina_conceito, R.string.pagina_tecnica, R.string.pagina_dicas,
            R.string.pagina_eventos, R.string.pagina_livro).map { ctx.getString(it) }
        assertEquals(titulos, (0 until abas.tabCount).map { abas.getTabAt(it)!!.text.toString() })
        for (i in titulos.indices) {
            // Selecting tab i must move the ViewPager to page i and show that page's string.
            abas.getTabAt(i)!!.select()
            idle()
            assertEquals(i, paginas.currentItem)
            assertTrue(textos(paginas).contains(textosPaginas[i]))
        }
    }
}
