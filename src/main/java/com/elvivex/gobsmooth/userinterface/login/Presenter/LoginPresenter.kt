/*
 * Runs the login flow for a LoginView. It posts the credentials through ApiUtil, saves the
 * returned user and company fields in PreferenceManager, and then registers the device's Firebase
 * messaging token. Both requests answer through the same Notify callbacks, so requestFrom tells
 * onSuccess and onFail which request finished. A failed login shows an error, while the token
 * registration leads to goHome whether it succeeds or fails.
 */
package com.elvivex.gobsmooth.userinterface.login.Presenter

import android.util.Log
import com.android.volley.Request
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.elvivex.gobsmooth.Constants
import com.elvivex.gobsmooth.manager.ApiUtil
import com.elvivex.gobsmooth.manager.MyApplication
import com.elvivex.gobsmooth.manager.Notify
import com.elvivex.gobsmooth.manager.PreferenceManager
import com.elvivex.gobsmooth.userinterface.login.Contract.LoginContract
import org.json.JSONException
import org.json.JSONObject

class LoginPresenter(private val view: LoginContract.LoginView): LoginContract.LoginPresenter, Notify {

    val TAG: String = LoginPresenter::class.java.simpleName
    /**
     * Set to 1 before the login request and to 2 before the token registration; it stays 0 until
     * doLogin sends something.
     */
    private var requestFrom: Int = 0

    override fun doLogin(user: String?, nit: String?, password: String?) {
        view.showProgressView()
        val url = Constants.baseUrl + Constants.logIn
        val data = JSONObject()
        // Only user and password are checked for emptiness, so a blank nit is still sent. Blank
        // input just hides the progress dialog and shows no error.
        if (user!!.isEmpty() || password!!.isEmpty()) {
            Log.e("DoLogin", "false")
            view.hideProgressView()
        } else {
            try {
                data.put("nit", nit)
                data.put("usuario", user)
                data.put("clave", password)
            } catch (e: JSONException) {
                return
            }
            requestFrom = 1
            ApiUtil.NetworkRequest(url, data, Request.Method.POST, this, MyApplication.appContext)
        }
    }

    override fun onSuccess(response: Any?) {
        val obj = response as JSONObject
        if (requestFrom == 1) {
            Log.e(TAG, obj.toString())
            val usu_id = obj.getString("usu_id")
            PreferenceManager.setString("usu_id", usu_id)
            val usu_usuario = obj.getString("usu_usuario")
            PreferenceManager.setString("usu_usuario", usu_usuario)
            val emp_id = obj.getString("emp_id")
            PreferenceManager.setString("emp_id", emp_id)
            val emp_empresa = obj.getString("emp_empresa")
            PreferenceManager.setString("emp_empresa", emp_empresa)
            PreferenceManager.setInt("isLoggedIn", 1)
            // The login answer ends here. The view moves on only after the registration request
            // reports back, which takes the else branches with requestFrom at 2.
            registerFCMtoUser(emp_id, usu_id)
        } else {
            view.goHome()
        }
    }

    override fun onFail() {
        if (requestFrom == 1) {
            Log.e(TAG, "Fail")
            view.showError()
        } else {
            view.goHome()
        }
    }

    private fun registerFCMtoUser(emp_id: String, user_id: String) {
        Firebase.messaging.token.addOnSuccessListener { token ->
            Log.e("FCM Token", token)
            val url = Constants.baseUrl + Constants.registerDeviceToken
            val data = JSONObject()
            try {
                data.put("token", token)
                data.put("device", "Android")
                data.put("emp_id", emp_id)
                data.put("user_id", user_id)
            } catch (e: JSONException) {
                Log.e("Error", e.localizedMessage)
            }
            requestFrom = 2
            ApiUtil.NetworkRequest(url, data, Request.Method.POST, this, MyApplication.appContext)
        }
    }
}
