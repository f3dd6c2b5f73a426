/*
 * A one-screen activity: onCreate inflates activity_info and fills text_versao once by passing the
 * app name and then BuildConfig.VERSION_NAME to texto_versao as its two format arguments.
 */
package org.bellatia.appdoev

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Mostra o nome e a versão do App (item Informações do menu da tela principal).
 */
class InfoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)

        findViewById<TextView>(R.id.text_versao).text = getString(R.string.texto_versao, getString(R.string.app_name), BuildConfig.VERSION_NAME)
    }
}
