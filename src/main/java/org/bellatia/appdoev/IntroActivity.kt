/*
 * A first-run screen with a single button. comecar starts MainActivity and then calls finish(), so
 * pressing Back on the main screen does not come back here.
 */
package org.bellatia.appdoev

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity

/**
 * Tela da primeira execução: explica o App e segue para a tela principal.
 */
class IntroActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)

        findViewById<Button>(R.id.comecar).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
