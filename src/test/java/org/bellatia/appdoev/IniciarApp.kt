/*
 * Runs without assertions, starting from a fresh database. It launches SplashActivity with
 * ACTION_MAIN and prints every text on each screen. It then follows the next activity that screen
 * started, and stops when a screen starts none.
 */
package org.bellatia.appdoev

import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Inicia o App pelo lançador (SplashActivity), como o Android faria, segue cada tela que ele abre
 * e imprime o que ela mostra. Roda com: mvn -q test -Dtest=IniciarApp
 */
@RunWith(RobolectricTestRunner::class)
class IniciarApp {

    @Test
    fun iniciar() {
        novoBanco()
        var intent: Intent? = Intent(Intent.ACTION_MAIN).setClassName(BuildConfig.APPLICATION_ID, SplashActivity::class.java.name)
        while (intent != null) {
            // The class is taken from the intent's component, so every step of the chain must be
            // an explicit intent.
            val classe = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val tela = Robolectric.buildActivity(classe, intent).setup().get()
            println("== ${classe.simpleName}")
            textos(tela.window.decorView).forEach { println("   $it") }
            intent = shadowOf(tela).nextStartedActivity
        }
    }
}
