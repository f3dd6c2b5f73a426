package org.bellatia.appdoev

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {
    val TAG : String = SplashActivity::class.java.simpleName
    lateinit var sharedPreference : Preferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Verifica se o App está sendo iniciado pela primeira vez ou
        // depois, uma vez que se for primeira vez, tem que mostrar tela explicando o App,
        // caso contrario, deve ir para tela principal
        sharedPreference = Preferences(this)
        Log.d(TAG, "SharedPreferences, firstTimeLaunch: ${sharedPreference.getValueBoolean(sharedPreference.prefFirstTimeLaunch, true)}")

        // A missing flag defaults to true, so a fresh install or cleared preferences count as a
        // first launch.
        if (sharedPreference.getValueBoolean(sharedPreference.prefFirstTimeLaunch, true)) {

            // The flag is cleared before the intro opens, so later launches go to the main screen.
            sharedPreference.save(sharedPreference.prefFirstTimeLaunch, false)//trabalhar com opostos
            val intent = Intent(this, IntroActivity::class.java)
            intent.putExtra(sharedPreference.prefFirstTimeLaunch, true)
            startActivity(intent)
            finish()

        } else {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }
}
