/*
 * Shows the metric records saved for one chosen date and lets the user delete them by swiping a
 * row and confirming. onViewCreated builds the chosen date from three saved preference values, or
 * from now when they are not all set, and writes it into the header views. It then calls
 * carregarMetricaRegistro, which queries the records for that date and hands the list to
 * preencheTela to render. The date picker and the delete dialog write to the same calendar and
 * date fields, then run the same load again. dataAtual and the swipe drawables must be set before
 * the first load, because the query and the swipe drawing read them.
 */
package org.bellatia.appdoev.ui.history

import android.app.DatePickerDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.database.Cursor
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.bellatia.appdoev.DatabaseHelper
import org.bellatia.appdoev.MainActivity
import org.bellatia.appdoev.MetricaRegistro
import org.bellatia.appdoev.Preferences
import org.bellatia.appdoev.R

/**
 * Mostra os registros de métricas salvos para a data escolhida e permite
 * excluí-los deslizando o item da lista.
 */
class HistoryFragment : Fragment() {

    /**
     * These belong to this fragment instance, so a destroyed activity and its views are not kept
     * alive by the class. The lateinit ones are set in onViewCreated, and reading any of them
     * before that throws UninitializedPropertyAccessException.
     */
    private var metricaRegistroArray: ArrayList<MetricaRegistro>? = null
    /**
     * Set in onViewCreated by casting the host activity, so hosting this fragment in any other
     * activity throws ClassCastException there.
     */
    lateinit var act: MainActivity
    lateinit var sharedPreference: Preferences
    /**
     * The header views are looked up once per view creation and rewritten by both onViewCreated
     * and the date picker callback, so the two places must stay in step.
     */
    lateinit var textDiaSemana: TextView
    lateinit var textDia: TextView
    lateinit var textMesAbreviado: TextView
    lateinit var textAno: TextView
    lateinit var textQuantidadeTotal: TextView
    /**
     * A new adapter is built on every non-empty load, and the swipe callback reads this field when
     * a swipe happens, so a delete always goes through the adapter of the latest load.
     */
    private lateinit var historicoAdapter: HistoryAdapter
    /**
     * Chosen date as dd/MM/yyyy with zero-padded day and month. Month index 2 prints as "03". It
     * is the only filter value carregarMetricaRegistro sends, so this pattern decides which rows
     * match.
     */
    private lateinit var dataAtual: String
    private lateinit var diaAtual: String
    private lateinit var diaSemanaAtual: String
    /**
     * Calendar.DAY_OF_WEEK as text, where "1" is Sunday and "7" is Saturday; both when blocks map
     * on these strings.
     */
    private lateinit var diaSemanaInt: String
    private lateinit var mesAtual: String
    private lateinit var anoAtual: String
    /**
     * Single holder of the chosen date. The header fields, the picker's initial month and the
     * saved preferences are all derived from it.
     */
    private lateinit var calendar: Calendar
    /**
     * Created once per view and reused on every swipe frame; onChildDraw only moves its bounds, so
     * no drawable is allocated while a row is being dragged.
     */
    private lateinit var swipeBackground: ColorDrawable
    private lateinit var deleteIcon: Drawable
    lateinit var databaseHelper: DatabaseHelper

    private lateinit var historyViewModel: HistoryViewModel
    val TAG: String = HistoryFragment::class.java.simpleName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        act = activity as MainActivity
        // INSTANCIA O DATABASE HELPER
        databaseHelper = DatabaseHelper.getInstance(act)
        // Preferences gets the application context, so it does not hold on to the activity.
        sharedPreference = Preferences(act.getApplicationContext())

        // INSTANCIA O GERENCIADOR DE DATAS
        val dia: Int =
            sharedPreference.getValueInt(sharedPreference.prefDiaEscolhido)
        val mes: Int =
            sharedPreference.getValueInt(sharedPreference.prefMesEscolhido)
        val ano: Int =
            sharedPreference.getValueInt(sharedPreference.prefAnoEscolhido)
        calendar = Calendar.getInstance()
        // The saved date is used only when all three values pass these bounds. The month is a
        // zero-based Calendar index (January = 0), which is why 0 passes and only values below 0
        // fail. If any value fails, for example a day of 0, the calendar stays at the current
        // moment.
        if (dia > 0 && mes > -1 && ano > 0) {
            // set keeps the current time-of-day fields. A lenient Calendar rolls an impossible day
            // forward, so month index 1 with day 31 lands in March.
            calendar.set(ano, mes, dia)
        }
        // DEFINE O FORMATO DAS DATAS
        val formatterDateOnly: SimpleDateFormat =
            SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        // "MMM" gives the locale's short month name; it is upper-cased only when shown in the
        // header.
        val formatterMonthOnly: SimpleDateFormat = SimpleDateFormat("MMM", Locale.getDefault())
        dataAtual = formatterDateOnly.format(calendar.time)
        diaAtual = calendar.get(Calendar.DAY_OF_MONTH).toString()
        mesAtual = formatterMonthOnly.format(calendar.time)
        anoAtual = calendar.get(Calendar.YEAR).toString()
        diaSemanaInt = calendar.get(Calendar.DAY_OF_WEEK).toString()
        // Maps the day-of-week number to a localized name; the else branch leaves the header
        // blank.
        diaSemanaAtual = when (diaSemanaInt) {
            "1" -> {
                getResources().getString(R.string.domingo)
            }
            "2" -> {
                getResources().getString(R.string.segunda)
            }
            "3" -> {
                getResources().getString(R.string.terca)
            }
            "4" -> {
                getResources().getString(R.string.quarta)
            }
            "5" -> {
                getResources().getString(R.string.quinta)
            }
            "6" -> {
                getResources().getString(R.string.sexta)
            }
            "7" -> {
                getResources().getString(R.string.sabado)
            }
            else -> {
                ""
            }
        }

        historyViewModel =
            ViewModelProviders.of(this).get(HistoryViewModel::class.java)
        textDiaSemana = view.findViewById(R.id.text_nome_dia_semana)
        textDia = view.findViewById(R.id.text_dia)
        textMesAbreviado = view.findViewById(R.id.text_nome_mes_reduzido)
        textAno = view.findViewById(R.id.text_ano)
        textQuantidadeTotal = view.findViewById(R.id.text_quantidade_total)
        textDiaSemana.text = diaSemanaAtual
        textDia.text = diaAtual
        textMesAbreviado.text = mesAtual.toUpperCase(Locale.getDefault())
        textAno.text = anoAtual

        swipeBackground = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.colorDelete))
        // The !! throws NullPointerException if the drawable cannot be resolved, which stops the
        // fragment before any list is drawn.
        deleteIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_delete)!!
        // Drawable.setTint exists only from API 21, so on older devices the icon is drawn in its
        // own colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            deleteIcon.setTint(ContextCompat.getColor(requireContext(), R.color.colorIcons))
        }

        // This is the first load. It must come after dataAtual and the swipe drawables are set,
        // because the query and the swipe callback both read them.
        carregarMetricaRegistro()

        // Ao tocar no dia, mês e ano, abre o seletor de data
        requireView().findViewById<ConstraintLayout>(R.id.subcontainer_dia_mes_ano)
            .setOnClickListener { v: View? ->
                val dpd = DatePickerDialog(
                    act,
                    DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                        calendar.set(year, monthOfYear, dayOfMonth)
                        // The picked date is saved zero-based, in the same form the check in
                        // onViewCreated expects, so a later view creation reopens on this day.
                        sharedPreference.save(sharedPreference.prefDiaEscolhido, dayOfMonth)
                        sharedPreference.save(sharedPreference.prefMesEscolhido, monthOfYear)
                        sharedPreference.save(sharedPreference.prefAnoEscolhido, year)
                        // UPDATE TEXTVIEWS AFTER DATE CHANGE
                        dataAtual = formatterDateOnly.format(calendar.time)
                        // These fields are recomputed from the calendar just updated, with the
                        // same formatters and steps as in onViewCreated.
                        diaAtual = calendar.get(Calendar.DAY_OF_MONTH).toString()
                        mesAtual = formatterMonthOnly.format(calendar.time)
                        anoAtual = calendar.get(Calendar.YEAR).toString()
                        diaSemanaInt = calendar.get(Calendar.DAY_OF_WEEK).toString()
                        // This is the same day-of-week mapping as in onViewCreated; a change to
                        // one must be made to both.
                        diaSemanaAtual = when (diaSemanaInt) {
                            "1" -> {
                                getResources().getString(R.string.domingo)
                            }
                            "2" -> {
                                getResources().getString(R.string.segunda)
                            }
                            "3" -> {
                                getResources().getString(R.string.terca)
                            }
                            "4" -> {
                                getResources().getString(R.string.quarta)
                            }
                            "5" -> {
                                getResources().getString(R.string.quinta)
                            }
                            "6" -> {
                                getResources().getString(R.string.sexta)
                            }
                            "7" -> {
                                getResources().getString(R.string.sabado)
                            }
                            else -> {
                                ""
                            }
                        }
                        Log.d(
                            TAG, "dataAtual: " + dataAtual + ", diaAtual: " + diaAtual + ", mesAtual: " + mesAtual +
                                    ", anoAtual: " + anoAtual + ", diaSemanaAtual: " + diaSemanaAtual
                        )
                        // ATUALIZAR TEXTOS
                        textDiaSemana.text = diaSemanaAtual
                        textDia.text = diaAtual
                        textMesAbreviado.text = mesAtual.toUpperCase(Locale.getDefault())
                        textAno.text = anoAtual
                        // Reloads the list for the new dataAtual, which replaces the adapter and
                        // recounts the total.
                        carregarMetricaRegistro()
                    },
                    anoAtual.toInt(),
                    calendar.get(Calendar.MONTH),
                    diaAtual.toInt()
                )
                // The dialog opens on the current chosen date. Year and day are parsed back from
                // the header strings, and the month comes zero-based straight from the calendar,
                // as DatePickerDialog expects.
                dpd.show()
            }
    }

    // METODO CARREGAR
    // Carrega os registros de métricas da data atual
    fun carregarMetricaRegistro() {
        // The same list object is emptied rather than replaced, so each reload starts from zero
        // and rows do not pile up across date changes or deletes.
        if (metricaRegistroArray != null) {
            metricaRegistroArray!!.clear()
        } else {
            metricaRegistroArray = ArrayList()
        }
        // The only filter is data_registro equal to the chosen date in dd/MM/yyyy form.
        val args = ContentValues()
        args.put("data_registro", dataAtual)
        var query: Cursor =
            databaseHelper.query(false, "view_registro_metrica", "data_registro_ordenacao",
            args, databaseHelper.writableDatabase)
        Log.d(TAG, "passou pelo carregarMetricaRegistro")
        // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and the list stays empty.
        query.moveToFirst()
        while (!query.isAfterLast) {
            // Every column is looked up with getColumnIndexOrThrow, so a column missing from
            // view_registro_metrica throws IllegalArgumentException. Integer columns are turned
            // into strings before being passed to MetricaRegistro.
            val metricaRegistroResultado = MetricaRegistro(
                        query.getInt(query.getColumnIndexOrThrow("registro_id")).toString(),
                        query.getString(query.getColumnIndexOrThrow("cidade")).toString(),
                        query.getString(query.getColumnIndexOrThrow("local")).toString(),
                        query.getInt(query.getColumnIndexOrThrow("qualidade")).toString(),
                        query.getInt(query.getColumnIndexOrThrow("quantidade")).toString(),
                        query.getInt(query.getColumnIndexOrThrow("ano")).toString(),
                        query.getInt(query.getColumnIndexOrThrow("mes")).toString(),
                        query.getInt(query.getColumnIndexOrThrow("dia")).toString(),
                        query.getString(query.getColumnIndexOrThrow("dia_semana")),
                        query.getString(query.getColumnIndexOrThrow("abreviacao_dia_semana")),
                        query.getString(query.getColumnIndexOrThrow("sigla_dia_semana")),
                        query.getString(query.getColumnIndexOrThrow("data_registro")),
                        query.getString(query.getColumnIndexOrThrow("data_registro_completa")),
                        query.getString(query.getColumnIndexOrThrow("data_registro_ordenacao")),
                        query.getString(query.getColumnIndexOrThrow("hora_completa")),
                        query.getString(query.getColumnIndexOrThrow("hora")),
                        query.getString(query.getColumnIndexOrThrow("minuto")),
                        query.getString(query.getColumnIndexOrThrow("segundo"))
                    )
                    metricaRegistroArray?.add(metricaRegistroResultado)
            Log.d(TAG, "métrica: $metricaRegistroResultado")
            query.moveToNext()
        }
        // FECHA O CONECTOR APÓS O USO
        query.close()
        // The query and the rendering both run on the calling thread, which is the UI thread here
        // since the callers are lifecycle and dialog callbacks.
        preencheTela()
    }

    // METODO PREENCHE TELA
    // Preenche a tela com dados de metricaRegistros lidos do banco de dados
    fun preencheTela() {
        // The !! requires carregarMetricaRegistro to have run first, because it is the only place
        // that creates the list.
        if (!metricaRegistroArray!!.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.historicoRecyclerView)
                .setLayoutManager(LinearLayoutManager(act.getApplicationContext()))
            // CRIAR RECICLERVIEW
            historicoAdapter = HistoryAdapter(act, act.getApplicationContext(), R.layout.item_historico_minimalista, metricaRegistroArray!!)

            // Sizing the view cache to the row count keeps every row's view once it has been
            // created, instead of rebinding rows as they scroll back into view.
            requireView().findViewById<RecyclerView>(R.id.historicoRecyclerView)
                .setItemViewCacheSize(metricaRegistroArray?.size ?: 0);
            requireView().findViewById<RecyclerView>(R.id.historicoRecyclerView)
                .setAdapter(historicoAdapter)
            if ((metricaRegistroArray?.size ?: 0) > 0) {
                requireView().findViewById<RecyclerView>(R.id.historicoRecyclerView)
                    .setVisibility(View.VISIBLE)
            } else {
                requireView().findViewById<RecyclerView>(R.id.historicoRecyclerView)
                    .setVisibility(View.GONE)
                textQuantidadeTotal.text = "0 EVs"
            }
            // With rows present, the empty-list message is hidden and the swipe-to-delete hint is
            // shown.
            requireView().findViewById<TextView>(R.id.mensagem_lista_historico_vazia)
                .setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.text_arraste_para_excluir)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<ProgressBar>(R.id.progressBar).setVisibility(View.GONE)

            // The divider and the swipe helper are added once per list view; a reload only swaps
            // the adapter, so they do not pile up.
            val primeiraCarga = requireView().findViewById<RecyclerView>(R.id.historicoRecyclerView).itemDecorationCount == 0
            // A divider is created on every load but added only on the first, so the decoration
            // count check stays correct only while nothing else adds decorations to this list.
            val dividerItemDecoration = DividerItemDecoration(
                requireView().findViewById<RecyclerView>(R.id.historicoRecyclerView).getContext(),
                DividerItemDecoration.VERTICAL
            )
            if (primeiraCarga) requireView().findViewById<RecyclerView>(R.id.historicoRecyclerView)
                .addItemDecoration(dividerItemDecoration)

            // A drag flag of 0 turns off reordering, and swiping is allowed both left and right.
            val itemTouchHelperCallback: ItemTouchHelper.Callback =
                object : ItemTouchHelper.SimpleCallback(
                    0,
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                ) {
                    override fun onMove(
                        recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder
                    ): Boolean {
                        return false
                    }

                    //REALIZA A AÇÃO AO TENTAR DELETAR SINALIZAR DELETAR O ITEM DO BANCO DE DADOS
                    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, position: Int) {
                        // Each answer reloads the list. ItemTouchHelper has already moved the
                        // swiped row off-screen, and rebuilding the adapter rebinds it, so a
                        // declined swipe brings the row back.
                        val builder = AlertDialog.Builder(act)
                        builder.setPositiveButton(
                            R.string.dialog_confirma_sim,
                            DialogInterface.OnClickListener { di: DialogInterface?, i: Int ->
                                historicoAdapter.deleteItem(
                                    viewHolder,
                                    act.getApplicationContext(),
                                    databaseHelper
                                )
                                // The reload runs after deleteItem, so the list and the EV count
                                // come from what is now stored.
                                carregarMetricaRegistro()
                            })
                        builder.setNegativeButton(
                            R.string.dialog_confirma_nao,
                            DialogInterface.OnClickListener { di: DialogInterface?, i: Int ->
                                carregarMetricaRegistro()
                            })
                        // Dismissing with back or a tap outside declines as well.
                        builder.setOnCancelListener { carregarMetricaRegistro() }
                        builder.setIcon(R.drawable.ic_delete_red)
                        builder.setTitle(R.string.title_dialog_atencao)
                        builder.setMessage(R.string.dialog_message_exclusao)

                        val alert: AlertDialog? = builder.create()
                        alert?.show()
                    }

                    override fun onChildDraw(
                        c: Canvas,
                        recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder,
                        dX: Float,
                        dY: Float,
                        actionState: Int,
                        isCurrentlyActive: Boolean
                    ) {
                        // The icon margin centers it vertically, and the same margin is used from
                        // the row's side edge. A 120 px row with a 48 px icon gives a margin of
                        // 36, so the icon spans top+36 to bottom−36.
                        val itemView = viewHolder.itemView
                        val itemHeight = itemView.height
                        val deleteIconMargin = (itemHeight - deleteIcon.intrinsicHeight) / 2
                        // For a right swipe, the background stretches from the row's left edge to
                        // x = dX and the icon sits at the left.
                        if (dX > 0) {
                            swipeBackground.setBounds(
                                itemView.left,
                                itemView.top,
                                dX.toInt(),
                                itemView.bottom
                            )
                            deleteIcon.setBounds(
                                itemView.left + deleteIconMargin,
                                itemView.top + deleteIconMargin,
                                itemView.left + deleteIconMargin + deleteIcon.getIntrinsicWidth(),
                                itemView.bottom - deleteIconMargin
                            )
                        } else {
                            // For a left swipe or dX = 0, the background runs from right+dX to the
                            // right edge, which has zero width at rest, and the icon sits at the
                            // right.
                            swipeBackground.setBounds(
                                itemView.right + dX.toInt(),
                                itemView.top,
                                itemView.right,
                                itemView.bottom
                            )
                            deleteIcon.setBounds(
                                itemView.right - deleteIconMargin - deleteIcon.getIntrinsicWidth(),
                                itemView.top + deleteIconMargin,
                                itemView.right - deleteIconMargin,
                                itemView.bottom - deleteIconMargin
                            )
                        }
                        // The background is drawn before the icon, so the icon stays on top of the
                        // red area.
                        swipeBackground.draw(c)
                        deleteIcon.draw(c)
                        // The superclass call moves the row itself by dX over what was just drawn.
                        super.onChildDraw(
                            c,
                            recyclerView,
                            viewHolder,
                            dX,
                            dY,
                            actionState,
                            isCurrentlyActive
                        )
                    }
                }
            val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
            // The helper is attached only on the first load. Its callback reads historicoAdapter
            // and the drawables from the fragment's fields when called, so it keeps working after
            // later loads swap the adapter.
            if (primeiraCarga) itemTouchHelper.attachToRecyclerView(
                requireView().findViewById<RecyclerView>(R.id.historicoRecyclerView)
            )
            historicoAdapter.notifyDataSetChanged()
            // The label is the row count plus " EVs", so three rows show "3 EVs".
            val quantidadeTotal = (metricaRegistroArray?.size ?: 0).toString() + " EVs"
            textQuantidadeTotal.text = quantidadeTotal
            Log.v(TAG, (metricaRegistroArray?.size ?: 0).toString())
        } else {
            // With no rows, the list and the hint are hidden and the empty-list message is shown.
            // The previous adapter stays attached but is not visible.
            Log.d(TAG, "Entrou no metricaRegistros isEmpty")
            requireView().findViewById<TextView>(R.id.mensagem_lista_historico_vazia)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.text_arraste_para_excluir)
                .setVisibility(View.GONE)
            requireView().findViewById<RecyclerView>(R.id.historicoRecyclerView)
                .setVisibility(View.GONE)
            // The progress bar is hidden in both branches, so it disappears after the first load
            // whatever its result.
            requireView().findViewById<ProgressBar>(R.id.progressBar).setVisibility(View.GONE)
            textQuantidadeTotal.text = "0 EVs"
        }
    }
}
