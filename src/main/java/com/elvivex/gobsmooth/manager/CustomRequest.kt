/*
 * A Volley request that sends an optional string body and parses the reply as a JSONArray. The
 * constructors only choose the method and turn a JSONObject or JSONArray body into its text before
 * handing it to JsonRequest. The overloads without a method argument choose GET when there is no
 * body and POST otherwise. Parsing happens in parseNetworkResponse, and its result, either success
 * or a ParseError, reaches the listener or the errorListener.
 */
package com.elvivex.gobsmooth.manager

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest
import java.io.UnsupportedEncodingException
import kotlin.text.Charsets
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CustomRequest : JsonRequest<JSONArray?> {
    constructor(
        method: Int,
        url: String?,
        requestBody: String?,
        listener: Response.Listener<JSONArray?>?,
        errorListener: Response.ErrorListener?,
    ) : super(method, url, requestBody, listener, errorListener)

    constructor(
        url: String?,
        listener: Response.Listener<JSONArray?>?,
        errorListener: Response.ErrorListener?,
    ) : super(
        Method.GET,
        url,
        null,
        listener,
        errorListener
    )

    constructor(
        method: Int,
        url: String?,
        listener: Response.Listener<JSONArray?>?,
        errorListener: Response.ErrorListener?,
    ) : super(method, url, null, listener, errorListener)

    /**
     * Creates a new request.
     *
     * @param url URL to fetch the JSON at
     */
    constructor(
        url: String?,
        jsonRequest: JSONArray?,
        listener: Response.Listener<JSONArray?>?,
        errorListener: Response.ErrorListener?,
    ) : this(
        if (jsonRequest == null) Method.GET else Method.POST,
        url,
        jsonRequest,
        listener,
        errorListener
    )

    /**
     * A null jsonRequest gives a GET with no body, while a non-null object gives a POST whose body
     * is its toString.
     */
    constructor(
        url: String?,
        jsonRequest: JSONObject?,
        listener: Response.Listener<JSONArray?>,
        errorListener: Response.ErrorListener,
    ) : this(
        if (jsonRequest == null) Method.GET else Method.POST,
        url,
        jsonRequest,
        listener,
        errorListener
    )

    constructor(
        method: Int,
        url: String?,
        jsonRequest: JSONArray?,
        listener: Response.Listener<JSONArray?>?,
        errorListener: Response.ErrorListener?,
    ) : super(method, url, jsonRequest?.toString(), listener, errorListener)

    /**
     * A null body here means no body is sent at all, since the safe call yields null.
     */
    constructor(
        method: Int,
        url: String?,
        jsonRequest: JSONObject?,
        listener: Response.Listener<JSONArray?>,
        errorListener: Response.ErrorListener,
    ) : super(method, url, jsonRequest?.toString(), listener, errorListener)

    /**
     * @param response Response from the network
     * @return The parsed response, or an error
     */
    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONArray?> {
        return try {
            // The reply is always decoded as UTF-8, whatever charset the response headers declare.
            val jsonString = String(
                response.data,
                Charsets.UTF_8
            )
            // The cache entry is built from the response headers, so Volley's cache follows the
            // server's caching directives.
            Response.success(
                JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response)
            )
        } catch (e: UnsupportedEncodingException) {
            Response.error(ParseError(e))
        } catch (je: JSONException) {
            // A reply that is valid JSON but is an object, or is empty, fails here and reaches
            // errorListener as a ParseError.
            Response.error(ParseError(je))
        }
    }

    companion object {
        protected const val PROTOCOL_CHARSET = "utf-8"
    }
}
