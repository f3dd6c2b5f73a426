/*
 * Hosts the main screen. On creation it stores a Preferences object in a companion field, applies
 * the saved dark mode choice, and ties the bottom navigation bar and the action bar to the
 * navigation controller. The options menu opens InfoActivity. addButton starts RegistrarEvActivity
 * for a result, which onActivityResult only logs.
 */
package org.bellatia.appdoev

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : AppCompatActivity() {
    companion object {
        /**
         * Assigned in onCreate, so reading it before the first onCreate throws the uninitialized
         * lateinit exception.
         */
        lateinit var sharedPreference: Preferences
        val TAG = MainActivity::class.java.simpleName
        private var REQUEST_CODE = 11
        private var RESULT_CODE = 12
        private const val MY_REQUEST_CODE = 2021
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        sharedPreference = Preferences(applicationContext)

        // Dark mode is off when no value is stored, and setDefaultNightMode applies to the whole
        // app, not just this activity.
        if (sharedPreference.getValueBoolean(sharedPreference.prefDarkModeOn, false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        val navView: BottomNavigationView = findViewById(R.id.nav_view)

        val navController = findNavController(R.id.nav_host_fragment)

        // These five destinations count as top level, so the action bar shows no Up arrow on them.
        val appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.navigation_home, R.id.navigation_history, R.id.navigation_stats, R.id.navigation_know_more, R.id.navigation_settings)
        )

        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId==R.id.action_info){
            // Assigns the activity's own intent property before starting InfoActivity.
            intent = Intent(this,InfoActivity::class.java)
            startActivity(intent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, returnIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, returnIntent)
        Log.d(TAG, "Entrou na onActivityResult da MainActivity $requestCode, $resultCode, $returnIntent")
        // Only request code 11 paired with result code 12 reaches the innermost branch, and that
        // branch only logs; any other pair does nothing beyond the first log.
        when (requestCode) {
            REQUEST_CODE -> {
                Log.d(TAG, "Entrou no if REQUEST_CODE da onActivityResult da MainActivity")
                when (resultCode) {
                    RESULT_CODE -> {
                        Log.d(TAG, "Entrou no if RESULT_CODE da RC_INSERTED_METRICA da onActivityResult da MainActivity")
                    }
                }
            }
        }
    }

    /**
     * The result returns to onActivityResult under request code 11.
     */
    fun addButton () {
        startActivityForResult(Intent(this, RegistrarEvActivity::class.java), REQUEST_CODE)
    }
}
