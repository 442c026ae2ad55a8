/*
 * Shows one appointment, decoded with Gson from the "taskinformation" extra, and drives the work
 * on it. Buttons dial or message the contact, log a start status with the device location, and
 * launch the job order, attachment and end-signature screens. Three result launchers chain those
 * screens: a return from job orders changes the status, a signed end opens PdfView, and a return
 * from PdfView asks for the job order file. The presenter answers through displayTaskStatus,
 * displayJobOrder, the progress dialog and showError. latitude and longitude are shared by
 * readLocation and both senders, and stay "0" until a last known GPS fix replaces them.
 */
package com.elvivex.gobsmooth.userinterface.taskdetail.View

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.google.gson.Gson
import com.elvivex.gobsmooth.Constants
import com.elvivex.gobsmooth.R
import com.elvivex.gobsmooth.models.AppointmentLog
import com.elvivex.gobsmooth.models.Records
import com.elvivex.gobsmooth.userinterface.attachments.View.Attachments
import com.elvivex.gobsmooth.userinterface.endsignature.View.EndSignature
import com.elvivex.gobsmooth.userinterface.knowledgehome.view.KnowledgeHome
import com.elvivex.gobsmooth.userinterface.pdfview.View.PdfView
import com.elvivex.gobsmooth.userinterface.taskdetail.Contract.TaskDetailContract
import com.elvivex.gobsmooth.userinterface.taskdetail.Presenter.TaskDetailPresenter
import com.elvivex.gobsmooth.userinterface.taskjob.View.TaskJob

import java.text.SimpleDateFormat
import java.util.Date

/**
 * One appointment, passed by HomeActivity as the Gson of a Records.Record in "taskinformation".
 * It starts the screens that work on it: job orders, attachments, the end signature and its PDF.
 */
class TaskDetail : AppCompatActivity(), TaskDetailContract.TaskDetailView {

    lateinit var presenter: TaskDetailContract.TaskDetailPresenter
    /**
     * Set in onCreate before initUI; every handler and launcher reads cit_codigo from it.
     */
    lateinit var task: Records.Record
    lateinit var alertDialogBuilder: AlertDialog.Builder
    var progressDialog: ProgressDialog? = null
    lateinit var statusText: TextView
    /**
     * Coordinates kept as text between reads; a failed read leaves the previous value, or "0" if
     * there was none.
     */
    var latitude = "0"
    var longitude = "0"
    /**
     * Request code that onRequestPermissionsResult matches to resume the start-status flow.
     */
    private val RC_HANDLE_LOCATION_PERM = 3
    val TAG = "TaskDetail"

    // Back from the job orders, the appointment has its job order generated
    var taskJobResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Runs on every return from TaskJob, whatever the result code, and passes status "P".
        presenter.changeStatusToOTGenerated(task.cit_codigo.toString(), "P")
    }

    // A signed end hands its signature JSON on to the job order PDF
    var endSignatureResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = Intent(this, PdfView::class.java)
            intent.putExtra("cita_id", task.cit_codigo)
            // The JSON arrives as the result intent's data Uri; its string form becomes the
            // "signature" extra that PdfView parses, and missing data gives the text "null".
            intent.putExtra("signature", result.data?.data.toString())
            pdfViewResult.launch(intent)
        }
    }

    /**
     * On any return from PdfView, asks for the job order PDF name, which displayJobOrder then
     * opens.
     */
    var pdfViewResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        presenter.getJobOrder(task.cit_codigo.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_detail)
        presenter = TaskDetailPresenter(this)
        // The extra must hold the JSON of one Records.Record; initUI and the status request both
        // read it.
        task = Gson().fromJson(intent.getStringExtra("taskinformation"), Records.Record::class.java)
        initUI()
        // Asks for the appointment's logged status, which displayTaskStatus shows.
        presenter.getWorkStatus(task.cit_codigo.toString())
    }

    private fun initUI() {
        alertDialogBuilder = AlertDialog.Builder(this)
        statusText = findViewById(R.id.detail_status)
        // Fields are shown as they stand; a null field prints as "null" through string
        // concatenation.
        findViewById<TextView>(R.id.detail_client).text = "Cliente: " + task.cliente
        findViewById<TextView>(R.id.detail_request_name).text = "Contacto: " + task.cit_contacto
        findViewById<TextView>(R.id.detail_date).text = "Fecha: " + task.cit_fecha
        findViewById<TextView>(R.id.detail_time).text = "Hora: " + task.cit_horainicio + " - " + task.cit_horafin
        findViewById<TextView>(R.id.detail_description).text = task.cit_notas

        findViewById<ImageButton>(R.id.detail_call_button).setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            // The contact phone goes raw into the tel: URI; ACTION_DIAL opens the dialer with it
            // but does not place the call.
            intent.data = Uri.parse("tel:" + task.cit_telcontacto)
            startActivity(intent)
        }
        findViewById<ImageButton>(R.id.detail_message_button).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            // The same phone goes into a messaging web link as its phone parameter.
            intent.data = Uri.parse("https://api.whatsapp.com/send?phone=" + task.cit_telcontacto)
            startActivity(intent)
        }
        findViewById<Button>(R.id.detail_activity_button).setOnClickListener {
            // With the permission already granted the status is logged at once; otherwise
            // onRequestPermissionsResult resumes it when the answer comes.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startActivityStatus()
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), RC_HANDLE_LOCATION_PERM)
            }
        }
        findViewById<Button>(R.id.detail_task_made).setOnClickListener {
            val intent = Intent(this, TaskJob::class.java)
            intent.putExtra("cita_id", task.cit_codigo)
            taskJobResult.launch(intent)
        }
        findViewById<Button>(R.id.detail_attachment_made).setOnClickListener {
            val intent = Intent(this, Attachments::class.java)
            intent.putExtra("cita_id", task.cit_codigo)
            startActivity(intent)
        }
        findViewById<Button>(R.id.detail_end_button).setOnClickListener {
            // Reads the location before the extras are built, so EndSignature gets the freshest
            // fix, else the last kept values, else "0".
            readLocation()
            val intent = Intent(this, EndSignature::class.java)
            intent.putExtra("cita_id", task.cit_codigo)
            intent.putExtra("latitude", latitude)
            intent.putExtra("longitude", longitude)
            endSignatureResult.launch(intent)
        }
    }

    /**
     * Logs status "1" with the last known location and the time.
     */
    private fun startActivityStatus() {
        readLocation()
        // Uses the device's default time zone and locale, 24-hour, with seconds.
        val dateString = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        presenter.setAppointmentStatus(task.cit_codigo.toString(), latitude, longitude, "1", dateString)
    }

    /**
     * Without the location permission, or with no fix yet, the last values stay.
     */
    private fun readLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider's cached fix is read; no location update is requested here.
        val location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) ?: return
        latitude = location.latitude.toString()
        longitude = location.longitude.toString()
        Log.e(TAG, "$latitude,$longitude")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a grant for this request code continues; a denial, or a cancelled request with
        // empty results, does nothing.
        if (requestCode == RC_HANDLE_LOCATION_PERM && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityStatus()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.taskdetailmenu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.base_conocimiento_detail) {
            val intent = Intent(this, KnowledgeHome::class.java)
            // Opens the knowledge base for this appointment's activity, flagged as coming from the
            // detail screen.
            intent.putExtra("act_id", task.act_id)
            intent.putExtra("isComingFromDetail", true)
            startActivity(intent)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showProgressView() {
        progressDialog = ProgressDialog.show(this, "Cargando", "Por favor espere.", true)
        progressDialog?.show()
    }

    override fun hideProgressView() {
        progressDialog?.dismiss()
    }

    override fun showError() {
        alertDialogBuilder.setTitle("Lo sentimos")
        alertDialogBuilder.setMessage("No se pudo completar tu peticion en este momento, por favor intenta de nuevo mas tarde")
        alertDialogBuilder.setPositiveButton(android.R.string.yes) { dialog, which -> }
        alertDialogBuilder.show()
    }

    /**
     * The job order PDF lies beside the attachments; "null" means there is none yet.
     */
    override fun displayJobOrder(pdfName: String) {
        if (pdfName == "null") return
        // The name is appended to Constants.attachmentsUrl and opened by whatever app handles
        // ACTION_VIEW for that URL.
        val url = Constants.attachmentsUrl + pdfName
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun displayTaskStatus(log: AppointmentLog) {
        // Shows only the first record; a null or empty list leaves the status text unchanged.
        log.records?.firstOrNull()?.let {
            statusText.text = "Estado: " + it.status_id + " (" + it.hora + ")"
        }
    }
}
