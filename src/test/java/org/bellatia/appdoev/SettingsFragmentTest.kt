/*
 * Drives MainActivity's settings tab under Robolectric and checks three things: the daily
 * reminder, dark mode, and the link to location management. setUp resets the database singleton,
 * builds MainActivity, selects the settings item and drains the main looper, so the fragment is on
 * screen before each test. Reminder checks read what the app scheduled from the shadow
 * AlarmManager. They then replay the alarm's saved intent through NotificationPublisher via
 * disparar, which shifts the default time zone so the receiver sees a chosen local time. tearDown
 * puts the original zone back.
 */
package org.bellatia.appdoev

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val prefs = Preferences(ctx)
    /**
     * Shadow of the system AlarmManager; its nextScheduledAlarm is the only view the tests have of
     * what the app scheduled, and it is null once the alarm is cancelled.
     */
    private val alarmes = shadowOf(ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Captured when the test instance is built, before any fixarHora call replaces the default
     * zone, so tearDown can restore it.
     */
    private val fuso = TimeZone.getDefault()
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        novoBanco()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_settings
        idle()
    }

    @After
    fun tearDown() = TimeZone.setDefault(fuso)

    /** Entrega o intent do alarme ao NotificationPublisher com o relógio em hora:minuto. */
    private fun disparar(intent: Intent, hora: Int, minuto: Int): Int {
        // fixarHora's return value is dropped here; tearDown restores the zone saved in fuso
        // instead.
        fixarHora(hora, minuto)
        // Cleared first so the count covers only what this one delivery posted: 1 inside the
        // window, 0 outside it.
        notificationManager.cancelAll()
        NotificationPublisher().onReceive(ctx, intent)
        return shadowOf(notificationManager).allNotifications.size
    }

    @Test
    fun lembreteDiarioAgendaPublicaNaJanelaECancela() {
        val lembrete = main.findViewById<SwitchCompat>(R.id.switch_notificacoes)
        assertEquals(listOf("08:00", "21:00"), listOf(R.id.text_hora_inicio, R.id.text_hora_fim).map { main.findViewById<TextView>(it).text.toString() })

        lembrete.performClick()
        // The !! fails the test if turning the switch on scheduled nothing; the interval expected
        // is 15 min, that is 900000 ms.
        val alarme = alarmes.nextScheduledAlarm!!
        assertEquals(15 * 60 * 1000L, alarme.interval)
        assertEquals("Lembretes ativados com sucesso!", ShadowToast.getTextOfLatestToast())
        assertEquals("08:00", prefs.getValueString(prefs.prefNotifHoraInicio))

        // trocar a hora final com o lembrete ligado agenda de novo com a nova janela
        main.findViewById<TextView>(R.id.text_hora_fim).performClick()
        // Clicking the end time opens a TimePickerDialog; confirming 22:30 must store the new end
        // and, since the reminder is on, schedule again.
        val seletor = ShadowDialog.getLatestDialog() as TimePickerDialog
        seletor.updateTime(22, 30)
        seletor.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("22:30", prefs.getValueString(prefs.prefNotifHoraFim))

        // Intent taken from the rescheduled alarm's PendingIntent: 22:10 falls inside 08:00–22:30,
        // while 22:40 is past the new end.
        val intent = shadowOf(alarmes.nextScheduledAlarm!!.operation).savedIntent
        assertEquals(1, disparar(intent, 22, 10))
        assertEquals(0, disparar(intent, 22, 40))

        lembrete.performClick()
        assertNull(alarmes.nextScheduledAlarm)
        assertEquals("Lembrete diário desativado.", ShadowToast.getTextOfLatestToast())
        // Turning the reminder off must cancel the alarm and also clear both stored times.
        assertNull(prefs.getValueString(prefs.prefNotifHoraInicio))
        assertNull(prefs.getValueString(prefs.prefNotifHoraFim))
    }

    @Test
    fun janelaDoLembreteVaiDaHoraMinutoInicialAFinal() {
        val janela = Intent().putExtra("horaIni", arrayOf("08", "30")).putExtra("horaFini", arrayOf("21", "00"))
        // Each case is (hour to minute) to expected count for the window 08:30–21:00: 8:10 and
        // 7:45 fall before it, 21:40 after it, and both ends are included.
        val casos = listOf(8 to 10 to 0, 8 to 30 to 1, 12 to 0 to 1, 21 to 0 to 1, 21 to 40 to 0, 7 to 45 to 0)
        // The hour pair is used as the assertion message, so a failure names the case.
        for ((hora, esperado) in casos) assertEquals("$hora", esperado, disparar(janela, hora.first, hora.second))
        // sem as horas no intent, a janela padrão é 8:00 às 21:00
        assertEquals(0, disparar(Intent(), 7, 59))
        assertEquals(1, disparar(Intent(), 8, 0))
        // fixarHora adds half a minute, so the 21:00 case above ran at 21:00:30 and counted, while
        // 21:01:30 does not; the end is expected to be compared by minute.
        assertEquals(0, disparar(Intent(), 21, 1))
    }

    @Test
    fun modoEscuroEGerenciarLocais() {
        main.findViewById<SwitchCompat>(R.id.switch_dark_mode).performClick()
        assertTrue(prefs.getValueBoolean(prefs.prefDarkModeOn, false))
        // Dark mode is expected both stored in the prefs and applied through AppCompatDelegate's
        // default night mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        main.findViewById<SwitchCompat>(R.id.switch_dark_mode).performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())

        main.findViewById<TextView>(R.id.text_gerenciar_locais).performClick()
        // Only the intent that was started is checked; Robolectric records it without launching
        // GerenciarLocaisActivity.
        assertEquals(GerenciarLocaisActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
