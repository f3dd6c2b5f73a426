// Stand-in do MPAndroidChart: entradas, conjuntos de dados e dados dos gráficos.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.MPPointF

open class Entry(var x: Float, var y: Float) {
    override fun toString() = "Entry(x=$x, y=$y)"
}

/** Barra empilhada: y é a soma das partes. */
class BarEntry(x: Float, val yVals: FloatArray) : Entry(x, yVals.sum())

class PieEntry(value: Float, val label: String?) : Entry(0f, value) {
    val value get() = y
}

open class DataSet<T : Entry>(val entries: List<T>, val label: String?) {
    /**
     * Starts empty here, while MPAndroidChart starts each data set with one default colour, so
     * LineDataSet.color read before any set throws here.
     */
    var colors: List<Int> = listOf()
    var valueFormatter: ValueFormatter? = null
    var valueTextColor = 0
    var valueTextSize = 0f
    var axisDependency = YAxis.AxisDependency.LEFT
    var isDrawValuesEnabled = true
        private set

    fun setColors(vararg cores: Int) { colors = cores.toList() }

    fun setDrawValues(enabled: Boolean) { isDrawValuesEnabled = enabled }
}

class PieDataSet(entries: List<PieEntry>, label: String?) : DataSet<PieEntry>(entries, label) {
    var sliceSpace = 0f
    var iconsOffset = MPPointF(0f, 0f)
    var selectionShift = 0f
    var isDrawIconsEnabled = true
        private set

    fun setDrawIcons(enabled: Boolean) { isDrawIconsEnabled = enabled }
}

class LineDataSet(entries: List<Entry>, label: String?) : DataSet<Entry>(entries, label), ILineDataSet {
    var lineWidth = 0f
    var circleColors: List<Int> = listOf()
    var color: Int
        get() = colors.first()
        set(cor) { colors = listOf(cor) }

    fun setCircleColor(cor: Int) { circleColors = listOf(cor) }
}

class BarDataSet(entries: List<BarEntry>, label: String?) : DataSet<BarEntry>(entries, label), IBarDataSet

open class ChartData<T : DataSet<*>>(val dataSets: List<T>) {
    fun setValueTextSize(size: Float) { dataSets.forEach { it.valueTextSize = size } }

    fun setValueTextColor(color: Int) { dataSets.forEach { it.valueTextColor = color } }
}

class PieData(dataSet: PieDataSet) : ChartData<PieDataSet>(listOf(dataSet))

/**
 * Each set is cast, so an ILineDataSet other than LineDataSet throws here; the library accepts any
 * implementation.
 */
class LineData(dataSets: List<ILineDataSet>) : ChartData<LineDataSet>(dataSets.map { it as LineDataSet })

class BarData(dataSets: List<IBarDataSet>) : ChartData<BarDataSet>(dataSets.map { it as BarDataSet })
