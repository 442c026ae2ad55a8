/*
 * Shows a month's task records in a list and lets the user change which records are shown. On
 * creation it computes the first and last day of the current month as yyyy-MM-dd strings and asks
 * the presenter for the records in that range. The presenter gets this activity as its HomeView,
 * and the overridden view methods below show progress, show errors and reload the list. startDate
 * and endDate are the shared state: onCreate sets them, the date picker replaces them, and both
 * pull-to-refresh and the month label read them. Each row tap opens the task detail, the phone
 * dialer or a WhatsApp link, depending on which touch area the adapter reports.
 */
package com.elvivex.gobsmooth.userinterface.home.View

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toolbar

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.elvivex.gobsmooth.R
import com.elvivex.gobsmooth.adapter.HomeAdapter
import com.elvivex.gobsmooth.models.Records
import com.elvivex.gobsmooth.userinterface.home.Contract.HomeContract
import com.elvivex.gobsmooth.userinterface.home.Presenter.HomePresenter
import com.elvivex.gobsmooth.userinterface.knowledgehome.view.KnowledgeHome
import com.elvivex.gobsmooth.userinterface.newtask.View.CreateNewTask
import com.elvivex.gobsmooth.userinterface.profile.view.ProfileView
import com.elvivex.gobsmooth.userinterface.taskdetail.View.TaskDetail

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class HomeActivity : AppCompatActivity(), HomeContract.HomeView {

    /**
     * Created in onCreate with this activity as its view. All loading and status filtering goes
     * through it.
     */
    lateinit var presenter : HomeContract.HomePresenter

    lateinit var  toolbar : Toolbar
    private lateinit var adapter: HomeAdapter
    lateinit var home_table : RecyclerView
    var progressDialog : ProgressDialog? = null
    lateinit var home_filter_number : TextView
    lateinit var home_filter_type : TextView
    lateinit var alertDialogBuilder : AlertDialog.Builder
    val TAG = "HomeActivityView"
    /**
     * Set to false in onCreate and read only by the filter dialog's dismiss listener, where true
     * reopens the date picker.
     */
    var didSelectCalendar = false
    lateinit var swipeContainer : SwipeRefreshLayout
    lateinit var filterButton : ImageButton
    /**
     * Both dates must be set before the refresh listener or selectedMonth runs. onCreate sets them
     * before the first fetch.
     */
    lateinit var startDate : String
    lateinit var endDate : String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        supportActionBar
        title = "Tareas"
        presenter = HomePresenter(this)
        didSelectCalendar = false
        alertDialogBuilder = AlertDialog.Builder(this)

        swipeContainer = findViewById(R.id.swiperefresh)
        // A refresh reloads the range currently held in startDate and endDate, so after a month is
        // picked it reloads that month and not the current one.
        swipeContainer.setOnRefreshListener {
            presenter.getCasesByDate(startDate,endDate)
        }

        home_table = findViewById(R.id.home_table_view)
        home_filter_number = findViewById(R.id.home_case_numbers)
        home_filter_type = findViewById(R.id.home_month)
        filterButton = findViewById(R.id.filterButton)

        // For a day in February 2024, startDate becomes "2024-02-01" and endDate becomes
        // "2024-02-29".
        startDate = getSecStartDate(Date())
        endDate = getSecEndDate(Date())

        Log.e(TAG,startDate)
        Log.e(TAG,endDate)

        // The table must be set up before the first fetch, because reloadTable writes into the
        // adapter created here.
        setUpTable()

        presenter.getCasesByDate(startDate,endDate)

        filterButton.setOnClickListener {
            withItems()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.newtaskmenu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.profile -> {
                var intent = Intent(this, ProfileView::class.java)
                startActivity(intent)
            }
            R.id.base_conocimiento -> {
                var intent = Intent(this, KnowledgeHome::class.java)
                startActivity(intent)
            }
            R.id.create_case -> {
                var intent = Intent(this, CreateNewTask::class.java)
                startActivity(intent)
            }

        }
        // Each branch starts its screen and then still falls through to the superclass result,
        // which is what gets returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * The adapter's callback receives the tapped record and a touch location string. It starts
     * with an empty data source until reloadTable supplies records.
     */
    private fun setUpTable() {
        adapter = HomeAdapter(
            applicationContext,
            { contact_card : Records.Record, viewTouchLocation : String ->

               if (viewTouchLocation == "1"){
                   // The whole record is serialized with Gson and passed under the key
                   // "taskinformation", so the detail screen needs the same Records.Record shape
                   // to read it back.
                   val json: String? = Gson().toJson(contact_card)
                   val intent = Intent(this, TaskDetail::class.java)
                   intent.putExtra("taskinformation",json)
                   startActivity(intent)
               } else if (viewTouchLocation == "2"){

                   // Support call now
                   val intent = Intent(Intent.ACTION_DIAL)
                   // Opens the dialer with the number filled in but does not place the call. If
                   // cit_telcontacto is null, string concatenation puts the text "null" into the
                   // URI.
                   intent.data = Uri.parse("tel:" + contact_card.cit_telcontacto)
                   startActivity(intent)
               } else {
                   // Any touch location other than "1" or "2" lands here and opens a WhatsApp send
                   // URL for the record's contact number.
                   val url = "https://api.whatsapp.com/send?phone=" + contact_card.cit_telcontacto
                   val i = Intent(Intent.ACTION_VIEW)
                   i.data = Uri.parse(url)
                   startActivity(i)
               }
            })

        val layoutManager = LinearLayoutManager(this)
        home_table.layoutManager = layoutManager
        adapter.notifyDataSetChanged()
        home_table.adapter = adapter
        adapter.tableDataSource = ArrayList()
    }

    /**
     * ProgressDialog.show already displays the dialog, and the reference is kept so
     * hideProgressView can dismiss it.
     */
    override fun showProgressView() {
        progressDialog = ProgressDialog.show(this
            , "Cargando", "Por favor espere.", true)
        progressDialog?.show()
    }

    /**
     * Stops the swipe spinner first, so a failed pull-to-refresh does not leave it spinning under
     * the alert.
     */
    override fun showError() {
        swipeContainer.isRefreshing = false
        alertDialogBuilder.setTitle("Lo sentimos")
        alertDialogBuilder.setMessage("No se pudo completar tu peticion en este momento, por favor intenta de nuevo mas tarde");
        alertDialogBuilder.setPositiveButton(android.R.string.yes,
            DialogInterface.OnClickListener { arg0, arg1 ->
            })
        alertDialogBuilder.show()
    }

    override fun hideProgressView() {
         progressDialog?.dismiss()
    }

    /**
     * The header shows the month of startDate and the record count. Only the spinner is reset, not
     * the progress dialog.
     */
    override fun reloadTable(records: ArrayList<Records.Record>) {
        home_filter_type.setText("todos mes " + selectedMonth())
        home_filter_number.setText(records.size.toString())
        adapter.tableDataSource = records
        adapter.notifyDataSetChanged()
        swipeContainer.isRefreshing = false
        Log.e(TAG,selectedMonth())
    }


    /**
     * Formats startDate's month as a full Spanish month name. For example, "2024-03-01" gives
     * "marzo". It throws if startDate is not in yyyy-MM-dd form.
     */
    fun selectedMonth() : String {
        val input = SimpleDateFormat("yyyy-MM-dd")
        val date = input.parse(startDate) // parse input
        val format = SimpleDateFormat("MMMM", Locale("es", "ES"))
        return format.format(date)
    }

    /**
     * The selected label string decides the action. "Ver por mes" opens the month picker. The
     * other three labels ask the presenter to filter by "A", "P" or "C" respectively.
     */
    fun withItems() {
        val options = arrayOf<CharSequence>("Ver por mes", "Citas activas", "Orden de trabajo generada", "Citas completadas")
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle("Filtros")
            .setItems(options){ dialog, which ->

                when (options.get(which)) {
                    "Ver por mes" -> {
                        calendarDialog()
                    }
                    "Citas activas" -> {
                        presenter.filterCasesByStatus("A")
                    }
                    "Orden de trabajo generada" -> {
                        presenter.filterCasesByStatus("P")
                    }
                    "Citas completadas" -> {
                        presenter.filterCasesByStatus("C")
                    }
                }
            }

        builder.setPositiveButton("OK") { dialog, which ->

        }

        builder.show()

        // Reopens the date picker when the dialog is dismissed, but only while didSelectCalendar
        // is true.
        builder.setOnDismissListener {
            Log.e(TAG, didSelectCalendar.toString())
            if (didSelectCalendar) {
                calendarDialog()
            }
        }

    }

    /**
     * Moves a copy of the date to the first and last days of its month, formats both, logs them
     * and returns the first day.
     */
    fun getSecStartDate(date : Date) :String {
        val calendar = Calendar.getInstance()
        calendar.setTime(date)
        calendar.add(Calendar.MONTH, 0)
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
        val firstDay = calendar.time
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val lastDay = calendar.time

        val formatter = SimpleDateFormat("yyyy-MM-dd")
        val firstDateString = formatter.format(firstDay)
        val lastDateString = formatter.format(lastDay)

        Log.e("DateFirstLast", firstDateString + " " + lastDateString)

        return firstDateString
    }

    /**
     * Does the same month computation as getSecStartDate but returns the last day. For a date in
     * April, that gives day 30.
     */
    fun getSecEndDate(date : Date) : String {
        val calendar = Calendar.getInstance()
        calendar.setTime(date)
        calendar.add(Calendar.MONTH, 0)
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
        val firstDay = calendar.time
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val lastDay = calendar.time

        val formatter = SimpleDateFormat("yyyy-MM-dd")
        val firstDateString = formatter.format(firstDay)
        val lastDateString = formatter.format(lastDay)

        Log.e("DateFirstLast", firstDateString + " " + lastDateString)

        return lastDateString
    }

    /**
     * The picker opens on today's date. Any day chosen within a month selects that whole month.
     */
    fun calendarDialog() {
        // Get Current Date
        val c = Calendar.getInstance()
        val mYear = c.get(Calendar.YEAR)
        val mMonth = c.get(Calendar.MONTH)
        val mDay = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(this,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                val exactMonth = monthOfYear + 1
                // DatePicker months are 0-based. For example, year 2024, monthOfYear 2 and day 15
                // become "2024-3-15", which this non-padded pattern parses back into a Date.
                val input = SimpleDateFormat("yyyy-M-d")
                var date = input.parse("$year-$exactMonth-$dayOfMonth") // parse input
                // From that date, startDate becomes "2024-03-01" and endDate becomes "2024-03-31".
                startDate = getSecStartDate(date)
                var date1 = input.parse("$year-$exactMonth-$dayOfMonth") // parse input
                endDate = getSecEndDate(date1)
                Log.e(TAG, "$year-$exactMonth-$dayOfMonth")
                Log.e(TAG, startDate)

                // Fetches the newly chosen month. This replaces any status filter that was applied
                // earlier.
                presenter.getCasesByDate(startDate, endDate)

            }, mYear, mMonth, mDay
        )
        datePickerDialog.show()
    }

}
