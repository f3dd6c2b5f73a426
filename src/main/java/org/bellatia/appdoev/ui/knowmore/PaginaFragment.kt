/*
 * Each tab of the knowledge section is a subclass that only passes a string resource id.
 * onCreateView inflates fragment_pagina and puts that string into text_pagina, so a new tab needs
 * just one more one-line subclass.
 */
package org.bellatia.appdoev.ui.knowmore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import org.bellatia.appdoev.R

/**
 * Uma aba do Saiba mais: mostra a sua página de texto.
 */
open class PaginaFragment(private val pagina: Int) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_pagina, container, false)
        // setText(Int) looks the value up as a string resource, so pagina must be an R.string id
        // and not a number to print.
        root.findViewById<TextView>(R.id.text_pagina).setText(pagina)
        return root
    }
}

class ConceitoFragment : PaginaFragment(R.string.pagina_conceito)

class TecnicaFragment : PaginaFragment(R.string.pagina_tecnica)

class DicasFragment : PaginaFragment(R.string.pagina_dicas)

class EventosFragment : PaginaFragment(R.string.pagina_eventos)

class LivroFragment : PaginaFragment(R.string.pagina_livro)
