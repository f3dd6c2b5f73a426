/*
 * Static helpers that check connectivity and whether any activity can handle an intent.
 * isNetworkAvailable only inspects the active network reported by ConnectivityManager and sends no
 * traffic. It uses NetworkCapabilities from Android 6.0 and the older NetworkInfo below that.
 * hasActiveInternetConnection makes a real HTTP request and blocks the calling thread. On the main
 * thread, Android raises an exception there, which the catch turns into false. isIntentAvailable
 * asks the PackageManager whether any activity resolves the intent.
 */
package org.bellatia.appdoev

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL

class Utility {
    companion object {
        val TAG = Utility::class.java.simpleName

        fun isNetworkAvailable(context: Context): Boolean {

            /* Framework earlier than Android 6.0 (API 23)*/
            /*check for WifiOR mobile */
            var haveConnectedWifi: Boolean = false
            var haveConnectedMobile: Boolean = false

            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // On M and above, an active network counts only if its transport is Wi-Fi, cellular or
            // Ethernet. Null capabilities or any other transport fall through to the final return.
            // Both flags stay false on this path, so that return gives false.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // activeNetwork may be null when device has no connection at all or
                // user has disabled Wi-Fi and cellular transmission
                val activeNetwork: Network? = cm.activeNetwork

                if (activeNetwork != null) {
                    val capabilities = cm.getNetworkCapabilities(activeNetwork)
                    if (capabilities != null) {
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) or
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) or
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        ) {
                            return true
                        }
                    }
                } else {
                    return false
                }
            }else{
                /* check Wi-Fi and Data Connections */
                val netInfo: NetworkInfo? = cm.activeNetworkInfo

                if (netInfo != null) {
                    // For Wi-Fi, mobile and Ethernet types, the when below sets the flag to true
                    // regardless of this value. For any other type, the isConnectedOrConnecting
                    // result stands.
                    haveConnectedWifi = netInfo.isConnectedOrConnecting
                    when (netInfo.type) {
                        ConnectivityManager.TYPE_WIFI -> {
                            haveConnectedWifi = true
                        }
                        ConnectivityManager.TYPE_MOBILE -> {
                            haveConnectedWifi = true
                        }
                        ConnectivityManager.TYPE_ETHERNET -> {
                            haveConnectedWifi = true
                        }
                        else -> {
                        }
                    }
                } else {
                    haveConnectedWifi = false
                }

            }

            return haveConnectedMobile or haveConnectedWifi
        }

        fun hasActiveInternetConnection(context: Context): Boolean {
            /*returns if you are really connected, based on pinging an URL, this blocks execution*/
            try {
                val url = URL("http://clients3.google.com/generate_204")
                try {
                    val urlc: HttpURLConnection = url.openConnection() as HttpURLConnection
                    urlc.setRequestProperty("User-Agente", "Test")
                    urlc.setRequestProperty("Connection", "close")
                    // Only the connect step is bounded, at 1.5 s. No read timeout is set, so
                    // waiting for the response can take longer.
                    urlc.connectTimeout = 1500
                    urlc.connect()
                    // This counts as online only for status 204 with an empty body. A captive
                    // portal or proxy that answers with a page gives another code or length, so
                    // the result is false.
                    return urlc.responseCode == 204 && urlc.contentLength == 0
                } catch (e: Exception) {
                    Log.v("INTERNET CONNECTION: ", e.toString())
                }
            } catch (e: Exception) {
                Log.v("URL PROBLEM: ", e.toString())
            }
            return false
        }

        fun isIntentAvailable(ctx: Context, intent: Intent): Boolean {
            val packageManager = ctx.packageManager
            val list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
            // ones an implicit startActivity can launch. An empty list means false.
            return list.size > 0
        }
    }
}
