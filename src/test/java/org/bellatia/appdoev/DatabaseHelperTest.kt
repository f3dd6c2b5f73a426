/*
 * Robolectric tests of DatabaseHelper, each on a new database: seeding of the default locais and
 * the upgrade to version 4, the checks in addMetricaRegistro, updating with its check argument and
 * deleting, day and interval filters through query, and sums per day, month and nota. Results are
 * compared as lists of column strings, so a quality of 3 is expected as "3".
 */
package org.bellatia.appdoev

import android.content.ContentValues
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseHelperTest {

    private val ctx: android.content.Context = RuntimeEnvironment.getApplication()
    private lateinit var db: DatabaseHelper

    /**
     * The fifteen default places in _id order, which is their insertion order and not
     * alphabetical: Ao Acordar comes before Antes de Dormir.
     */
    private val padrao = listOf("Academia", "Ao Acordar", "Antes de Dormir", "Banho", "Carro", "Casa", "Caminhada",
        "CEA", "Hotel", "IC", "Natureza", "Parque", "Praça", "Trabalho", "Outro")

    @Before
    fun setUp() {
        // novoBanco runs before the instance is fetched, and every test expects only the seeded
        // defaults and no rows from another test.
        novoBanco()
        db = DatabaseHelper.getInstance(ctx)
    }

    private fun locaisPorId() = linhas(db.readableDatabase.rawQuery("SELECT local FROM locais ORDER BY _id", null), "local").map { it[0] }

    @Test
    fun criacaoEUpgradeParaAVersao4SemeiamOsLocaisPadrao() {
        assertEquals(padrao, locaisPorId())
        // An extra place is added first, so the check shows that the upgrade from 3 to 4 leaves
        // exactly the defaults and drops other rows.
        db.insertLocal("Meu canto")
        db.onUpgrade(db.writableDatabase, 3, 4)
        assertEquals(padrao, locaisPorId())
    }

    @Test
    fun addMetricaRegistroRecusaDadosIncompletos() {
        // Only the named argument differs from an otherwise valid row, so each -1 matches one
        // rule: year 0, month -1, day 0, an empty weekday or an empty date text is refused.
        fun add(ano: Int = 2024, mes: Int = 0, dia: Int = 1, diaSemana: String = "Seg", dataRegistro: String = "01/01/2024") =
            db.addMetricaRegistro("", "Casa", 2, 1, ano, mes, dia, diaSemana, diaSemana, diaSemana, dataRegistro, "x", 1L, "x", "x", "x", "x")
        for (recusado in listOf(add(ano = 0), add(mes = -1), add(dia = 0), add(diaSemana = ""), add(dataRegistro = ""))) {
            assertEquals(-1L, recusado)
        }
        // The refused calls wrote nothing, so the valid insert afterwards gets id 1.
        assertEquals(0, linhas(db.query(false, "registro_metrica", "_id", null, null), "_id").size)
        // janeiro é o mês 0 e é aceito
        assertEquals(1L, add())
    }

    @Test
    fun atualizaEApagaRegistros() {
        val id = registrarEv(ctx, data(2024, Calendar.MAY, 15), 1)
        assertEquals(1, db.updateMetricaRegistro(id, "Recife", "Parque", 3, 1, 2024, 4, 15, "Qua", "Qua", "Q", 1, "15/05/2024"))
        val filtro = ContentValues().apply { put("_id", id) }
        // The ContentValues filter selects by column equality, here _id, and the argument before
        // it names the ordering column.
        assertEquals(listOf(listOf("Recife", "Parque", "3")), linhas(db.query(false, "registro_metrica", "_id", filtro, null), "cidade", "local", "qualidade"))
        // com uma verificação que falha nada muda
        assertEquals(-1, db.updateMetricaRegistro(id, "Recife", "Casa", 0, 1, 2024, 4, 15, "Qua", "Qua", "Q", 0, "15/05/2024"))
        // deleteRegistroMetrica removes the row and returns 1. delete with the same id then finds
        // nothing and returns 0.
        assertEquals(1, db.deleteRegistroMetrica("registro_metrica", id))
        assertEquals(0, db.delete("registro_metrica", id))
    }

    @Test
    fun filtrosPorDiaEPorIntervalo() {
        registrarEv(ctx, data(2024, Calendar.MAY, 15, 9), 4)
        registrarEv(ctx, data(2024, Calendar.MAY, 8, 0, 0, 0), 2)
        // One second before the interval starts, so it must stay outside. The midnight row of day
        // 8 shows that the start bound is inclusive.
        registrarEv(ctx, data(2024, Calendar.MAY, 7, 23, 59, 59), 1)
        fun notas(tabela: String, filtro: ContentValues?) = linhas(db.query(false, tabela, "data_registro_ordenacao", filtro, null), "qualidade").map { it[0] }

        assertEquals(listOf("4"), notas("registro_metrica", ContentValues().apply { put("data_registro", "15/05/2024") }))
        val semana = ContentValues().apply {
            put(DatabaseHelper.COL_DATA_REGISTRO_INICIO, data(2024, Calendar.MAY, 8, 0, 0, 0).timeInMillis)
            put(DatabaseHelper.COL_DATA_REGISTRO_FIM, data(2024, Calendar.MAY, 15, 23, 59, 59).timeInMillis)
        }
        // The view ultimos_sete_dias returns the same two rows as the table for this range.
        assertEquals(listOf("2", "4"), notas("ultimos_sete_dias", semana))
        assertEquals(listOf("2", "4"), notas("registro_metrica", semana))
    }

    @Test
    fun somasPorDiaSemanaMesENota() {
        registrarEv(ctx, data(2024, Calendar.MAY, 15, 9), 4)
        registrarEv(ctx, data(2024, Calendar.MAY, 15, 10), 4)
        registrarEv(ctx, data(2024, Calendar.MAY, 15, 11), 1)
        registrarEv(ctx, data(2024, Calendar.MAY, 8, 0, 0, 0), 2)
        registrarEv(ctx, data(2024, Calendar.FEBRUARY, 1), 2)
        // A row in another month and one in another year test the month grouping and the year
        // filter.
        registrarEv(ctx, data(2023, Calendar.MAY, 15), 2)

        val resumo = ContentValues().apply { put("data_registro", "15/05/2024") }
        assertEquals(listOf(listOf("3")), linhas(db.query(false, "view_registro_metrica_resumo", "data_registro", resumo, null), "quantidade"))
        // Per-nota sums for one day, sorted by qualidade: nota 1 once and nota 4 twice.
        assertEquals(listOf(listOf("1", "1"), listOf("4", "2")),
            linhas(db.queryQuantidadesPorNotaHoje("registro_metrica", "15/05/2024"), "qualidade", "soma_quantidade"))
        // Months are keyed from 0. February is 1 with one EV and May is 4 with four (three on day
        // 15 and one on day 8). The row from the other year is left out.
        assertEquals(listOf(listOf("1", "1"), listOf("4", "4")), linhas(db.querySomaValores("registro_metrica", "2024"), "mes", "soma_quantidade"))
        // Grouped by month and then by qualidade: February has one nota 2, and May has nota 1
        // once, nota 2 once and nota 4 twice.
        assertEquals(listOf(listOf("1", "2", "1"), listOf("4", "1", "1"), listOf("4", "2", "1"), listOf("4", "4", "2")),
            linhas(db.queryQuantidadesPorNotas("registro_metrica", "2024"), "mes", "qualidade", "soma_quantidade"))
        // as duas pontas do intervalo entram
        val inicio = data(2024, Calendar.MAY, 8, 0, 0, 0).timeInMillis
        // The end comes first and the start second, both in milliseconds. Day 8 sums 1 and day 15
        // sums 3.
        assertEquals(listOf(listOf("8", "1"), listOf("15", "3")),
            linhas(db.querySomaValoresSemana("registro_metrica", data(2024, Calendar.MAY, 15, 11).timeInMillis, inicio), "dia", "soma_quantidade"))
        // With equal start and end, only the row at that exact instant remains.
        assertEquals(listOf(listOf("8", "1")),
            linhas(db.querySomaValoresSemana("registro_metrica", inicio, inicio), "dia", "soma_quantidade"))
    }
}
