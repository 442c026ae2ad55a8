/*
 * Loads processes, then the activities of a process, then the knowledge records of an activity
 * from the server, and hands each decoded list to the view. Each get method records which request
 * is pending, shows progress, builds a JSON body with the stored employee id, and posts it through
 * ApiUtil with this presenter as the Notify callback. onSuccess or onFail then hides progress. On
 * success, the reply is decoded with Gson according to that pending type.
 */
package com.elvivex.gobsmooth.userinterface.knowledgehome.Presenter

import android.util.Log
import com.android.volley.Request
import com.google.gson.Gson
import com.elvivex.gobsmooth.Constants
import com.elvivex.gobsmooth.manager.ApiUtil
import com.elvivex.gobsmooth.manager.MyApplication
import com.elvivex.gobsmooth.manager.Notify
import com.elvivex.gobsmooth.manager.PreferenceManager
import com.elvivex.gobsmooth.models.ActivityType
import com.elvivex.gobsmooth.models.BaseProcess
import com.elvivex.gobsmooth.models.KnowledgeBase
import com.elvivex.gobsmooth.userinterface.knowledgehome.Contract.KnowledgeHomeContract
import org.json.JSONException
import org.json.JSONObject

class KnowledgeHomePresenter(private val view: KnowledgeHomeContract.KnowledgeHomeView) :
    KnowledgeHomeContract.HomeKnowledgePresenter, Notify {
    /**
     * Pending request kind: 0 before any request, 1 for processes, 2 for activities and 3 for
     * knowledge records. Each get method overwrites it before sending, so a reply is always
     * decoded as the most recently started request.
     */
    private var requestType: Int = 0
    val gson = Gson()
    val TAG = "KnowledgeHomePresenter"

    /**
     * The progress view is hidden before parsing, so a response with null records, other than
     * activities, leaves the view unchanged but no longer loading.
     */
    override fun onSuccess(response: Any?) {
        view.hideProgressView()
        Log.e(TAG, "$response")
        if (this.requestType == 1){
            val jsonResponse = gson.fromJson("$response", BaseProcess::class.java)
            Log.e(TAG, "${jsonResponse.records?.size}")
            Log.e(TAG, jsonResponse.toString())
            val records = jsonResponse.records
            if (records != null) {
                view.reloadProcesos(records)
            }
        } else if (this.requestType == 2){
            val jsonResponse = gson.fromJson("$response", ActivityType::class.java)
            Log.e(TAG, "${jsonResponse.records?.size}")
            Log.e(TAG, jsonResponse.toString())
            // A process without activities empties the activity list too.
            view.reloadActivities(jsonResponse.records ?: arrayListOf())
        } else if (this.requestType == 3){
            val jsonResponse = gson.fromJson("$response", KnowledgeBase::class.java)
            Log.e(TAG, "${jsonResponse.records?.size}")
            Log.e(TAG, jsonResponse.toString())
            val records = jsonResponse.records
            if (records != null) {
                view.reloadTable(records)
            }
        } else {
            // A reply arriving while the field is still 0 is reported as an error.
            view.showError()
        }
    }

    /**
     * A failed request clears the loading state and shows the error dialog, and leaves the current
     * lists as they are.
     */
    override fun onFail() {
        view.hideProgressView()
        view.showError()
    }

    override fun getProcess() {
        this.requestType = 1
        view.showProgressView()
        val base_url = "${Constants.baseUrl}${Constants.getBaseProcess}"
        // Both ids are read from stored preferences, with "10" as the second argument.
        val workerId = PreferenceManager.getString("emp_id", "10")
        val usuId = PreferenceManager.getString("usu_id", "10")
        val json = JSONObject()
        try {
            // Adding all values to Params.
            json.put("emp_id", workerId)
            json.put("usu_id", usuId)
        } catch (e: JSONException) {
        }
        // The request is sent with POST and the JSON body. Its outcome arrives later in onSuccess
        // or onFail.
        ApiUtil.NetworkRequest(base_url, json, Request.Method.POST, this, MyApplication.appContext)
    }

    override fun getActivities(jobId: String) {
        this.requestType = 2
        view.showProgressView()
        val base_url = "${Constants.baseUrl}${Constants.getActivityType}"
        val workerId = PreferenceManager.getString("emp_id", "10")
        val json = JSONObject()
        try {
            // Adding all values to Params.
            json.put("emp_id", workerId)
            // The selected process id is sent under the key tipo_id.
            json.put("tipo_id", jobId)
        } catch (e: JSONException) {
        }
        ApiUtil.NetworkRequest(base_url, json, Request.Method.POST, this, MyApplication.appContext)
    }

    override fun getKnowledgeBase(act_id: String) {
        this.requestType = 3
        view.showProgressView()
        val base_url = "${Constants.baseUrl}${Constants.getKnowledgeDB}"
        val workerId = PreferenceManager.getString("emp_id", "10")
        val json = JSONObject()
        try {
            // Adding all values to Params.
            json.put("emp_id", workerId)
            json.put("act_id", act_id)
        } catch (e: JSONException) {
        }
        ApiUtil.NetworkRequest(base_url, json, Request.Method.POST, this, MyApplication.appContext)
    }
}
