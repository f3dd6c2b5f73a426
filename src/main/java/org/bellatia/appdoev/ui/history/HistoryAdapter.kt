package org.bellatia.appdoev.ui.history

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import org.bellatia.appdoev.DatabaseHelper
import org.bellatia.appdoev.MainActivity
import org.bellatia.appdoev.MetricaRegistro
import org.bellatia.appdoev.R

/*
 * Carregando dados na lista
 */
class HistoryAdapter(private var activity: MainActivity, private var ctx:Context, private val itemResource:Int, private var itens: ArrayList<MetricaRegistro>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Tag from the class name so log lines can be filtered by adapter.
     */
    private val TAG:String = HistoryAdapter::class.java.getSimpleName()

    // construtor apenas registra os itens recebidos no log
    init {
        Log.d(TAG, "init itens $itens")
    }

    // retornando o tamanho da lista de itens preenchidos
    override fun getItemCount(): Int {
        return itens.size;
    }

    // aqui acontece a chamada ao recurso para armazenar
    // as informações a serem mostradas na lista pelo componente
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(itemResource, parent, false)
        Log.d(TAG, "entrou na onCreateViewHolder")
        return ItemHolder(view)
    }

    // preenchendo item a item da lista com as informações
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Safe as long as onCreateViewHolder only creates ItemHolder; any other holder makes this
        // cast throw.
        holder as ItemHolder
        val item:MetricaRegistro = itens[position]
        holder.qualidade.text  = item.qualidade
        holder.local.text      = item.local
        // A null city shows "---" instead of an empty field.
        holder.cidade.text     = item.cidade ?: "---"
        // Missing parts fall back to "00", e.g. hora "9" and minuto null give "9h00".
        holder.hora.text       = (item.hora?: "00") + "h" + (item.minuto?: "00")

        Log.d("HistoryAdapter", "nome ${item.qualidade} tipo ${item.data_registro}")
    }

    // atualizando os itens da lista exibida na tela
    fun update(novosItens: ArrayList<MetricaRegistro>) {
        // The list is filled in place, so the adapter keeps the same ArrayList; every row is then
        // redrawn.
        itens.clear();
        itens.addAll(novosItens);
        notifyDataSetChanged();
    }

    /**
     * Views are looked up once per holder, not on every bind.
     */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val card: CardView                = itemView.findViewById(R.id.card_view_historico)
        val card_layout: ConstraintLayout = itemView.findViewById(R.id.card_view_layout)
        val qualidade: TextView           = itemView.findViewById(R.id.item_qualidade)
        val local: TextView               = itemView.findViewById(R.id.item_local)
        val cidade: TextView              = itemView.findViewById(R.id.item_cidade)
        val hora: TextView                = itemView.findViewById(R.id.item_hora)
    }

    // método para deletar um item da Lista (dataset) e do BD SQLite
    fun deleteItem(viewHolder: RecyclerView.ViewHolder, ctx: Context, db: DatabaseHelper) {
        val itemToDelete: MetricaRegistro = itens[viewHolder.adapterPosition]
        // A null id throws here, before the try, so no toast is shown for it.
        val itemId: Long = itemToDelete.id?.toLong()!!

        // The database delete runs first; the row leaves the list only if it did not throw,
        // keeping screen and database in step.
        try {
            db.delete("registro_metrica", itemId)
            itens.removeAt(viewHolder.adapterPosition)
            notifyItemRemoved(viewHolder.adapterPosition)
        } catch(e: Exception) {
            Log.d(TAG, "DeleteItem error: ${e}")
            Toast.makeText(ctx, "Deu ruim! Item não pode ser excluído." ,Toast.LENGTH_LONG).show()
        }
    }

}
