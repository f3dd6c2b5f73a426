// Stand-in do MPAndroidChart (nenhum registro alcançado aqui o serve): só o que o App chama.
// Os gráficos guardam o que recebem (dados, legenda, eixos) para ser lido de volta; não desenham.
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.PieData

abstract class Chart<T : ChartData<*>>(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Setting data only stores it here, whereas MPAndroidChart's setData also recalculates the
     * chart.
     */
    var data: T? = null
    var description: Description? = Description()
    val legend = Legend()
    var extraTopOffset = 0f
    var extraBottomOffset = 0f

    /**
     * These three do nothing here, unlike MPAndroidChart, which highlights, recomputes and
     * animates; nothing is drawn.
     */
    fun highlightValues(highs: Array<Any>?) {}

    fun notifyDataSetChanged() {}

    fun animateXY(durationMillisX: Int, durationMillisY: Int) {}
}

class PieChart(context: Context, attrs: AttributeSet?) : Chart<PieData>(context, attrs) {
    var isDrawEntryLabelsEnabled = true
        private set

    fun setDrawEntryLabels(enabled: Boolean) { isDrawEntryLabelsEnabled = enabled }
}

abstract class BarLineChartBase<T : ChartData<*>>(context: Context, attrs: AttributeSet?) : Chart<T>(context, attrs) {
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
}

class LineChart(context: Context, attrs: AttributeSet?) : BarLineChartBase<LineData>(context, attrs)

class BarChart(context: Context, attrs: AttributeSet?) : BarLineChartBase<BarData>(context, attrs)
