package org.bellatia.appdoev

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * O DatabaseHelper guarda uma instância por processo: cada teste começa com um banco novo.
 */
fun novoBanco() {
    DatabaseHelper::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
}

/** Os textos visíveis de uma tela, na ordem em que aparecem. */
fun textos(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> listOf()
    view is ViewGroup -> (0 until view.childCount).flatMap { textos(view.getChildAt(it)) }
    view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
    else -> listOf()
}
