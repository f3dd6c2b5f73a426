/*
 * Robolectric tests of network state. The first test checks that registering the CheckNetwork
 * callback resets the shared Variables flag, and that the callback's onAvailable and onLost set
 * and clear it. The second drives the shadow ConnectivityManager through Wi-Fi, Bluetooth-only and
 * no-network states against Utility.isNetworkAvailable. It also checks Utility.isIntentAvailable
 * with an activity the app declares and with an action that nothing handles.
 */
package org.bellatia.appdoev

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class CheckNetworkTest {

    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Test
    fun oAvisoDaRedeMantemABandeiraDeVariables() {
        // The flag starts as true, which shows that registration itself clears it.
        Variables.setNetworkConnected(true)
        CheckNetwork(ctx).registerNetworkCallback()
        assertFalse(Variables.isNetworkConnected())
        // single() also fails unless exactly one callback was registered.
        val aviso = shadowOf(cm).networkCallbacks.single()
        aviso.onAvailable(cm.activeNetwork!!)
        assertTrue(Variables.isNetworkConnected())
        aviso.onLost(cm.activeNetwork!!)
        assertFalse(Variables.isNetworkConnected())
    }

    @Test
    fun utilityVerificaRedeEIntents() {
        val rede = cm.activeNetwork!!
        val capacidades = ShadowNetworkCapabilities.newInstance()
        shadowOf(capacidades).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(rede, capacidades)
        assertTrue(Utility.isNetworkAvailable(ctx))
        // The same capabilities object, with Wi-Fi swapped for Bluetooth, must count as no usable
        // network.
        shadowOf(capacidades).removeTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capacidades).addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        shadowOf(cm).setNetworkCapabilities(rede, capacidades)
        assertFalse(Utility.isNetworkAvailable(ctx))
        // With no active default network and no network info, the result must also be false.
        shadowOf(cm).setDefaultNetworkActive(false)
        shadowOf(cm).setActiveNetworkInfo(null)
        assertFalse(Utility.isNetworkAvailable(ctx))

        assertTrue(Utility.isIntentAvailable(ctx, Intent(ctx, MainActivity::class.java)))
        assertEquals(false, Utility.isIntentAvailable(ctx, Intent("org.bellatia.appdoev.NENHUMA")))
    }
}
