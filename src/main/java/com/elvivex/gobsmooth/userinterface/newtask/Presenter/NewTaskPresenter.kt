/*
 * Drives the new-task screen by posting JSON through ApiUtil and receiving the replies as the
 * Notify callback. Each request method shows progress, sets requestFlag (1 for job types, 2 for
 * activity types, 3 for an order) and posts to a URL built from Constants. onSuccess then reads
 * that flag to choose how to parse the reply and which view method to call. emp_id comes from
 * PreferenceManager, falling back to "10".
 */
package com.elvivex.gobsmooth.userinterface.newtask.Presenter

import android.util.Log

import com.android.volley.Request
import com.google.gson.Gson
import com.elvivex.gobsmooth.Constants
import com.elvivex.gobsmooth.manager.ApiUtil
import com.elvivex.gobsmooth.manager.MyApplication
import com.elvivex.gobsmooth.manager.Notify
import com.elvivex.gobsmooth.manager.PreferenceManager
import com.elvivex.gobsmooth.models.ActivityType
import com.elvivex.gobsmooth.models.ServiceType
import com.elvivex.gobsmooth.userinterface.newtask.Contract.NewTaskContract

import org.json.JSONException
import org.json.JSONObject

class NewTaskPresenter(
        private val view: NewTaskContract.NewTaskView
): NewTaskContract.NewTaskPresenter, Notify
{

    // Shared by every request and its reply. Each new call overwrites it, so a reply is parsed
    // according to the request started most recently.
    var requestFlag = 0
    val gson = Gson()
    val TAG = "NewTaskPresenter"


    // Any flag other than 1 or 2 counts as a created task, and the body is not parsed. A parse
    // error is logged and shown as an error.
    override fun onSuccess(`object`: Any?) {
        // Progress is hidden first, so it goes away on every success path, including a parse
        // failure.
        view.hideProgressView()
        Log.e(TAG, `object`.toString())
        try {
            if (requestFlag == 1) {
                val serviceType = gson.fromJson(`object`.toString(), ServiceType::class.java)
                Log.e(TAG, serviceType.toString())
                // A reply without a records list leaves the view unchanged and raises no error.
                serviceType.records?.let { view.reloadJobs(it) }
            }
            else if (requestFlag == 2)
            {
                val activityType = gson.fromJson(`object`.toString(), ActivityType::class.java)
                Log.e(TAG, activityType.toString())
                activityType.records?.let { view.reloadActivities(it) }
            }
            else {
                view.didCreateNewTask()
            }
        }
        catch (e: Exception) { Log.e(TAG, e.toString()); view.showError() }
    }

    // Every failed request ends the same way, whichever flag is set: progress hidden, flag logged,
    // error shown.
    override fun onFail() {
        view.hideProgressView()
        Log.e(TAG, "$requestFlag Returned fail")
        view.showError()
    }

    override fun createNewOrderRequest(
        emp_id:String,
        cit_fecha:String,
        cit_estatus:String,
        cit_notas:String,
        pac_codigo:String,
        usu_codigo:String,
        cit_pago:String,
        cit_horainicio:String,
        cit_horafin:String,
        cit_hatendio:String,
        cit_contacto:String,
        cit_telcontacto:String,
        cit_obs:String,
        cit_seguimiento:String,
        act_id:String,
    ) {
        // Flag 3 falls into the else branch of onSuccess, so any successful reply to this post is
        // reported as a created task.
        requestFlag = 3
        view.showProgressView()
        val url = "${Constants.baseUrl}${Constants.createNewOrder}"
        // The emp_id and usu_codigo values sent come from preferences (fallback "10"), not from
        // the parameters of the same names.
        val empId = PreferenceManager.getString("emp_id", "10")
        val usuId = PreferenceManager.getString("usu_id", "10")

        val json = JSONObject()
        try {
            json.put("emp_id", empId)
            json.put("cit_fecha", cit_fecha)
            json.put("cit_estatus", cit_estatus)
            json.put("cit_notas", cit_notas)
            json.put("pac_codigo", pac_codigo)
            json.put("usu_codigo", usuId)
            json.put("cit_pago", cit_pago)
            json.put("cit_horainicio", cit_horainicio)
            json.put("cit_horafin", cit_horafin)
            json.put("cit_hatendio", cit_hatendio)
            json.put("cit_contacto", cit_contacto)
            json.put("cit_telcontacto", cit_telcontacto)
            json.put("cit_obs", cit_obs)
            json.put("cit_seguimiento", cit_seguimiento)
            json.put("act_id", act_id)

            // If building the JSON throws, the post is never sent and no callback arrives, so the
            // progress view is not hidden.
            ApiUtil.NetworkRequest(url, json, Request.Method.POST, this, MyApplication.appContext)
        } catch (e: JSONException) {
        }
    }

    override fun getJobTypes() {
        view.showProgressView()
        requestFlag = 1
        val url = "${Constants.baseUrl}${Constants.getJobTypes}"
        val empId = PreferenceManager.getString("emp_id", "10")

        val json = JSONObject()
        try {
            json.put("emp_id", empId)
        } catch (e: JSONException) {
        }
        // Unlike the other two request methods, this post goes out even if adding emp_id threw,
        // with whatever the JSON holds.
        ApiUtil.NetworkRequest(url, json, Request.Method.POST, this, MyApplication.appContext)
    }

    override fun getActivityTypes(job_id: String) {
        view.showProgressView()
        requestFlag = 2
        val url = "${Constants.baseUrl}${Constants.getActivityType}"
        val empId = PreferenceManager.getString("emp_id", "10")

        val json = JSONObject()
        try {
            json.put("emp_id", empId)
            json.put("tipo_id", job_id)
            Log.e(TAG, json.toString())
            ApiUtil.NetworkRequest(url, json, Request.Method.POST, this, MyApplication.appContext)
        } catch (e: JSONException) {
        }
    }


}
