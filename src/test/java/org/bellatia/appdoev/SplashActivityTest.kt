/*
 * Checks the first-run route with a fresh database. SplashActivity opens IntroActivity and
 * finishes, and the intro's start button leads to MainActivity. A second SplashActivity then goes
 * straight to MainActivity, whose action bar shows the home title. The second launch depends on
 * what the intro left behind earlier in the same test, so the steps must run in this order.
 */
package org.bellatia.appdoev

import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() = novoBanco()

    @Test
    fun primeiraExecucaoMostraIntroEDepoisVaiDiretoParaMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intro = shadowOf(splash).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, intro.component!!.className)
        assertTrue(splash.isFinishing)

        // Built with the very intent the splash started, as the system would deliver it.
        val telaIntro = Robolectric.buildActivity(IntroActivity::class.java, intro).setup().get()
        telaIntro.findViewById<Button>(R.id.comecar).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(telaIntro).nextStartedActivity.component!!.className)

        val outraVez = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = shadowOf(outraVez).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(outraVez.isFinishing)
        val telaMain = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        assertEquals("Início", telaMain.supportActionBar!!.title.toString())
    }
}
