/*
 * Handles a click by opening a date picker preset to the date held in StatsFragment's companion
 * state. When the user confirms a date, it writes the chosen day, month and year to shared
 * preferences and to those companion fields. It then derives display strings from the companion
 * calendar, puts them in the fragment's date text views, and reloads the four stats lists through
 * the fragment. All of this state is shared through the companion rather than held by the
 * listener.
 */
package org.bellatia.appdoev.ui.stats

import android.app.DatePickerDialog
import android.util.Log
import android.view.View
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.bellatia.appdoev.R
import org.bellatia.appdoev.ui.stats.StatsFragment.Companion.act
import org.bellatia.appdoev.ui.stats.StatsFragment.Companion.ano
import org.bellatia.appdoev.ui.stats.StatsFragment.Companion.anoAtual
import org.bellatia.appdoev.ui.stats.StatsFragment.Companion.calendar
import org.bellatia.appdoev.ui.stats.StatsFragment.Companion.dataAtual
import org.bellatia.appdoev.ui.stats.StatsFragment.Companion.dia
import org.bellatia.appdoev.ui.stats.StatsFragment.Companion.diaAtual
import org.bellatia.appdoev.ui.stats.StatsFragment.Companion.diaSemanaAtual
import org.bellatia.appdoev.ui.stats.StatsFragment.Companion.diaSemanaInt
import org.bellatia.appdoev.ui.stats.StatsFragment.Companion.mes
import org.bellatia.appdoev.ui.stats.StatsFragment.Companion.mesAtual
import org.bellatia.appdoev.ui.stats.StatsFragment.Companion.sharedPreference
import org.bellatia.appdoev.ui.stats.StatsFragment.Companion.textAno
import org.bellatia.appdoev.ui.stats.StatsFragment.Companion.textDia
import org.bellatia.appdoev.ui.stats.StatsFragment.Companion.textDiaSemana
import org.bellatia.appdoev.ui.stats.StatsFragment.Companion.textMesAbreviado

// Opens a date picker and refreshes the stats for the chosen date.
class DateClickListener(private val f: StatsFragment,
    private val formatterDateOnly: SimpleDateFormat,
    private val formatterMonthOnly: SimpleDateFormat) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The picker's starting month comes from calendar, while its year and day are parsed from
        // the strings anoAtual and diaAtual, so non-numeric values there throw
        // NumberFormatException when the dialog is built.
        val datePickerDialog = DatePickerDialog(
            act,
            DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
                calendar.set(year, month, day)
                // The month is zero-based as DatePickerDialog delivers it, so March is stored and
                // assigned as 2.
                sharedPreference.save(sharedPreference.prefDiaEscolhido, day)
                sharedPreference.save(sharedPreference.prefMesEscolhido, month)
                sharedPreference.save(sharedPreference.prefAnoEscolhido, year)
                dia = day
                mes = month
                ano = year
                // Calendar was set to the picked date first, so every string derived below
                // describes that date.
                dataAtual = formatterDateOnly.format(calendar.time)
                diaAtual = calendar.get(Calendar.DATE).toString()
                mesAtual = formatterMonthOnly.format(calendar.time)
                anoAtual = calendar.get(Calendar.YEAR).toString()
                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the when below
                // maps these to localized names, and any other value gives an empty string.
                diaSemanaInt = calendar.get(Calendar.DAY_OF_WEEK).toString()
                diaSemanaAtual = when (diaSemanaInt) {
                    "1" -> f.resources.getString(R.string.domingo)
                    "2" -> f.resources.getString(R.string.segunda)
                    "3" -> f.resources.getString(R.string.terca)
                    "4" -> f.resources.getString(R.string.quarta)
                    "5" -> f.resources.getString(R.string.quinta)
                    "6" -> f.resources.getString(R.string.sexta)
                    "7" -> f.resources.getString(R.string.sabado)
                    else -> ""
                }
                Log.d(
                    StatsFragment.TAG, "dataAtual: $dataAtual, " +
                            "diaAtual: $diaAtual, " +
                            "mesAtual: $mesAtual, " +
                            "anoAtual: $anoAtual, " +
                            "diaSemanaAtual: $diaSemanaAtual"
                )
                textDiaSemana.text = diaSemanaAtual
                textDia.text = diaAtual
                // The month abbreviation is uppercased using the device's default locale.
                textMesAbreviado.text = mesAtual.toUpperCase(Locale.getDefault())
                textAno.text = anoAtual
                Log.d(StatsFragment.TAG, "Dentro do OnClickListener")

                // These reloads run only after the companion fields and views are updated, so the
                // shared state already holds the picked date.
                f.listaNotasHoje()

                f.listaUltimosSeteDias()

                f.listaAno()

                f.listaAnoNotas()


            }, anoAtual.toInt(), calendar.get(Calendar.MONTH), diaAtual.toInt()
        )
        // The selection code runs only if the user confirms a date; dismissing the dialog leaves
        // all state unchanged.
        datePickerDialog.show()
    }
}
