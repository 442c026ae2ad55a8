/*
 * Shows the company clients in a list, lets the user filter them by name and hands a chosen client
 * back to the calling screen. onCreate finds the views, creates the presenter and the adapter, and
 * then asks the presenter to load. The presenter calls back showProgressView, then
 * hideProgressView with reloadCompanies, or showError. setUpTable must run before the load because
 * reloadCompanies writes to the adapter, and the search button reads allClients, which setUpTable
 * initialises.
 */
package com.elvivex.gobsmooth.userinterface.Clients.View

import android.app.AlertDialog
import android.app.ProgressDialog
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.elvivex.gobsmooth.R
import com.elvivex.gobsmooth.adapter.ClientsAdapter
import com.elvivex.gobsmooth.models.Clients
import com.elvivex.gobsmooth.userinterface.Clients.Contract.CompanyClientContract
import com.elvivex.gobsmooth.userinterface.Clients.Presenter.CompanyClientPresenter

class CompanyClient : AppCompatActivity(), CompanyClientContract.CompanyClientView {

    val TAG = "CompanyClient"
    var progressDialog: ProgressDialog? = null
    lateinit var alertDialogBuilder: AlertDialog.Builder
    lateinit var presenter: CompanyClientContract.CompanyClientPresenter
    var companies: ArrayList<Clients.Client> = arrayListOf()
    lateinit var allClients: ArrayList<Clients.Client>
    private lateinit var adapter: ClientsAdapter
    lateinit var tableView: RecyclerView
    lateinit var searchField: EditText
    lateinit var searchButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_client)

        initUI()

        presenter = CompanyClientPresenter(this)
        setUpTable()

        presenter.getCompanyClients()
    }

    private fun initUI() {
        alertDialogBuilder = AlertDialog.Builder(this)
        tableView = findViewById(R.id.clients_table_view)
        searchField = findViewById(R.id.clients_search_field)
        searchButton = findViewById(R.id.clients_search_button)

        // companies is empty until reloadCompanies sets it, so a search before the load finds nothing.
        searchButton.setOnClickListener {
            // An empty search box restores the full loaded list.
            val isEmpty = searchField.text.toString() == ""
            if (isEmpty) {
                allClients = companies
            }else {
                if (allClients.count() == 0) allClients = companies
                allClients = companies
                val searchText = searchField.text.toString()
                // A name matches if it contains the text exactly or ignoring case; for example,
                // "ana" matches "ANA LOPEZ" through the uppercase comparison. A client with a null
                // pac_paciente never matches.
                allClients = allClients.filter {
                    it.pac_paciente?.contains(searchText) == true || it.pac_paciente?.uppercase()?.contains(searchText.uppercase()) == true
                } as ArrayList<Clients.Client>
            }
            // The adapter shows whatever list is assigned here, and notifyDataSetChanged redraws
            // the rows.
            adapter.tableDataSource = allClients
            adapter.notifyDataSetChanged()
        }
    }

    private fun setUpTable(){
        // On tap, the client is serialised to JSON and placed as the intent's data, and the screen
        // finishes with RESULT_OK for the caller to parse.
        adapter = ClientsAdapter(applicationContext, clickListener = { client: Clients.Client ->
            Log.e(TAG, client.toString())

            setResult(RESULT_OK, intent.setData(Uri.parse(Gson().toJson(client).toString())))
            finish()
        })
        tableView.layoutManager = LinearLayoutManager(this)
        adapter.notifyDataSetChanged()
        tableView.adapter = adapter
        // The adapter gets an empty list, so it has a source before the presenter responds.
        val tempList : ArrayList<Clients.Client> = arrayListOf()
        adapter.tableDataSource = tempList
        allClients = arrayListOf()
    }

    /*
    * Methods overridden from the view contract, called by the presenter.
    * */
    override fun showProgressView() {
        // ProgressDialog.show creates an indeterminate dialog, and keeping it in progressDialog
        // lets hideProgressView dismiss it later.
        progressDialog = ProgressDialog.show(
                this, "Cargando",
                "Por favor espere.",
                true
        )
        progressDialog?.show()
    }

    override fun showError() {
        alertDialogBuilder.setTitle("Lo sentimos")
        alertDialogBuilder.setMessage("No se pudo completar tu peticion en este momento, por favor intenta de nuevo mas tarde")
        // The button only closes the dialog; no retry is made.
        alertDialogBuilder.setPositiveButton(android.R.string.yes) { dialog, which -> }
        alertDialogBuilder.show()
    }

    override fun hideProgressView() {
        progressDialog?.dismiss()
    }

    override fun reloadCompanies(companies: ArrayList<Clients.Client>) {
        // The full list is kept in companies, so each search filters the loaded data rather than
        // an earlier result.
        this.companies = companies
        adapter.tableDataSource = companies
        adapter.notifyDataSetChanged()
    }
}
