/*
 * Turns a chart axis value into a month label: 2.7 truncates to index 2, giving monthNames[2].
 */
package org.bellatia.appdoev

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class MyAxisValueMonthFormatter(var monthNames: Array<String>) : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return monthNames[value.toInt()]
    }
}
