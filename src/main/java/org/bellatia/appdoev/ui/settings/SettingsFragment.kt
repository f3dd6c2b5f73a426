/*
 * Settings screen whose state is held only in its views and in Preferences. The dark-mode switch
 * saves the choice and applies it at once. The reminder switch is on when a start hour is stored.
 * Turning it on runs agendarLembrete, which reads both hour labels, schedules through
 * NotificationHelper and only then saves them. Turning it off cancels the schedule and removes
 * both keys. Each hour label opens a 24-hour picker, and the reminder is scheduled again only
 * while the switch is on.
 */
package org.bellatia.appdoev.ui.settings

import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment

import java.util.Locale

import org.bellatia.appdoev.GerenciarLocaisActivity
import org.bellatia.appdoev.NotificationHelper
import org.bellatia.appdoev.Preferences
import org.bellatia.appdoev.R

/**
 * Configurações: modo escuro, lembrete diário com a sua janela de horas e acesso aos Locais.
 */
class SettingsFragment : Fragment() {

    companion object {
        // Mesma janela padrão do NotificationPublisher
        private const val HORA_INICIO_PADRAO = "08:00"
        private const val HORA_FIM_PADRAO = "21:00"
    }

    /**
     * Assigned in onViewCreated from the application context, so it cannot be used before the view
     * exists.
     */
    private lateinit var sharedPreference: Preferences
    private val notificationHelper = NotificationHelper()
    /**
     * Kept as fields because escolherHora and agendarLembrete read them after onViewCreated has
     * returned.
     */
    private lateinit var textHoraInicio: TextView
    private lateinit var textHoraFim: TextView
    private lateinit var switchNotificacoes: SwitchCompat

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedPreference = Preferences(requireContext().applicationContext)

        // Modo escuro: grava a escolha e a aplica como a MainActivity faz ao iniciar
        val switchDarkMode: SwitchCompat = view.findViewById(R.id.switch_dark_mode)
        // Defaults to false, so the switch starts off until a choice has been stored.
        switchDarkMode.isChecked = sharedPreference.getValueBoolean(sharedPreference.prefDarkModeOn, false)
        switchDarkMode.setOnCheckedChangeListener { _, ligado ->
            sharedPreference.save(sharedPreference.prefDarkModeOn, ligado)
            AppCompatDelegate.setDefaultNightMode(if (ligado) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
        }

        // Lembrete diário: ligado quando há hora inicial gravada
        textHoraInicio = view.findViewById(R.id.text_hora_inicio)
        textHoraFim = view.findViewById(R.id.text_hora_fim)
        switchNotificacoes = view.findViewById(R.id.switch_notificacoes)
        // null means the key is absent. That null selects the default label and also leaves the
        // switch unchecked.
        val horaInicio = sharedPreference.getValueString(sharedPreference.prefNotifHoraInicio)
        textHoraInicio.text = horaInicio ?: HORA_INICIO_PADRAO
        textHoraFim.text = sharedPreference.getValueString(sharedPreference.prefNotifHoraFim) ?: HORA_FIM_PADRAO
        // isChecked is set before the listener is attached, so restoring the saved state neither
        // reschedules nor clears anything.
        switchNotificacoes.isChecked = horaInicio != null
        switchNotificacoes.setOnCheckedChangeListener { _, ligado ->
            if (ligado) {
                agendarLembrete()
            } else {
                // The switch state comes from the stored start hour, so removing that key is what
                // keeps the switch off the next time the screen opens.
                notificationHelper.removeNotificationScheduler(requireContext())
                sharedPreference.removeValue(sharedPreference.prefNotifHoraInicio)
                sharedPreference.removeValue(sharedPreference.prefNotifHoraFim)
            }
        }
        textHoraInicio.setOnClickListener { escolherHora(textHoraInicio) }
        textHoraFim.setOnClickListener { escolherHora(textHoraFim) }

        view.findViewById<TextView>(R.id.text_gerenciar_locais).setOnClickListener {
            startActivity(Intent(requireContext(), GerenciarLocaisActivity::class.java))
        }
    }

    // Abre o seletor na hora mostrada; com o lembrete ligado, agenda de novo com a nova janela
    private fun escolherHora(textHora: TextView) {
        // Splits the label on ':' and converts both parts. For example "08:00" gives hora 8 and
        // minuto 0, which preselect the picker (the final true selects 24-hour mode).
        val (hora, minuto) = textHora.text.split(":").map { it.toInt() }
        TimePickerDialog(requireContext(), { _, novaHora, novoMinuto ->
            textHora.text = String.format(Locale.ROOT, "%02d:%02d", novaHora, novoMinuto)
            // While the reminder is off, a new hour is held only in the label and is saved once
            // the switch is turned on.
            if (switchNotificacoes.isChecked) agendarLembrete()
        }, hora, minuto, true).show()
    }

    // O canal vem primeiro: é nele que o NotificationHelper guarda o contexto que os outros usam
    private fun agendarLembrete() {
        // The window is read from the labels, not from Preferences, so an hour picked moments ago
        // is used before it is saved.
        val horaInicio = textHoraInicio.text.toString()
        val horaFim = textHoraFim.text.toString()
        notificationHelper.createNotificationChannel(requireContext(), NotificationManager.IMPORTANCE_DEFAULT, true,
            getString(R.string.app_name), getString(R.string.texto_canal_notificacoes))
        val notification = notificationHelper.getNotification(getString(R.string.app_name), getString(R.string.texto_notificacao_lembrete), true)
        notificationHelper.scheduleNotification(requireContext(), notification, horaInicio, horaFim)
        // Saved only after scheduling. The stored start hour is what marks the reminder as on.
        sharedPreference.save(sharedPreference.prefNotifHoraInicio, horaInicio)
        sharedPreference.save(sharedPreference.prefNotifHoraFim, horaFim)
    }
}
