/*
 * Exposes a fixed stats-screen placeholder string as read-only LiveData backed by a private
 * mutable holder.
 */
package org.bellatia.appdoev.ui.stats

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class StatsViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is stats Fragment"
    }
    val text: LiveData<String> = _text
}
