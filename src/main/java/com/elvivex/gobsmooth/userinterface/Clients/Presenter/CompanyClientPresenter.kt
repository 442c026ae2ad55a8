package com.elvivex.gobsmooth.userinterface.Clients.Presenter

import android.util.Log
import com.android.volley.Request
import com.google.gson.Gson
import com.elvivex.gobsmooth.Constants
import com.elvivex.gobsmooth.manager.ApiUtil
import com.elvivex.gobsmooth.manager.MyApplication
import com.elvivex.gobsmooth.manager.Notify
import com.elvivex.gobsmooth.manager.PreferenceManager
import com.elvivex.gobsmooth.models.Clients
import com.elvivex.gobsmooth.userinterface.Clients.Contract.CompanyClientContract
import org.json.JSONException
import org.json.JSONObject

/*
* Presenter of the MVP architecture pattern: requests the company clients and passes the result
* back to the UI view.
* */
class CompanyClientPresenter(private val view: CompanyClientContract.CompanyClientView) :
    CompanyClientContract.CompanyClientPresenter, Notify {
    val TAG = "CompanyClientPresenter"
    val gson = Gson()

    /*
    * This method is use for getting response of api call and successful.
    * response: return Object from api calling.
    * */
    override fun onSuccess(response: Any?) {

        // Hidden before parsing, so the dialog closes even when no records are delivered.
        view.hideProgressView() // hide progress view when get response

        val strResponse = response.toString()

        // The whole response text is parsed as Clients. When records is null, reloadCompanies is
        // not called and the table keeps its current rows.
        val companiesModel = gson.fromJson(strResponse, Clients::class.java)
        Log.e(TAG, companiesModel.toString())
        companiesModel.records?.let { view.reloadCompanies(it) }
    }

    /*
    * This method is used for UI interface of FailureView when getting error or Exception is thrown.
    * */
    override fun onFail() {
        view.showError()
    }

    /*
    * This method is for preparing request for api calling.
    * */
    override fun getCompanyClients() {
        view.showProgressView() // show Progress view when calling api
        val url = Constants.baseUrl + Constants.getClients
        val obj = JSONObject()
        // Falls back to "10" when no emp_id is stored.
        val id = PreferenceManager.getString("emp_id", "10") // get employee id from preference
        try {
            obj.put("emp_id", id)
            Log.e(TAG, url)
            Log.e(TAG, obj.toString())
            // This presenter is passed as the Notify callback, so the reply arrives in onSuccess
            // or onFail.
            ApiUtil.NetworkRequest(url, obj, Request.Method.POST, this, MyApplication.appContext) // call api for getting response from API calling
        } catch (e: JSONException) {
        }
    }
}
