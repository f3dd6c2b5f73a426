/*
 * Turns a chart axis value into a weekday label: 3.9 truncates to index 3, giving weekNames[3].
 */
package org.bellatia.appdoev

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class MyAxisValueWeekFormatter(var weekNames:List<String>) : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return weekNames[value.toInt()]
    }
}
