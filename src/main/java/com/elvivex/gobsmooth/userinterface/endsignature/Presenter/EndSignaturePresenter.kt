/*
 * Sends three POST requests for the end-of-appointment screen and routes each JSON reply to the
 * matching view callback. Each request method shows the progress view, records which request is in
 * flight in requestFlag, builds a JSON body and passes this object as the Notify listener to
 * ApiUtil.NetworkRequest. onSuccess hides the progress view and picks the Gson model and view
 * callback from requestFlag, while onFail hides it and shows the error. Because a single shared
 * flag is overwritten by every request, a reply is read according to the most recently started
 * request, so requests should not overlap.
 */
package com.elvivex.gobsmooth.userinterface.endsignature.Presenter

import android.util.Log

import com.android.volley.Request
import com.google.gson.Gson
import com.elvivex.gobsmooth.Constants
import com.elvivex.gobsmooth.manager.ApiUtil
import com.elvivex.gobsmooth.manager.MyApplication
import com.elvivex.gobsmooth.manager.Notify
import com.elvivex.gobsmooth.manager.PreferenceManager
import com.elvivex.gobsmooth.models.AppointmentLog
import com.elvivex.gobsmooth.models.GetOdt
import com.elvivex.gobsmooth.userinterface.endsignature.Contract.EndSignatureContract

import org.json.JSONException
import org.json.JSONObject

class EndSignaturePresenter(private val view: EndSignatureContract.EndSignatureView) : EndSignatureContract.EndSignaturePresenter,
    Notify {

    // 1 = read job order, 2 = appointment status log, 3 = mark order completed
    var requestFlag = 0;
    val gson = Gson();
    val TAG = "EndSignaturePresenter"

    /**
     * Posts the employee id from preferences, with "10" given as the fallback argument, together
     * with the appointment id; the reply reaches onSuccess under flag 1 and becomes a GetOdt.
     */
    override fun getJobOrder(cita_id: String) {
        view.showProgressView();
        requestFlag = 1;
        val url = Constants.baseUrl + Constants.readODT;
        val emp = PreferenceManager.getString("emp_id", "10");
        val parameter = JSONObject();

        try {
            parameter.put("emp", emp);
            parameter.put("cita_id", cita_id);
            Log.e(TAG, parameter.toString())
            ApiUtil.NetworkRequest(url, parameter, Request.Method.POST, this, MyApplication.appContext);
        } catch(e: JSONException) {

        }
    }

    /**
     * Posts the appointment code and the new status; the reply is handled by the else branch of
     * onSuccess and ends in didComplete.
     */
    override fun changeStatusToCompleted(cit_codigo: String, cit_estatus: String) {
        view.showProgressView();
        requestFlag = 3;
        val url = Constants.baseUrl + Constants.updateOrder;
        val parameter = JSONObject();

        try {
            parameter.put("cit_codigo", cit_codigo);
            parameter.put("cit_estatus", cit_estatus);
            Log.e(TAG, parameter.toString())
            ApiUtil.NetworkRequest(url, parameter, Request.Method.POST, this, MyApplication.appContext)
        } catch (e: JSONException) {

        }
    }
    /**
     * All five values are sent as the strings received; the reply is parsed as an AppointmentLog
     * and passed to didChangeStatus.
     */
    override fun setAppointmentStatus(cita_id: String, latitud: String, longitud: String, status_id: String, hora: String) {
        view.showProgressView();
        requestFlag = 2;
        val url = Constants.baseUrl + Constants.createTicketLog;
        val parameter = JSONObject();

        try {
            parameter.put("cita_id", cita_id);
            parameter.put("latitud", latitud);
            parameter.put("longitud", longitud);
            parameter.put("status_id", status_id);
            parameter.put("hora", hora);
            ApiUtil.NetworkRequest(url, parameter, Request.Method.POST, this, MyApplication.appContext)
        } catch (e: JSONException) {

        }
    }

    /**
     * The reply is turned into text by string interpolation before Gson parses it, so obj's
     * toString must yield the JSON body. Any flag other than 1 or 2, including the initial 0,
     * falls into the else branch.
     */
    override fun onSuccess(obj: Any?) {
        view.hideProgressView();
        when(requestFlag) {
            1 -> {
                val odt = gson.fromJson("$obj", GetOdt::class.java)
                Log.e(TAG, "${odt.records?.size}");
                Log.e(TAG, "${odt.message}")
                view.displayTaskStatus(odt);
            }
            2 -> {
                val appointmentLog: AppointmentLog = gson.fromJson("$obj", AppointmentLog::class.java);
                Log.e(TAG, appointmentLog.toString())
                view.didChangeStatus(appointmentLog);
            }
            else -> {
                val appointmentLog: AppointmentLog = gson.fromJson("$obj", AppointmentLog::class.java);
                Log.e(TAG, appointmentLog.toString())
                view.didComplete(appointmentLog);
            }
        }
    }

    override fun onFail() {
        view.hideProgressView();
        view.showError();
    }
}
