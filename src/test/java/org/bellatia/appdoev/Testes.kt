/*
 * Shared helpers for the Robolectric tests: resetting the database singleton, reading visible
 * texts and cursor rows, seeding EV records, faking the local time, and driving swipes and the
 * date picker. The UI helpers end with idle wherever posted UI work must finish before assertions.
 * fixarHora changes process-wide state through TimeZone.setDefault, so a caller must later restore
 * either the zone it returns or one saved earlier.
 */
package org.bellatia.appdoev

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.database.Cursor
import android.database.DatabaseUtils
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * O DatabaseHelper guarda uma instância por processo: cada teste começa com um banco novo.
 */
fun novoBanco() {
    // Reflection nulls the static mInstance, so the next DatabaseHelper.getInstance creates a new
    // helper; it must run before the activity under test is built.
    DatabaseHelper::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
}

/** Os textos visíveis de uma tela, na ordem em que aparecem. */
fun textos(view: View): List<String> = when {
    // A hidden view drops its whole subtree, because children are only visited through VISIBLE
    // groups; INVISIBLE and GONE both count as hidden.
    view.visibility != View.VISIBLE -> listOf()
    view is ViewGroup -> (0 until view.childCount).flatMap { textos(view.getChildAt(it)) }
    // Buttons and other TextView subclasses match here too; empty texts add nothing.
    view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
    else -> listOf()
}

/** As colunas pedidas de cada linha do cursor, como texto; fecha o cursor. */
fun linhas(c: Cursor, vararg colunas: String): List<List<String>> {
    val r = mutableListOf<List<String>>()
    // Every value is read with getString, whatever the column's type.
    while (c.moveToNext()) r.add(colunas.map { c.getString(c.getColumnIndexOrThrow(it)) })
    c.close()
    return r
}

/**
 * Counts all rows of the table on the shared helper's readable database.
 */
fun noBanco(ctx: Context, tabela: String): Long = DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(ctx).readableDatabase, tabela)

/**
 * Runs everything queued on the main looper so that posted UI work is done before the next
 * assertion.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Grava um EV no momento dado, como a tela de registro grava. */
fun registrarEv(ctx: Context, quando: Calendar, nota: Int, local: String = "Casa"): Long {
    // Calendar's DAY_OF_WEEK runs from Sunday = 1, so subtracting 1 indexes the array from 0.
    val abreviacao = ctx.resources.getStringArray(R.array.array_dias_semana_reduzido)[quando.get(Calendar.DAY_OF_WEEK) - 1]
    // Formats with the default time zone and locale in force at call time.
    fun f(padrao: String) = SimpleDateFormat(padrao, Locale.getDefault()).format(quando.time)
    return DatabaseHelper.getInstance(ctx).addMetricaRegistro("Cidade", local, nota, 1, quando.get(Calendar.YEAR),
        quando.get(Calendar.MONTH), quando.get(Calendar.DATE), abreviacao, abreviacao, abreviacao, f("dd/MM/yyyy"),
        f("dd/MM/yyyy HH:mm:ss E"), quando.timeInMillis, f("HH:mm:ss"), f("HH"), f("mm"), f("ss"))
}

/**
 * clear() zeroes every field first, milliseconds included, so equal arguments always give the same
 * instant; the month is zero-based (Calendar.MAY is 4).
 */
fun data(ano: Int, mes: Int, dia: Int, hora: Int = 12, minuto: Int = 0, segundo: Int = 0): Calendar =
    Calendar.getInstance().apply { clear(); set(ano, mes, dia, hora, minuto, segundo) }

/** Põe o relógio local em hora:minuto (mais meio minuto) trocando o fuso padrão; devolve o anterior. */
fun fixarHora(hora: Int, minuto: Int): TimeZone {
    val anterior = TimeZone.getDefault()
    val dia = 24 * 3600 * 1000L
    // Offset is the target time of day minus the current UTC time of day. Example: now 10:00:00
    // UTC (36000000 ms) and target 22:10 give 79830000 − 36000000 = 43830000. The extra 30 s keeps
    // the faked clock in the chosen minute for half a minute.
    var deslocamento = ((hora * 60 + minuto) * 60000L + 30000 - System.currentTimeMillis() % dia) % dia
    // These two lines fold the offset into ±12 h. 43830000 is past half a day (43200000), so it
    // becomes −42570000, UTC−11:49:30, and the local time reads 22:10:30.
    if (deslocamento > dia / 2) deslocamento -= dia
    if (deslocamento < -dia / 2) deslocamento += dia
    // SimpleTimeZone with no daylight rules, so the raw offset holds for any date.
    TimeZone.setDefault(SimpleTimeZone(deslocamento.toInt(), "teste"))
    return anterior
}

/** Desliza a linha da posição dada, como o dedo faria, e devolve o seu ViewHolder. */
fun deslizar(lista: RecyclerView, posicao: Int): RecyclerView.ViewHolder {
    // ItemTouchHelper adds itself as an item decoration when attached to a RecyclerView; the last
    // one found is taken.
    val toque = (0 until lista.itemDecorationCount).map { lista.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().last()
    // mCallback is read by reflection and onSwiped is called directly with LEFT, skipping the
    // touch gesture and its animation.
    val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(toque) as ItemTouchHelper.Callback
    // The !! requires the row at that adapter position to be laid out.
    val linha = lista.findViewHolderForAdapterPosition(posicao)!!
    callback.onSwiped(linha, ItemTouchHelper.LEFT)
    return linha
}

/** Toca no cabeçalho de data da aba aberta e escolhe o dia no seletor. */
fun escolherData(main: MainActivity, ano: Int, mes: Int, dia: Int) {
    // The header opens a DatePickerDialog; the open tab must contain
    // R.id.subcontainer_dia_mes_ano.
    main.findViewById<ConstraintLayout>(R.id.subcontainer_dia_mes_ano).performClick()
    val seletor = ShadowDialog.getLatestDialog() as DatePickerDialog
    seletor.updateDate(ano, mes, dia)
    // The positive button hands the date to the picker's listener, and idle lets the tab redraw.
    seletor.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idle()
}
