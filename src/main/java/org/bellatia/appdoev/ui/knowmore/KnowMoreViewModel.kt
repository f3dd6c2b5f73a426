/*
 * Holds the know-more screen's text as LiveData, set once to a fixed string that observers can
 * read.
 */
package org.bellatia.appdoev.ui.knowmore

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class KnowMoreViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is know more Fragment"
    }
    val text: LiveData<String> = _text
}
