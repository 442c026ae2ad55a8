/*
 * Fetches and uploads PDFs by posting JSON through ApiUtil and handling the replies as the Notify
 * callback. getPdf sets requestFlag to 2 and uploadPdf sets it to 1. onSuccess reads the flag and
 * parses the reply as a PlainMessage after an upload, or as PdfData otherwise. Both success
 * branches close the upload alert, and any failure hides progress and shows an error.
 */
package com.elvivex.gobsmooth.userinterface.pdfview.Presenter

import android.util.Log

import com.android.volley.Request
import com.google.gson.Gson
import com.elvivex.gobsmooth.Constants
import com.elvivex.gobsmooth.manager.ApiUtil
import com.elvivex.gobsmooth.manager.MyApplication
import com.elvivex.gobsmooth.manager.Notify
import com.elvivex.gobsmooth.manager.PreferenceManager
import com.elvivex.gobsmooth.models.PdfData
import com.elvivex.gobsmooth.models.PlainMessage
import com.elvivex.gobsmooth.userinterface.pdfview.Contract.PdfViewContract

import org.json.JSONException
import org.json.JSONObject

class PdfViewPresenter(
        private val view: PdfViewContract.PdfViewView
): PdfViewContract.PdfViewPresenter, Notify
{

    var requestFlag = 0
    val gson = Gson()
    val TAG = "PdfViewPresenter"

    override fun onSuccess(`object`: Any?) {
        view.hideProgressView()
        // Unlike in the new-task presenter, parsing here has no try block, so a Gson exception
        // propagates out of onSuccess instead of reaching showError.
        if (requestFlag == 1) {
            val recordType = gson.fromJson(`object`.toString(), PlainMessage::class.java)
            Log.e(TAG, recordType.message.toString())
            view.hideUploadAlert()
        } else {
            val pdfData =  gson.fromJson(`object`.toString(), PdfData::class.java)
            view.hideUploadAlert()
            view.displayPdf(pdfData)
        }
    }

    override fun onFail() {
        view.hideProgressView()
        view.showError()
    }

    override fun getPdf(index: String, status: String, citaId: String) {
        view.showProgressView()
        requestFlag = 2
        val json = JSONObject()
        try {
            // The body carries only cita_id. The URL is its own rather than built from
            // Constants.baseUrl; the system property gobsmooth.pdfDataUrl may replace it.
            json.put("cita_id", citaId)

            Log.e(TAG, json.toString())
            val url = System.getProperty("gobsmooth.pdfDataUrl", "https://api.example/appspot/appointment/getPDFData.php")
            ApiUtil.NetworkSimpleRequestPdf(url, json, Request.Method.POST, this, MyApplication.appContext)
        } catch (e: JSONException) {

        }

    }

    override fun uploadPdf(pdfData: String, pdfName: String, cit_codigo: String) {
        view.showProgressView()
        requestFlag = 1
        val url = Constants.baseUrl + Constants.uploadPDF
        val empId = PreferenceManager.getString("emp_id", "10")
        val json = JSONObject()
        try{
            json.put("id", 0)
            json.put("nombreD", pdfName)
            json.put("emp_id", empId)
            json.put("cit_codigo", cit_codigo)
            // The raw base64 string is wrapped as a data URI. For example, "abc" becomes
            // "data:application/pdf;base64,abc", so pdfData must be plain base64 without its own
            // prefix.
            json.put("img64", "data:application/pdf;base64,$pdfData")

            Log.e(TAG, json.toString())
            ApiUtil.NetworkRequest(url, json, Request.Method.POST, this, MyApplication.appContext)
        } catch (e: JSONException) {

        }

    }

}
