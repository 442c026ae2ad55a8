/*
 * Activity that lists the job orders of one cita_id and opens a screen to add another. The
 * presenter calls back into this activity's view methods to show a progress dialog, an error alert
 * or the loaded records. A request is made once in onCreate and again whenever the create screen
 * returns RESULT_OK, so the list is reloaded after each successful addition.
 */
package com.elvivex.gobsmooth.userinterface.taskjob.View

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvivex.gobsmooth.R
import com.elvivex.gobsmooth.adapter.TaskJobAdapter
import com.elvivex.gobsmooth.models.GetOdt
import com.elvivex.gobsmooth.userinterface.createtaskjob.View.CreateTaskJob
import com.elvivex.gobsmooth.userinterface.taskjob.Contract.TaskJobContract
import com.elvivex.gobsmooth.userinterface.taskjob.Presenter.TaskJobPresenter

class TaskJob : AppCompatActivity(), TaskJobContract.TaskJobView {
    lateinit var adapter: TaskJobAdapter
    lateinit var tableView: RecyclerView
    lateinit var cita_id: String
    lateinit var presenter: TaskJobContract.TaskJobPresenter
    /**
     * Holds the dialog from the latest showProgressView so hideProgressView can dismiss it; it
     * stays null until the first request starts.
     */
    var progressDialog: ProgressDialog? = null
    var jobForClientId: Int = 0
    lateinit var alertDialogBuilder: AlertDialog.Builder
    val TAG = "TaskJob"
    // Reloads the job orders when the create screen returns successfully
    var startForResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            presenter.getJobOrder(cita_id)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_job)
        // The presenter keeps this activity as its view for every callback, so it must exist
        // before the first getJobOrder call.
        presenter = TaskJobPresenter(this)
        initUI()
        setUpTable()
        // getIntentInfo has to run before the request below, because that request reads the
        // lateinit cita_id and would throw if it were still unset.
        getIntentInfo()
        presenter.getJobOrder(cita_id)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.newtaskjobmenu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.add_task_job_menu_item -> {
                val intent = Intent(this, CreateTaskJob::class.java)
                // The create screen receives the same cita_id, so the reload that follows its
                // successful return fetches records for the same id.
                intent.putExtra("cita_id", cita_id)
                intent.putExtra("cliente" , "1")
                startForResult.launch(intent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun getIntentInfo() {
        // toString() turns a missing extra into the text "null" rather than leaving cita_id unset,
        // so the request still runs with that value.
        cita_id = intent.getStringExtra("cita_id").toString()
        Log.e(TAG, cita_id)
    }

    private fun initUI() {
        tableView = findViewById(R.id.task_job_table)
        alertDialogBuilder = AlertDialog.Builder(this)
    }

    private fun setUpTable() {
        adapter = TaskJobAdapter(applicationContext)
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        tableView.setLayoutManager(mLayoutManager)
        adapter.notifyDataSetChanged()
        tableView.setAdapter(adapter)
        // The adapter starts with an empty list, so it has a data source before the first response
        // arrives.
        adapter.tableDataSource = arrayListOf()
    }


    override fun showProgressView() {
        // ProgressDialog.show builds and displays the dialog in one call, and the final true makes
        // its progress indeterminate. Each request replaces the stored reference.
        progressDialog = ProgressDialog.show(this, "Cargando", "Por favor espere.", true)
        progressDialog?.let {
            it.show()
        }
    }

    override fun showError() {
        // The shared builder is reconfigured on every error, so each call shows a new dialog with
        // the same title and text and a button that only dismisses it.
        alertDialogBuilder.setTitle("Lo sentimos")
        alertDialogBuilder.setMessage("No se pudo completar tu peticion en este momento, por favor intenta de nuevo mas tarde")
        alertDialogBuilder.setPositiveButton(android.R.string.yes) { dialog, which ->

        }
        alertDialogBuilder.show()
    }

    override fun hideProgressView() {
        // Does nothing when no progress dialog has been shown yet.
        progressDialog?.let {
            it.dismiss()
        }
    }

    override fun displayTaskStatus(jobs: ArrayList<GetOdt.Record>) {
        // Replaces the whole list and redraws every row instead of comparing it with the previous
        // records.
        adapter?.let {
            it.tableDataSource = jobs
            it.notifyDataSetChanged()
        }
    }
}
