/*
 * Screen that lets the user pick a process, then one of its activities, and lists the knowledge
 * records of that activity. onCreate wires up the presenter, views and table. It then either loads
 * processes or, when opened from the detail screen, directly loads the records for the passed
 * activity id. Each presenter reply arrives in a reload method. Choosing a process requests its
 * activities, choosing an activity requests its records, and tapping a record opens the detail
 * screen with its id.
 */
package com.elvivex.gobsmooth.userinterface.knowledgehome.view

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvivex.gobsmooth.R
import com.elvivex.gobsmooth.adapter.KnowledgeHomeAdapter
import com.elvivex.gobsmooth.models.ActivityType
import com.elvivex.gobsmooth.models.BaseProcess
import com.elvivex.gobsmooth.models.KnowledgeBase
import com.elvivex.gobsmooth.userinterface.knowledgedetail.View.KnowledgeDetailActivity
import com.elvivex.gobsmooth.userinterface.knowledgehome.Contract.KnowledgeHomeContract
import com.elvivex.gobsmooth.userinterface.knowledgehome.Presenter.KnowledgeHomePresenter

class KnowledgeHome : AppCompatActivity(), KnowledgeHomeContract.KnowledgeHomeView {
    val TAG: String = "KnowledgeHome"
    lateinit var presenter: KnowledgeHomeContract.HomeKnowledgePresenter
    var progressDialog: ProgressDialog? = null
    lateinit var alertDialogBuilder: AlertDialog.Builder
    private lateinit var adapter: KnowledgeHomeAdapter

    //UI
    lateinit var knowledge_table: RecyclerView
    lateinit var process_field: Spinner
    lateinit var activity_field: Spinner
    lateinit var container : ConstraintLayout
    /**
     * Set from the intent; when true, no process list is requested.
     */
    var isComingFromDetail: Boolean = false
    lateinit var act_id: String
    /**
     * process and activyties are filled by the reload methods before the spinners get adapters.
     * The selection listeners index them by spinner position, so position 0 maps to the first
     * record.
     */
    lateinit var process: ArrayList<BaseProcess.BaseRecord>
    lateinit var activyties: ArrayList<ActivityType.Activity>
    lateinit var selectedProcess: BaseProcess.BaseRecord
    lateinit var selectedActivity: ActivityType.Activity


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_knowledge_home)
        initVar()
        // initUI must run before setupTable, which needs the knowledge_table found there, and
        // initVar must run before any presenter call.
        initUI()
        setupTable()
        getIntentInfo()
        if (isComingFromDetail) {
            presenter.getKnowledgeBase(act_id)
            // Hides container. Since getProcess is never called on this path, the spinners stay
            // unfilled.
            container.visibility = View.GONE
        } else {
            presenter.getProcess()
        }
    }

    private fun getIntentInfo() {
        // Wrapping the extra in a string template turns a missing value into the text "null"
        // rather than a null reference.
        act_id = "${intent.getStringExtra("act_id")}"
        isComingFromDetail = intent.getBooleanExtra("isComingFromDetail", false)
    }

    private fun initUI() {
        alertDialogBuilder = AlertDialog.Builder(this)
        progressDialog = ProgressDialog(this)
        process_field = findViewById(R.id.knowledge_proceso_field)
        activity_field = findViewById(R.id.knowledge_activity_field)
        knowledge_table = findViewById(R.id.knowledgeHomeTable)
        container = findViewById(R.id.constraintLayout3)
        process_field.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            // A spinner selects its first item once an adapter is set. Loading processes therefore
            // also loads the first process's activities, and those in turn load the first
            // activity's records.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                Log.e(TAG, process[position].tipo_nombre.toString())
                selectedProcess = process[position]
                presenter.getActivities(selectedProcess.tipo_id.toString())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        })

        activity_field.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedActivity = activyties[position]
                presenter.getKnowledgeBase(selectedActivity.act_id.toString())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        })
    }

    private fun initVar() {
        presenter = KnowledgeHomePresenter(this)
    }

    private fun setupTable() {
        // The click handler ignores the type argument and passes the record's base_conocimiento_id
        // as bd_id to KnowledgeDetailActivity.
        this.adapter = KnowledgeHomeAdapter(
            this.applicationContext,
            { record: KnowledgeBase.knowledgeRecord, type: String ->
                val intent = Intent(this, KnowledgeDetailActivity::class.java)
                intent.putExtra("bd_id", record.base_conocimiento_id)
                this.startActivity(intent)
            }
        )
        val layoutManager = LinearLayoutManager(this)
        knowledge_table.layoutManager = layoutManager
        adapter.notifyDataSetChanged()
        knowledge_table.adapter = adapter
        // The table starts empty until the first reloadTable.
        this.adapter.tableDataSource = ArrayList<KnowledgeBase.knowledgeRecord>()
    }

    override fun showProgressView() {
        // progressDialog is non-null after initUI. A new dialog replaces it only when the current
        // one is not showing, so overlapping requests show a single dialog.
        if (progressDialog != null && !progressDialog!!.isShowing()) {
            progressDialog = ProgressDialog.show(this, "Cargando", "Por favor espere.", true)
        }
    }

    override fun showError() {
        // The same builder is reused, so each call resets its title, message and button before
        // showing a new dialog.
        alertDialogBuilder.setTitle("Lo sentimos")
        alertDialogBuilder.setMessage("No se pudo completar tu peticion en este momento, por favor intenta de nuevo mas tarde")
        alertDialogBuilder.setPositiveButton(android.R.string.yes) { _, _ -> }
        alertDialogBuilder.show()
    }

    override fun hideProgressView() {
        // Dismissal goes through runOnUiThread, so it works on whichever thread the presenter
        // callback runs.
        runOnUiThread { if (progressDialog != null) progressDialog!!.dismiss() }
    }

    override fun reloadProcesos(record: ArrayList<BaseProcess.BaseRecord>) {
        process = record
        var process_items = mutableListOf<String>()
        process.forEach{
            process_items.add(it.tipo_nombre.toString())
        }



        // Spinner labels are the tipo_nombre of each process, in list order.
        val aa = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, process_items)
        process_field.adapter = aa
        aa.notifyDataSetChanged()
    }

    override fun reloadActivities(records: ArrayList<ActivityType.Activity>) {
        activyties = records
        var activity_items = mutableListOf<String>()
        activyties.forEach {
            activity_items.add(it.act_nombre.toString())
        }

        val aa = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, activity_items)
        activity_field.adapter = aa
        aa.notifyDataSetChanged()
        // An empty spinner selects nothing, so the previous activity's records are cleared here.
        if (activyties.isEmpty()) reloadTable(arrayListOf())
    }

    /**
     * Replaces the adapter's whole list rather than appending to it, then redraws.
     */
    override fun reloadTable(records: ArrayList<KnowledgeBase.knowledgeRecord>) {
        Log.e(TAG, records.toString())
        this.adapter.tableDataSource = records
        adapter.notifyDataSetChanged()
    }


}
