/*
 * Keeps the app's SQLite schema and all of its reads and writes behind one SQLiteOpenHelper,
 * shared through getInstance. The schema holds a registro_metrica table of dated records with a
 * quantity and a quality, two views over it (one row per record, and one row per day with the
 * quantities summed) and a locais table of location names filled with defaults. Writes pass
 * through addMetricaRegistro, updateMetricaRegistro and insertLocal, which check or wrap the plain
 * insert, update and delete helpers. Reads go through query, which picks a projection and builds a
 * WHERE clause from a ContentValues of filters based on the table or mode name, or through fixed
 * grouped queries that return totals as soma_quantidade. Each read returns an open Cursor, and the
 * caller has to close it.
 */
package org.bellatia.appdoev

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

//This class will work as an adapter for the database.
//It will do all the work on opening, closing and creating the database.
class DatabaseHelper (context : Context, factory : SQLiteDatabase.CursorFactory?) : SQLiteOpenHelper (context, DATABASE_NAME, factory, DATABASE_VERSION) {
    /**
     * Holds the single shared helper, the schema version and the SQL text. It also holds the
     * table, view and column names that callers use to pick a branch in query and to key their
     * filter ContentValues.
     */
    companion object {
        /**
         * Set on the first getInstance call and reused after that, so every caller works with the
         * same helper and the same underlying connection.
         */
        private var mInstance: DatabaseHelper? = null
        /**
         * Log tag taken from the class's simple name. Some query branches log under other fixed
         * tags instead.
         */
        val TAG = DatabaseHelper::class.java.simpleName
        /**
         * File name of the database in the app's private databases folder. If it changes, the app
         * opens a new, empty database.
         */
        private const val DATABASE_NAME = "appdoev.db"
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs.
         * onUpgrade acts only when the new version equals 4.
         */
        private const val DATABASE_VERSION = 4

        // padrao que permite instanciar classe somente uma vez
        fun getInstance(ctx : Context) : DatabaseHelper {
            // A check and assignment with no locking: the helper is created once, on the first
            // call.
            if (mInstance == null) {
                // The application context is kept rather than the caller's context, so the shared
                // helper does not hold on to an Activity that has ended.
                mInstance = DatabaseHelper(ctx.applicationContext, null);
            }
            // mInstance cannot be null here, because the branch above has just set it if it was.
            return mInstance as DatabaseHelper;
        }

        // tabelas
        const val TABLE_REGISTRO_METRICA = "registro_metrica"
        /**
         * Holds the location names offered to the user. No UNIQUE constraint exists on local, so
         * queryChecaExistenciaLocal is the way to check for a duplicate before inserting.
         */
        const val TABLE_LOCAIS = "locais"

        // views
        const val VIEW_REGISTRO_METRICA_RESUMO = "view_registro_metrica_resumo"
        /**
         * A per-record view that matches registro_metrica column for column, except that _id is
         * renamed registro_id. Filters on the record id must therefore use COL_VIEW_REGISTRO_ID.
         */
        const val VIEW_REGISTRO_METRICA = "view_registro_metrica"

        // consulta dos ultimos sete dias
        const val ULTIMOS_SETE_DIAS = "ultimos_sete_dias"

        // campos comuns das tabelas
        const val COL_ID = "_id"

        // campos da tabela de locais
        const val COL_LOCAL = "local"

        // campos da tabela de metricas
        const val COL_DATA_REGISTRO = "data_registro"
        /**
         * Stored as text next to data_registro. No query here filters on it; it is only read back
         * in projections.
         */
        const val COL_DATA_REGISTRO_COMPLETA = "data_registro_completa"
        /**
         * An INTEGER key that the range filters compare with BETWEEN, in query and in
         * querySomaValoresSemana. Its ordering must follow date order for those ranges to work.
         */
        const val COL_DATA_REGISTRO_ORDENACAO = "data_registro_ordenacao"
        const val COL_CIDADE = "cidade"
        const val COL_QUALIDADE = "qualidade"
        const val COL_QUANTIDADE = "quantidade"
        /**
         * Not a stored column. It is the alias that the grouped queries give to SUM(quantidade),
         * so callers read totals from the cursor under this name.
         */
        const val COL_SOMA_QUANTIDADE = "soma_quantidade"
        const val COL_ANO = "ano"
        /**
         * addMetricaRegistro and updateMetricaRegistro accept any mes of 0 or more, so 0 is a
         * valid stored month.
         */
        const val COL_MES = "mes"
        const val COL_DIA = "dia"
        const val COL_DIA_SEMANA = "dia_semana"
        const val COL_ABREVIACAO_DIA_SEMANA = "abreviacao_dia_semana"
        const val COL_SIGLA_DIA_SEMANA = "sigla_dia_semana"
        const val COL_HORA_COMPLETA = "hora_completa"
        const val COL_HORA = "hora"
        const val COL_MINUTO = "minuto"
        const val COL_SEGUNDO = "segundo"

        // campos da view
        const val COL_VIEW_REGISTRO_ID = "registro_id"

        // chaves de filtro do intervalo de datas, comparadas com data_registro_ordenacao
        const val COL_DATA_REGISTRO_INICIO = "data_registro_inicio"
        /**
         * Filters with INICIO but no FIM, or FIM but no INICIO, add no range condition at all.
         */
        const val COL_DATA_REGISTRO_FIM = "data_registro_fim"

        // criação da tabela de locais
        private const val CREATE_TABLE_LOCAIS =
                        "CREATE TABLE locais " +
                        "(" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "local TEXT NULL" +
                        ")"

        // criação da tabela de métricas
        private const val CREATE_TABLE_REGISTRO_METRICA =
                        "CREATE TABLE registro_metrica " +
                        "(" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "cidade TEXT NULL," +
                            "local TEXT NULL," +
                            "qualidade INTEGER NOT NULL," +
                            "quantidade INTEGER NOT NULL," +
                            "ano INTEGER NOT NULL," +
                            "mes INTEGER NOT NULL," +
                            "dia INTEGER NOT NULL," +
                            "dia_semana TEXT NOT NULL," +
                            "abreviacao_dia_semana TEXT NOT NULL," +
                            "sigla_dia_semana TEXT NOT NULL," +
                            "hora_completa TEXT NOT NULL," +
                            "hora TEXT NOT NULL," +
                            "minuto TEXT NOT NULL," +
                            "segundo TEXT NOT NULL," +
                            "data_registro TEXT NOT NULL," +
                            "data_registro_completa TEXT NOT NULL," +
                            "data_registro_ordenacao INTEGER NOT NULL" +
                        ")"

        // criacao da view de metricas
        private const val CREATE_VIEW_REGISTRO_METRICA =
                        "CREATE VIEW IF NOT EXISTS view_registro_metrica AS " +
                        " SELECT rm._id AS registro_id" +
                        "      , rm.data_registro" +
                        "      , rm.data_registro_completa" +
                        "      , rm.data_registro_ordenacao" +
                        "      , rm.cidade" +
                        "      , rm.local" +
                        "      , rm.qualidade" +
                        "      , rm.quantidade" +
                        "      , rm.ano" +
                        "      , rm.mes" +
                        "      , rm.dia" +
                        "      , rm.dia_semana" +
                        "      , rm.abreviacao_dia_semana" +
                        "      , rm.sigla_dia_semana" +
                        "      , rm.hora_completa" +
                        "      , rm.hora" +
                        "      , rm.minuto" +
                        "      , rm.segundo" +
                        "   FROM registro_metrica AS rm "

        // criacao view resumo de metricas
        private const val CREATE_VIEW_REGISTRO_METRICA_RESUMO =
                "CREATE VIEW IF NOT EXISTS view_registro_metrica_resumo AS " +
                " SELECT rm.data_registro" +
                "      , sum( rm.quantidade ) AS quantidade" +
                "      , rm.ano" +
                "      , rm.mes" +
                "      , rm.dia" +
                "      , rm.dia_semana" +
                "      , rm.abreviacao_dia_semana" +
                "      , rm.sigla_dia_semana" +
                "   FROM registro_metrica AS rm" +
                "   GROUP BY rm.data_registro" +
                "         , rm.ano" +
                "         , rm.mes" +
                "         , rm.dia" +
                "         , rm.dia_semana" +
                "         , rm.abreviacao_dia_semana" +
                "         , rm.sigla_dia_semana"
    }

    /**
     * Called once, when the database file does not exist yet. The metrics table is created before
     * the two views that select from it, and locais is created before preencheTabelaLocaisPadrao
     * writes into it through this same db handle.
     */
    override fun onCreate(db : SQLiteDatabase) {
        db.execSQL(CREATE_TABLE_REGISTRO_METRICA)
        Log.v(TAG, "CREATES ${CREATE_TABLE_REGISTRO_METRICA}")
        db.execSQL(CREATE_VIEW_REGISTRO_METRICA)
        Log.v(TAG, "CREATES ${CREATE_VIEW_REGISTRO_METRICA}")
        db.execSQL(CREATE_VIEW_REGISTRO_METRICA_RESUMO)
        Log.v(TAG, "CREATES ${CREATE_VIEW_REGISTRO_METRICA_RESUMO}")
        db.execSQL(CREATE_TABLE_LOCAIS)
        Log.v(TAG, "CREATES ${CREATE_TABLE_LOCAIS}")
        // A new install gets the same default locations as the upgrade to version 4.
        preencheTabelaLocaisPadrao(db)
    }

    /**
     * Only the locais table is rebuilt here; registro_metrica and its views are left as they are,
     * so the recorded metrics survive. Dropping locais throws away any locations the user added
     * before the upgrade, and they are replaced by the defaults. For any newVersion other than 4,
     * nothing happens.
     */
    override fun onUpgrade(db : SQLiteDatabase, oldVersion : Int, newVersion : Int) {
        if (newVersion == 4) {
            // IF EXISTS lets the drop go through on a database where locais was never created, so
            // the CREATE after it always runs on an empty slate.
            db.execSQL("DROP TABLE IF EXISTS ${TABLE_LOCAIS}")
            db.execSQL(CREATE_TABLE_LOCAIS)
            Log.v(TAG, "CREATES ${CREATE_TABLE_LOCAIS}")

            // The default locations are written here, on the upgrade to version 4, and by onCreate
            // on a new install.
            preencheTabelaLocaisPadrao(db)
            Log.v(TAG, "preencheTabelaLocaisPadrao")
        }
    }

    /**
     * Takes the database as a parameter instead of using writableDatabase, so onCreate and
     * onUpgrade can call it with their own handle. SQLiteDatabase.insert returns the new row id,
     * or -1 if the insert fails.
     */
    @Throws(NotValidException::class)
    fun insert(tableName : String, values : ContentValues, db : SQLiteDatabase) : Long {
        return db.insert(tableName, null, values);
    }

    /**
     * Matches the row by _id, with the id passed as a bound argument. Returns how many rows
     * changed: 0 when no row has that id.
     */
    @Throws(NotValidException::class)
    fun update(tableName : String, id : Long, values : ContentValues) : Int {
        return writableDatabase.update(tableName, values, "$COL_ID = ?", arrayOf<String>(id.toString()));
    }

    /**
     * Removes the row whose _id equals id and returns how many rows were deleted: 0 or 1, since
     * _id is the primary key.
     */
    @Throws(NotValidException::class)
    fun delete(tableName : String, id : Long) : Int {
        return writableDatabase.delete(tableName, "$COL_ID = ?", arrayOf<String>(id.toString()));
    }

    /**
     * tableName is passed through to delete unchanged, so callers are expected to pass the table
     * name, not the view name.
     */
    @Throws(NotValidException::class)
    fun deleteRegistroMetrica(tableName : String, id : Long) : Int {
        // The view only renames _id to registro_id, so the record is removed from the table by
        // its _id, as delete does.
        return delete(tableName, id)
    }

    /**
     * Builds a full registro_metrica row and inserts it. The result is the new _id, or -1 when the
     * checks below fail or the insert fails.
     */
    fun addMetricaRegistro(cidade: String, local: String, qualidade: Int, quantidade: Int, ano: Int, mes: Int, dia: Int, diaSemana: String, abreviacaoDiaSemana: String, siglaDiaSemana: String, dataRegistro: String, dataRegistroCompleta: String, dataRegistroOrdenacao: Long, horaCompleta: String, hora: String, minuto: String, segundo: String): Long {
        val db = writableDatabase
        val values = ContentValues()
        // -1 stays the result unless an insert actually runs.
        var ret: Long = -1
        // Year and day must be positive, month 0 or more, and the day-name fields and
        // data_registro must be non-empty. If any check fails, values stays empty. For example,
        // with dia = 0 no put runs and the method returns -1.
        if (ano > 0 && mes > -1 && dia  > 0 && diaSemana != "" && siglaDiaSemana != "" && abreviacaoDiaSemana != "" && dataRegistro != "") {
                    values.put(COL_CIDADE, cidade)
                    values.put(COL_LOCAL, local)
                    values.put(COL_QUALIDADE, qualidade)
                    values.put(COL_QUANTIDADE, quantidade)
                    values.put(COL_ANO, ano)
                    values.put(COL_MES, mes)
                    values.put(COL_DIA, dia)
                    values.put(COL_DIA_SEMANA, diaSemana)
                    values.put(COL_ABREVIACAO_DIA_SEMANA, abreviacaoDiaSemana)
                    values.put(COL_SIGLA_DIA_SEMANA, siglaDiaSemana)
                    values.put(COL_HORA_COMPLETA, horaCompleta)
                    values.put(COL_HORA, hora)
                    values.put(COL_MINUTO, minuto)
                    values.put(COL_SEGUNDO, segundo)
                    values.put(COL_DATA_REGISTRO, dataRegistro)
                    values.put(COL_DATA_REGISTRO_COMPLETA, dataRegistroCompleta)
                    values.put(COL_DATA_REGISTRO_ORDENACAO, dataRegistroOrdenacao)
        }
        Log.v(TAG, "VALUES addMetricaRegistro " + values)
        // An empty values is how a failed check shows up. Skipping the insert here keeps a row
        // with missing NOT NULL columns from being attempted.
        if (values.size() > 0) {
            try {
                // This goes through the same db obtained at the top, so the insert runs on the
                // writable connection.
                ret = insert(TABLE_REGISTRO_METRICA, values, db);
            } catch (e: NotValidException) {
                Log.v(TAG, "EXCEPTION addMetricaRegistro " + e.message)
            }
        }
        return ret
    }

    /**
     * Changes only cidade, local, qualidade, quantidade and the date-part columns of the row with
     * this _id. The time, data_registro and ordering columns keep their stored values. metricaId
     * and dataRegistro are only checked by the guard; they are never written. Returns the number
     * of rows changed, or -1.
     */
    fun updateMetricaRegistro(id: Long, cidade: String, local: String, qualidade: Int, quantidade: Int, ano: Int, mes: Int, dia: Int, diaSemana: String, abreviacaoDiaSemana: String, siglaDiaSemana: String, metricaId: Int, dataRegistro: String): Int {
        val values = ContentValues()
        var ret = -1
        // These are the same checks as in addMetricaRegistro, plus metricaId must not be 0.
        if (ano > 0 && mes > -1 && dia  > 0 && diaSemana != "" && siglaDiaSemana != "" && abreviacaoDiaSemana != "" && metricaId != 0 && dataRegistro != "") {
            values.put(COL_CIDADE, cidade)
            values.put(COL_LOCAL, local)
            values.put(COL_QUALIDADE, qualidade)
            values.put(COL_QUANTIDADE, quantidade)
            values.put(COL_ANO, ano)
            values.put(COL_MES, mes)
            values.put(COL_DIA, dia)
            values.put(COL_DIA_SEMANA, diaSemana)
            values.put(COL_ABREVIACAO_DIA_SEMANA, abreviacaoDiaSemana)
            values.put(COL_SIGLA_DIA_SEMANA, siglaDiaSemana)
        }
        Log.v(TAG, "VALUES updateMetricaRegistro " + values)
        // An empty values means the checks failed. In that case nothing is updated and -1 is
        // returned.
        if (values.size() > 0) {
            try {
                ret = update(TABLE_REGISTRO_METRICA, id, values)
            } catch (e: NotValidException) {
                Log.v(TAG, "EXCEPTION updateMetricaRegistro " + e.message)
            }
        }
        return ret
    }

    /**
     * Picks a projection for the table or mode in tableName and turns the keys present in values
     * into a WHERE clause, joining the conditions with "and". Number values are written into the
     * SQL as they are; text values are wrapped by DatabaseUtils.sqlEscapeString, which quotes them
     * and doubles any inner quotes. A null values, or a tableName that matches no branch, leaves
     * where null, so every row is returned. For an unmatched name the projection is also null, so
     * all columns are returned.
     */
    fun query(distinct:Boolean, tableName : String, orderBy : String, values : ContentValues?, db : SQLiteDatabase?) : Cursor {
        var where : String? = null
        var projection: Array<String>? = null
        var _tableName: String = tableName

        // Callers that already hold a connection can pass it in; otherwise the helper's readable
        // database is used, so useDB is never null at the query call.
        var useDB = db
        if (db == null) useDB = readableDatabase

        when (tableName) {
            // Example: values {local = "Casa"} produces where "local = 'Casa' ".
            TABLE_LOCAIS -> {
                projection = arrayOf(COL_ID,
                                     COL_LOCAL)
                if (values != null) {
                    if (values.containsKey(COL_ID)) {
                        where = COL_ID + " = " + values.get(COL_ID) + " "
                    }
                    // The let/elvis pattern adds " and " only when an earlier condition exists. It
                    // is repeated for every key below, so the order of the if blocks sets the
                    // order of the conditions but does not change the result.
                    if (values.containsKey(COL_LOCAL)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") +
                                COL_LOCAL + " = " + DatabaseUtils.sqlEscapeString(values.get(COL_LOCAL).toString()) + " "
                    }
                }
            }
            // Example: values {ano = 3, mes = 5} produces "ano = 3 and mes = 5".
            TABLE_REGISTRO_METRICA -> {
                projection = arrayOf(COL_ID,
                        COL_DATA_REGISTRO,
                        COL_DATA_REGISTRO_COMPLETA,
                        COL_DATA_REGISTRO_ORDENACAO,
                        COL_HORA_COMPLETA,
                        COL_HORA,
                        COL_MINUTO,
                        COL_SEGUNDO,
                        COL_CIDADE,
                        COL_LOCAL,
                        COL_QUALIDADE,
                        COL_QUANTIDADE,
                        COL_ANO,
                        COL_MES,
                        COL_DIA,
                        COL_DIA_SEMANA,
                        COL_ABREVIACAO_DIA_SEMANA,
                        COL_SIGLA_DIA_SEMANA)
                // Each key is tested on its own. Keys that no block checks are ignored silently.
                if (values != null) {
                    if (values.containsKey(COL_ID)) {
                        where = COL_ID + " = " + values.get(COL_ID) + " "
                    }
                    // quantidade is compared for exact equality with a single record's quantity.
                    if (values.containsKey(COL_QUANTIDADE)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_QUANTIDADE + " = " + values.get(COL_QUANTIDADE)
                    }
                    if (values.containsKey(COL_ANO)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_ANO + " = " + values.get(COL_ANO)
                    }
                    if (values.containsKey(COL_MES)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_MES + " = " + values.get(COL_MES)
                    }
                    if (values.containsKey(COL_DIA)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_DIA + " = " + values.get(COL_DIA)
                    }
                    if (values.containsKey(COL_DIA_SEMANA)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_DIA_SEMANA + " = " + DatabaseUtils.sqlEscapeString(values.get(COL_DIA_SEMANA).toString()) + " "
                    }
                    if (values.containsKey(COL_ABREVIACAO_DIA_SEMANA)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_ABREVIACAO_DIA_SEMANA + " = " + DatabaseUtils.sqlEscapeString(values.get(COL_ABREVIACAO_DIA_SEMANA).toString()) + " "
                    }
                    if (values.containsKey(COL_SIGLA_DIA_SEMANA)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_SIGLA_DIA_SEMANA + " = " + DatabaseUtils.sqlEscapeString(values.get(COL_SIGLA_DIA_SEMANA).toString()) + " "
                    }

                    // The range filter takes priority over data_registro. Only when INICIO and FIM
                    // are both present is "data_registro_ordenacao between INICIO and FIM" added,
                    // inclusive at both ends. Otherwise data_registro is matched with LIKE, so %
                    // or _ inside the value act as wildcards, and SQLite's LIKE ignores case for
                    // ASCII letters.
                    if (values.containsKey(COL_DATA_REGISTRO_INICIO) and
                        values.containsKey(COL_DATA_REGISTRO_FIM)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") +
                                COL_DATA_REGISTRO_ORDENACAO +
                                " between " + values.get(COL_DATA_REGISTRO_INICIO) +
                                " and " + values.get(COL_DATA_REGISTRO_FIM);
                    } else if (values.containsKey(COL_DATA_REGISTRO)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") +
                                COL_DATA_REGISTRO +
                                " like " + DatabaseUtils.sqlEscapeString(values.get(COL_DATA_REGISTRO).toString()) +
                                " ";
                    }
                    // This logs under a fixed tag that differs from TAG.
                    Log.d("GraficosActivity", "where: " + where)
                }
            }
            // Same filters as the table branch, but the record id key is registro_id, and
            // data_registro is matched with "=" instead of LIKE. No date-range filter exists here.
            VIEW_REGISTRO_METRICA -> {
                projection = arrayOf(COL_VIEW_REGISTRO_ID,
                        COL_DATA_REGISTRO,
                        COL_DATA_REGISTRO_COMPLETA,
                        COL_DATA_REGISTRO_ORDENACAO,
                        COL_HORA_COMPLETA,
                        COL_HORA,
                        COL_MINUTO,
                        COL_SEGUNDO,
                        COL_CIDADE,
                        COL_LOCAL,
                        COL_QUALIDADE,
                        COL_QUANTIDADE,
                        COL_ANO,
                        COL_MES,
                        COL_DIA,
                        COL_DIA_SEMANA,
                        COL_ABREVIACAO_DIA_SEMANA,
                        COL_SIGLA_DIA_SEMANA);
                if (values != null) {
                    // This is the only place where a view filter reads COL_VIEW_REGISTRO_ID.
                    // Passing COL_ID here has no effect.
                    if (values.containsKey(COL_VIEW_REGISTRO_ID)) {
                        where = COL_VIEW_REGISTRO_ID + " = " + values.get(COL_VIEW_REGISTRO_ID) + " ";
                    }
                    if (values.containsKey(COL_DATA_REGISTRO)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_DATA_REGISTRO + " = " + DatabaseUtils.sqlEscapeString(values.get(COL_DATA_REGISTRO).toString()) + " ";
                    }
                    if (values.containsKey(COL_QUANTIDADE)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_QUANTIDADE + " = " + values.get(COL_QUANTIDADE);
                    }
                    if (values.containsKey(COL_ANO)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_ANO + " = " + values.get(COL_ANO);
                    }
                    if (values.containsKey(COL_MES)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_MES + " = " + values.get(COL_MES);
                    }
                    if (values.containsKey(COL_DIA)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_DIA + " = " + values.get(COL_DIA);
                    }
                    if (values.containsKey(COL_DIA_SEMANA)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_DIA_SEMANA + " = " + DatabaseUtils.sqlEscapeString(values.get(COL_DIA_SEMANA).toString()) + " ";
                    }
                    if (values.containsKey(COL_ABREVIACAO_DIA_SEMANA)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_ABREVIACAO_DIA_SEMANA + " = " + DatabaseUtils.sqlEscapeString(values.get(COL_ABREVIACAO_DIA_SEMANA).toString()) + " ";
                    }
                    if (values.containsKey(COL_SIGLA_DIA_SEMANA)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_SIGLA_DIA_SEMANA + " = " + DatabaseUtils.sqlEscapeString(values.get(COL_SIGLA_DIA_SEMANA).toString()) + " ";
                    }
                            Log.d("GraficosActivity", "where: " + where)
                    }
            }
            // Each row of this view is one day, with quantidade being that day's SUM. A quantidade
            // filter therefore matches the day total, not a single record. Example: records of 2
            // and 3 on one day give a row with quantidade 5.
            VIEW_REGISTRO_METRICA_RESUMO -> {
                projection = arrayOf(COL_DATA_REGISTRO,
                                     COL_QUANTIDADE,
                                     COL_ANO,
                                     COL_MES,
                                     COL_DIA,
                                     COL_DIA_SEMANA,
                                     COL_ABREVIACAO_DIA_SEMANA,
                                     COL_SIGLA_DIA_SEMANA)
                if (values != null) {
                    // data_registro is the first condition here, so no " and " is placed before
                    // it.
                    if (values.containsKey(COL_DATA_REGISTRO)) {
                        where = COL_DATA_REGISTRO + " = " + DatabaseUtils.sqlEscapeString(values.get(COL_DATA_REGISTRO).toString()) + " ";
                    }
                    if (values.containsKey(COL_QUANTIDADE)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_QUANTIDADE + " = " + values.get(COL_QUANTIDADE);
                    }
                    if (values.containsKey(COL_ANO)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_ANO + " = " + values.get(COL_ANO);
                    }
                    if (values.containsKey(COL_MES)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_MES + " = " + values.get(COL_MES);
                    }
                    if (values.containsKey(COL_DIA)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_DIA + " = " + values.get(COL_DIA);
                    }
                    if (values.containsKey(COL_DIA_SEMANA)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_DIA_SEMANA + " = " + DatabaseUtils.sqlEscapeString(values.get(COL_DIA_SEMANA).toString()) + " ";
                    }
                    if (values.containsKey(COL_ABREVIACAO_DIA_SEMANA)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_ABREVIACAO_DIA_SEMANA + " = " + DatabaseUtils.sqlEscapeString(values.get(COL_ABREVIACAO_DIA_SEMANA).toString()) + " ";
                    }
                    if (values.containsKey(COL_SIGLA_DIA_SEMANA)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_SIGLA_DIA_SEMANA + " = " + DatabaseUtils.sqlEscapeString(values.get(COL_SIGLA_DIA_SEMANA).toString()) + " ";
                    }
                    // The data_registro key is checked a second time here, so when it is present
                    // the same equality is appended once more after the others.
                    if (values.containsKey(COL_DATA_REGISTRO)) {
                        where = (where?.let {
                            it + " and "
                        } ?: "") + COL_DATA_REGISTRO + " = " + DatabaseUtils.sqlEscapeString(values.get(COL_DATA_REGISTRO).toString()) + " ";
                    }
                            Log.d("GraficosActivity", "where: " + where)
                    }
            }
            // A mode name rather than a real table. It reads registro_metrica with the full record
            // projection, and only the INICIO/FIM range is used as a filter; every other key in
            // values is ignored.
            ULTIMOS_SETE_DIAS -> {
                projection = arrayOf(COL_ID,
                        COL_DATA_REGISTRO,
                        COL_DATA_REGISTRO_COMPLETA,
                        COL_DATA_REGISTRO_ORDENACAO,
                        COL_HORA_COMPLETA,
                        COL_HORA,
                        COL_MINUTO,
                        COL_SEGUNDO,
                        COL_CIDADE,
                        COL_LOCAL,
                        COL_QUALIDADE,
                        COL_QUANTIDADE,
                        COL_ANO,
                        COL_MES,
                        COL_DIA,
                        COL_DIA_SEMANA,
                        COL_ABREVIACAO_DIA_SEMANA,
                        COL_SIGLA_DIA_SEMANA);
                if (values != null) {
                    // Both bounds are required. With only one present, where stays null and the
                    // query returns every record.
                    if (values.containsKey(COL_DATA_REGISTRO_INICIO)) {
                        if (values.containsKey(COL_DATA_REGISTRO_FIM)) {
                            where = COL_DATA_REGISTRO_ORDENACAO + " between " +
                                values.get(COL_DATA_REGISTRO_INICIO) + " and " +
                                values.get(COL_DATA_REGISTRO_FIM);
                        }
                    }
                            // This logs under yet another fixed tag, not TAG.
                            Log.d("EnergometricaActivity", "where: " + where)
                    }
                // a consulta dos ultimos sete dias e feita sobre a tabela de metricas
                _tableName = TABLE_REGISTRO_METRICA;
            }
        }

        // where is null when no filter applied, and the query then returns all rows of _tableName.
        Log.d(TAG, "query where " + where);
        // distinct is passed through, and selection arguments, GROUP BY, HAVING and LIMIT are all
        // null. An orderBy without "DESC" gets " COLLATE NOCASE ASC;" appended, so "local" becomes
        // "local COLLATE NOCASE ASC;" and text sorts without regard to case. An orderBy containing
        // "DESC" is used exactly as given. The caller owns the returned cursor.
        val query = useDB!!.query(distinct,
                    _tableName,
                    projection,
                    where,
                    null,
                    null,
                    null,
                    if (!orderBy.contains("DESC")) "$orderBy COLLATE NOCASE ASC;" else orderBy,
                    null);

        return query;
    }

    /**
     * Returns one row per month of the given year with ano, mes and the month's SUM(quantidade) as
     * soma_quantidade, sorted by month. Months with no records return no row.
     */
    fun querySomaValores(tableName : String, ano : String) : Cursor {
        Log.v(TAG, ano)
        val projection = arrayOf(COL_ANO,
                                 COL_MES,
                                 "SUM( " + COL_QUANTIDADE + " ) as " + COL_SOMA_QUANTIDADE);

        // The year is passed as a bound argument, so it is compared as the text given against the
        // INTEGER column, relying on SQLite's type affinity.
        val where = COL_ANO + " = ?"
        Log.v("QUERY", where)
        // GROUP BY and ORDER BY both use "ano, mes", so each month shows up once, in order.
        val query = readableDatabase.query(false,
                tableName,
                projection,
                where,
                arrayOf(ano),
                COL_ANO + ", " + COL_MES,
                null,
                COL_ANO + ", " + COL_MES,
                null);
        return query
    }

    /**
     * Sums quantidade per calendar day over an inclusive range of data_registro_ordenacao. Each
     * row also carries the day's name columns, so a chart can label it.
     */
    fun querySomaValoresSemana(tableName : String, dataOntem : Long, dataSeteDias : Long) : Cursor {
        Log.v(TAG, dataOntem.toString() + " até " + dataSeteDias)
        val projection = arrayOf(COL_ANO,
                                 COL_MES,
                                 COL_DIA,
                                 COL_DIA_SEMANA,
                                 COL_ABREVIACAO_DIA_SEMANA,
                                 COL_SIGLA_DIA_SEMANA,
                                 "SUM( " + COL_QUANTIDADE + " ) as " + COL_SOMA_QUANTIDADE);

        // BETWEEN needs the lower bound first, so dataSeteDias goes before dataOntem. Example:
        // dataSeteDias = 100 and dataOntem = 106 take the records whose ordering value is 100
        // through 106, seven values inclusive. Reversed bounds match nothing.
        val where = COL_DATA_REGISTRO_ORDENACAO + " between " + dataSeteDias + " and " + dataOntem
        Log.v("QUERY", where)
        // Grouping by all six date columns yields one row per day. The name columns follow from
        // the date, so they do not split a day into several rows.
        val query = readableDatabase
                .query(false,
                        tableName,
                        projection,
                        where,
                        null,
                        "$COL_ANO, $COL_MES, $COL_DIA, " +
                        "$COL_DIA_SEMANA, $COL_ABREVIACAO_DIA_SEMANA, $COL_SIGLA_DIA_SEMANA",
                        null,
                        "$COL_ANO, $COL_MES, $COL_DIA, $COL_DIA_SEMANA, " +
                        "$COL_ABREVIACAO_DIA_SEMANA, $COL_SIGLA_DIA_SEMANA",
                        null);
        return query
    }

    /**
     * For the single data_registro in dataHoje, returns one row per qualidade with the quantities
     * of that day summed. Example: two records with qualidade 3 and quantities 1 and 4 give one
     * row with soma_quantidade 5.
     */
    fun queryQuantidadesPorNotaHoje(tableName : String, dataHoje : String) : Cursor {
        Log.v(TAG, "dataHoje " + dataHoje)
        val projection = arrayOf(COL_DATA_REGISTRO,
                                 COL_QUALIDADE,
                                 COL_ANO,
                                 COL_MES,
                                 COL_DIA,
                                 COL_DIA_SEMANA,
                                 COL_ABREVIACAO_DIA_SEMANA,
                                 COL_SIGLA_DIA_SEMANA,
                                 "SUM( " + COL_QUANTIDADE + " ) as " + COL_SOMA_QUANTIDADE);

        // An exact text match with a bound argument, unlike the LIKE used in query.
        val where = COL_DATA_REGISTRO + " = ? ";
        Log.v("QUERY", where)
        // Every column in the projection except the sum is also in GROUP BY, so each row's values
        // are well defined. Sorting by qualidade first lists the grades in ascending order.
        val query = readableDatabase
                .query(false,
                        tableName,
                        projection,
                        where,
                        arrayOf(dataHoje),
                        "$COL_QUALIDADE, $COL_DATA_REGISTRO, $COL_ANO, $COL_MES, " +
                        "$COL_DIA, $COL_DIA_SEMANA, $COL_ABREVIACAO_DIA_SEMANA, " +
                        COL_SIGLA_DIA_SEMANA,
                        null,
                        "$COL_QUALIDADE, $COL_DATA_REGISTRO, $COL_ANO, " +
                        "$COL_MES, $COL_DIA, $COL_DIA_SEMANA, $COL_ABREVIACAO_DIA_SEMANA, " +
                        COL_SIGLA_DIA_SEMANA,
                        null);
        return query
    }

    /**
     * For the given year, returns one row per month and qualidade pair, with the summed quantity
     * of that pair, sorted by month and then by grade.
     */
    fun queryQuantidadesPorNotas(tableName : String, ano : String) : Cursor {
        val projection = arrayOf(COL_QUALIDADE,
                                 COL_ANO,
                                 COL_MES,
                                 "SUM( " + COL_QUANTIDADE + " ) as " + COL_SOMA_QUANTIDADE);

        val where = COL_ANO + " = ?"
        Log.v("QUERY", where)
        // A quality that has no records in a month gives no row for that month, so callers cannot
        // count on a fixed number of rows per month.
        val query = readableDatabase
                .query(false,
                        tableName,
                        projection,
                        where,
                        arrayOf(ano),
                        "$COL_ANO, $COL_MES, " + COL_QUALIDADE,
                        null,
                        "$COL_ANO, $COL_MES, " + COL_QUALIDADE,
                        null);
        return query
    }

    /**
     * Returns each distinct location name once, sorted by local with the default binary collation,
     * so uppercase names come before lowercase ones. DISTINCT merges duplicate names that the
     * table allows.
     */
    fun queryDistinctLocais() : Cursor {
        val projection = arrayOf(COL_LOCAL);

        val query = readableDatabase
                .query(true,
                        TABLE_LOCAIS,
                        projection,
                        null,
                        null,
                        null,
                        null,
                        COL_LOCAL,
                        null);
        return query
    }

    /**
     * Always returns exactly one row, with the column QTD_LOCAIS holding how many locais rows have
     * this exact name. 0 means the name is not present. The = comparison uses the default binary
     * collation, so "casa" and "Casa" count as different names.
     */
    fun queryChecaExistenciaLocal(local : String) : Cursor {
        val projection = arrayOf("COUNT( * ) as QTD_LOCAIS");

        val where = COL_LOCAL + " = ?"
        Log.v("QUERY", where)
        val query = readableDatabase
                .query(false,
                        TABLE_LOCAIS,
                        projection,
                        where,
                        arrayOf(local),
                        null,
                        null,
                        null,
                        null);
        return query
    }

    /**
     * Adds one location name and returns its new _id, or -1. The name is not checked against
     * existing names.
     */
    fun insertLocal(local : String) : Long {
        val db = writableDatabase
        val values = ContentValues()
        var ret: Long = -1
        // An empty name leaves values empty, and insert is still called with it, because this
        // method has no size check like addMetricaRegistro has.
        if (local != "") {
            values.put(COL_LOCAL, local)
        }
        Log.v(TAG, "VALUES insertLocal " + values)
            try {
                ret = insert(TABLE_LOCAIS, values, db)
            } catch (e: NotValidException) {
                Log.v(TAG, "EXCEPTION insertLocal " + e.message)
            }
        return ret
    }

    /**
     * This takes the db handed to onCreate or onUpgrade instead of writableDatabase. Asking for the
     * helper's own connection during an upgrade would re-enter the open that is still running.
     */
    fun preencheTabelaLocaisPadrao(db: SQLiteDatabase) {
        // One ContentValues is reused: each put replaces the single local key, so each insert
        // writes exactly one row with the most recent name. The 15 defaults get _id values in the
        // order written here, and insert's return values are not checked.
        val values = ContentValues()

        values.put(COL_LOCAL, "Academia")
        insert(TABLE_LOCAIS, values, db)
        values.put(COL_LOCAL, "Ao Acordar")
        insert(TABLE_LOCAIS, values, db)
        values.put(COL_LOCAL, "Antes de Dormir")
        insert(TABLE_LOCAIS, values, db)
        values.put(COL_LOCAL, "Banho")
        insert(TABLE_LOCAIS, values, db)
        values.put(COL_LOCAL, "Carro")
        insert(TABLE_LOCAIS, values, db)
        values.put(COL_LOCAL, "Casa")
        insert(TABLE_LOCAIS, values, db)
        values.put(COL_LOCAL, "Caminhada")
        insert(TABLE_LOCAIS, values, db)
        values.put(COL_LOCAL, "CEA")
        insert(TABLE_LOCAIS, values, db)
        values.put(COL_LOCAL, "Hotel")
        insert(TABLE_LOCAIS, values, db)
        values.put(COL_LOCAL, "IC")
        insert(TABLE_LOCAIS, values, db)
        values.put(COL_LOCAL, "Natureza")
        insert(TABLE_LOCAIS, values, db)
        values.put(COL_LOCAL, "Parque")
        insert(TABLE_LOCAIS, values, db)
        values.put(COL_LOCAL, "Praça")
        insert(TABLE_LOCAIS, values, db)
        values.put(COL_LOCAL, "Trabalho")
        insert(TABLE_LOCAIS, values, db)
        values.put(COL_LOCAL, "Outro")
        insert(TABLE_LOCAIS, values, db)
    }
}
