/*
 * Shows the login form, passes its three fields to a LoginPresenter, and implements the LoginView
 * callbacks with a progress dialog, an error alert and navigation to HomeActivity. The presenter
 * is built in onCreate with this activity as its view, so its callbacks arrive here. On creation
 * it also asks for storage permissions and, when those are already held, for notification
 * permission.
 */
package com.elvivex.gobsmooth.userinterface.login.View

import android.Manifest
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.elvivex.gobsmooth.R
import com.elvivex.gobsmooth.userinterface.home.View.HomeActivity
import com.elvivex.gobsmooth.userinterface.login.Contract.LoginContract
import com.elvivex.gobsmooth.userinterface.login.Presenter.LoginPresenter

class Login : AppCompatActivity(), LoginContract.LoginView {
    private lateinit var loginButton: Button
    private lateinit var presenter: LoginContract.LoginPresenter
    lateinit var alertDialogBuilder: AlertDialog.Builder
    private lateinit var userText: EditText
    private lateinit var userPassword: EditText
    private lateinit var userNit: EditText
    private val REQUEST_CODE: Int = 101
    /**
     * Holds the dialog from the latest showProgressView so that hideProgressView can dismiss it;
     * it is null until the first login attempt.
     */
    var progressDialog: ProgressDialog? = null

    private val notificationPermissionRequestCode = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        presenter = LoginPresenter(this)
        initUI()

        // Permissions are requested only on API 23 and up. When storage write access is missing,
        // only the storage pair is asked for, so notification permission is not requested until a
        // later launch on which storage is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    REQUEST_CODE
                )
            } else {
                if (!isNotificationPermissionGranted()) {
                    requestNotificationPermission()
                }else
                {
                    Log.e("NOTIFICATION","ALREADY GRANTED")
                }
            }
        }
    }

    private fun initUI() {
        alertDialogBuilder = AlertDialog.Builder(this@Login)
        loginButton = findViewById(R.id.loginButton)
        userText = findViewById(R.id.eusername)
        userNit = findViewById(R.id.enit)
        userPassword = findViewById(R.id.epassword)
        loginButton.setOnClickListener { doLogin() }
    }

    override fun showProgressView() {
        // ProgressDialog.show creates and displays an indeterminate dialog, and each call replaces
        // the stored reference.
        progressDialog = ProgressDialog.show(this, "Iniciando Sesion", "Por favor espere.", true)
        progressDialog?.show()
    }

    override fun showError() {
        hideProgressView()
        // The shared builder is configured again on every call, so each failure opens a new alert
        // with the same text, and its button only closes it.
        alertDialogBuilder.setTitle("Lo sentimos")
        alertDialogBuilder
            .setMessage("No se pudo completar tu peticion en este momento, por favor intenta de nuevo mas tarde")
        alertDialogBuilder.setPositiveButton(android.R.string.yes) { dialog, which -> }
        alertDialogBuilder.show()
    }

    override fun hideProgressView() {
        // The safe call does nothing if no dialog has been shown yet.
        progressDialog?.dismiss()
    }

    override fun goHome() {
        hideProgressView()
        val intent: Intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
        // Finishing removes the login screen from the back stack, so Back from HomeActivity does
        // not return here.
        finish()
    }

    private fun doLogin() {
        // The fields are passed as plain strings, so empty inputs reach the presenter as empty
        // strings and never as null.
        presenter.doLogin(
            userText.text.toString(),
            userNit.text.toString(),
            userPassword.text.toString()
        )
    }

    private fun isNotificationPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestNotificationPermission() {
        // Asks only when notifications are currently disabled for the app, even if the permission
        // check above reported the permission missing.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            requestPermissions(
                arrayOf(android.Manifest.permission.POST_NOTIFICATIONS),
                notificationPermissionRequestCode
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            notificationPermissionRequestCode -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                       //Permissions Granted
                    }
                }
            }
        }
    }
}
