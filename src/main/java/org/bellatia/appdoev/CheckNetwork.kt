/*
 * Keeps the shared connectivity flag in Variables current. On API 24 and newer it registers a
 * default-network callback that sets the flag on availability and clears it on loss. On older
 * releases it reads the active network once. Any exception during setup leaves the flag false.
 */
package org.bellatia.appdoev

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

class CheckNetwork(var ctx: Context) {
    fun registerNetworkCallback() {
        try {
            val cm: ConnectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Start as disconnected; the branches below update the state
            Variables.setNetworkConnected(false)
            // registerDefaultNetworkCallback exists only from API 24 (N), hence the version check.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        Variables.setNetworkConnected(true)
                    }

                    override fun onLost(network: Network) {
                        Variables.setNetworkConnected(false)
                    }
                })
            } else {
                // This path reads the state once, with no later updates; with no active network
                // the flag keeps the false set above.
                cm.getActiveNetworkInfo()?.also { info ->
                    val isConnected = info.isConnectedOrConnecting()
                    // Mobile, wifi and ethernet count as connected; otherwise fall back to the connection state
                    info.getType()
                        .also { Variables.setNetworkConnected(((it == ConnectivityManager.TYPE_MOBILE) || (it == ConnectivityManager.TYPE_WIFI) || (it == ConnectivityManager.TYPE_ETHERNET)) || isConnected) }
                }
            }
        } catch (ex: Exception) {
            Variables.setNetworkConnected(false)
        }
    }
}
