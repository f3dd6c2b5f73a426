package org.bellatia.appdoev

class Variables {
    companion object {

        /**
         * Shared across the process; false until some code assigns it.
         */
        var isNetworkConnected: Boolean = false

    }

}
