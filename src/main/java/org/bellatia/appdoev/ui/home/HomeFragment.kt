/*
 * Shows today's progress toward a daily goal on the home screen and lets the user change that
 * goal. onCreateView resets the stored chosen day, month and year, records today's date, binds the
 * progress views and shows the saved goal or the default one. onStart then loads today's rows from
 * the summary view, and preencheTela fills the circular bar and the count from the first row. All
 * state lives in the companion object, so every instance shares these views, the helper and the
 * date string. The goal dialog maps five seekbar positions to goal strings and saves the one
 * chosen in preferences.
 */
package org.bellatia.appdoev.ui.home

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.Cursor
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.bellatia.appdoev.DatabaseHelper
import org.bellatia.appdoev.MainActivity
import org.bellatia.appdoev.MetricaRegistroResumo
import org.bellatia.appdoev.Preferences
import org.bellatia.appdoev.R

class HomeFragment : Fragment() {

    /**
     * The lateinit fields here throw if they are read before onCreateView assigns them, and each
     * new view replaces the references held for the previous one.
     */
    companion object {
        private lateinit var homeViewModel: HomeViewModel
        lateinit var act: MainActivity
        lateinit var sharedPreference: Preferences
        val TAG = HomeFragment::class.java.simpleName
        lateinit var databaseHelper: DatabaseHelper
        /**
         * Kept across loads: carregarMetricaRegistroResumo clears and refills this list rather
         * than building a new one.
         */
        private var metricaRegistroResumoArray: ArrayList<MetricaRegistroResumo>? = null
        private var firstMetrica: MetricaRegistroResumo? = null
        private lateinit var calendar: Calendar
        private lateinit var dataAtual: String

        lateinit var progressoQuantidade: TextView
        lateinit var progressoBarra: ProgressBar
        lateinit var meta: TextView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)

        act = activity as MainActivity
        sharedPreference = Preferences(act.applicationContext)
        databaseHelper = DatabaseHelper.getInstance(act)

        calendar = Calendar.getInstance()
        // Each time the view is created, the stored chosen day, month and year are overwritten
        // with 0, -1 and 0.
        sharedPreference.save(sharedPreference.prefDiaEscolhido, 0)
        sharedPreference.save(sharedPreference.prefMesEscolhido, -1)
        sharedPreference.save(sharedPreference.prefAnoEscolhido, 0)

        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        // The "dd/MM/yyyy" pattern zero-pads day and month, and the result must match
        // data_registro text exactly, both in the query filter and in preencheTela's comparison.
        dataAtual = dateFormat.format(calendar.time)

        val root = inflater.inflate(R.layout.fragment_home, container, false)

        progressoQuantidade = root.findViewById(R.id.progresso_atual_circular_qde)
        progressoBarra = root.findViewById(R.id.progresso_atual_circular)

        meta = root.findViewById(R.id.text_meta_quantidade)

        // The goal is stored as text and parsed as an integer for every percentage, so it must
        // hold plain digits.
        val metaOld = sharedPreference.getValueString(sharedPreference.prefMeta)
        if (metaOld != null) {
            meta.setText(metaOld)
        } else {
            meta.setText(resources.getString(R.string.meta_padrao))
        }

        val bundle = this.arguments
        // When the arguments carry atualiza_dados = true, the shown count goes up by one and the
        // bar is recomputed. For example, a count of 4 with goal 20 gives 5/20*100 = 25.
        if (bundle != null && bundle.get("atualiza_dados") == true){
            // Reads the count from the freshly inflated view, so it relies on that text being a
            // plain integer.
            val metaOld = progressoQuantidade.text.toString().toInt()
            val metaNew = metaOld + 1
            progressoQuantidade.text = metaNew.toString()
            val progressoPercentual = ((metaNew.toFloat()/meta.text.toString().toInt().toFloat()) * 100).toInt()
            Log.d(TAG, "Meta " + meta.text.toString().toInt() + " - Progresso Atual: " + metaOld + " - Progresso Percentual: "  + " " + progressoPercentual)
            progressoBarra.setProgress(progressoPercentual)
        }

        val btnAddEstadoVibracional: FloatingActionButton = root.findViewById(R.id.add_estado_vibracional)
        btnAddEstadoVibracional.setOnClickListener {
            act.addButton()
        }

        meta.setOnClickListener {
            val builder = AlertDialog.Builder(act)
            val layoutinflater: LayoutInflater = requireActivity().layoutInflater
            val dialogLayout = layoutinflater.inflate(R.layout.dialog_meta_layout, null)

            val tvMeta = dialogLayout.findViewById<TextView>(R.id.dialog_meta_chosed)
            val seekbarMeta = dialogLayout.findViewById<SeekBar>(R.id.dialog_meta_seekbar)

            // Seekbar position for the current goal; unknown values fall back to the default position
            var intMeta: Int = 1
            // Shared with the seekbar listener and the Save button, so Save writes whatever
            // position was picked last. Because it is local to this click, cancelling discards it.
            var metaSelected: CharSequence = meta.text
            tvMeta.text = metaSelected
            if (metaSelected == resources.getString(R.string.meta_dez)){
                intMeta = 0
            } else if(metaSelected == resources.getString(R.string.meta_padrao)){
                intMeta = 1
            } else if(metaSelected == resources.getString(R.string.meta_trinta)){
                intMeta = 2
            } else if(metaSelected == resources.getString(R.string.meta_quarenta)){
                intMeta = 3
            } else if(metaSelected == resources.getString(R.string.meta_cinquenta)){
                intMeta = 4
            }

            // Set before the listener is attached, so this initial position does not change
            // metaSelected.
            seekbarMeta.setProgress(intMeta)

            with(builder){
                builder.setView(dialogLayout)
                // Save updates the label and persists the goal. Cancel leaves both unchanged.
                setPositiveButton(R.string.salvar_meta) { dialog, which ->
                    meta.text = metaSelected
                    sharedPreference.save(sharedPreference.prefMeta, metaSelected.toString())
                }

                setNegativeButton(R.string.cancelar_meta) { dialog, which ->
                }

                seekbarMeta.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(p0: SeekBar, p1: Int, p2: Boolean) {
                        // Positions 0–4 map to the five goal strings, and any other value falls
                        // back to the default goal.
                        when(p1){
                            0 -> metaSelected = resources.getString(R.string.meta_dez)
                            1 -> metaSelected = resources.getString(R.string.meta_padrao)
                            2 -> metaSelected = resources.getString(R.string.meta_trinta)
                            3 -> metaSelected = resources.getString(R.string.meta_quarenta)
                            4 -> metaSelected = resources.getString(R.string.meta_cinquenta)
                            else -> metaSelected = resources.getString(R.string.meta_padrao)
                        }
                        tvMeta.text = metaSelected
                        Log.d(TAG, "meta progress: ${metaSelected}")
                    }

                    override fun onStartTrackingTouch(p0: SeekBar) {
                    }

                    override fun onStopTrackingTouch(p0: SeekBar) {
                    }
                })

                val dialog = builder.create()
                dialog.show()
            }
        }

        return root
    }

    override fun onStart() {
        super.onStart()

        // Reloads on every start so the count includes records added while the fragment was
        // stopped.
        carregarMetricaRegistroResumo()
    }

    fun carregarMetricaRegistroResumo(){
        if (metricaRegistroResumoArray != null){
            metricaRegistroResumoArray!!.clear()
        } else {
            metricaRegistroResumoArray = ArrayList()
        }

        val selectionArgs = ContentValues()
        selectionArgs.put("data_registro", dataAtual)

        // Filters the summary view on data_registro equal to today's formatted date.
        val cursor: Cursor = databaseHelper.query(false, "view_registro_metrica_resumo", "data_registro", selectionArgs, databaseHelper.writableDatabase)
        Log.d(TAG, "passou pelo carregarMetricaRegistroResumo")
        // On an empty cursor, isAfterLast is already true, so the loop adds nothing and the list
        // stays empty.
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            // Integer columns are turned into strings here, and preencheTela parses quantidade
            // back into a number.
            val metrica = MetricaRegistroResumo(
                cursor.getInt(cursor.getColumnIndexOrThrow("quantidade")).toString(),
                cursor.getInt(cursor.getColumnIndexOrThrow("ano")).toString(),
                cursor.getInt(cursor.getColumnIndexOrThrow("mes")).toString(),
                cursor.getInt(cursor.getColumnIndexOrThrow("dia")).toString(),
                cursor.getString(cursor.getColumnIndexOrThrow("dia_semana")),
                cursor.getString(cursor.getColumnIndexOrThrow("abreviacao_dia_semana")),
                cursor.getString(cursor.getColumnIndexOrThrow("sigla_dia_semana")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_registro"))
            )
            metricaRegistroResumoArray?.add(metrica)
            Log.d(TAG, "métrica: ${metrica}")
            cursor.moveToNext()
        }
        cursor.close()

        // Runs only after the list is fully rebuilt, so the screen reflects this query alone.
        preencheTela()
    }

    @SuppressLint("SetTextI18n")
    fun preencheTela(){
        // There are three outcomes: no rows, a first row from another date, or a first row from
        // today. Only the last one shows a real count.
        if (metricaRegistroResumoArray!!.isNotEmpty()){
            firstMetrica = metricaRegistroResumoArray?.first()
            Log.d(TAG, "firstMetrica: $firstMetrica - data registro: ${firstMetrica?.data_registro} - hoje: $dataAtual")
            if(firstMetrica?.data_registro == dataAtual){
                Log.d(TAG, "Entrou no firstMetrica if data_registro (${firstMetrica?.data_registro}) = dataAtual ($dataAtual)")
                // A missing quantidade counts as 0.
                var metaQtd = firstMetrica?.quantidade?.toInt() ?: 0
                // For example, quantidade 15 with goal "30" gives 15/30*100 = 50, which is
                // truncated to an int for the bar.
                val metaPercentual: Float = metaQtd.toFloat()/meta.text.toString().toFloat()*100
                progressoBarra.progress = metaPercentual.toInt()
                progressoQuantidade.text = metaQtd.toString()
            } else {
                Log.d(TAG, "Entrou no firstMetrica else data_registro (${firstMetrica?.data_registro}) != dataAtual ($dataAtual)")
                // Both non-matching cases reset the bar to 0 and show the zero_zero string instead
                // of a number.
                progressoBarra.progress = 0
                progressoQuantidade.text = resources.getString(R.string.zero_zero)
            }
        } else {
            Log.d(TAG, "Entrou no metricaRegistros isEmpty")
            progressoBarra.progress = 0
            progressoQuantidade.text = resources.getString(R.string.zero_zero)
        }
    }


}
