/*
 * Collects a client, a date, start and end times, a service and an activity, then asks the
 * presenter to create an order request from them. onCreate wires the views and listeners, builds
 * the presenter and requests job types. When reloadJobs receives them, it fills the process
 * spinner and requests activity types for the first service, which reloadActivities then shows.
 * The client comes back from another screen through startForResult as JSON in the returned
 * intent's data. Each choice lives in a lateinit field that the continue button tests with
 * isInitialized before submitting.
 */
package com.elvivex.gobsmooth.userinterface.newtask.View

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.elvivex.gobsmooth.R
import com.elvivex.gobsmooth.models.ActivityType
import com.elvivex.gobsmooth.models.Clients
import com.elvivex.gobsmooth.models.ServiceType
import com.elvivex.gobsmooth.userinterface.Clients.View.CompanyClient
import com.elvivex.gobsmooth.userinterface.newtask.Contract.NewTaskContract
import com.elvivex.gobsmooth.userinterface.newtask.Presenter.NewTaskPresenter
import java.util.Calendar

class CreateNewTask : AppCompatActivity() , NewTaskContract.NewTaskView {

    /**
     * Nullable so showProgressView can check it. showProgressView replaces it with the dialog that
     * ProgressDialog.show returns, so hideProgressView dismisses the dialog actually on screen.
     */
    var progressDialog: ProgressDialog? = null
    lateinit var presenter : NewTaskPresenter
    lateinit var alertDialogBuilder : AlertDialog.Builder

    lateinit var selectCleintView : ConstraintLayout
    lateinit var selectedClientText : TextView
    lateinit var selectDateButton : Button
    lateinit var selectTimeBeginButton : Button
    lateinit var selectTimeEndButton : Button
    lateinit var requestName : EditText
    lateinit var processSpinner : Spinner
    lateinit var activitySpinner : Spinner
    lateinit var commentField : EditText
    lateinit var continueButton : Button

    /**
     * Spinner positions index straight into these lists, because each adapter is built from them
     * in the same order.
     */
    lateinit var services : ArrayList<ServiceType.Service>
    lateinit var activyties : ArrayList<ActivityType.Activity>

    val TAG = "CreateNewTask"

    /**
     * Chosen values stay uninitialized until the user picks them, and reading one before then
     * throws. The continue button checks each with isInitialized rather than null.
     */
    lateinit var selectedClient: Clients.Client
    lateinit var selectedDate : String
    lateinit var selectedStartTime : String
    lateinit var selectedEndTime : String
    lateinit var selectedService : ServiceType.Service
    lateinit var selectedActivity : ActivityType.Activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_new_task)

        // initVar must run before getJobTypes because presenter is lateinit. The listeners set in
        // initUI only read presenter when they fire.
        initUI()
        initVar()

        presenter.getJobTypes()
    }

    private fun initUI()
    {
        alertDialogBuilder = AlertDialog.Builder(this)
        progressDialog = ProgressDialog(this)

        selectCleintView = findViewById(R.id.selectClientView)
        selectedClientText = findViewById(R.id.new_req_client_name)
        selectDateButton = findViewById(R.id.new_req_date_button)
        selectTimeBeginButton = findViewById(R.id.new_req_time_start)
        selectTimeEndButton = findViewById(R.id.new_req_time_end)
        requestName = findViewById(R.id.new_req_asking_name)
        processSpinner = findViewById(R.id.new_req_process_spin)
        activitySpinner = findViewById(R.id.new_req_activity_spin)
        commentField = findViewById(R.id.new_req_comments)
        continueButton = findViewById(R.id.new_req_continue_button)

        // Stores the service at the selected position and reloads the activity list for its
        // tipo_id, so the activity choices always follow the chosen process.
        processSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, v: View?, i: Int, l: Long) {
                Log.e(TAG, services[i].tipo_nombre.toString())
                selectedService = services[i]
                presenter.getActivityTypes(selectedService.tipo_id.toString())
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        }

        activitySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, v: View?, i: Int, l: Long) {
                // The only place selectedActivity is set, so submitting needs a selection event
                // from the activity spinner after reloadActivities.
                selectedActivity = activyties[i]
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        }

        selectCleintView.setOnClickListener{
            // The result arrives in the startForResult callback, not here.
            val intent = Intent(this, CompanyClient::class.java)
            startForResult.launch(intent)
        }

        selectDateButton.setOnClickListener{
            calendarDialog()
        }

        selectTimeBeginButton.setOnClickListener{
            timeDialog(R.id.new_req_time_start)
        }

        selectTimeEndButton.setOnClickListener{
            timeDialog(R.id.new_req_time_end)
        }

        continueButton.setOnClickListener{
            // The date is checked apart from the other fields, but both failing branches show the
            // same message.
            if (this::selectedDate.isInitialized)
            {
                if (this::selectedClient.isInitialized
                    && this::selectedStartTime.isInitialized
                    && this::selectedEndTime.isInitialized
                    && this::selectedActivity.isInitialized)
                {
                    // Arguments are positional and must match the presenter's parameter order. The
                    // comment text is sent in two positions, and the client code and phone come
                    // from the client returned by the picker.
                    presenter.createNewOrderRequest("",
                        selectedDate,
                        "A",
                        commentField.text.toString(),
                        selectedClient.pac_codigo.toString(),
                        "",
                        "1",
                        selectedStartTime,
                        selectedEndTime,
                        "11:00",
                        requestName.text.toString(),
                        selectedClient.pac_telefono.toString(),
                        commentField.text.toString(),
                        "0",
                        selectedActivity.act_id.toString()
                    )
                }
                else {
                    showErrorView()
                }
            }
            else {
                showErrorView()
            }

        }


    }

    /**
     * Opens on today's date. monthOfYear is zero-based and nothing is zero-padded, so year Y,
     * monthOfYear 2, day 5 becomes "Y-3-5".
     */
    fun calendarDialog()
    {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val dpd = DatePickerDialog(this,
            DatePickerDialog.OnDateSetListener
            {_, year, monthOfYear, dayOfMonth ->
                selectedDate = "$year-${monthOfYear + 1}-$dayOfMonth"
                selectDateButton.text = selectedDate
            }, year, month, day)

        dpd.show()
    }

    /**
     * Opens on the current time in 24-hour mode. A pick of 9 and 5 is stored as "09:05". Any id
     * other than new_req_time_start writes the end time, and start and end are never compared.
     */
    fun timeDialog(id : Int) {
        // Get Current Time
        val c = Calendar.getInstance()
        val mHour = c[Calendar.HOUR_OF_DAY]
        val mMinute = c[Calendar.MINUTE]

        // Launch Time Picker Dialog
        val timePickerDialog =
            TimePickerDialog(this,  { view, hourOfDay, minute -> Log.e(TAG, String.format("%02d:%02d", hourOfDay, minute))
                if (id == R.id.new_req_time_start)
                {
                    selectedStartTime = (String.format("%02d:%02d", hourOfDay, minute))
                    selectTimeBeginButton.setText(selectedStartTime)
                }
                else{
                    selectedEndTime = (String.format("%02d:%02d", hourOfDay, minute))
                    selectTimeEndButton.setText(selectedEndTime)
                }},
                mHour,
                mMinute,
                true)
        timePickerDialog.show()
    }

    private fun initVar()
    {
        presenter = NewTaskPresenter(this)
    }

    /**
     * Shows nothing if progressDialog is null or already showing. The first call finds the unshown
     * dialog built in initUI and replaces it.
     */
    override fun showProgressView() {
        if (progressDialog != null) {
            if (!progressDialog!!.isShowing) {
                progressDialog = ProgressDialog.show(
                    this,
                    "Cargando",
                    "Por favor espere.",
                    true
                );
            }
        }
    }

    /**
     * Reuses the shared builder, overwriting its title, message and button each call. show()
     * creates a fresh dialog every time.
     */
    override fun showError() {
        alertDialogBuilder.setTitle("Lo sentimos");
        alertDialogBuilder.setMessage("No se pudo completar tu peticion en este momento, por favor intenta de nuevo mas tarde");
        alertDialogBuilder.setPositiveButton(android.R.string.yes) { dialog, which ->
        };
        alertDialogBuilder.show();
    }

    /**
     * Shown when the continue button finds an unset field.
     */
    fun showErrorView() {
        alertDialogBuilder.setTitle("Atención");
        alertDialogBuilder.setMessage("Asegurate que el cliente y todos los campos esten completos.");
        alertDialogBuilder.setPositiveButton(android.R.string.yes) { dialog, which ->
        };
        alertDialogBuilder.show();
    }

    override fun hideProgressView() {
        // Wrapped in runOnUiThread so it can be called from a non-UI thread, and a null dialog is
        // skipped.
        runOnUiThread {
        progressDialog?.dismiss()
        }

    }

    /**
     * Replaces the service list and rebuilds the process spinner from tipo_nombre in list order.
     */
    override fun reloadJobs(records: ArrayList<ServiceType.Service>) {
        services = records
        var processSpinnerList = arrayListOf<String>()
        for (process in services)
        {
            processSpinnerList.add(process.tipo_nombre.toString())
        }
        val arrayAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, processSpinnerList)
        processSpinner.adapter = arrayAdapter

        arrayAdapter.notifyDataSetChanged()
        // Loads activities for the first service to match the spinner's initial position. An empty
        // records list makes first() throw.
        presenter.getActivityTypes(records.first().tipo_id.toString())
    }

    /**
     * Replaces the activity list and rebuilds its spinner the same way. selectedActivity keeps any
     * earlier value until a new selection fires.
     */
    override fun reloadActivities(records: ArrayList<ActivityType.Activity>) {
        activyties = records
        var activitySpinnerList = arrayListOf<String>()
        for (activity in activyties)
        {
            activitySpinnerList.add(activity.act_nombre.toString())
        }
        val arrayAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, activitySpinnerList)
        activitySpinner.adapter = arrayAdapter

        arrayAdapter.notifyDataSetChanged()
    }

    override fun didCreateNewTask() {

        // Closing the screen runs on the UI thread, so the call may come from another thread.
        runOnUiThread{
            Log.e(TAG, "SHould end")
            finish()
        }
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    var startForResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult())
    { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK is handled. Any other result leaves the earlier client, or none, in
            // place.
            Log.e(TAG, result.data?.getData().toString())
            // The returned intent's data URI, as a string, is parsed as Clients.Client JSON.
            // Missing data yields the string "null".
            selectedClient = Gson().fromJson(result.data?.getData().toString(), Clients.Client::class.java)
            Log.e(TAG, selectedClient.pac_paciente.toString())
            selectedClientText.setText(selectedClient.pac_paciente.toString())

        }
    }

}
