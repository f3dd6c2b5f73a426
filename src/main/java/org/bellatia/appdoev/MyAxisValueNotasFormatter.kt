/*
 * Formats chart values as whole numbers by truncation, so 4.9 shows as "4".
 */
package org.bellatia.appdoev

import com.github.mikephil.charting.formatter.ValueFormatter

class MyAxisValueNotasFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return value.toInt().toString()
    }

}
