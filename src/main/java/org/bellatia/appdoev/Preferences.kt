/*
 * Wraps one private SharedPreferences file with typed save and read helpers, and holds the key
 * names it exposes. Each write opens its own editor and commits with apply, so writes are
 * asynchronous and each call is a separate commit. Missing keys read as null for strings and 0 for
 * ints. For booleans they read as the default the caller passes.
 */
package org.bellatia.appdoev

import android.content.Context
import android.content.SharedPreferences

class Preferences(val context: Context) {
    private val PREFS_NAME = "org_bellatia_appdoev_prefs"
    /**
     * Instances built with this same file name read and write the same stored data.
     */
    val sharedPref: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val prefMeta: String = "meta"
    val prefFirstTimeLaunch: String = "first_time_launch"
    val prefNotifHoraInicio: String = "notif_hora_inicio"
    val prefNotifHoraFim: String = "notif_hora_fim"
    val prefDiaEscolhido: String = "dia_escolhido"
    val prefMesEscolhido: String = "mes_escolhido"
    val prefAnoEscolhido: String = "ano_escolhido"
    val prefUltimoLocalEscolhido: String = "ultimo_local_escolhido"
    val prefDarkModeOn: String = "dark_mode_on"

    /**
     * Save values on SharedPreference accordingly ID & VALUE passed
     */
    fun save(KEY_NAME: String, text: String) {
        val editor = sharedPref.edit()
        editor.putString(KEY_NAME, text)
        editor.apply()
    }

    fun save(KEY_NAME: String, value: Int) {
        val editor = sharedPref.edit()
        editor.putInt(KEY_NAME, value)
        editor.apply()
    }

    fun save(KEY_NAME: String, status: Boolean) {
        val editor = sharedPref.edit()
        editor.putBoolean(KEY_NAME, status)
        editor.apply()
    }

    /**
     * Fetch values from SharedPreference accordingly ID
     */
    fun getValueString(KEY_NAME: String): String? {
        return sharedPref.getString(KEY_NAME, null)
    }

    fun getValueInt(KEY_NAME: String): Int {
        // A stored 0 and a missing key both return 0. removeValue is the only way to put a key
        // back into the missing state.
        return sharedPref.getInt(KEY_NAME, 0)
    }

    fun getValueBoolean(
        KEY_NAME: String,
        defaultValue: Boolean
    ): Boolean {
        return sharedPref.getBoolean(KEY_NAME, defaultValue)
    }

    /**
     * clear preferences
     */
    fun clearSharedPreference() {
        val editor = sharedPref.edit()
        // This removes every key, including the first-launch flag. The next launch that reads it
        // with default true then takes the first-launch path again.
        editor.clear()
        editor.apply()
    }

    fun removeValue(KEY_NAME: String) {
        val editor = sharedPref.edit()
        editor.remove(KEY_NAME)
        editor.apply()
    }
}
