/*
 * Fetches the job orders for one cita_id with a POST request and hands the parsed records to the
 * view. getJobOrder shows the progress view first, sends the employee id and cita_id, and passes
 * this presenter to ApiUtil.NetworkRequest as the Notify callback. The response then arrives in
 * onSuccess or onFail, and each of them hides the progress view before doing anything else.
 */
package com.elvivex.gobsmooth.userinterface.taskjob.Presenter

import android.util.Log

import com.android.volley.Request
import com.google.gson.Gson
import com.elvivex.gobsmooth.Constants
import com.elvivex.gobsmooth.manager.ApiUtil
import com.elvivex.gobsmooth.manager.MyApplication
import com.elvivex.gobsmooth.manager.Notify
import com.elvivex.gobsmooth.manager.PreferenceManager
import com.elvivex.gobsmooth.models.GetOdt
import com.elvivex.gobsmooth.userinterface.taskjob.Contract.TaskJobContract

import org.json.JSONException
import org.json.JSONObject

class TaskJobPresenter(private val view: TaskJobContract.TaskJobView): TaskJobContract.TaskJobPresenter,
    Notify {
    val gson = Gson()
    val TAG = "TaskJobPresenter"
    override fun getJobOrder(cita_id: String) {
        view.showProgressView()
        val url = Constants.baseUrl + Constants.readODT
        var auth = PreferenceManager.getString("emp_id", "10")
        var postData = JSONObject()
        try {
            postData.put("emp", auth)
            postData.put("cita_id", cita_id)
            Log.e(TAG, postData.toString())
            ApiUtil.NetworkRequest(url, postData, Request.Method.POST, this, MyApplication.appContext)
        }catch (_: JSONException){}
    }

    override fun onSuccess(obj: Any?) {
        view.hideProgressView()
        // Gson parses the response's string form into GetOdt. The view is updated only when
        // records is non-null, so a null list leaves the table as it was.
        val odts = gson.fromJson(obj.toString(), GetOdt::class.java)
        Log.e(TAG, odts?.records?.size.toString())
        Log.e(TAG, odts.message.toString())
        odts?.records?.let {    recordsc ->
            view.displayTaskStatus(recordsc)
        }
    }

    override fun onFail() {
        view.hideProgressView()
        view.showError()
    }
}
