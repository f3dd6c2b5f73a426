/*
 * Checks the stats tab's four charts for a chosen day: the pie of that day's grades, the line for
 * the seven days before it, the per-month line for the year, and the per-month stacked bars of
 * grades. setUp seeds EVs around 15 May 2024 with registrarEv, opens MainActivity on the stats
 * item and idles the looper. Each test then picks a date with escolherData and reads the data back
 * from the chart objects, which keep whatever the fragment handed them.
 */
package org.bellatia.appdoev

import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StatsFragmentTest {

    private val ctx: android.content.Context = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        novoBanco()
        val maio = Calendar.MAY
        // o dia escolhido, 15/05/2024 (quarta-feira)
        registrarEv(ctx, data(2024, maio, 15, 10), 4)
        registrarEv(ctx, data(2024, maio, 15, 11), 4)
        registrarEv(ctx, data(2024, maio, 15, 12), 2)
        // Seconds after midnight still count for the 15th; these two grade-0 records make the
        // pie's "Não fiz" slice worth 2.
        registrarEv(ctx, data(2024, maio, 15, 0, 0, 30), 0)
        registrarEv(ctx, data(2024, maio, 15, 0, 0, 40), 0)
        // os sete dias antes dele, as duas pontas, e o dia que já fica fora
        registrarEv(ctx, data(2024, maio, 14, 23, 59, 59), 1)
        // 8 May 00:00:30 is the first point of the week line (x = 0), while 7 May 23:59:30 just
        // below falls outside the week but inside May.
        registrarEv(ctx, data(2024, maio, 8, 0, 0, 30), 3)
        registrarEv(ctx, data(2024, maio, 7, 23, 59, 30), 3)
        registrarEv(ctx, data(2024, Calendar.JANUARY, 10), 2)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_stats
        idle()
    }

    private fun texto(id: Int) = main.findViewById<TextView>(id).text.toString()
    /**
     * y values of the first data set in entry order; the !! fails if the fragment set no data.
     */
    private fun linha(id: Int) = main.findViewById<LineChart>(id).data!!.dataSets[0].entries.map { it.y }
    /**
     * Each bar's stacked parts, one per grade 0..4 according to the assertions below.
     */
    private fun barras() = main.findViewById<BarChart>(R.id.anoNotaChartView).data!!.dataSets[0].entries.map { (it as BarEntry).yVals.toList() }

    @Test
    fun mostraOsQuatroGraficosDoDiaEscolhido() {
        escolherData(main, 2024, Calendar.MAY, 15)

        assertEquals(listOf("Quarta-feira", "15", "2024"), listOf(texto(R.id.text_nome_dia_semana), texto(R.id.text_dia), texto(R.id.text_ano)))
        val pizza = main.findViewById<PieChart>(R.id.hojeChartView).data!!.dataSets[0].entries
        assertEquals(listOf("Nota 0: \nNão fiz" to 2f, "Nota 2: \nRegular" to 1f, "Nota 4: \nÓtimo" to 2f),
            pizza.map { (it as PieEntry).label to it.value })

        // x = 0 é 08/05 (quarta) e x = 6 é 14/05 (terça)
        assertEquals(listOf(1f, 0f, 0f, 0f, 0f, 0f, 1f), linha(R.id.ultimaSemanaChartView))
        val rotulos = main.findViewById<LineChart>(R.id.ultimaSemanaChartView).xAxis.valueFormatter!!
        // getAxisLabel is called with a null axis, so the app's formatter must not rely on it.
        assertEquals(listOf("Qua", "Qui", "Sex", "Sáb", "Dom", "Seg", "Ter"), (0..6).map { rotulos.getAxisLabel(it.toFloat(), null) })

        // May holds eight records: five on the 15th plus one each on the 14th, 8th and 7th.
        // January holds one.
        assertEquals(listOf(1f, 0f, 0f, 0f, 8f) + List(7) { 0f }, linha(R.id.anoChartView))
        val notasMaio = barras()[4]
        // May's counts by grade 0..4: two 0s (15th), one 1 (14th), one 2 (15th), two 3s (8th and
        // 7th), two 4s (15th).
        assertEquals(listOf(2f, 1f, 1f, 2f, 2f), notasMaio)
        assertEquals(listOf(0f, 0f, 1f, 0f, 0f), barras()[0])
    }

    @Test
    fun umAnoSemEvsMostraZeros() {
        escolherData(main, 2024, Calendar.MAY, 15)
        // Picking May 2024 first and then a 2023 day checks that every chart is rebuilt rather
        // than left with the 2024 values.
        escolherData(main, 2023, Calendar.JUNE, 1)

        assertEquals("Quinta-feira", texto(R.id.text_nome_dia_semana))
        assertEquals(0, main.findViewById<PieChart>(R.id.hojeChartView).data!!.dataSets[0].entries.size)
        assertEquals(List(7) { 0f }, linha(R.id.ultimaSemanaChartView))
        assertEquals(List(12) { 0f }, linha(R.id.anoChartView))
        // Bars are still built for all twelve months, each with five zero parts, when the year has
        // no records.
        assertEquals(List(12) { List(5) { 0f } }, barras())
    }
}
