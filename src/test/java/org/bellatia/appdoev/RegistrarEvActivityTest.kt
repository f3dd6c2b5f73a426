/*
 * Robolectric tests of RegistrarEvActivity. They cover opening it for a result from the home
 * button with the last chosen place preselected, saving and cancelling, the alphabetical place
 * spinner, a new screen starting from fresh values, and the hour recorded just after midnight.
 * registros returns registro_metrica rows by _id as local, qualidade, cidade, hora and
 * hora_completa, which the assertions index by position.
 */
package org.bellatia.appdoev

import android.widget.Button
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegistrarEvActivityTest {

    private val ctx: android.content.Context = RuntimeEnvironment.getApplication()
    /**
     * Holds the zone returned by fixarHora so that tearDown can set it back as the default. null
     * means there is nothing to restore.
     */
    private var fuso: TimeZone? = null

    @Before
    fun setUp() = novoBanco()

    @After
    fun tearDown() { fuso?.let { TimeZone.setDefault(it) } }

    private fun registros() = linhas(DatabaseHelper.getInstance(ctx).readableDatabase.rawQuery(
        "SELECT * FROM registro_metrica ORDER BY _id", null), "local", "qualidade", "cidade", "hora", "hora_completa")

    @Test
    fun registraUmEvAPartirDoBotaoDaHome() {
        val prefs = Preferences(ctx)
        // A stored last place must become the spinner's initial selection.
        prefs.save(prefs.prefUltimoLocalEscolhido, "Hotel")
        val controle = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controle.get()
        main.findViewById<FloatingActionButton>(R.id.add_estado_vibracional).performClick()
        val pedido = shadowOf(main).nextStartedActivityForResult
        assertEquals(RegistrarEvActivity::class.java.name, pedido.intent.component!!.className)

        val tela = Robolectric.buildActivity(RegistrarEvActivity::class.java, pedido.intent).setup().get()
        idle()
        assertEquals("Hotel", tela.findViewById<Spinner>(R.id.locais_spinner).selectedItem)
        assertEquals("Não fiz", tela.findViewById<TextView>(R.id.text_qualificador).text.toString())
        tela.findViewById<SeekBar>(R.id.qualidade_seekbar).progress = 3
        assertEquals("3", tela.findViewById<TextView>(R.id.qualidade_ev).text.toString())
        // Position 0 is labelled Não fiz and position 3 Bom. The number beside the bar follows the
        // position.
        assertEquals("Bom", tela.findViewById<TextView>(R.id.text_qualificador).text.toString())
        tela.findViewById<Button>(R.id.add_registro_ev).performClick()

        assertTrue(tela.isFinishing)
        // The screen finishes with RESULT_CODE for the caller that started it for a result.
        assertEquals(RegistrarEvActivity.RESULT_CODE, shadowOf(tela).resultCode)
        assertEquals(listOf("Hotel", "3"), registros().single().take(2))
        // The saved place is written back as the last choice.
        assertEquals("Hotel", prefs.getValueString(prefs.prefUltimoLocalEscolhido))

        // de volta à Home, o total de hoje inclui o novo EV
        controle.pause().stop().restart().start().resume()
        idle()
        assertEquals("1", main.findViewById<TextView>(R.id.progresso_atual_circular_qde).text.toString())
    }

    @Test
    fun cancelarVoltaSemGravar() {
        val tela = Robolectric.buildActivity(RegistrarEvActivity::class.java).setup().get()
        // Up navigation leads to MainActivity.
        assertEquals(MainActivity::class.java.name, tela.supportParentActivityIntent!!.component!!.className)
        tela.findViewById<Button>(R.id.cancel_registro_ev).performClick()
        assertTrue(tela.isFinishing)
        assertTrue(registros().isEmpty())
    }

    @Test
    fun locaisEmOrdemAlfabeticaSemCaixa() {
        // Inserted directly through DatabaseHelper so the spinner has to sort them ignoring case.
        DatabaseHelper.getInstance(ctx).insertLocal("armazém")
        DatabaseHelper.getInstance(ctx).insertLocal("Zona")
        val spinner = Robolectric.buildActivity(RegistrarEvActivity::class.java).setup().get().findViewById<Spinner>(R.id.locais_spinner)
        val locais = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) as String }
        assertEquals(listOf("Academia", "Antes de Dormir", "Ao Acordar", "armazém", "Banho"), locais.take(5))
        assertEquals("Zona", locais.last())
    }

    @Test
    fun umaTelaNovaGravaOQueMostra() {
        var tela = Robolectric.buildActivity(RegistrarEvActivity::class.java).setup().get()
        idle()
        tela.findViewById<SeekBar>(R.id.qualidade_seekbar).progress = 4
        tela.findViewById<Button>(R.id.add_registro_ev).performClick()

        // This static value is set between the two screens. The second screen must not save it, so
        // its cidade is empty.
        RegistrarEvActivity.cidadeFromLocation = "Cidade antiga"
        tela = Robolectric.buildActivity(RegistrarEvActivity::class.java).setup().get()
        idle()
        // Quality starts at 0 again and does not carry over 4 from the previous screen.
        assertEquals("0", tela.findViewById<TextView>(R.id.qualidade_ev).text.toString())
        tela.findViewById<Button>(R.id.add_registro_ev).performClick()
        assertEquals(listOf("4", "0"), registros().map { it[1] })
        assertEquals("", registros().last()[2])
    }

    @Test
    fun evLogoAposAMeiaNoiteTemHoraZero() {
        // The clock is set to 00:05, so the saved hour must come out as "00".
        fuso = fixarHora(0, 5)
        val tela = Robolectric.buildActivity(RegistrarEvActivity::class.java).setup().get()
        idle()
        tela.findViewById<Button>(R.id.add_registro_ev).performClick()
        val registro = registros().single()
        assertEquals("00", registro[3])
        // hora_completa begins with the hour and minute, and the seconds are not checked.
        assertTrue(registro[4].startsWith("00:05:"))
    }
}
