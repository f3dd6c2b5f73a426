/*
 * Shows a list of Local records in a RecyclerView, one row per item, each row inflated from the
 * given layout resource and showing the record's local text. The adapter keeps the list it was
 * given and changes it in place: update swaps all its content and redraws every row, while
 * deleteItem removes one row from the database first and then from the list.
 */
package org.bellatia.appdoev

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

class LocaisAdapter(
    private var activity: GerenciarLocaisActivity,
    private var ctx: Context,
    private val itemResource: Int,
    private var itens: ArrayList<Local>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG = LocaisAdapter::class.java.simpleName

    init {
        Log.d(TAG, "init itens $itens")
    }

    override fun getItemCount() = itens.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rowItem = LayoutInflater.from(parent.context).inflate(itemResource, parent, false)
        Log.d(TAG, "entrou na onCreateViewHolder")
        return ItemHolder(rowItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = itens[position]
        holder as ItemHolder

        holder.local.text = item.local

        Log.d(TAG, "local ${item}")
    }

    class ItemHolder(item: View) : RecyclerView.ViewHolder(item) {
        val local : TextView = item.findViewById(R.id.item_local)
    }

    fun update(novosItens: ArrayList<Local>) {
        itens.clear()
        itens.addAll(novosItens)
        notifyDataSetChanged()
    }

    /**
     * The database delete runs before the list change, so if it throws, the row stays on screen
     * and a toast is shown. A null id throws before the try is reached.
     */
    fun deleteItem(viewHolder: RecyclerView.ViewHolder, ctx: Context, db: DatabaseHelper) {
        val local = itens[viewHolder.adapterPosition].id!!.toLong()
        try {
            db.delete("locais", local)
            itens.removeAt(viewHolder.adapterPosition)
            notifyItemRemoved(viewHolder.adapterPosition)
        } catch (e: Exception) {
            Log.d(TAG, "DeleteItem error: $e")
            Toast.makeText(ctx, "Deu ruim! Item não pode ser excluído.", Toast.LENGTH_LONG).show()
        }
    }
}
