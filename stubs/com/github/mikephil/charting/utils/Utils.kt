// Stand-in do MPAndroidChart: paletas de cores e ponto de deslocamento.
package com.github.mikephil.charting.utils

import android.graphics.Color

/**
 * Five colours each, as in MPAndroidChart, but not the library's own values.
 */
object ColorTemplate {
    @JvmField val PASTEL_COLORS = intArrayOf(
        Color.rgb(174, 198, 207), Color.rgb(255, 209, 220), Color.rgb(193, 225, 193),
        Color.rgb(253, 253, 150), Color.rgb(203, 153, 201))
    @JvmField val COLORFUL_COLORS = intArrayOf(
        Color.rgb(33, 150, 243), Color.rgb(244, 67, 54), Color.rgb(76, 175, 80),
        Color.rgb(255, 193, 7), Color.rgb(156, 39, 176))
}

class MPPointF(var x: Float, var y: Float)
