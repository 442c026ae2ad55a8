/*
 * Activity that lists an appointment's job tasks, collects a drawn signature and a signer name,
 * and returns them to its caller once the appointment is closed. onCreate creates the presenter,
 * binds the views and list, reads the appointment id and coordinates from the launching intent,
 * then asks for the job order. If the order has no tasks, CreateTaskJob is launched, and a
 * RESULT_OK return reloads the order. With tasks present, the end button starts a chain: status
 * log, then didChangeStatus, then changeStatusToCompleted, then didComplete, then doSignature,
 * which encodes the drawing as Base64 PNG and finishes.
 */
package com.elvivex.gobsmooth.userinterface.endsignature.View

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvivex.gobsmooth.R
import com.elvivex.gobsmooth.Utils.SimpleDrawingView
import com.elvivex.gobsmooth.adapter.TaskJobAdapter
import com.elvivex.gobsmooth.models.AppointmentLog
import com.elvivex.gobsmooth.models.GetOdt
import com.elvivex.gobsmooth.userinterface.createtaskjob.View.CreateTaskJob
import com.elvivex.gobsmooth.userinterface.endsignature.Contract.EndSignatureContract
import com.elvivex.gobsmooth.userinterface.endsignature.Presenter.EndSignaturePresenter

import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONException
import org.json.JSONObject

class EndSignature : AppCompatActivity(), EndSignatureContract.EndSignatureView {

    lateinit var tableView: RecyclerView;
    lateinit var adapter: TaskJobAdapter;
    /**
     * Stays null until a non-empty job order arrives; the end button uses it to choose between
     * creating a task and closing the appointment.
     */
    var jobs: ArrayList<GetOdt.Record>? = null;
    var progressDialog: ProgressDialog? = null;
    lateinit var simpleDrawing: SimpleDrawingView;
    lateinit var endButton: Button;
    lateinit var endSignatureName: EditText;
    lateinit var alertDialogBuilder: AlertDialog.Builder;
    lateinit var presenter: EndSignaturePresenter;
    val TAG: String = "EndSignature"

    lateinit var cita_id: String;
    lateinit var latitude: String;
    lateinit var longitude: String;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_signature);
        presenter = EndSignaturePresenter(this);
        initUI();
        setUpTable();
        // Must run before getJobOrder, because cita_id is lateinit and reading it unassigned
        // throws.
        getIntentInfo();

        presenter.getJobOrder(cita_id);
    }

    private fun getIntentInfo() {
        val intentFromCaller = intent;
        // The three values are kept as strings and later sent unchanged in the status request.
        cita_id = "${intentFromCaller.getStringExtra("cita_id")}";
        latitude = "${intentFromCaller.getStringExtra("latitude")}";
        longitude = "${intentFromCaller.getStringExtra("longitude")}";
        Log.e(TAG, cita_id);
        Log.e(TAG, latitude);
        Log.e(TAG, longitude);
    }

    private fun initUI() {
        alertDialogBuilder = AlertDialog.Builder(this);
        tableView = findViewById(R.id.end_recycler_view);
        simpleDrawing = findViewById(R.id.end_draw_view);
        endButton = findViewById(R.id.end_end_button);
        endSignatureName = findViewById(R.id.end_signature_name);

        // Without tasks the user must create one first; otherwise the appointment is closed (status 7)
        endButton.setOnClickListener {
            if (jobs == null || jobs!!.isEmpty()) {
                val createTaskJobIntent = Intent(this, CreateTaskJob::class.java);
                createTaskJobIntent.putExtra("cita_id", cita_id);
                createTaskJobIntent.putExtra("cliente", "1");
                startForResult.launch(createTaskJobIntent);
            } else {
                val date = Date()
                // Gives a 24-hour timestamp with seconds in the device's default time zone, sent
                // as the hora field.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val dateString: String = dateFormat.format(date)
                presenter.setAppointmentStatus(cita_id, latitude, longitude,  "7", dateString);
            }
        }
    }

    private fun setUpTable() {
        adapter = TaskJobAdapter(this.applicationContext);
        val layoutManager = LinearLayoutManager(this);
        tableView.layoutManager = layoutManager;
        adapter.notifyDataSetChanged();
        tableView.adapter = adapter;
        // Starts the adapter with an empty list, so the table has data before the job order
        // arrives.
        adapter.tableDataSource = ArrayList();
    }

    override fun showProgressView() {
        // ProgressDialog.show already displays an indeterminate dialog. Each call replaces the
        // stored reference, so hideProgressView dismisses only the most recently shown dialog.
        progressDialog = ProgressDialog.show(this, "Cargando", "Por favor espere.", true)
        progressDialog?.show();
    }

    /**
     * The builder is shared, so title, message and button are set again on every call before a new
     * dialog is shown.
     */
    override fun showError() {
        alertDialogBuilder.setTitle("Lo sentimos")
        alertDialogBuilder
            .setMessage("No se pudo completar tu peticion en este momento, por favor intenta de nuevo mas tarde")
        alertDialogBuilder.setPositiveButton(android.R.string.yes
        ) { dialog, which ->

        }
        alertDialogBuilder.show()
    }

    override fun hideProgressView() {
        progressDialog?.dismiss();
    }

    /**
     * A null or empty record list sends the user to create a task; otherwise the list is stored
     * both here, for the end button, and in the adapter for display.
     */
    override fun displayTaskStatus(jobs: GetOdt) {
        if (jobs.records == null || jobs.records!!.isEmpty()) {
            val createTaskJobIntent = Intent(this, CreateTaskJob::class.java);
            createTaskJobIntent.putExtra("cita_id", cita_id);
            createTaskJobIntent.putExtra("cliente", "1")
            startForResult.launch(createTaskJobIntent);
        } else {
            this.jobs = jobs.records!!;
            adapter.tableDataSource = jobs.records!!;
            adapter.notifyDataSetChanged();
        }
    }

    override fun didComplete(log: AppointmentLog) {
        doSignature();
    }

    /**
     * Second step of the closing chain: once the status log succeeds, the order is marked with
     * "C", and that reply arrives in didComplete.
     */
    override fun didChangeStatus(log: AppointmentLog) {
        presenter.changeStatusToCompleted(cita_id, "C");
    }

    /**
     * Registered as a property initializer so that registration happens before the activity
     * starts, as the Activity Result API requires; any result other than RESULT_OK leaves the
     * screen unchanged.
     */
    var startForResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            presenter.getJobOrder(cita_id)
        }
    }

    /**
     * Runs only after the completion request succeeds. NO_WRAP keeps the Base64 text on one line,
     * so it can sit inside the JSON value; PNG is lossless, so the quality of 100 has no effect.
     */
    fun doSignature() {

        val bitmap: Bitmap? = getBitmapFromView(simpleDrawing);
        val stream = ByteArrayOutputStream();
        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, stream);
        val byteArray: ByteArray = stream.toByteArray();
        val signature = Base64.encodeToString(byteArray, Base64.NO_WRAP)
        // Reuses the launching intent as the result, so its original extras are returned along
        // with the new data.
        val intent = intent;
        val jsonObject = JSONObject();
        try {
            jsonObject.put("signature", signature);
            jsonObject.put("signatureName", endSignatureName.text.toString());
        } catch (e: JSONException) {

        }
        // The signature is handed back to the caller as JSON in the intent data
        intent.data = Uri.parse(jsonObject.toString());
        setResult(Activity.RESULT_OK, intent);
        progressDialog?.dismiss();
        finish();
    }

    /**
     * The bitmap takes the view's current size, so the view must already be laid out with a
     * non-zero width and height. The background is drawn first and the strokes on top; a view
     * without a background fails at the non-null Drawable assignment.
     */
    fun getBitmapFromView(view: View): Bitmap? {
        var returnedBitmap:Bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        val canvas = Canvas(returnedBitmap);
        val bgDrawable: Drawable = view.background;
        bgDrawable.draw(canvas);
        view.draw(canvas);
        return returnedBitmap;
    }
}
