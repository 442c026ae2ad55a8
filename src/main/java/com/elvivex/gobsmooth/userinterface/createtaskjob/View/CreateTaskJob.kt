/*
 * Collects a description and a comment for a job order tied to an appointment and hands them to
 * CreateTaskJobPresenter. The appointment and client ids arrive as intent extras, and the add
 * button triggers the request. The presenter drives the progress dialog and the error alert, and
 * success closes the screen with RESULT_OK.
 */
package com.elvivex.gobsmooth.userinterface.createtaskjob.View

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.elvivex.gobsmooth.R
import com.elvivex.gobsmooth.models.PlainMessage
import com.elvivex.gobsmooth.userinterface.createtaskjob.Contract.CreateTaskJobContract
import com.elvivex.gobsmooth.userinterface.createtaskjob.Presenter.CreateTaskJobPresenter

class CreateTaskJob : AppCompatActivity() ,CreateTaskJobContract.CreateTaskJobView {

    lateinit var cita_id: String
    lateinit var cliente: String
    lateinit var alertDialogBuilder: AlertDialog.Builder
    lateinit var presenter: CreateTaskJobPresenter
    var progressDialog: ProgressDialog? = null
    lateinit var commentsField: EditText
    lateinit var descriptionField: EditText
    lateinit var addButton: Button
    var jobForClientId: Int = 0
    val TAG = "CreateTaskJob"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_task_job)
        presenter = CreateTaskJobPresenter(this)
        initUI()
        // cita_id and cliente are read only when the button is clicked, so assigning them after
        // the listener is set still works; a missing extra becomes the text "null".
        getIntentInfo()
    }

    private fun getIntentInfo() {
        cita_id = intent.getStringExtra("cita_id").toString()
        cliente = intent.getStringExtra("cliente").toString()
        Log.e(TAG, cita_id)
    }

    private fun initUI() {
        alertDialogBuilder = AlertDialog.Builder(this)
        commentsField = findViewById(R.id.create_task_job_coment)
        descriptionField = findViewById(R.id.create_task_job_desc)
        addButton = findViewById(R.id.create_task_job_button)
        addButton.setOnClickListener {
            // The emp_id argument is left empty, and the job status is fixed at "7".
            presenter.createNewTaskJob("", cliente, descriptionField.text.toString(), commentsField.text.toString(), "7", cita_id)
        }
    }

    override fun showProgressView() {
        // Each call makes a new dialog and replaces the stored reference, so hideProgressView
        // dismisses only the most recent one.
        progressDialog = ProgressDialog.show(this, "Cargando", "Por favor espere.", true);
        if (progressDialog != null) {
            progressDialog!!.show();
        }
    }

    override fun showError() {
        alertDialogBuilder.setTitle("Lo sentimos");
        // The one builder is reused, so each failure shows a fresh dialog with the same text, and
        // its button only closes it.
        alertDialogBuilder
            .setMessage("No se pudo completar tu peticion en este momento, por favor intenta de nuevo mas tarde").
            setPositiveButton(android.R.string.yes) { dialog, which ->
            }
        alertDialogBuilder.show()
    }

    override fun hideProgressView() {
        progressDialog?.dismiss();
    }

    override fun didFinishCreating(message: PlainMessage) {
        // The launching intent goes back as result data, with its original extras.
        val returnIntent = intent
        setResult(RESULT_OK, returnIntent)
        finish()
    }
}
