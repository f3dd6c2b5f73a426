/*
 * Robolectric tests of GerenciarLocaisActivity on a fresh database. They cover adding places
 * through the name field and button, with their toasts and a case-insensitive alphabetical list,
 * and swipe-to-delete with its confirmation dialog. The list shown is read from the adapter by
 * reflection, and its size is compared with the row count of the locais table.
 */
package org.bellatia.appdoev

import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GerenciarLocaisActivityTest {

    private val ctx: android.content.Context = RuntimeEnvironment.getApplication()
    private lateinit var tela: GerenciarLocaisActivity

    @Before
    fun setUp() {
        novoBanco()
        tela = Robolectric.buildActivity(GerenciarLocaisActivity::class.java).setup().get()
        idle()
    }

    @Suppress("UNCHECKED_CAST")
    private fun locais(): List<String> {
        val adapter = tela.findViewById<RecyclerView>(R.id.locaisRecyclerView).adapter!!
        // Reflection reaches the private itens field, so renaming that field breaks these tests at
        // run time, not at compile time.
        return (LocaisAdapter::class.java.getDeclaredField("itens").apply { isAccessible = true }.get(adapter) as List<Local>).map { it.local!! }
    }

    private fun adicionar(nome: String) {
        tela.findViewById<EditText>(R.id.nomeNovoLocal).setText(nome)
        tela.findViewById<Button>(R.id.add_novo_local).performClick()
        idle()
    }

    @Test
    fun adicionaEmOrdemERecusaNomeVazio() {
        assertEquals(15, locais().size)
        // A lowercase name lands between Ao Acordar and Banho, which shows the list ignores case.
        // It is also re-sorted, unlike the _id order in the table.
        adicionar("armazém")
        assertEquals("Local adicionado com sucesso!", ShadowToast.getTextOfLatestToast())
        adicionar("Zona")
        assertEquals(listOf("Academia", "Antes de Dormir", "Ao Acordar", "armazém", "Banho"), locais().take(5))
        assertEquals("Zona", locais().last())
        // The field is emptied after a successful add.
        assertEquals("", tela.findViewById<EditText>(R.id.nomeNovoLocal).text.toString())

        // Empty and blank names both get the same toast and add nothing, so the count stays at 15
        // defaults plus the two added.
        for (nome in listOf("", "   ")) {
            adicionar(nome)
            assertEquals("Faltou informar o nome do Local!", ShadowToast.getTextOfLatestToast())
        }
        assertEquals(17, locais().size)
        assertEquals(17, noBanco(ctx, "locais"))
    }

    @Test
    fun deslizarEConfirmarApagaOLocal() {
        // Position 0 is Academia. The negative button keeps it.
        deslizar(tela.findViewById(R.id.locaisRecyclerView), 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(15, locais().size)

        // fechar o aviso sem responder traz a linha deslizada de volta
        val lista = tela.findViewById<RecyclerView>(R.id.locaisRecyclerView)
        deslizar(lista, 0).itemView.translationX = -300f
        ShadowDialog.getLatestDialog().cancel()
        idle()
        assertEquals(0f, lista.findViewHolderForAdapterPosition(0)!!.itemView.translationX)
        assertEquals(15, noBanco(ctx, "locais"))

        deslizar(tela.findViewById(R.id.locaisRecyclerView), 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Ao Acordar", locais()[1])
        assertEquals(14, locais().size)
        assertEquals(14, noBanco(ctx, "locais"))
    }
}
