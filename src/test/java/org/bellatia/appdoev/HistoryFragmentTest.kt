/*
 * Robolectric tests of the history tab in MainActivity. Before the activity starts, two EVs are
 * recorded today and one on a fixed earlier day. The tests check the day header and total,
 * changing the day through the date picker, the empty-list message, the chosen day being kept when
 * the tab is reopened, and swipe-to-delete with confirmation updating both the list and the table.
 */
package org.bellatia.appdoev

import android.content.DialogInterface
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {

    private val ctx: android.content.Context = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        novoBanco()
        val hoje = Calendar.getInstance()
        // Two rows today and one on another day, so the view for today must show 2 and not 3.
        registrarEv(ctx, hoje, 3, "Casa")
        registrarEv(ctx, hoje, 1, "Banho")
        registrarEv(ctx, data(2024, Calendar.MAY, 15, 0, 7), 4, "Parque")
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_history
        idle()
    }

    private fun texto(id: Int) = main.findViewById<TextView>(id).text.toString()

    @Test
    fun mostraOsEvsDeHojeEDoDiaEscolhido() {
        assertEquals("2 EVs", texto(R.id.text_quantidade_total))
        assertEquals(Calendar.getInstance().get(Calendar.DATE).toString(), texto(R.id.text_dia))

        val lista = main.findViewById<RecyclerView>(R.id.historicoRecyclerView)
        // Day 14 has no rows and sits next to day 15, which has one.
        escolherData(main, 2024, Calendar.MAY, 14)
        assertEquals("0 EVs", texto(R.id.text_quantidade_total))
        assertTrue(main.findViewById<TextView>(R.id.mensagem_lista_historico_vazia).isShown && !lista.isShown)
        // a aba aberta de novo já começa no dia vazio, sem o indicador de carga
        val abas = main.findViewById<BottomNavigationView>(R.id.nav_view)
        abas.selectedItemId = R.id.navigation_stats
        abas.selectedItemId = R.id.navigation_history
        idle()
        assertEquals("0 EVs", texto(R.id.text_quantidade_total))
        assertFalse(main.findViewById<ProgressBar>(R.id.progressBar).isShown)

        escolherData(main, 2024, Calendar.MAY, 15)
        // The header gives the full weekday name, the day, the year and the total for the chosen
        // day.
        assertEquals(listOf("Quarta-feira", "15", "2024", "1 EVs"),
            listOf(texto(R.id.text_nome_dia_semana), texto(R.id.text_dia), texto(R.id.text_ano), texto(R.id.text_quantidade_total)))
        // These are the texts of the first row, in view order. A time of 0:07 is shown as 00h07.
        assertEquals(listOf("4", "Parque", "Cidade", "00h07"), textos(main.findViewById<RecyclerView>(R.id.historicoRecyclerView).getChildAt(0)))
    }

    @Test
    fun deslizarEConfirmarApagaDaListaEDoBanco() {
        val lista = main.findViewById<RecyclerView>(R.id.historicoRecyclerView)
        // Position 0 of today's two rows.
        deslizar(lista, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(2, main.findViewById<RecyclerView>(R.id.historicoRecyclerView).adapter!!.itemCount)
        // Cancelling keeps all three rows, including the one on the other day.
        assertEquals(3, noBanco(ctx, "registro_metrica"))
        // recarregar não repete a linha divisória nem o deslize
        assertEquals(2, lista.itemDecorationCount)

        deslizar(main.findViewById(R.id.historicoRecyclerView), 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(1, main.findViewById<RecyclerView>(R.id.historicoRecyclerView).adapter!!.itemCount)
        assertEquals(2, noBanco(ctx, "registro_metrica"))
        // The total follows the deletion without changing day.
        assertEquals("1 EVs", texto(R.id.text_quantidade_total))

        deslizar(main.findViewById(R.id.historicoRecyclerView), 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("0 EVs", texto(R.id.text_quantidade_total))
        // Deleting the last row of the day brings back the empty message.
        assertTrue(main.findViewById<TextView>(R.id.mensagem_lista_historico_vazia).isShown)
    }
}
