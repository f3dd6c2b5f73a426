/*
 * Receives a broadcast that carries a ready-made Notification and its id, and posts it only when
 * the current local time falls inside a daily window. The window comes from two string-array
 * extras holding hour and minute. If either extra is missing, it falls back to 8:00 to 21:00. All
 * times are compared as minutes since midnight. Outside the window nothing is posted and only a
 * log line is written.
 */
package org.bellatia.appdoev

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import java.util.Calendar

class NotificationPublisher : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        val notification = intent.getParcelableExtra<Notification>(LABEL_NOTIFICATION)
        // If the sender set no id, this falls back to NotificationHelper.NOTIFICATION_ID, so those
        // reminders replace one another on screen.
        val notificationId : Int = intent.getIntExtra(LABEL_NOTIFICATION_ID, NotificationHelper.NOTIFICATION_ID)
        val timeIni = intent.getStringArrayExtra("horaIni")
        val timeFim = intent.getStringArrayExtra("horaFini")
        Log.d(TAG, "timeIni: $timeIni -> timeFim: $timeFim")
        var horaIni: Int
        var horaFim: Int
        var minutoIni : Int
        var minutoFim : Int
        // Each array must hold the hour at index 0 and the minute at index 1 as decimal text. A
        // shorter array throws on indexing, and non-numeric text throws NumberFormatException.
        // Both arrays must be present, or both bounds take the defaults.
        if (timeIni != null && timeFim != null) {
            horaIni = Integer.parseInt(timeIni[0])
            minutoIni = Integer.parseInt(timeIni[1])
            horaFim = Integer.parseInt(timeFim[0])
            minutoFim = Integer.parseInt(timeFim[1])
        } else {
            horaIni = 8
            minutoIni = 0
            horaFim = 21
            minutoFim = 0
        }

        Log.d(TAG, "horaIni: $horaIni -> minutoIni: $minutoIni")
        Log.d(TAG, "horaFim: $horaFim -> minutoFim: $minutoFim")

        val calendar = Calendar.getInstance()
        val horaAtual = calendar.get(Calendar.HOUR_OF_DAY)
        val minutoAtual = calendar.get(Calendar.MINUTE)
        Log.d(TAG, "horaAtual: $horaAtual -> minutoAtual: $minutoAtual")

        // Inside means from horaIni:minutoIni through horaFim:minutoFim, both included, so with the
        // default 8:00 to 21:00 a reminder at 21:01 is not posted.
        val minutosAtuais = horaAtual * 60 + minutoAtual
        // The start must not be after now and now must not be after the end. So a window that
        // crosses midnight, such as 22:00 to 06:00 (1320 to 360), never matches.
        if (horaIni * 60 + minutoIni <= minutosAtuais && minutosAtuais <= horaFim * 60 + minutoFim) {

            Log.d(TAG, "Entrou no if do NotificationPublisher")

            // Both branches post under notificationId, which replaces any notification already
            // shown with that id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.notify(notificationId, notification)
            } else {
                val notificationManager = NotificationManagerCompat.from(context)
                notificationManager.notify(notificationId, notification)
            }
        }
        else{
            Log.d(TAG, "Entrou no else do NotificationPublisher")
        }

    }

    companion object {

        val TAG: String = NotificationPublisher::class.java.simpleName

        /**
         * These are the extra keys the sender must use when filling the intent.
         */
        var LABEL_NOTIFICATION_ID = "appdoev-notification-id"
        var LABEL_NOTIFICATION = "appdoev-notification"

    }

}
