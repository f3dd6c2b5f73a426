/*
 * Builds a screen that saves one record. onCreate fills the date and time fields from a single
 * instant, loads the distinct places from DatabaseHelper into a spinner, and connects the spinner
 * and seek bar to companion fields. It then starts the location flow: checkAndRequestPermissions,
 * then checkLocation, then getLastLocation. getLastLocation fetches the fused client's last known
 * fix and reverse-geocodes it on a worker thread before posting the city to the UI thread. If
 * permissions were missing, onRequestPermissionsResult resumes at checkLocation once both are
 * granted. addRegistro passes every companion field to DatabaseHelper.addMetricaRegistro, and on
 * success it saves the place as the next default and closes the screen.
 */
package org.bellatia.appdoev

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.PorterDuff
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener

import kotlinx.android.synthetic.main.activity_registrar_ev.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Screen that records one entry: the city from the last known location, the place chosen in the
 * spinner, a quality score from the seek bar, and a timestamp taken when the screen opens. All
 * state lives in the companion object, so it is shared by every instance and lasts for the whole
 * process. Each onCreate resets it, so a new screen saves what it shows: nota 0, no city and no
 * place until a listener or location callback sets them.
 */
class RegistrarEvActivity : AppCompatActivity() {

    companion object {
        val TAG = RegistrarEvActivity::class.java.simpleName

        lateinit var sharedPreference: Preferences
        lateinit var databaseHelper: DatabaseHelper
        lateinit var fusedLocationClient: FusedLocationProviderClient
        /**
         * Request code passed to requestPermissions and matched again in
         * onRequestPermissionsResult. Other classes can read it, but the private setter keeps it
         * from being changed elsewhere.
         */
        var REQUEST_ID_MULTIPLE_PERMISSIONS = 1
            private set
        lateinit var locationRequest: LocationRequest
        lateinit var locationCallback: LocationCallback
        private var qualidade: Int = 0
        /**
         * Code handed to setResult after a successful insert, so a caller can tell a saved record
         * from a back press.
         */
        var RESULT_CODE = 12
            private set

        /**
         * The Registro and Atual date fields are both filled from the same Calendar instant in
         * onCreate, so they hold equal values. Only the Registro set reaches addMetricaRegistro.
         */
        private lateinit var dataRegistro: String
        private lateinit var dataRegistroCompleta: String
        private var dataRegistroOrdenacao: Long = -1
        private lateinit var dataAtual: String
        private lateinit var dataAtualCompleta: String
        private var dataAtualOrdenacao: Long = -1

        private var anoRegistro: Int = -1
        /**
         * Calendar.MONTH is zero-based, so a record made in March stores 2 here while dataRegistro
         * shows 03.
         */
        private var mesRegistro: Int = -1
        private var diaRegistro: Int = -1
        /**
         * Holds Calendar.DAY_OF_WEEK as text, from "1" for Sunday to "7" for Saturday. The three
         * day-name lookups in onCreate compare against these strings.
         */
        private var diaSemana:String = ""
        private var diaSemanaRegistro: String = ""
        private var abreviacaoDiaSemanaRegistro: String= ""
        private var siglaDiaSemanaRegistro: String= ""

        /**
         * Nothing in this class changes this value, so every record is saved with a quantity of 1.
         */
        private var quantidade: Int = 1

        private lateinit var calendar: Calendar;

        /**
         * localFisico is set by the spinner listener. cidadeFromLocation is set only on the UI
         * thread after a successful geocode, so a record saved before that finishes carries an
         * empty city.
         */
        var localFisico: String = ""
        var cidadeFromLocation: String = ""


        // hora, minuto, segundo e completo
        private var horaRegistroCompleta: String = ""
        private var horaRegistro: String = ""
        private var minutoRegistro: String = ""
        private var segundoRegistro: String = ""

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registrar_ev)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Registrar EV"

        val checkNetwork = CheckNetwork(this)
        checkNetwork.registerNetworkCallback()


        // The client has to exist before checkLocation runs, because getLastLocation reads it from
        // the companion object.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        sharedPreference = Preferences(applicationContext)

        databaseHelper = DatabaseHelper.getInstance(this)

        qualidade = 0
        cidadeFromLocation = ""
        localFisico = ""

        // One Calendar instance supplies every date and time field below, so they all describe the
        // same moment.
        calendar = Calendar.getInstance()

        anoRegistro = calendar.get(Calendar.YEAR)
        mesRegistro = calendar.get(Calendar.MONTH)
        diaRegistro = calendar.get(Calendar.DATE)
        diaSemana = calendar.get(Calendar.DAY_OF_WEEK).toString()
        // For a Wednesday, DAY_OF_WEEK is 4, which selects R.string.quarta here,
        // R.string.quarta_sigla below and R.string.qua in the last lookup. The else branch gives
        // an empty string, which only happens for a value outside 1 to 7.
        diaSemanaRegistro = when {
            diaSemana.equals("1") -> resources.getString(R.string.domingo)
            diaSemana.equals("2") -> resources.getString(R.string.segunda)
            diaSemana.equals("3") -> resources.getString(R.string.terca)
            diaSemana.equals("4") -> resources.getString(R.string.quarta)
            diaSemana.equals("5") -> resources.getString(R.string.quinta)
            diaSemana.equals("6") -> resources.getString(R.string.sexta)
            diaSemana.equals("7") -> resources.getString(R.string.sabado)
            else -> ""
        }
        siglaDiaSemanaRegistro = when {
            diaSemana.equals("1") -> resources.getString(R.string.domingo_sigla)
            diaSemana.equals("2") -> resources.getString(R.string.segunda_sigla)
            diaSemana.equals("3") -> resources.getString(R.string.terca_sigla)
            diaSemana.equals("4") -> resources.getString(R.string.quarta_sigla)
            diaSemana.equals("5") -> resources.getString(R.string.quinta_sigla)
            diaSemana.equals("6") -> resources.getString(R.string.sexta_sigla)
            diaSemana.equals("7") -> resources.getString(R.string.sabado_sigla)
            else -> ""
        }
        abreviacaoDiaSemanaRegistro = when {
            diaSemana.equals("1") -> resources.getString(R.string.dom)
            diaSemana.equals("2") -> resources.getString(R.string.seg)
            diaSemana.equals("3") -> resources.getString(R.string.ter)
            diaSemana.equals("4") -> resources.getString(R.string.qua)
            diaSemana.equals("5") -> resources.getString(R.string.qui)
            diaSemana.equals("6") -> resources.getString(R.string.sex)
            diaSemana.equals("7") -> resources.getString(R.string.sab)
            else -> ""
        }

        // "HH" is the hour from 00 to 23, so a time just after midnight formats as 00:05:09. "E" is
        // the short day name in the device locale.
        val formatter = SimpleDateFormat("dd/MM/yyyy HH:mm:ss E", Locale.getDefault())
        val formatterDateOnly = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

        val formatterHoraCompleta = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        // The single-field formatters keep their leading zero: at 14:05:09, horaRegistro is "14",
        // minutoRegistro "05" and segundoRegistro "09", all stored as strings.
        val formatterHoraOnly = SimpleDateFormat("HH", Locale.getDefault())
        val formatterMinutoOnly = SimpleDateFormat("mm", Locale.getDefault())
        val formatterSegundoOnly = SimpleDateFormat("ss", Locale.getDefault())

        dataRegistro = formatterDateOnly.format(calendar.time)
        dataRegistroCompleta = formatter.format(calendar.time)
        // Epoch milliseconds of the same instant. Records can be sorted by this number instead of
        // by the dd/MM/yyyy text, which does not sort by date.
        dataRegistroOrdenacao = calendar.timeInMillis

        horaRegistroCompleta = formatterHoraCompleta.format(calendar.time)
        horaRegistro = formatterHoraOnly.format(calendar.time)
        minutoRegistro = formatterMinutoOnly.format(calendar.time)
        segundoRegistro = formatterSegundoOnly.format(calendar.time)

        Log.d(TAG, "Hora: $horaRegistro, Minuto: $minutoRegistro, Segundo: $segundoRegistro, Hora Completa: $horaRegistroCompleta")

        dataAtual = formatterDateOnly.format(calendar.time)
        dataAtualCompleta = formatter.format(calendar.time)
        dataAtualOrdenacao = calendar.timeInMillis
        Log.d(TAG, "Data: $dataAtual DataOrdenação: $dataAtualOrdenacao")


        val locaisList = ArrayList<String>()
        // On an empty result, moveToFirst fails and isAfterLast is true, so the loop is skipped
        // and the spinner starts with no entries.
        var cursor: Cursor = databaseHelper.queryDistinctLocais()
        cursor.moveToFirst()

        while (!cursor.isAfterLast) {
            // getColumnIndexOrThrow throws if the query returns no column named "local".
            val local = cursor.getString(cursor.getColumnIndexOrThrow("local"))
            locaisList.add(local)
            Log.d(TAG, "local: $local")
            cursor.moveToNext()
        }
        cursor.close()
        // Sorting happens before the adapter is built, so a spinner position indexes the same
        // order the user sees in locaisList. The order ignores case.
        locaisList.sortBy { it.lowercase() }

        // The seek bar progress is used directly as an index into this array, so the array needs
        // at least max + 1 entries.
        val qualificadoresArray = resources.getStringArray(R.array.array_qualificadores)

        // These starting labels match qualidade 0 until the seek bar reports a change.
        qualidade_ev.text = "0"
        text_qualificador.text = qualificadoresArray[0]


        // The adapter wraps locaisList itself, so the position the spinner reports is an index
        // into this same list.
        val arrayAdapter = ArrayAdapter(this, R.layout.spinner_item, locaisList)
        locais_spinner.adapter = arrayAdapter


        // This is the place saved by addRegistro after the last successful save. getPosition finds
        // it by exact string equality.
        val ultimoLocalPreferencia: String? = sharedPreference.getValueString(sharedPreference.prefUltimoLocalEscolhido)

        if (ultimoLocalPreferencia != null && ultimoLocalPreferencia != "") {
            locais_spinner.setSelection(arrayAdapter.getPosition(ultimoLocalPreferencia))
        }


        // Spinner also calls onItemSelected for its first selection once laid out, so localFisico
        // gets a value even if the user never touches it, as long as the list is not empty.
        locais_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                localFisico = locaisList[position]
                Log.d(TAG, "Local fisico: $localFisico")

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        qualidade_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // fromUser is not checked, so a change made in code updates qualidade and both labels
            // just as a drag does.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                qualidade = progress
                qualidade_ev.text = progress.toString()
                text_qualificador.text = qualificadoresArray[progress]

            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })

        // When both permissions are already granted, the GPS icon turns the primary colour and the
        // lookup starts at once. Otherwise the system request is already showing and the flow
        // continues in onRequestPermissionsResult.
        if(checkAndRequestPermissions()) {
            icon_gps.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
            checkLocation()
        }

        add_registro_ev.setOnClickListener{
            addRegistro()
        }

        cancel_registro_ev.setOnClickListener{
            onBackPressed()
        }


    }

    /**
     * Returns true only when both location permissions are granted. It asks only for the missing
     * ones: with coarse granted and fine denied, the request holds ACCESS_FINE_LOCATION alone. A
     * false result means a request was sent.
     */
    fun checkAndRequestPermissions(): Boolean {
        val accessCoarsePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val accessFinePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)

        val listPermissionRequest = ArrayList<String>()

        if (accessCoarsePermission != PackageManager.PERMISSION_GRANTED)
            listPermissionRequest.add(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        if (accessFinePermission != PackageManager.PERMISSION_GRANTED)
            listPermissionRequest.add(android.Manifest.permission.ACCESS_FINE_LOCATION)
        if (listPermissionRequest.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionRequest.toTypedArray(), REQUEST_ID_MULTIPLE_PERMISSIONS)
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        Log.d(TAG, "Permission callback called-------")
        // An interrupted request delivers an empty grantResults, and in that case nothing below
        // runs, so no dialog appears and no location is fetched.
        when (requestCode) {
            REQUEST_ID_MULTIPLE_PERMISSIONS -> {
                // Both entries start as granted because the request can hold one permission only.
                // If only FINE was asked for, COARSE keeps the granted value, and the check below
                // depends on FINE alone.
                val perms = HashMap<String, Int>()
                // Initialize the map with both permissions
                perms[android.Manifest.permission.ACCESS_COARSE_LOCATION] = PackageManager.PERMISSION_GRANTED
                perms[android.Manifest.permission.ACCESS_FINE_LOCATION] = PackageManager.PERMISSION_GRANTED

                // Fill with actual results from user
                if (grantResults.isNotEmpty()) {
                    // permissions and grantResults have matching lengths, so each result
                    // overwrites the default entry for its permission.
                    for (i in permissions.indices)
                        perms[permissions[i]] = grantResults[i]

                    // Check for both permissions
                    if (perms[android.Manifest.permission.ACCESS_COARSE_LOCATION] == PackageManager.PERMISSION_GRANTED
                            && perms[android.Manifest.permission.ACCESS_FINE_LOCATION] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "Permissões de serviços de localização concedidas")
                        checkLocation()
                    } else {
                        Log.d(TAG, "Algumas permissões não concedidas. Pergunte novamente.")
                        // permission is denied (and never ask again is checked):
                        // shouldShowRequestPermissionRationale returns false
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this@RegistrarEvActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale(this@RegistrarEvActivity, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        ) {
                            // Neither permission will show a rationale, so the system dialog will
                            // not appear again. explain therefore offers the app's settings page.
                            val explain = resources.getString(R.string.dialog_localizacao_explicacao)
                            explain(explain)
                        }
                        else
                        {
                            // In this branch a rationale applies. Yes calls
                            // checkAndRequestPermissions again, which returns here with the new
                            // result, and No closes the screen.
                            val permissoesNecessarias = resources.getString(R.string.permissoes_necessarias)
                            showDialogOK(permissoesNecessarias,
                                    DialogInterface.OnClickListener { dialog, which ->
                                        when (which) {
                                            DialogInterface.BUTTON_POSITIVE -> checkAndRequestPermissions()
                                            DialogInterface.BUTTON_NEGATIVE -> finish()
                                        }
                                    }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Both buttons share one listener, and the caller tells them apart by the which argument
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    private fun showDialogOK(message: String, okListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_place_black_24dp)
                .setTitle(resources.getString(R.string.dialog_localizacao_title))
                .setMessage(message)
                .setPositiveButton(resources.getText(R.string.dialog_confirma_sim), okListener)
                .setNegativeButton(resources.getText(R.string.dialog_confirma_nao), okListener)
                .create()
                .show()
    }

    /**
     * Yes opens this package's app details settings and closes the screen, so the user has to
     * reopen it after granting. No only greys the GPS icon and leaves the screen open with an
     * empty city.
     */
    private fun explain(msg: String) {
        val dialog: AlertDialog.Builder = AlertDialog.Builder(this)
        dialog.setIcon(R.drawable.ic_place_black_24dp)
        dialog.setTitle(resources.getString(R.string.dialog_localizacao_title))
        dialog.setMessage(msg)
                .setPositiveButton(resources.getText(R.string.dialog_confirma_sim), object : DialogInterface.OnClickListener{
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:org.bellatia.appdoev")))
                        finish()
                    }
                })
                .setNegativeButton(resources.getText(R.string.dialog_confirma_nao), object : DialogInterface.OnClickListener{
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        icon_gps.setColorFilter(ContextCompat.getColor(this@RegistrarEvActivity, R.color.colorDivider), PorterDuff.Mode.SRC_IN)
                    }
                })
        dialog.show()
    }

    /**
     * The GPS alert does not block, so getLastLocation runs right after it in either case. A
     * cached fix can still arrive while the alert is on screen.
     */
    private fun checkLocation() {
        Log.d(TAG, "entrou na checkLocation")
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.e(TAG, resources.getString(R.string.gps_desligado))
            showAlertLocation()
        }
        getLastLocation()
    }

    /**
     * setCancelable(false) forces a choice. Settings closes this screen, while Cancel only
     * dismisses the alert and leaves whatever getLastLocation produces.
     */
    private fun showAlertLocation() {
        Log.d(TAG, "entrou na showAlertLocation")
        val dialog: AlertDialog.Builder = AlertDialog.Builder(this)
        dialog.setIcon(R.drawable.ic_place_black_24dp)
        dialog.setTitle(resources.getString(R.string.dialog_localizacao_title_desligada))
        dialog.setMessage(resources.getString(R.string.dialog_localizacao_desligada))
        dialog.setPositiveButton(resources.getString(R.string.dialog_configuracoes), object : DialogInterface.OnClickListener{
            override fun onClick(p0: DialogInterface?, p1: Int) {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
                finish()
            }

        })
        dialog.setNegativeButton(resources.getString(R.string.dialog_cancelar), object : DialogInterface.OnClickListener{
            override fun onClick(p0: DialogInterface?, p1: Int) {
            }

        })
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * With no connection this only shows a toast, so the city stays empty. Otherwise the lookup
     * starts on a worker thread so it does not hold up onCreate.
     */
    private fun getLastLocation() {
        Log.d(TAG, "isNetworkConnected ${Variables.isNetworkConnected()} ")
        if(Variables.isNetworkConnected()) {
            Thread(Runnable {
                Log.d(TAG, "entrou na getLastLocation")
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    checkAndRequestPermissions()
                }

                // Passing the activity as the first argument scopes the listener to it, and Tasks
                // listeners run on the main thread. That is why the geocoding below gets a thread
                // of its own.
                fusedLocationClient.lastLocation.addOnSuccessListener(this, object : OnSuccessListener<Location> {
                    override fun onSuccess(lastLocation: Location?) {
                        if (lastLocation != null) {
                            Log.d(TAG, "lastLocation: $lastLocation")

                            Thread(Runnable {
                                var addresses: List<Address>? = null

                                try {
                                    // Asks for at most one address. An exception is caught and
                                    // reported with a toast, leaving addresses null so the city
                                    // block is skipped.
                                    addresses = Geocoder(this@RegistrarEvActivity, Locale.getDefault()).getFromLocation(lastLocation.latitude, lastLocation.longitude, 1)
                                } catch (e: Exception) {
                                    Log.d(TAG, "Erro addresses getFromLocation: $e")
                                    this@RegistrarEvActivity.runOnUiThread(Runnable {
                                        showMessage(getString(R.string.no_location_detected))
                                    })

                                }

                                if(addresses != null && !addresses.isEmpty()) {
                                    Log.d(TAG, addresses.toString())
                                    val address = addresses[0].getAddressLine(0)
                                    // locality can be null for some places, so subAdminArea is
                                    // used in its place; with neither, the city stays empty.
                                    val city = addresses[0].locality ?: addresses[0].subAdminArea ?: ""
                                    val state = addresses[0].adminArea
                                    val country = addresses[0].countryName
                                    val postalCode = addresses[0].postalCode
                                    val knownName = addresses[0].featureName

                                    Log.d(TAG, "$address $city $state $postalCode $country $knownName")

                                    this@RegistrarEvActivity.runOnUiThread(Runnable {
                                        // The label and the field change together on the UI
                                        // thread, so the city shown is the city addRegistro will
                                        // save.
                                        cidade.text = city
                                        cidadeFromLocation = city
                                    })


                                }

                                // The icon turns the primary colour whenever a fix was obtained,
                                // even if geocoding failed or gave no address.
                                this@RegistrarEvActivity.runOnUiThread(Runnable {
                                    icon_gps.setColorFilter(ContextCompat.getColor(this@RegistrarEvActivity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN)

                                })
                            }).start()

                        } else {
                            // A null lastLocation means the fused client had no cached fix. The
                            // icon greys and the city stays empty.
                            Log.w(TAG, "getLastLocation: exception", null)
                            showMessage(getString(R.string.no_location_detected))
                            this@RegistrarEvActivity.runOnUiThread(Runnable {
                                icon_gps.setColorFilter(ContextCompat.getColor(this@RegistrarEvActivity, R.color.colorDivider), PorterDuff.Mode.SRC_IN)

                            })
                        }
                    }
                })
            }).start()
        } else {
            showMessage(getString(R.string.no_connection))
        }

    }

    /**
     * Builds locationRequest and locationCallback on a worker thread. startLocationUpdates reads
     * both lateinit fields, so this thread must have assigned them first, or the read throws.
     */
    private fun getLocationUpdates() {
        if (Utility.isNetworkAvailable(this)) {
            val thread = Thread(Runnable {
                Log.d(TAG, "entrou na getLocationUpdates")

                fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

                locationRequest = LocationRequest()
                locationRequest.interval = 5000
                // Updates come at most every 5000 ms, and only after the device has moved at least
                // the smallest displacement.
                locationRequest.fastestInterval = 5000
                locationRequest.smallestDisplacement = 170f // 170 m = 0.1 mile
                locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

                locationCallback = object: LocationCallback() {
                    override fun onLocationResult(locResult: LocationResult?) {
                        Log.d(TAG, "entrou na onLocationResult")
                        if(locResult == null) {
                            return
                        }
                        if(locResult.locations.isNotEmpty()) {
                            val geocoder = Geocoder(applicationContext, Locale.getDefault())
                            val lastLocation = locResult.lastLocation
                            // Unlike getLastLocation, this call is not wrapped in a try, so a
                            // geocoder exception propagates out of the callback.
                            val addresses = geocoder.getFromLocation(lastLocation!!.latitude, lastLocation.longitude, 1)

                            if(addresses != null && !addresses.isEmpty()) {
                                val address = addresses[0].getAddressLine(0)
                                // getLocality can be null here with no fallback. Only the label is
                                // updated, never cidadeFromLocation, so addRegistro does not see
                                // this city.
                                val city = addresses[0].getLocality()
                                val state = addresses[0].getAdminArea()
                                val country = addresses[0].getCountryName()
                                val postalCode = addresses[0].getPostalCode()
                                val knownName = addresses[0].getFeatureName()

                                Log.d(TAG, "$address $city $state $postalCode $country $knownName")

                                runOnUiThread {
                                    cidade.text = city
                                }
                            }
                        }
                    }
                }
            })
            thread.start()

        } else {
            showMessage(getString(R.string.no_connection))
        }
    }

    private fun startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(
                        this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                        this,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            checkAndRequestPermissions()
        }
        // A null Looper means callbacks arrive on the Looper of the thread that makes this call,
        // so the geocoder in the callback runs on that thread.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null)
    }

    private fun stopLocationUpdates() {
        // Removal matches by callback instance, so locationCallback must still be the object that
        // was passed to requestLocationUpdates.
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    fun showMessage(text: String) {
        // The toast is shown only when the container view exists, which means after setContentView
        // has built this layout.
        val container = findViewById<View>(R.id.container_registrar_ev)
        if (container != null) {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show()
        }
    }

    override fun onPause() {
        super.onPause()

        Log.d(TAG, "Pause: Voltou das configurações")
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "Resume: Voltou das configurações")

    }

    /**
     * Saves whatever the companion fields hold at this moment, which can include an empty city or
     * place. Any return other than -1L counts as success: the screen sets RESULT_CODE, saves
     * localFisico as the default for next time and finishes. On -1L the screen stays open with its
     * fields unchanged, so the user can press the button again.
     */
    fun addRegistro() {
        Log.v(TAG, "addRegistro values: $cidadeFromLocation,$localFisico,$qualidade,$quantidade,$anoRegistro,$mesRegistro,$diaRegistro,$diaSemanaRegistro,$abreviacaoDiaSemanaRegistro,$siglaDiaSemanaRegistro,$dataRegistro,$dataRegistroCompleta,$dataRegistroOrdenacao,$horaRegistroCompleta,$horaRegistro,$minutoRegistro,$segundoRegistro")

        val retorno = databaseHelper.addMetricaRegistro(cidadeFromLocation, localFisico, qualidade, quantidade, anoRegistro, mesRegistro, diaRegistro, diaSemanaRegistro, abreviacaoDiaSemanaRegistro, siglaDiaSemanaRegistro, dataRegistro, dataRegistroCompleta, dataRegistroOrdenacao, horaRegistroCompleta, horaRegistro, minutoRegistro, segundoRegistro)
        Log.v(TAG,"retorno: $retorno")
        if (retorno != -1L) {
            setResult(RESULT_CODE)
            sharedPreference.save(sharedPreference.prefUltimoLocalEscolhido, localFisico)
            finish()
        } else {
            Toast.makeText(applicationContext, "Deu ruim!", Toast.LENGTH_SHORT).show()
        }

    }


}
