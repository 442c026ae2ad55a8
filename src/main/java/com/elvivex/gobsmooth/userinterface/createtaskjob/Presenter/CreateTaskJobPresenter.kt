/*
 * Builds a job-order JSON body from form values and posts it through ApiUtil, acting as its own
 * Notify callback. createNewTaskJob shows progress before the request is sent. Then onSuccess or
 * onFail hides it. On success the reply is parsed into a PlainMessage and handed to the view.
 */
package com.elvivex.gobsmooth.userinterface.createtaskjob.Presenter

import android.util.Log

import com.android.volley.Request
import com.google.gson.Gson
import com.elvivex.gobsmooth.Constants
import com.elvivex.gobsmooth.manager.ApiUtil
import com.elvivex.gobsmooth.manager.MyApplication
import com.elvivex.gobsmooth.manager.Notify
import com.elvivex.gobsmooth.manager.PreferenceManager
import com.elvivex.gobsmooth.models.PlainMessage
import com.elvivex.gobsmooth.userinterface.createtaskjob.Contract.CreateTaskJobContract

import org.json.JSONException
import org.json.JSONObject

class CreateTaskJobPresenter(private val view: CreateTaskJobContract.CreateTaskJobView): CreateTaskJobContract.CreateTaskJobPresenter, Notify {

    val gson = Gson()
    val TAG = "CreateTaskJobPresenter"
    var loc_ci_id = ""
    var requestFlag = 0

    override fun createNewTaskJob(emp_id: String?, cliente: String, descripcion_trabajo: String, comentario: String, estado_trabajo: String, cita_id: String) {
        view.showProgressView()
        val url = Constants.baseUrl + Constants.createJobOrder
        // The emp_id that is sent comes from stored preferences, not from the emp_id argument, and
        // falls back to "10" when none is stored.
        val empID = PreferenceManager.getString("emp_id","10")
        val postParam = JSONObject()
        // The cliente field is always sent as 1, whatever cliente value is passed in.
        val customerID = 1
        try {
            postParam.put("emp_id", empID)
            postParam.put("cliente", customerID)
            postParam.put("descripcion_trabajo", descripcion_trabajo)
            postParam.put("comentario", comentario)
            postParam.put("estado_trabajo", estado_trabajo)
            postParam.put("cita_id", cita_id)

            ApiUtil.NetworkRequest(
                url,
                postParam,
                Request.Method.POST,
                this,
                MyApplication.appContext
            )

        }catch (e: JSONException){

        }
    }

    override fun onSuccess(obj: Any?) {
        view.hideProgressView()
        // The reply object is turned back into text, and Gson parses that text into a
        // PlainMessage.
        val msg = gson.fromJson(obj.toString(), PlainMessage::class.java)
        Log.e(TAG, msg.toString())
        view.didFinishCreating(msg)
    }

    override fun onFail() {
        view.hideProgressView()
        view.showError()
    }
}
