/*
 * The callback ApiUtil uses; onSuccess receives a JSONObject, JSONArray or String, depending on
 * the call.
 */
package com.elvivex.gobsmooth.manager

interface Notify {
    fun onFail()
    fun onSuccess(obj: Any?)
}
