package org.bellatia.appdoev

import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Classe que gerencia os Locais de atuação.
 */
class GerenciarLocaisActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gerenciar_locais)

        var context = this

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Gerenciar Locais"

        CheckNetwork(context).registerNetworkCallback()

        databaseHelper = DatabaseHelper.getInstance(context)

        swipeBackground = ColorDrawable(ContextCompat.getColor(context, R.color.colorDelete))
        // Throws if the drawable cannot be loaded.
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete)!!
        // setTint needs API 21. On older versions the icon keeps its own colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            deleteIcon.setTint(ContextCompat.getColor(context, R.color.colorIcons))
        }
        carregarLocais()

        // Adiciona um Local, com base no que foi digitado em 'nomeNovoLocal'.
        findViewById<Button>(R.id.add_novo_local).setOnClickListener { view ->
            var editText : EditText = findViewById(R.id.nomeNovoLocal)
            var nomeLocal = editText.text.toString()
            Log.d(TAG, "nomeLocal: " + nomeLocal)
            // An empty name, or one made only of spaces, is refused.
            if (nomeLocal.isNotBlank()) {
                addLocal(nomeLocal)
            } else {
                Toast.makeText(applicationContext, "Faltou informar o nome do Local!", Toast.LENGTH_SHORT).show()
            }
        }
    } // Fim -> onCreate

    fun addLocal(nomeLocal: String) {
        Log.v(TAG, "addLocal values: $nomeLocal")
        var retorno = databaseHelper.insertLocal(nomeLocal)
        Log.v(TAG, "retorno: $retorno")
        // A result of -1L is treated as a failed insert. Any other value clears the field and
        // reloads the list.
        if (retorno != -1L) {
            Toast.makeText(applicationContext, "Local adicionado com sucesso!", Toast.LENGTH_SHORT).show()
            var editText : EditText = findViewById(R.id.nomeNovoLocal)
            editText.text.clear()
            carregarLocais()
        } else {
            Toast.makeText(applicationContext, "Deu ruim!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Método que vai carregar Locais do DB ... no ArrayList  'locaisArray'.
     */
    fun carregarLocais() {
        if (locaisArray != null) {
            locaisArray!!.clear()
        } else {
            locaisArray = ArrayList()
        }

        var cursor = databaseHelper.query(false, "locais", "local",
            null, databaseHelper.writableDatabase)

        // On an empty cursor, isAfterLast is already true, so the loop body never runs and the
        // list stays empty.
        cursor.moveToFirst()

        while (!cursor.isAfterLast) {
            // The integer _id is stored as text in Local.
            val id = cursor.getInt(cursor.getColumnIndexOrThrow("_id")).toString()
            val local = cursor.getString(cursor.getColumnIndexOrThrow("local"))
            val objLocal = Local(id, local)
            locaisArray?.add(objLocal)
            Log.d(TAG, "local: " + objLocal)
            cursor.moveToNext()
        }
        cursor.close()

        // Ordena o ArrayList de ojetos 'Local', pelo nome da propriedade 'local'.
        if (locaisArray != null) {
            // Sorting ignores case, so "armazém" comes before "Zona".
            if (locaisArray!!.size > 1) {
                locaisArray!!.sortBy { it.local?.lowercase() }
            }
        }
        preencheTela()
    }

    fun preencheTela() {
        // locaisArray is never null here because carregarLocais assigns it before calling this
        // method.
        if (!locaisArray!!.isEmpty()) {
            findViewById<RecyclerView>(R.id.locaisRecyclerView).layoutManager =
                LinearLayoutManager(applicationContext)
            locaisAdapter = LocaisAdapter(this,applicationContext, R.layout.item_local_minimalista, locaisArray!!)
            // The cache size equals the item count, so every row's view is kept once bound.
            findViewById<RecyclerView>(R.id.locaisRecyclerView).setItemViewCacheSize(
                locaisArray?.size ?: 0
            )
            findViewById<RecyclerView>(R.id.locaisRecyclerView).adapter = locaisAdapter
            if ((locaisArray?.size ?: 0) > 0) {
                findViewById<RecyclerView>(R.id.locaisRecyclerView).visibility = View.VISIBLE
            } else {
                findViewById<RecyclerView>(R.id.locaisRecyclerView).visibility = View.GONE
            }
            findViewById<TextView>(R.id.mensagem_lista_locais_vazia).visibility = View.GONE
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            findViewById<TextView>(R.id.text_arraste_para_excluir).visibility = View.VISIBLE

            /**
             * Implementação de Linhas divisórias para separar os 'Cards' dentro do RecyclerView.
             * A linha e o 'Swipe-to-Delete' entram só na primeira carga da lista.
             */
            val primeiraCarga = findViewById<RecyclerView>(R.id.locaisRecyclerView).itemDecorationCount == 0
            val dividerItemDecoration = DividerItemDecoration(
                findViewById<RecyclerView>(R.id.locaisRecyclerView).context,
                DividerItemDecoration.VERTICAL
            )
            if (primeiraCarga) findViewById<RecyclerView>(R.id.locaisRecyclerView).addItemDecoration(dividerItemDecoration)

            /**
             * Método que implementa 'Swipe-to-Delete' no RecyclerView de Locais.
             */
            val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

                // Dragging is off because the drag directions passed above are 0, so moves are
                // never accepted.
                override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                    return false
                }

                // Método de chamada, quando é executado o 'Swipe' em algum item do 'RecyclerView'.
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {

                    // Implementa um 'Dialog', para fazer a confirmação (ou não) para exclusão de Local selecionado.
                    val builder = AlertDialog.Builder(this@GerenciarLocaisActivity)
                    // Only confirming deletes the row, through the adapter. Until the dialog is
                    // answered or dismissed, the swiped row stays off screen.
                    builder.setPositiveButton(R.string.dialog_confirma_sim) {
                            dialog, which -> locaisAdapter.deleteItem(viewHolder, applicationContext, databaseHelper)
                    }
                    // Cancelling rebuilds the list from the database, which brings the swiped row
                    // back into view.
                    builder.setNegativeButton(R.string.dialog_confirma_nao) { dialog, which ->
                        // Reseta a tela principal, após o Cancelamento e retorno do 'Dialog'.
                        carregarLocais()
                    }
                    // Fechar o 'Dialog' (voltar ou tocar fora) também cancela.
                    builder.setOnCancelListener { carregarLocais() }
                    builder.setIcon(R.drawable.ic_delete_red)
                    builder.setTitle(R.string.title_dialog_atencao)
                    builder.setMessage(R.string.dialog_message_exclusao)

                    builder.create()
                    builder.show()
                } // Fim -> Método onSwipe().


                override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float,
                                         dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                    val itemView = viewHolder.itemView
                    // Centres the icon vertically, and the same gap is used as the horizontal
                    // inset from the edge. For example, a 120 px row with a 48 px icon gives (120
                    // - 48) / 2 = 36 px.
                    val iconMarginVertical = (viewHolder.itemView.height - deleteIcon.intrinsicHeight) / 2
                    // A positive dX means a swipe to the right, so the red strip grows from the
                    // left edge up to dX. A negative dX fills from the right edge inwards.
                    if (dX > 0) {
                        swipeBackground.setBounds(itemView.left, itemView.top, dX.toInt(), itemView.bottom)
                        deleteIcon.setBounds(itemView.left + iconMarginVertical, itemView.top + iconMarginVertical,
                            itemView.left + iconMarginVertical + deleteIcon.intrinsicWidth, itemView.bottom - iconMarginVertical)
                    } else {
                        swipeBackground.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
                        deleteIcon.setBounds(itemView.right - iconMarginVertical - deleteIcon.intrinsicWidth, itemView.top + iconMarginVertical,
                            itemView.right - iconMarginVertical, itemView.bottom - iconMarginVertical)
                    }
                    swipeBackground.draw(c)
                    deleteIcon.draw(c)
                    // Runs after the background and icon are drawn so the translated row is
                    // painted on top of them.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                } // Fim -> Método onChildDraw().

            })
            if (primeiraCarga) itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.locaisRecyclerView))

            locaisAdapter.notifyDataSetChanged()
            Log.v(TAG, "${locaisArray?.size ?: 0}")
        } else {
            Log.d(TAG, "Entrou no locaisArray isEmpty")
            // With no Locais there is nothing to swipe, so the swipe hint is hidden along with the
            // list.
            findViewById<TextView>(R.id.mensagem_lista_locais_vazia).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_arraste_para_excluir).visibility = View.GONE
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }
    } // Fim -> preencheTela().

    /**
     * Objeto 'locaisAdapter' representa o RecyclerView com todos os Locais de atuação. Fica nesta
     * instância, pois guarda a Activity.
     */
    private lateinit var locaisAdapter: LocaisAdapter

    /**
     * These fields belong to the class rather than to one activity instance, and each onCreate or
     * preencheTela reassigns them.
     */
    companion object {
        val TAG: String = GerenciarLocaisActivity::class.java.simpleName
        /**
         * Array de objetos 'Local' que será utilizado em vários métodos.
         */
        private var locaisArray : ArrayList<Local>? = null
        /**
         * Objeto que representa o DB.
         */
        lateinit var databaseHelper: DatabaseHelper
        /**
         * Objeto utilizado no processo de 'Swipe-to-Delete' em itens no 'locaisRecyclerView'.
         */
        private lateinit var swipeBackground: ColorDrawable
        /**
         * Objeto utilizado no processo de 'Swipe-to-Delete' em itens no 'locaisRecyclerView'.
         */
        private lateinit var deleteIcon: Drawable
    }
} // Fim -> public class GerenciarLocaisActivity()
