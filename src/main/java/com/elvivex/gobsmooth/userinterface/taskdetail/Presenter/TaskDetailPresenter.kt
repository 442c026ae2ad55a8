/*
 * Runs the task detail screen's network calls and routes every response through one shared Notify
 * callback. Each public method sets requestFlag before sending, so onSuccess can tell which
 * request answered. Flag 1 parses the latest appointment log. Flags 2 to 4 follow status writes
 * and re-query getWorkStatus for loc_ci_id. Any other flag parses the job-order response. The flag
 * and id are single fields, so starting a second request before the first answers overwrites them,
 * and the first response is then handled as the second kind.
 */
package com.elvivex.gobsmooth.userinterface.taskdetail.Presenter

import android.util.Log
import com.android.volley.Request
import com.google.gson.Gson
import com.elvivex.gobsmooth.Constants
import com.elvivex.gobsmooth.manager.ApiUtil
import com.elvivex.gobsmooth.manager.MyApplication
import com.elvivex.gobsmooth.manager.Notify
import com.elvivex.gobsmooth.manager.PreferenceManager
import com.elvivex.gobsmooth.models.AppointmentLog
import com.elvivex.gobsmooth.models.MaterialImages
import com.elvivex.gobsmooth.userinterface.taskdetail.Contract.TaskDetailContract
import org.json.JSONException
import org.json.JSONObject

class TaskDetailPresenter(private val view: TaskDetailContract.TaskDetailView) : TaskDetailContract.TaskDetailPresenter, Notify {

    /**
     * Values used: 1 status read, 2 log created, 3 or 4 order updated, 5 job order. onSuccess
     * reads this field; 0 before any request falls to the else branch.
     */
    var requestFlag: Int = 0
    val gson: Gson = Gson()
    val TAG = "TaskDetailPresenter"
    /**
     * Holds the appointment that the refresh after a write targets. getWorkStatus reads nothing
     * from it and does not set it.
     */
    var loc_ci_id: String = ""

    override fun onSuccess(obj: Any?) {
        view.hideProgressView()
        
        // Example: setAppointmentStatus("42", …) sets flag 2 and id "42". Its success calls
        // getWorkStatus("42"), which sets flag 1, so the next success displays the log.
        when(requestFlag){


            1 -> {

                // The response is turned back into text and mapped onto AppointmentLog by Gson
                // field names.
                val log = gson.fromJson(obj.toString(),AppointmentLog::class.java)

                Log.e(TAG,log.toString())

                view.displayTaskStatus(log)

            }

            2 -> {

                getWorkStatus(loc_ci_id)
            }

            3 -> {

                getWorkStatus(loc_ci_id)

            }

            4 -> {

                getWorkStatus(loc_ci_id)

            }

            else -> {

                // This branch covers flag 5 and also the initial value 0.
                val mImage = gson.fromJson(obj.toString(),MaterialImages::class.java)

                val message = mImage.message

                message?.let { Log.e(TAG, it) }

                // Null or empty records pass the text "null" to the view.
                view.displayJobOrder(mImage.records?.firstOrNull()?.adj_archivo.toString())

            }
        }

    }

    override fun onFail() {
        view.hideProgressView()
        view.showError()
    }

    override fun getWorkStatus(cita_id: String) {
        view.showProgressView()

        // The flag is set before sending because the response is routed by its value at arrival.
        requestFlag = 1

        val url = Constants.baseUrl+Constants.getLastTicketLog

        val obj = JSONObject()

        try {
            obj.put("cita_id",cita_id)

            // If a put throws, no request is sent, and neither onSuccess nor onFail runs.
            ApiUtil.NetworkRequest(url, obj, Request.Method.POST, this, MyApplication.appContext)

        }catch (e:JSONException){

        }
    }

    override fun setAppointmentStatus(
        cita_id: String,
        latitud: String,
        longitud: String,
        status_id: String,
        hora: String
    ) {

        view.showProgressView()

        // This id is stored so that the flag 2 branch refreshes the same appointment.
        loc_ci_id = cita_id

        requestFlag = 2

        val url = Constants.baseUrl+Constants.createTicketLog

        val obj = JSONObject()

        try {
            obj.put("cita_id",cita_id)
            obj.put("latitud",latitud)
            obj.put("longitud",longitud)
            obj.put("status_id",status_id)
            obj.put("hora",hora)

            ApiUtil.NetworkRequest(url, obj, Request.Method.POST, this, MyApplication.appContext)

        }catch (e:JSONException){

        }
    }

    override fun changeStatusToOTGenerated(cit_codigo: String, cit_estatus: String) {
        // The flag and id are set before updateOrder, since that method only sends the request.
        requestFlag = 3
        loc_ci_id = cit_codigo
        updateOrder(cit_codigo, cit_estatus)
    }

    override fun changeStatusToCompleted(cit_codigo: String, cit_estatus: String) {

        requestFlag = 4
        loc_ci_id = cit_codigo
        updateOrder(cit_codigo, cit_estatus)
    }

    /**
     * Shared by both status changes. Callers must set requestFlag and loc_ci_id first, because
     * both flags 3 and 4 trigger the same refresh.
     */
    private fun updateOrder(cit_codigo: String, cit_estatus: String) {

        view.showProgressView()

        val url = Constants.baseUrl+Constants.updateOrder

        val obj = JSONObject()

        try {
            obj.put("cit_codigo",cit_codigo)
            obj.put("cit_estatus",cit_estatus)

            ApiUtil.NetworkRequest(url, obj, Request.Method.POST, this, MyApplication.appContext)

        }catch (e:JSONException){

        }
    }

    override fun getJobOrder(cit_codigo: String) {

        view.showProgressView()

        loc_ci_id = cit_codigo

        // Flag 5 is not matched by name. The else branch handles it by parsing a MaterialImages
        // response.
        requestFlag = 5

        val url = Constants.baseUrl+Constants.getPdf

        val emp_id: String? = PreferenceManager.getString("emp_id","10")

        val obj = JSONObject()

        try {
            obj.put("emp_id",emp_id)
            obj.put("cit_codigo",cit_codigo)

            Log.e(TAG,obj.toString())

            ApiUtil.NetworkRequest(url, obj, Request.Method.POST, this, MyApplication.appContext)

        }catch (e:JSONException){

        }
    }
}
