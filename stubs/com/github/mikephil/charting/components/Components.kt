// Stand-in do MPAndroidChart: legenda, descrição e eixos, só com o que o App ajusta neles.
package com.github.mikephil.charting.components

import android.graphics.DashPathEffect

import com.github.mikephil.charting.formatter.ValueFormatter

class Description

class Legend {
    enum class LegendOrientation { HORIZONTAL, VERTICAL }
    enum class LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    enum class LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    enum class LegendForm { NONE, DEFAULT, SQUARE, CIRCLE, LINE }

    var orientation = LegendOrientation.HORIZONTAL
    var verticalAlignment = LegendVerticalAlignment.BOTTOM
    var horizontalAlignment = LegendHorizontalAlignment.LEFT
    var textColor = 0
    var textSize = 0f
    var isWordWrapEnabled = false
    var isDrawInsideEnabled = false
        private set
    var entries: List<LegendEntry> = listOf()
        private set

    fun setDrawInside(inside: Boolean) { isDrawInsideEnabled = inside }

    fun setCustom(custom: List<LegendEntry>) { entries = custom }
}

class LegendEntry(
    val label: String?,
    val form: Legend.LegendForm,
    val formSize: Float,
    val formLineWidth: Float,
    val formLineDashEffect: DashPathEffect?,
    val formColor: Int
)

open class AxisBase {
    @JvmField var mAxisMaximum = 0f
    @JvmField var mAxisRange = 0f
    var valueFormatter: ValueFormatter? = null
    var axisLineColor = 0
    var gridColor = 0
    var textColor = 0
    var textSize = 0f
    var labelCount = 6
        private set
    var isDrawGridLinesEnabled = true
        private set
    var isDrawLabelsEnabled = true
        private set

    /**
     * Here force is ignored and count is kept as given, unlike MPAndroidChart, which clamps it to
     * 2..25 and stores force.
     */
    fun setLabelCount(count: Int, force: Boolean) { labelCount = count }

    fun setDrawGridLines(enabled: Boolean) { isDrawGridLinesEnabled = enabled }

    fun setDrawLabels(enabled: Boolean) { isDrawLabelsEnabled = enabled }

    /**
     * Empty here, while the library clears its list of limit lines.
     */
    fun removeAllLimitLines() {}
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
}

class YAxis : AxisBase() {
    enum class AxisDependency { LEFT, RIGHT }

    var zeroLineColor = 0
}
