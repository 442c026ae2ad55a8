/*
 * Logs a user out on the server and reports the outcome to the profile view. logOutUser shows
 * progress, waits for the Firebase messaging token, then posts the token, device type and both ids
 * through ApiUtil.NetworkRequest. The presenter passes itself as the Notify callback, so the
 * network layer's onSuccess or onFail hides progress and then calls didLogOut or showError.
 */
package com.elvivex.gobsmooth.userinterface.profile.presenter

import android.util.Log
import com.android.volley.Request
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.elvivex.gobsmooth.Constants
import com.elvivex.gobsmooth.manager.ApiUtil
import com.elvivex.gobsmooth.manager.MyApplication
import com.elvivex.gobsmooth.manager.Notify
import com.elvivex.gobsmooth.userinterface.profile.contract.ProfileContract
import org.json.JSONException
import org.json.JSONObject

class ProfilePresenter(private val view: ProfileContract.ProfileView) : ProfileContract.ProfilePresenter, Notify {

    private var requestFrom: Int = 0
    val TAG = "LoginPresenter"
    override fun onSuccess(obj: Any?) {
        view.hideProgressView()
        view.didLogOut()
    }

    override fun onFail() {
        view.hideProgressView()
        view.showError()
    }

    override fun logOutUser(emp_id: String,user_id: String){

        view.showProgressView()

        // The logout request goes out only after the FCM token arrives. If the token fetch fails,
        // nothing is sent and the view gets showError.
        Firebase.messaging.token.addOnSuccessListener { token->

            Log.e("FCM Token", token)

            val url = Constants.baseUrl + Constants.logout
            val obj: JSONObject = JSONObject()
            try {
                obj.put("device_token",token)
                obj.put("device_type","Android")
                obj.put("emp_id", emp_id)
                obj.put("user_id",user_id)
            } catch (e: JSONException) {
                // A failed put is only logged, and the request below still goes out with whatever
                // fields were already added.
                Log.e("Error", e.localizedMessage)
            }
            // Inside this lambda, this means the presenter, so the Notify callbacks come back to
            // onSuccess and onFail above.
            ApiUtil.NetworkRequest(url, obj, Request.Method.POST, this, MyApplication.appContext)

        }.addOnFailureListener { onFail() }
    }
}
