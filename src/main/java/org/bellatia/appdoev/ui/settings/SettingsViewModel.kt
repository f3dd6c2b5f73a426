/*
 * Exposes a fixed settings-screen placeholder string as read-only LiveData backed by a private
 * mutable holder.
 */
package org.bellatia.appdoev.ui.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SettingsViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is settings Fragment"
    }
    val text: LiveData<String> = _text
}
