/*
 * Loads records for a date range by posting a JSON body to the orders endpoint through ApiUtil,
 * passing itself as the Notify listener. onSuccess parses the reply with Gson into the shared
 * records field and sends the list to the view. filterCasesByStatus later reads that same field,
 * so it only has data after a successful load. Each request shows the progress view, and both
 * callbacks hide it.
 */
package com.elvivex.gobsmooth.userinterface.home.Presenter

import android.util.Log
import com.android.volley.Request
import com.google.gson.Gson
import com.elvivex.gobsmooth.Constants
import com.elvivex.gobsmooth.manager.ApiUtil
import com.elvivex.gobsmooth.manager.MyApplication
import com.elvivex.gobsmooth.manager.Notify
import com.elvivex.gobsmooth.manager.PreferenceManager
import com.elvivex.gobsmooth.models.Records
import com.elvivex.gobsmooth.userinterface.home.Contract.HomeContract
import org.json.JSONException
import org.json.JSONObject

class HomePresenter(private val view: HomeContract.HomeView) : HomeContract.HomePresenter, Notify {

    /**
     * Holds the last parsed response. It starts empty, and each successful load replaces it rather
     * than merging into it.
     */
    var records: Records = Records()
    val gson = Gson()
    val TAG = "HomePresenter"


    override fun getCasesByDate(fechaini: String, fechafin: String) {
        view.showProgressView()
        val url =Constants.baseUrl+Constants.getOrders
        val provId = PreferenceManager.getString("emp_id", "10")
        val idpac =PreferenceManager.getString("usu_id","10")
        var jsonBody = JSONObject()
        try {
            jsonBody.put("emp_id", provId)
            jsonBody.put("fec_ini", fechaini)
            jsonBody.put("fec_fin", fechafin)
            jsonBody.put("pac_codigo",idpac)
        } catch (e: JSONException ) {
        }
        ApiUtil.NetworkRequest(url, jsonBody, Request.Method.POST, this, MyApplication.appContext)
    }

    override fun onSuccess(`object`: Any?) {
        view.hideProgressView()
        val records:Records=gson.fromJson(`object`.toString(),Records::class.java)
        // Replaces the field that filterCasesByStatus reads, so later filters apply to this
        // response.
        this.records=records
        Log.e(TAG,this.records.records?.size.toString())
        Log.e(TAG,this.records.toString())
        // A response without a records list empties the table, which also stops the refresh
        // spinner.
        view.reloadTable(this.records.records ?: arrayListOf())
    }

    override fun onFail() {
        // Hides the spinner before showing the error, so a failed request does not leave progress
        // on screen.
        view.apply {
            hideProgressView()
            showError()
        }
    }

    override fun filterCasesByStatus(statuscode: String) {
        // Before onSuccess has set records there is nothing to filter. Each call filters the full
        // loaded list, so filters do not stack.
        var filtered = records.records?.let { ArrayList(it.filter { it.cit_estatus == statuscode }) }
        // A null result leaves the view unchanged. A status code with no matches, such as "2" when
        // no record has it, still reloads an empty table.
        filtered?.let { view.reloadTable(it) }

    }


}
