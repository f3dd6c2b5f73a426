/*
 * Shows statistics for one chosen day in four charts. A pie chart splits that day's quantities by
 * grade. A line chart covers the seven days before it. Another line chart gives monthly totals for
 * its year, and stacked bars give per-grade monthly totals for that year. onViewCreated reads the
 * chosen date from Preferences into a Calendar and into companion fields, then calls four lista*
 * methods in turn. Each lista* method queries DatabaseHelper, turns the cursor rows into a list of
 * records, and hands off to its preenche* method, which converts the records into chart entries
 * and styles the chart. All state lives in the companion object, and the lista* methods read dia,
 * mes, ano and the resource arrays, so those must be set before the loads run.
 */
package org.bellatia.appdoev.ui.stats

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.bellatia.appdoev.DatabaseHelper
import org.bellatia.appdoev.DiaDaSemana
import org.bellatia.appdoev.MainActivity
import org.bellatia.appdoev.MetricaRegistroAnual
import org.bellatia.appdoev.MetricaRegistroAnualNotas
import org.bellatia.appdoev.MetricaRegistroNotas
import org.bellatia.appdoev.MetricaRegistroSemanal
import org.bellatia.appdoev.MyAxisValueMonthFormatter
import org.bellatia.appdoev.MyAxisValueNotasFormatter
import org.bellatia.appdoev.MyAxisValueWeekFormatter
import org.bellatia.appdoev.Preferences
import org.bellatia.appdoev.R

class StatsFragment : Fragment() {

    companion object {

        val TAG = StatsFragment::class.java.simpleName

        lateinit var act: MainActivity
        lateinit var ctx: Context
        lateinit var sharedPreference: Preferences
        lateinit var calendar: Calendar
        lateinit var calendarOntem: Calendar
        lateinit var calendarSevenDays: Calendar
        lateinit var textDiaSemana: TextView
        lateinit var textDia: TextView
        lateinit var textMesAbreviado: TextView
        lateinit var textAno: TextView
        lateinit var dataAtual: String
        lateinit var weekNames: Array<String>
        lateinit var monthNames: Array<String>
        lateinit var legendasNotas: Array<String>
        lateinit var diaAtual: String
        lateinit var mesAtual: String
        lateinit var anoAtual: String
        lateinit var diaSemanaAtual: String
        lateinit var diaSemanaInt: String
        lateinit var pieHojeChart: PieChart
        lateinit var lineSeteDiasChart: LineChart
        lateinit var lineAnoChart: LineChart
        lateinit var barAnoNotaChart: BarChart
        /**
         * Set once in onViewCreated from the calendar. currentMonth is 1-based, unlike mes below.
         */
        var currentYear = 0
        var currentMonth = 0
        /**
         * The selected date as later methods read it. mes is the 0-based Calendar month (0 is
         * January), because it is passed straight back into Calendar.set by listaUltimosSeteDias,
         * preencheSeteDias, listaAno and listaAnoNotas.
         */
        var dia = 0
        var mes = 0
        var ano = 0
        lateinit var weekOrdem: Array<String>
        /**
         * Pairs each weekNames entry with its index. listaUltimosSeteDias looks up a row's
         * abbreviation here to turn it into that index.
         */
        lateinit var listWeekNames: MutableList<DiaDaSemana>
        private lateinit var metricaRegistrosHoje: ArrayList<MetricaRegistroNotas>
        private lateinit var metricaRegistrosSeteDias: ArrayList<MetricaRegistroSemanal>
        private lateinit var metricaRegistrosAno: ArrayList<MetricaRegistroAnual>
        private lateinit var metricaRegistrosAnoNota: ArrayList<MetricaRegistroAnualNotas>
        lateinit var databaseHelper: DatabaseHelper
        /**
         * The *Padrao lists hold the default slots with zero y values. Each entries* field below
         * is later assigned the very same list object, so changes made through one name are seen
         * through the other.
         */
        lateinit var metricaRegistrosSeteDiasPadrao: ArrayList<Entry>
        lateinit var metricaRegistrosAnoPadrao: ArrayList<Entry>
        lateinit var metricaRegistrosAnoNotaPadrao: ArrayList<BarEntry>
        lateinit var entriesHoje: ArrayList<PieEntry>
        lateinit var entriesSeteDias: ArrayList<Entry>
        lateinit var entriesAno: ArrayList<Entry>
        lateinit var entriesAnoNota: ArrayList<BarEntry>
        /**
         * Chooses the pie palette in preencheHoje.
         */
        var darkModePref: Boolean = false
    }

    /**
     * The layout is inflated without attaching it to container (attachToRoot false), since the
     * fragment manager adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_stats, container, false)
    }

    /**
     * Assignments follow a fixed order: preferences and calendar, resource arrays, date fields,
     * header labels, the week list, the click listener, then the four chart loads. The loads read
     * dia, mes, ano, weekNames, listWeekNames, monthNames and legendasNotas, so they must stay
     * last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        act = activity as MainActivity
        ctx = act.applicationContext
        sharedPreference = Preferences(act.applicationContext)
        // These locals hold the stored choice and are only applied if all three pass the check
        // below. Otherwise calendar keeps the current moment.
        val dia = sharedPreference.getValueInt(sharedPreference.prefDiaEscolhido)
        val mes = sharedPreference.getValueInt(sharedPreference.prefMesEscolhido)
        val ano = sharedPreference.getValueInt(sharedPreference.prefAnoEscolhido)
        darkModePref = sharedPreference.getValueBoolean(sharedPreference.prefDarkModeOn, false)
        calendar = Calendar.getInstance()
        // The month test is mes > -1 rather than > 0 because Calendar months start at 0, so a
        // stored January (0) is accepted. For example day 15 with month 2 sets the 15th of March.
        if (dia > 0 && mes > -1 && ano > 0) {
            calendar.set(ano, mes, dia)
        }
        databaseHelper = DatabaseHelper.getInstance(ctx)

        // legendasNotas is indexed by each row's grade in listaNotasHoje, so it needs an entry for
        // every grade value the query returns.
        legendasNotas = resources.getStringArray(R.array.array_qualificadores)

        // weekNames is indexed 0..6 in the loop below and again in preencheSeteDias, so the array
        // must hold at least seven names.
        weekNames = resources.getStringArray(R.array.array_dias_semana_reduzido)
        weekOrdem = resources.getStringArray(R.array.array_dias_semana_reduzido)
        // monthNames is indexed by month numbers 0..11 from query rows and handed to the month
        // axis formatters.
        monthNames = resources.getStringArray(R.array.array_meses_reduzido)

        // sdf yields the dd/MM/yyyy text shown as dataAtual. sdf2 yields the month abbreviation in
        // the default locale.
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val sdf2 = SimpleDateFormat("MMM", Locale.getDefault())

        // These companion fields are what listaUltimosSeteDias, listaAno and listaAnoNotas rebuild
        // their Calendars from. listaNotasHoje reads calendar itself.
        StatsFragment.dia = calendar.get(Calendar.DAY_OF_MONTH)
        StatsFragment.mes = calendar.get(Calendar.MONTH)
        StatsFragment.ano = calendar.get(Calendar.YEAR)

        dataAtual = sdf.format(calendar.time)
        diaAtual = calendar[Calendar.DAY_OF_MONTH].toString()
        mesAtual = sdf2.format(calendar.time)
        anoAtual = calendar[Calendar.YEAR].toString()
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); it is kept as text for the
        // when below.
        diaSemanaInt = calendar[Calendar.DAY_OF_WEEK].toString()

        // Maps the weekday number to its resource name, e.g. a Wednesday gives "4" and so
        // R.string.quarta.
        diaSemanaAtual = when (diaSemanaInt) {
            "1" -> resources.getString(R.string.domingo)
            "2" -> resources.getString(R.string.segunda)
            "3" -> resources.getString(R.string.terca)
            "4" -> resources.getString(R.string.quarta)
            "5" -> resources.getString(R.string.quinta)
            "6" -> resources.getString(R.string.sexta)
            "7" -> resources.getString(R.string.sabado)
            else -> ""
        }

        textDiaSemana = view.findViewById(R.id.text_nome_dia_semana)
        textDia = view.findViewById(R.id.text_dia)
        textMesAbreviado = view.findViewById(R.id.text_nome_mes_reduzido)
        textAno = view.findViewById(R.id.text_ano)

        textDiaSemana.text = diaSemanaAtual
        textDia.text = diaAtual
        // The abbreviation from sdf2 is upper-cased with the default locale before display.
        textMesAbreviado.text = mesAtual.uppercase(Locale.getDefault())
        textAno.text = anoAtual

        listWeekNames = mutableListOf()
        // Index i is later compared with Calendar.DAY_OF_WEEK - 1 in preencheSeteDias, so names
        // and slots only line up when weekNames starts with Sunday's name.
        for (i in 0..6) {
            listWeekNames.add(DiaDaSemana(weekNames[i], i))
        }

        // Adds 1 to turn the 0-based Calendar month into 1-based, e.g. March is 2 in Calendar and
        // becomes 3 here.
        currentMonth = calendar.get(Calendar.MONTH) + 1

        currentYear = calendar.get(Calendar.YEAR)

        val clickLayout: ConstraintLayout = requireView().findViewById(R.id.subcontainer_dia_mes_ano)
        // Lets the user pick another date; the listener updates the labels, keeps the date and
        // reloads the charts for it
        clickLayout.setOnClickListener(DateClickListener(this, sdf, sdf2))

        // Each load queries and then draws its own chart. They use requireView(), which already
        // returns the view at this point in onViewCreated.
        this.listaNotasHoje()
        this.listaUltimosSeteDias()
        this.listaAno()
        this.listaAnoNotas()
    }

    /**
     * A fresh list is made on every call, so running it again for a new date replaces the previous
     * rows instead of adding to them.
     */
    fun listaNotasHoje(){
        metricaRegistrosHoje = ArrayList()

        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        // The day is passed to the query as this dd/MM/yyyy text built from calendar, not as a
        // timestamp.
        val dataHoje = sdf.format(calendar.time)

        Log.d(TAG, "dataHoje: $dataHoje")

        val cursor = databaseHelper.queryQuantidadesPorNotaHoje("registro_metrica", dataHoje)

        // With no rows the loop is skipped and the pie receives an empty entry list. The cursor is
        // closed in both cases.
        if (cursor.count > 0) {
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the query result lacks
                // the named column.
                val qualidade = cursor.getInt(cursor.getColumnIndexOrThrow("qualidade"))
                val quantidade = cursor.getInt(cursor.getColumnIndexOrThrow("soma_quantidade"))
                val ano = cursor.getInt(cursor.getColumnIndexOrThrow("ano"))
                val mes = cursor.getInt(cursor.getColumnIndexOrThrow("mes"))
                val dia = cursor.getInt(cursor.getColumnIndexOrThrow("dia"))
                val dia_semana = cursor.getString(cursor.getColumnIndexOrThrow("dia_semana"))
                val abreviacao_dia_semana = cursor.getString(cursor.getColumnIndexOrThrow("abreviacao_dia_semana"))
                val sigla_dia_semana = cursor.getString(cursor.getColumnIndexOrThrow("sigla_dia_semana"))
                val data_registro = cursor.getString(cursor.getColumnIndexOrThrow("data_registro"))

                // Cria uma nova instância de MetricaRegistroNotas com os valores recuperados
                val registro = MetricaRegistroNotas(
                    texto_qualidade = legendasNotas[qualidade],
                    qualidade = qualidade,
                    quantidade = quantidade,
                    ano = ano,
                    mes = mes,
                    dia = dia,
                    dia_semana = dia_semana,
                    abreviacao_dia_semana = abreviacao_dia_semana,
                    sigla_dia_semana = sigla_dia_semana,
                    data_registro = data_registro
                )
                metricaRegistrosHoje.add(registro)
                Log.d(TAG, "metricaRegistrosHoje: $registro")
                // Without this step isAfterLast would never become true and the loop would not
                // end.
                cursor.moveToNext()
            }
        }
        cursor.close()

        // Drawing happens only after the cursor is closed and the list is complete.
        this.preencheHoje()
    }

    /**
     * Builds one slice per record, in the order the query returned them, sized by quantidade.
     */
    fun preencheHoje() {
        pieHojeChart = requireView().findViewById<PieChart>(R.id.hojeChartView)
        entriesHoje = ArrayList()
        for (data in metricaRegistrosHoje) {
            var quantidade: Float = 0f

            // A null quantity becomes a zero-sized slice rather than being dropped.
            if (data.quantidade != null) {
                quantidade = data.quantidade!!.toFloat()
            }

            // Example: grade 3 gives "Nota 3: " plus a line break and legendasNotas[3]. Entry
            // labels are switched off below, so this text appears only in the legend.
            val label = "Nota ${data.qualidade}: \n${data.texto_qualidade}"
            entriesHoje.add(PieEntry(quantidade, label))
        }

        // The data set gets no label of its own, so the legend lists the per-slice labels.
        val dataSet = PieDataSet(entriesHoje, null)
        dataSet.setDrawIcons(false)
        dataSet.sliceSpace = 3f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f

        // Dark mode uses the pastel template and light mode the colorful one. Slices take the
        // colors in order.
        if (darkModePref) {
            dataSet.setColors(*ColorTemplate.PASTEL_COLORS)
        } else {
            dataSet.setColors(*ColorTemplate.COLORFUL_COLORS)
        }

        dataSet.valueFormatter = MyAxisValueNotasFormatter()
        pieHojeChart.setDrawEntryLabels(false)

        val chartData = PieData(dataSet)
        chartData.setValueTextSize(22f)
        chartData.setValueTextColor(ContextCompat.getColor(requireContext(), R.color.colorIcons))
        pieHojeChart.legend.orientation = Legend.LegendOrientation.HORIZONTAL
        pieHojeChart.legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        pieHojeChart.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        pieHojeChart.legend.textColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)
        pieHojeChart.legend.textSize = 14f
        pieHojeChart.legend.setDrawInside(false)
        pieHojeChart.legend.isWordWrapEnabled = true
        pieHojeChart.data = chartData
        pieHojeChart.description = null

        // Clears any highlighted slice left over from earlier data before the new data is shown.
        pieHojeChart.highlightValues(null)

        // notifyDataSetChanged recomputes the chart from the new data and invalidate schedules the
        // redraw. The animation then runs for one second on each axis.
        pieHojeChart.notifyDataSetChanged()
        pieHojeChart.invalidate()

        pieHojeChart.animateXY(1000, 1000)
    }

    /**
     * Sums the quantities per day over the seven days before the selected date and stores one
     * record per returned day.
     */
    fun listaUltimosSeteDias() {

        metricaRegistrosSeteDias = ArrayList()

        // Both start as the current moment and are then moved to the selected date.
        // Calendar.set(year, month, day) keeps the time of day, which is why the hour fields are
        // reset further down.
        calendarOntem = Calendar.getInstance()
        calendarSevenDays = Calendar.getInstance()

        calendarOntem.set(ano, mes, dia)
        calendarSevenDays.set(ano, mes, dia)

        // calendarOntem goes back one day and calendarSevenDays goes back seven. With the hour
        // step below, the window ends just before the selected date.
        calendarOntem.add(Calendar.DAY_OF_YEAR, -1)
        calendarSevenDays.add(Calendar.DAY_OF_YEAR, -7)

        // Hour 24 is not a valid hour, but the lenient Calendar rolls it into hour 0 of the next
        // day, so calendarOntem lands on the start of the selected date. calendarSevenDays goes to
        // hour 0 seven days earlier. Minutes, seconds and milliseconds are zeroed in both, and the
        // upper bound stops one millisecond before the selected date. Example: for the 10th, the
        // window runs from the 3rd 00:00 to the 9th 23:59:59.999, seven whole days.
        calendarOntem.set(Calendar.HOUR_OF_DAY, 24)
        calendarSevenDays.set(Calendar.HOUR_OF_DAY, 0)
        for (c in listOf(calendarOntem, calendarSevenDays)) {
            c.set(Calendar.MINUTE, 0)
            c.set(Calendar.SECOND, 0)
            c.set(Calendar.MILLISECOND, 0)
        }

        // today is the first instant of the selected date. Subtracting 1 gives the last
        // millisecond of the previous day.
        val today = calendarOntem.time
        val ontemTs = today.time - 1

        val sevenDays = calendarSevenDays.time
        val sevenDaysTs = sevenDays.time

        // The later timestamp, ontemTs (the last millisecond of the day before the selected
        // date), is passed first. The earlier one, sevenDaysTs, is passed second. Swapping them
        // changes which bound the query receives.
        val cursor =
            databaseHelper.querySomaValoresSemana("registro_metrica", ontemTs, sevenDaysTs)

        // Each row stands for one day in the window. Days without data return no row and keep
        // their zero slot in preencheSeteDias.
        if (cursor.count > 0) {
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val abrDiaSemana =
                    cursor.getString(cursor.getColumnIndexOrThrow("abreviacao_dia_semana"))
                // Converts the row's abbreviation into its index in weekNames. first() throws
                // NoSuchElementException when no name matches, so the abbreviations must be
                // written exactly as in array_dias_semana_reduzido.
                var ordem: Int? = listWeekNames.filter { it.nome == abrDiaSemana }.first().codigo
                val registro = MetricaRegistroSemanal(
                    quantidade = cursor.getInt(cursor.getColumnIndexOrThrow("soma_quantidade")),
                    ano = cursor.getInt(cursor.getColumnIndexOrThrow("ano")),
                    mes = cursor.getInt(cursor.getColumnIndexOrThrow("mes")),
                    dia = cursor.getInt(cursor.getColumnIndexOrThrow("dia")),
                    diaSemana = cursor.getString(cursor.getColumnIndexOrThrow("dia_semana")),
                    diaSemanaReduzido = cursor.getString(
                        cursor.getColumnIndexOrThrow("abreviacao_dia_semana")
                    ),
                    diaSemanaSigla = cursor.getString(
                        cursor.getColumnIndexOrThrow("sigla_dia_semana")
                    ),
                    ordemDiaSemana = ordem
                )

                metricaRegistrosSeteDias.add(registro)
                cursor.moveToNext()
            }
        }
        cursor.close()

        // Called after the cursor is closed, with metricaRegistrosSeteDias already complete.
        this.preencheSeteDias()
    }

    /**
     * Builds seven slots, one per day from yesterday back to seven days ago, fills them from the
     * records, then renumbers and sorts them so the oldest day is on the left.
     */
    fun preencheSeteDias() {
        lineSeteDiasChart = requireView().findViewById<LineChart>(R.id.ultimaSemanaChartView)

        metricaRegistrosSeteDiasPadrao = ArrayList<Entry>()

        // auxCalendar starts on the day before the selected date and steps back one day per slot.
        val auxCalendar = Calendar.getInstance()
        auxCalendar.set(ano, mes, dia)
        auxCalendar.add(Calendar.DAY_OF_YEAR, -1)

        // Each slot's x starts as the weekday index, 0 for Sunday to 6 for Saturday, and y starts
        // at 0 so a day with no row plots as zero.
        for (i in 0..6) {
            metricaRegistrosSeteDiasPadrao.add(Entry(auxCalendar.get(Calendar.DAY_OF_WEEK).toFloat()-1, 0f))
            auxCalendar.add(Calendar.DAY_OF_YEAR, -1)
        }

        entriesSeteDias = metricaRegistrosSeteDiasPadrao

        val listAuxPadrao = mutableListOf<Int>()

        // Fills y by weekday. The window holds each weekday once, so a record matches exactly one
        // slot. A null quantity plots as 0.
        for (data in metricaRegistrosSeteDias) {
            for (i in 0..6) {
                if (entriesSeteDias[i].x.toInt() == data.ordemDiaSemana) {
                    entriesSeteDias[i].y = if (data.quantidade != null) data.quantidade!!.toFloat() else 0f
                }
            }
        }

        // Saves each slot's weekday index in listAuxPadrao before overwriting x. Yesterday then
        // gets x = 6, down to x = 0 for seven days ago.
        var aux = 6f
        for(entry in entriesSeteDias) {
            listAuxPadrao.add(entry.x.toInt())
            entry.x = aux
            aux--
        }

        // Puts the slots in ascending x order, oldest day first, which the line chart needs in
        // order to draw left to right.
        if (entriesSeteDias.size > 1)
            entriesSeteDias.sortBy { it.x }

        val weekNamesListPadrao = mutableListOf<String>()

        // Example: if the selected date is a Wednesday, listAuxPadrao is [2,1,0,6,5,4,3]. The
        // names come out Tue, Mon, Sun, Sat, Fri, Thu, Wed and reversing them gives Wed..Tue, so
        // the label at x = 0 is Wednesday (seven days back) and at x = 6 is Tuesday.
        for (i in listAuxPadrao) {
            weekNamesListPadrao.add(weekNames[i])
        }
        val weekNamesListInvertida = weekNamesListPadrao.asReversed()

        val dataSet = LineDataSet(entriesSeteDias, resources.getString(R.string.texto_quantidade_ev))
        dataSet.color = ContextCompat.getColor(requireContext(), R.color.colorAccent)
        dataSet.setCircleColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        dataSet.valueTextColor = ContextCompat.getColor(requireContext(), R.color.colorAccent)
        dataSet.valueTextSize = 18f
        dataSet.lineWidth = 4f
        // Point values are not printed on the line, so only the axes show numbers.
        dataSet.setDrawValues(false)
        dataSet.axisDependency = YAxis.AxisDependency.LEFT

        val data = LineData(mutableListOf<ILineDataSet>(dataSet))
        lineSeteDiasChart.data = data

        // Configurações para ajustar o tamanho do gráfico
        lineSeteDiasChart.extraTopOffset = 10f
        lineSeteDiasChart.extraBottomOffset = 10f

        // Personaliza o gráfico
        lineSeteDiasChart.legend.orientation = Legend.LegendOrientation.HORIZONTAL
        lineSeteDiasChart.legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        lineSeteDiasChart.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        lineSeteDiasChart.legend.textColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)
        lineSeteDiasChart.legend.textSize = 14f
        lineSeteDiasChart.legend.setDrawInside(false)
        lineSeteDiasChart.legend.isWordWrapEnabled = true
        lineSeteDiasChart.xAxis.setDrawGridLines(false)
        // The formatter gets the reversed names, so list position i labels x = i.
        lineSeteDiasChart.xAxis.valueFormatter = MyAxisValueWeekFormatter(weekNamesListInvertida)
        lineSeteDiasChart.xAxis.axisLineColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        lineSeteDiasChart.xAxis.gridColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        lineSeteDiasChart.xAxis.textColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        lineSeteDiasChart.xAxis.textSize = 12f
        lineSeteDiasChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Forcing exactly seven labels gives one label per slot.
        lineSeteDiasChart.xAxis.setLabelCount(weekNames.size, true)
        lineSeteDiasChart.axisLeft.axisLineColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        lineSeteDiasChart.axisLeft.zeroLineColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        lineSeteDiasChart.axisLeft.gridColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        lineSeteDiasChart.axisLeft.textColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        lineSeteDiasChart.axisLeft.textSize = 12f
        lineSeteDiasChart.axisLeft.apply {
            mAxisMaximum = .5f
            mAxisRange = .5f
            removeAllLimitLines()
        }
        lineSeteDiasChart.axisRight.axisLineColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        lineSeteDiasChart.axisRight.zeroLineColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        lineSeteDiasChart.axisRight.gridColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        // The right axis draws lines but no labels, and the data set is tied to the left axis.
        lineSeteDiasChart.axisRight.setDrawLabels(false)
        lineSeteDiasChart.axisRight.textSize = 12f
        lineSeteDiasChart.axisRight.apply {
            mAxisMaximum = .5f
            mAxisRange = .5f
        }
        lineSeteDiasChart.description = null

        // Atualiza o gráfico
        lineSeteDiasChart.notifyDataSetChanged()
        lineSeteDiasChart.invalidate()
    }

    /**
     * Loads the monthly totals for the selected date's year into metricaRegistrosAno.
     */
    fun listaAno() {

        metricaRegistrosAno = ArrayList()

        val auxCalendar = Calendar.getInstance()
        // The year is read back from a Calendar set to the stored date and passed to the query as
        // text.
        auxCalendar.set(ano, mes, dia)
        val ano = auxCalendar.get(Calendar.YEAR)
        val cursor = databaseHelper.querySomaValores("registro_metrica", "$ano")

        if (cursor.count > 0) {
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {

                val registro = MetricaRegistroAnual(
                    quantidade = cursor.getInt(cursor.getColumnIndexOrThrow("soma_quantidade")),
                    ano = cursor.getInt(cursor.getColumnIndexOrThrow("ano")),
                    mes = cursor.getInt(cursor.getColumnIndexOrThrow("mes")),
                    texto_mes_abreviado = monthNames[cursor.getInt(cursor.getColumnIndexOrThrow("mes"))]
                )

                metricaRegistrosAno.add(registro)
                cursor.moveToNext()
            }
        }
        cursor.close()

        // A year without rows draws twelve zeros.
        this.preencheAno()
    }

    /**
     * Draws twelve points, x 0..11 for the months, with y set from the monthly records and zero
     * for months without a record.
     */
    fun preencheAno() {
        lineAnoChart = requireView().findViewById<LineChart>(R.id.anoChartView)
        metricaRegistrosAnoPadrao = ArrayList<Entry>()

        for (i in 0..11) {
            metricaRegistrosAnoPadrao.add(Entry(i.toFloat(), 0f))
        }

        entriesAno = metricaRegistrosAnoPadrao

        // The record's month picks the slot. Slots were created in index order, so slot mes has x
        // == mes and every month 0..11 passes the check. mes!! throws NullPointerException on a
        // null month, and a later record for the same month replaces the earlier one. Example: a
        // record with mes 4 and quantity 12 sets entriesAno[4].y to 12, labelled monthNames[4].
        for (data in metricaRegistrosAno) {
            val mes = data.mes
            if (mes!! == entriesAno[mes].x.toInt()){

                entriesAno[mes].y = if (data.quantidade != null) data.quantidade!!.toFloat() else 0f
            }
        }

        val dataSet = LineDataSet(entriesAno, resources.getString(R.string.texto_quantidade_ev_ano))
        dataSet.color = ContextCompat.getColor(requireContext(), R.color.colorAccent)
        dataSet.setCircleColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        dataSet.valueTextColor = ContextCompat.getColor(requireContext(), R.color.colorAccent)
        dataSet.valueTextSize = 18f
        dataSet.lineWidth = 4f
        dataSet.setDrawValues(false)
        dataSet.axisDependency = YAxis.AxisDependency.LEFT

        val data = LineData(mutableListOf<ILineDataSet>(dataSet))
        lineAnoChart.data = data

        // Configurações para ajustar o tamanho do gráfico
        lineAnoChart.extraTopOffset = 10f
        lineAnoChart.extraBottomOffset = 10f

        // Personaliza o gráfico
        lineAnoChart.legend.orientation = Legend.LegendOrientation.HORIZONTAL
        lineAnoChart.legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        lineAnoChart.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        lineAnoChart.legend.textColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)
        lineAnoChart.legend.textSize = 14f
        lineAnoChart.legend.setDrawInside(false)
        lineAnoChart.legend.isWordWrapEnabled = true
        lineAnoChart.xAxis.setDrawGridLines(false)
        // Month labels come from monthNames by x, and exactly twelve labels are forced, one per
        // month.
        lineAnoChart.xAxis.valueFormatter = MyAxisValueMonthFormatter(monthNames)
        lineAnoChart.xAxis.axisLineColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        lineAnoChart.xAxis.gridColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        lineAnoChart.xAxis.textColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        lineAnoChart.xAxis.textSize = 12f
        lineAnoChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        lineAnoChart.xAxis.setLabelCount(monthNames.size, true)
        lineAnoChart.axisLeft.axisLineColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        lineAnoChart.axisLeft.zeroLineColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        lineAnoChart.axisLeft.gridColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        lineAnoChart.axisLeft.textColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        lineAnoChart.axisLeft.textSize = 12f
        lineAnoChart.axisLeft.apply {
            mAxisMaximum = .5f
            mAxisRange = .5f
            removeAllLimitLines()
        }
        lineAnoChart.axisRight.axisLineColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        lineAnoChart.axisRight.zeroLineColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        lineAnoChart.axisRight.gridColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        lineAnoChart.axisRight.setDrawLabels(false)
        lineAnoChart.axisRight.textSize = 12f
        lineAnoChart.axisRight.apply {
            mAxisMaximum = .5f
            mAxisRange = .5f
        }
        lineAnoChart.description = null

        // Atualiza o gráfico
        lineAnoChart.notifyDataSetChanged()
        lineAnoChart.invalidate()
    }

    /**
     * Loads totals per grade and month for the selected year into metricaRegistrosAnoNota.
     */
    fun listaAnoNotas() {

        metricaRegistrosAnoNota = ArrayList()

        val auxCalendar = Calendar.getInstance()
        auxCalendar.set(ano, mes, dia)
        val ano = auxCalendar.get(Calendar.YEAR)

        val cursor = databaseHelper.queryQuantidadesPorNotas("registro_metrica", "$ano")

        if (cursor.count > 0) {
            Log.d(TAG, "passou pelo listaAnoNota")
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {

                val registro = MetricaRegistroAnualNotas(
                    qualidade = cursor.getInt(cursor.getColumnIndexOrThrow("qualidade")),
                    quantidade = cursor.getInt(cursor.getColumnIndexOrThrow("soma_quantidade")),
                    ano = cursor.getInt(cursor.getColumnIndexOrThrow("ano")),
                    mes = cursor.getInt(cursor.getColumnIndexOrThrow("mes")),
                    texto_mes_abreviado = monthNames[cursor.getInt(cursor.getColumnIndexOrThrow("mes"))]
                )

                metricaRegistrosAnoNota.add(registro)
                Log.d(TAG, "métricaAnualNota: $registro")
                cursor.moveToNext()
            }
        }
        cursor.close()

        // A year without rows draws twelve empty stacks.
        this.preencheAnoNotas()
    }

    /**
     * Builds one stacked bar per month. Each bar stacks the totals for grades 0 to 4, coloured and
     * labelled by a custom legend.
     */
    fun preencheAnoNotas() {
        barAnoNotaChart = requireView().findViewById<BarChart>(R.id.anoNotaChartView)
        metricaRegistrosAnoNotaPadrao = ArrayList()

        for (i in 0..11) {
            // Default bars of five zeros. The loop further down replaces all twelve of them.
            metricaRegistrosAnoNotaPadrao.add(BarEntry(i.toFloat(), floatArrayOf(.0f, .0f, .0f, .0f, .0f)))
        }

        // One array per month, valoresqualidade0 for month 0 through valoresqualidade11 for month
        // 11. The position inside an array is the grade 0..4, which is also the order of the stack
        // segments.
        var valoresqualidade0: FloatArray = floatArrayOf(.0f, .0f, .0f, .0f, .0f)
        var valoresqualidade1: FloatArray = floatArrayOf(.0f, .0f, .0f, .0f, .0f)
        var valoresqualidade2: FloatArray = floatArrayOf(.0f, .0f, .0f, .0f, .0f)
        var valoresqualidade3: FloatArray = floatArrayOf(.0f, .0f, .0f, .0f, .0f)
        var valoresqualidade4: FloatArray = floatArrayOf(.0f, .0f, .0f, .0f, .0f)
        var valoresqualidade5: FloatArray = floatArrayOf(.0f, .0f, .0f, .0f, .0f)
        var valoresqualidade6: FloatArray = floatArrayOf(.0f, .0f, .0f, .0f, .0f)
        var valoresqualidade7: FloatArray = floatArrayOf(.0f, .0f, .0f, .0f, .0f)
        var valoresqualidade8: FloatArray = floatArrayOf(.0f, .0f, .0f, .0f, .0f)
        var valoresqualidade9: FloatArray = floatArrayOf(.0f, .0f, .0f, .0f, .0f)
        var valoresqualidade10: FloatArray = floatArrayOf(.0f, .0f, .0f, .0f, .0f)
        var valoresqualidade11: FloatArray = floatArrayOf(.0f, .0f, .0f, .0f, .0f)

        // The !! operators throw NullPointerException if a record lacks its month, grade or
        // quantity.
        for (data in metricaRegistrosAnoNota) {
            val mes: Int = data.mes!!
            val qualidade: Int = data.qualidade!!
            val quantidade: Float = data.quantidade!!.toFloat()

            // The grade picks the array position and the month picks the array. A grade outside
            // 0..4 reaches the empty else and is dropped, and a month outside 0..11 matches no
            // branch and is dropped too. A repeated month and grade pair keeps the last row.
            // Example: grade 3, month 1, quantity 7 sets valoresqualidade1[3] = 7.
            when(qualidade) {
                0 -> {
                    when(mes) {
                        0 -> {
                            valoresqualidade0[0] = quantidade
                        }
                        1 -> {
                            valoresqualidade1[0] = quantidade
                        }
                        2 -> {
                            valoresqualidade2[0] = quantidade
                        }
                        3 -> {
                            valoresqualidade3[0] = quantidade
                        }
                        4 -> {
                            valoresqualidade4[0] = quantidade
                        }
                        5 -> {
                            valoresqualidade5[0] = quantidade
                        }
                        6 -> {
                            valoresqualidade6[0] = quantidade
                        }
                        7 -> {
                            valoresqualidade7[0] = quantidade
                        }
                        8 -> {
                            valoresqualidade8[0] = quantidade
                        }
                        9 -> {
                            valoresqualidade9[0] = quantidade
                        }
                        10 -> {
                            valoresqualidade10[0] = quantidade
                        }
                        11 -> {
                            valoresqualidade11[0] = quantidade
                        }
                    }
                }
                1 -> {
                    when(mes) {
                        0 -> {
                            valoresqualidade0[1] = quantidade
                        }
                        1 -> {
                            valoresqualidade1[1] = quantidade
                        }
                        2 -> {
                            valoresqualidade2[1] = quantidade
                        }
                        3 -> {
                            valoresqualidade3[1] = quantidade
                        }
                        4 -> {
                            valoresqualidade4[1] = quantidade
                        }
                        5 -> {
                            valoresqualidade5[1] = quantidade
                        }
                        6 -> {
                            valoresqualidade6[1] = quantidade
                        }
                        7 -> {
                            valoresqualidade7[1] = quantidade
                        }
                        8 -> {
                            valoresqualidade8[1] = quantidade
                        }
                        9 -> {
                            valoresqualidade9[1] = quantidade
                        }
                        10 -> {
                            valoresqualidade10[1] = quantidade
                        }
                        11 -> {
                            valoresqualidade11[1] = quantidade
                        }
                    }
                }
                2 -> {
                    when(mes) {
                        0 -> {
                            valoresqualidade0[2] = quantidade
                        }
                        1 -> {
                            valoresqualidade1[2] = quantidade
                        }
                        2 -> {
                            valoresqualidade2[2] = quantidade
                        }
                        3 -> {
                            valoresqualidade3[2] = quantidade
                        }
                        4 -> {
                            valoresqualidade4[2] = quantidade
                        }
                        5 -> {
                            valoresqualidade5[2] = quantidade
                        }
                        6 -> {
                            valoresqualidade6[2] = quantidade
                        }
                        7 -> {
                            valoresqualidade7[2] = quantidade
                        }
                        8 -> {
                            valoresqualidade8[2] = quantidade
                        }
                        9 -> {
                            valoresqualidade9[2] = quantidade
                        }
                        10 -> {
                            valoresqualidade10[2] = quantidade
                        }
                        11 -> {
                            valoresqualidade11[2] = quantidade
                        }
                    }
                }
                3 -> {
                    when(mes) {
                        0 -> {
                            valoresqualidade0[3] = quantidade
                        }
                        1 -> {
                            valoresqualidade1[3] = quantidade
                        }
                        2 -> {
                            valoresqualidade2[3] = quantidade
                        }
                        3 -> {
                            valoresqualidade3[3] = quantidade
                        }
                        4 -> {
                            valoresqualidade4[3] = quantidade
                        }
                        5 -> {
                            valoresqualidade5[3] = quantidade
                        }
                        6 -> {
                            valoresqualidade6[3] = quantidade
                        }
                        7 -> {
                            valoresqualidade7[3] = quantidade
                        }
                        8 -> {
                            valoresqualidade8[3] = quantidade
                        }
                        9 -> {
                            valoresqualidade9[3] = quantidade
                        }
                        10 -> {
                            valoresqualidade10[3] = quantidade
                        }
                        11 -> {
                            valoresqualidade11[3] = quantidade
                        }
                    }
                }
                4 -> {
                    when(mes) {
                        0 -> {
                            valoresqualidade0[4] = quantidade
                        }
                        1 -> {
                            valoresqualidade1[4] = quantidade
                        }
                        2 -> {
                            valoresqualidade2[4] = quantidade
                        }
                        3 -> {
                            valoresqualidade3[4] = quantidade
                        }
                        4 -> {
                            valoresqualidade4[4] = quantidade
                        }
                        5 -> {
                            valoresqualidade5[4] = quantidade
                        }
                        6 -> {
                            valoresqualidade6[4] = quantidade
                        }
                        7 -> {
                            valoresqualidade7[4] = quantidade
                        }
                        8 -> {
                            valoresqualidade8[4] = quantidade
                        }
                        9 -> {
                            valoresqualidade9[4] = quantidade
                        }
                        10 -> {
                            valoresqualidade10[4] = quantidade
                        }
                        11 -> {
                            valoresqualidade11[4] = quantidade
                        }
                    }
                }
                else -> {

                }
            }

        }

        // Puts each month's array into its slot as a stacked BarEntry with x equal to the month.
        // Continuing the example, the bar at x = 1 gets 7 as its fourth segment.
        for(i in 0..11) {
            when(i) {
                0 -> {
                    metricaRegistrosAnoNotaPadrao[0] = BarEntry(0f, valoresqualidade0)
                }
                1 -> {
                    metricaRegistrosAnoNotaPadrao[1] = BarEntry(1f, valoresqualidade1)
                }
                2 -> {
                    metricaRegistrosAnoNotaPadrao[2] = BarEntry(2f, valoresqualidade2)
                }
                3 -> {
                    metricaRegistrosAnoNotaPadrao[3] = BarEntry(3f, valoresqualidade3)
                }
                4 -> {
                    metricaRegistrosAnoNotaPadrao[4] = BarEntry(4f, valoresqualidade4)
                }
                5 -> {
                    metricaRegistrosAnoNotaPadrao[5] = BarEntry(5f, valoresqualidade5)
                }
                6 -> {
                    metricaRegistrosAnoNotaPadrao[6] = BarEntry(6f, valoresqualidade6)
                }
                7 -> {
                    metricaRegistrosAnoNotaPadrao[7] = BarEntry(7f, valoresqualidade7)
                }
                8 -> {
                    metricaRegistrosAnoNotaPadrao[8] = BarEntry(8f, valoresqualidade8)
                }
                9 -> {
                    metricaRegistrosAnoNotaPadrao[9] = BarEntry(9f, valoresqualidade9)
                }
                10 -> {
                    metricaRegistrosAnoNotaPadrao[10] = BarEntry(10f, valoresqualidade10)
                }
                11 -> {
                    metricaRegistrosAnoNotaPadrao[11] = BarEntry(11f, valoresqualidade11)
                }
            }
        }

        entriesAnoNota = metricaRegistrosAnoNotaPadrao
        Log.d(TAG, "entriesAnoNota: $entriesAnoNota")

        // Stack segment i is drawn in cores[i], so grade 3 is colorAccent. This list and the
        // legend entries below must keep the same order.
        val cores = mutableListOf<Int>(
            ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark),
            ContextCompat.getColor(requireContext(), R.color.colorPrimary),
            ContextCompat.getColor(requireContext(), R.color.colorDivider),
            ContextCompat.getColor(requireContext(), R.color.colorAccent),
            ContextCompat.getColor(requireContext(), R.color.colorAccentDark)
        )

        val dataSet = BarDataSet(entriesAnoNota, resources.getString(R.string.texto_quantidade_ev_ano))
        dataSet.colors = cores
        dataSet.valueTextSize = 14f
        dataSet.setDrawValues(false)
        dataSet.axisDependency = YAxis.AxisDependency.LEFT

        val data = BarData(mutableListOf<IBarDataSet>(dataSet))
        barAnoNotaChart.data = data

        // Configurações para ajustar o tamanho do gráfico
        barAnoNotaChart.extraTopOffset = 10f
        barAnoNotaChart.extraBottomOffset = 10f

        // Personaliza o gráfico
        barAnoNotaChart.legend.orientation = Legend.LegendOrientation.HORIZONTAL
        barAnoNotaChart.legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        barAnoNotaChart.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        barAnoNotaChart.legend.textColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)
        barAnoNotaChart.legend.textSize = 14f
        barAnoNotaChart.legend.setDrawInside(false)
        barAnoNotaChart.legend.isWordWrapEnabled = true

        // The data set has a single label, so a custom legend names the five segments "Nota 0" to
        // "Nota 4" with the same colors as cores.
        val legendEntriesPadrao = ArrayList<LegendEntry>()
        legendEntriesPadrao.add(LegendEntry("Nota 0", Legend.LegendForm.SQUARE, 8f, 8f, null, ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)))
        legendEntriesPadrao.add(LegendEntry("Nota 1", Legend.LegendForm.SQUARE, 8f, 8f, null, ContextCompat.getColor(requireContext(), R.color.colorPrimary)))
        legendEntriesPadrao.add(LegendEntry("Nota 2", Legend.LegendForm.SQUARE, 8f, 8f, null, ContextCompat.getColor(requireContext(), R.color.colorDivider)))
        legendEntriesPadrao.add(LegendEntry("Nota 3", Legend.LegendForm.SQUARE, 8f, 8f, null, ContextCompat.getColor(requireContext(), R.color.colorAccent)))
        legendEntriesPadrao.add(LegendEntry("Nota 4", Legend.LegendForm.SQUARE, 8f, 8f, null, ContextCompat.getColor(requireContext(), R.color.colorAccentDark)))

        // setCustom replaces the legend the chart would compute from the data set.
        barAnoNotaChart.legend.setCustom(legendEntriesPadrao)

        Log.d(TAG, "monthNames: ${monthNames[0]}, ${monthNames[1]}, ${monthNames[2]}, ${monthNames[3]}, ${monthNames[4]}, ${monthNames[5]}, " +
                "${monthNames[6]}, ${monthNames[7]}, ${monthNames[8]}, ${monthNames[9]}, ${monthNames[10]}, ${monthNames[11]}")

        barAnoNotaChart.xAxis.setDrawGridLines(false)
        barAnoNotaChart.xAxis.valueFormatter = MyAxisValueMonthFormatter(monthNames)
        barAnoNotaChart.xAxis.axisLineColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        barAnoNotaChart.xAxis.gridColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        barAnoNotaChart.xAxis.textColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        barAnoNotaChart.xAxis.textSize = 12f
        barAnoNotaChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Unlike the line charts, the label count here is not forced, so the axis may place labels
        // at different positions.
        barAnoNotaChart.xAxis.setLabelCount(monthNames.size, false)
        barAnoNotaChart.axisLeft.axisLineColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        barAnoNotaChart.axisLeft.zeroLineColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        barAnoNotaChart.axisLeft.gridColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        barAnoNotaChart.axisLeft.textColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        barAnoNotaChart.axisLeft.textSize = 12f
        barAnoNotaChart.axisLeft.apply {
            mAxisMaximum = .5f
            mAxisRange = .5f
            removeAllLimitLines()
        }
        barAnoNotaChart.axisRight.axisLineColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        barAnoNotaChart.axisRight.zeroLineColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        barAnoNotaChart.axisRight.gridColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight)
        barAnoNotaChart.axisRight.setDrawLabels(false)
        barAnoNotaChart.axisRight.textSize = 12f
        barAnoNotaChart.axisRight.apply {
            mAxisMaximum = .5f
            mAxisRange = .5f
        }
        // With the description set to null, the chart draws no description text.
        barAnoNotaChart.description = null

        // Atualiza o gráfico
        barAnoNotaChart.notifyDataSetChanged()
        barAnoNotaChart.invalidate()
    }

}
