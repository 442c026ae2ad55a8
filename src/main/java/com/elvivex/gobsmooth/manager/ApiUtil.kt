/*
 * Wraps Volley so callers send HTTP requests and get the results through a Notify. Every method
 * gets the shared queue from the MyApplication instance behind the given context, builds one
 * request whose listeners forward to notify, and queues it. The methods differ in how the body is
 * sent and how the reply is parsed: as a JSON object, as a JSON array via CustomRequest, or as a
 * plain string. Nothing is returned, so callers learn the outcome only from the callback.
 */
package com.elvivex.gobsmooth.manager

import android.content.Context
import android.util.Log
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import java.nio.charset.Charset
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each call goes through the application's one Volley queue, reached from context, and reports
 * to notify exactly once, on the main thread.
 */
object ApiUtil {
    fun NetworkRequest(
        url: String?,
        requestBody: JSONObject?,
        requestMethod: Int,
        notify: Notify?,
        context: Context?,
    ) {
        // The cast needs the application object to be a MyApplication, and a null context makes it
        // throw before anything is queued.
        val requestQueue = (context?.applicationContext as MyApplication).requestQueue
        // Serialises requestBody as JSON and parses the reply as a JSONObject, which is what
        // onSuccess receives.
        val request: JsonObjectRequest = JsonObjectRequest(
            requestMethod,
            url,
            requestBody,
            Response.Listener { response ->
                notify?.onSuccess(response)
            }, {
                // localizedMessage may be null, in which case the log line reads nullerr.
                Log.e("NetworkError", it.localizedMessage + "err")
                notify?.onFail()
            },
        )
        requestQueue.add(request)
    }

    fun NetworkRequestArray(
        url: String?,
        requestBody: JSONObject?,
        requestMethod: Int,
        notify: Notify?,
        context: Context?,
    ) {
        val requestQueue = (context?.applicationContext as MyApplication).requestQueue
        // Resolves to the CustomRequest constructor that takes a JSONObject body, so the body is
        // its JSON text and the reply must be a JSON array.
        val request = CustomRequest(
            Request.Method.POST,
            url,
            requestBody,
            { resp: JSONArray? ->
                Log.e("getNewCases", resp.toString())
                notify?.onSuccess(resp)
            }
        ) { error: VolleyError? ->
            Log.e("getNewCases", error.toString())
            notify?.onFail()
        }

        requestQueue.add(request)
    }

    fun NetworkSimpleRequest(
        url: String?,
        requestMethod: Int,
        notify: Notify?,
        context: Context?,
    ) {
        val requestQueue = (context?.applicationContext as MyApplication).requestQueue
        // No body is sent, and the raw response text is passed on unparsed.
        val request: StringRequest = StringRequest(
            requestMethod,
            url,
            Response.Listener { response: String? ->
                Log.e("ApiUtil", response!!)
                notify?.onSuccess(response)
            },
            Response.ErrorListener { error: VolleyError ->
                Log.e("ApiUtil", error.toString())
                notify?.onFail()
            })
        requestQueue.add(request)
    }


    /**
     * Sends [requestBody] as the raw body of a string request.
     */
    fun NetworkSimpleRequestPdf(
        url: String?, requestBody: JSONObject?, requestMethod: Int, notify: Notify?,
        context: Context?,
    ) {
        val requestQueue = (context?.applicationContext as MyApplication).requestQueue
        val request: StringRequest = object : StringRequest(
            requestMethod, url, Response.Listener<String?> { response ->
                val strResp = response.toString()
                notify?.onSuccess(response)
                Log.d("API", strResp)
            },
            Response.ErrorListener { error -> //Failure Callback
                Log.d("API", "error => $error")
                notify?.onFail()
            },
        ) {
            // Replaces the empty body of a plain StringRequest with the JSON text, encoded in the
            // platform default charset; a null requestBody is sent as the text null.
            override fun getBody(): ByteArray {
                return requestBody.toString().toByteArray(Charset.defaultCharset())
            }
        }
        requestQueue.add(request)
    }

    /**
     * Sends [requestBody] as the raw body of a string request.
     */
    fun NetworkSimpleRequestPdfByte(
        url: String?,
        requestBody: JSONObject?,
        requestMethod: Int,
        notify: Notify?,
        context: Context?,
    ) {
        val requestQueue = (context?.applicationContext as MyApplication).requestQueue
        // Builds the same request as NetworkSimpleRequestPdf, and the response still arrives as a
        // decoded String.
        val request: StringRequest = object : StringRequest(
            requestMethod, url, Response.Listener<String?> { response ->
                val strResp = response.toString()
                notify?.onSuccess(response)
                Log.d("API", strResp)
            },
            Response.ErrorListener { error -> //Failure Callback
                Log.d("API", "error => $error")
                notify?.onFail()
            },
        ) {
            override fun getBody(): ByteArray {
                return requestBody.toString().toByteArray(Charset.defaultCharset())
            }
        }
        requestQueue.add(request)
    }
}
