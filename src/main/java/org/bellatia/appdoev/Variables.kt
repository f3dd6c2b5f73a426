/*
 * Holds one process-wide network flag in a companion object; it is false until set.
 */
package org.bellatia.appdoev

class Variables {
    companion object {

        private var networkConnected: Boolean = false

        fun isNetworkConnected() = networkConnected

        fun setNetworkConnected(conectado: Boolean) { networkConnected = conectado }

    }

}
