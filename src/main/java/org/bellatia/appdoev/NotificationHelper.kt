package org.bellatia.appdoev

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import java.util.Calendar

class NotificationHelper()  {

    private val TAG : String = "NotificationHelper"

    /**
     * ctx is set only by createNotificationChannel. scheduleNotification and getNotification use
     * ctx!! and throw unless that method has run first.
     */
    private var ctx:Context? = null

/**
 * *Android 8 brought one very useful form of defense against malicious notifications: channels. <br />*
        ##Channels are defined by the application: <br />

        App defines a channel, and set the importance of it.
        The user customizes this channel at her own leisure. <br />

        Benefits:
        Channels offer a uniform way to configure notifications and can be organized by users into groups.<br />
        Developers can associate notifications from different system components, like a download service and a media service,
         to the same channel. <br />*

        As a system, we can expect to produce fewer notifications.
        For instance, you may use one channelId for all chat rooms that you monitor, and another channelId
        for messages from individuals. <br />
 *
 */
    companion object
    {
        private const val APP_PACKAGE = "org.bellatia.appdoev"

        // The same id is used to create the channel and to build notifications. Notifications on
        // Android 8+ are posted to a channel only if the ids match.
        private var APPDOEV_CHANNEL_ID = "$APP_PACKAGE.APPDOEV_CHANNEL"

        // removeNotificationScheduler builds the same broadcast Intent with request code 0, so
        // cancel finds the alarm set here. Extras take no part in that match.
        var NOTIFICATION_ID : Int = 3232
            private set
    }



    /**
     * A channel is created only on API 26+. There showBadge must be non-null or !! throws.
     */
    fun createNotificationChannel(context: Context, importance: Int, showBadge: Boolean?, name: String, description: String)
    {
        Log.d(TAG, "entrou no if do createNotificationChannel")
        ctx = context
        // 1. importance  - importance of channel
        // 2. id          - The id of the channel.
        // 3. name        - The user visible name of the channel.
        //Creating an notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Create the NotificationChannel
            val channel = NotificationChannel(APPDOEV_CHANNEL_ID, name, importance)
            channel.description  = description
            //configure channel
            channel.setShowBadge(showBadge!!)
            channel.enableVibration(true)

            channel.lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
            // The pattern alternates pause and vibration in ms: wait 500, vibrate 500, wait 500,
            // and so on.
            channel.vibrationPattern = longArrayOf(500, 500, 500, 500, 500)

            // Register the channel with the system; you can't change the importance or other notification behaviors after this
            val notificationManager = ctx!!.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        else
        {
            // The result is discarded. Below API 26 this branch only records ctx.
            NotificationManagerCompat.from(ctx!!)
        }//end else

    }

    /**
     * Both times must contain ":" (e.g. "08:30"). Otherwise index [1] in the log below throws.
     */
    fun scheduleNotification(context: Context, notification: Notification, horaInicial:String, horaFinal:String)
    {
        Log.d(TAG, "entrou no createSampleDataNotification")
        // The start is the current elapsed time, so the first broadcast fires right away.
        val futureInMillis = SystemClock.elapsedRealtime()

        val horaIni = horaInicial.split(":")
        val horaFini = horaFinal.split(":")

        this.horaIni = horaIni.toTypedArray()
        this.horaFini = horaFini.toTypedArray()

        Log.d(TAG, "horaIni: ${horaIni[0]}:${horaIni[1]}" + " -> horaFini: ${horaFini[0]}:${horaFini[1]}")

        val notificationIntent = Intent(context, NotificationPublisher::class.java)
        notificationIntent.putExtra(NotificationPublisher.LABEL_NOTIFICATION_ID, NOTIFICATION_ID)
        notificationIntent.putExtra(NotificationPublisher.LABEL_NOTIFICATION, notification)
        notificationIntent.putExtra("horaIni", this.horaIni)
        notificationIntent.putExtra("horaFini", this.horaFini)

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent.
        // Rescheduling then delivers the new hours and notification.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val alarmTimem = Calendar.getInstance()
        Log.d(TAG, "Calendar ${alarmTimem.time}")
        // This uses ctx, not the context parameter. The elapsed-realtime alarm is unaffected by
        // wall-clock changes and wakes the device every 900000 ms.
        val alarmManager = ctx!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // repeats every 15 minutes
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent)

        Log.d(TAG, context.resources.getString(R.string.texto_notificacao_diaria_ativada))
        Toast.makeText(context, context.resources.getString(R.string.notificacoes_ativadas_sucesso), Toast.LENGTH_LONG).show()
    }

    private lateinit var horaIni:Array<String>
    private lateinit var horaFini:Array<String>

    fun getNotification(title: String, message: String, autoCancel:Boolean) : Notification
    {
        //when click on the notification will be call the MainActivity (entry point)
        val intent = Intent(ctx, MainActivity::class.java)

        /** Flags FLAG_ACTIVITY_CLEAR_TASK+FLAG_ACTIVITY_NEW_TASK
         When opened by notification the activity stack is cleared,
        so when click back button will be back in 'Home Screen' instead of
        back to 'MainActivity' coming from clicked notification
         */

        intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK
                or Intent.FLAG_ACTIVITY_NEW_TASK)

        // FLAG_CANCEL_CURRENT cancels the PendingIntent from any earlier call before creating a
        // new one.
        val pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // The branches differ only in BigTextStyle. Before API 26 the channel id is ignored, and
        // priority, sound and vibration take effect. From 26 the channel settings govern.
        val notification: Notification = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationCompat.Builder(ctx!!, APPDOEV_CHANNEL_ID)
                .setSmallIcon(R.drawable.appdoev_icone_notificacoes)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setStyle(NotificationCompat.BigTextStyle())
                .setColor(ContextCompat.getColor(ctx!!, R.color.colorIcons))
                .setAutoCancel(autoCancel)
                .setSound(soundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
                .build()
        }
        else {
            NotificationCompat.Builder(ctx!!, APPDOEV_CHANNEL_ID)
                .setSmallIcon(R.drawable.appdoev_icone_notificacoes)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setColor(ContextCompat.getColor(ctx!!, R.color.colorIcons))
                .setAutoCancel(autoCancel)
                .setSound(soundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
                .build()
        }//else

        return notification
    }//end getNotification

    fun removeNotificationScheduler(context: Context)
    {
        val notificationIntent = Intent(context, NotificationPublisher::class.java)
        notificationIntent.putExtra(NotificationPublisher.LABEL_NOTIFICATION_ID, NOTIFICATION_ID)
        val pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
        // This also cancels the PendingIntent itself, not just the alarm registered with it.
        pendingIntent.cancel()

        Log.d(TAG, context.resources.getString(R.string.texto_notificacao_diaria_desativada))
        Toast.makeText(context, context.resources.getString(R.string.texto_notificacao_diaria_desativada), Toast.LENGTH_SHORT).show()
    }//removeNotificationScheduler
}
