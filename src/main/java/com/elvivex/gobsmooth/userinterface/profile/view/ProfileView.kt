/*
 * Shows the stored user and company names and lets the user log out. The button reads the stored
 * emp_id and usu_id and hands them to the presenter. When the presenter reports success through
 * didLogOut, the logged-in flag is cleared and the app restarts at the login screen.
 */
package com.elvivex.gobsmooth.userinterface.profile.view

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.elvivex.gobsmooth.R
import com.elvivex.gobsmooth.manager.PreferenceManager
import com.elvivex.gobsmooth.userinterface.login.View.Login
import com.elvivex.gobsmooth.userinterface.profile.contract.ProfileContract
import com.elvivex.gobsmooth.userinterface.profile.presenter.ProfilePresenter

class ProfileView : AppCompatActivity() , ProfileContract.ProfileView{

    private lateinit var userText : TextView
    private lateinit var companyText : TextView
    private lateinit var logoutButton : Button

    private lateinit var presenter: ProfileContract.ProfilePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_view)

        userText = findViewById(R.id.logout_user)
        companyText = findViewById(R.id.logout_company)
        logoutButton = findViewById(R.id.logout_button)

        // With the empty-string default, a missing preference shows blank text rather than
        // failing.
        userText.setText(PreferenceManager.getString("usu_usuario",""))
        companyText.setText(PreferenceManager.getString("emp_empresa",""))


        presenter = ProfilePresenter(this)

        logoutButton.setOnClickListener {

            val emp_id: String? = PreferenceManager.getString("emp_id", "")
            val usu_id: String? = PreferenceManager.getString("usu_id", "")

            // Only a null result blocks the request. Empty ids still pass this check and are sent
            // to the presenter.
            if (usu_id != null && emp_id != null) {
                presenter.logOutUser(emp_id,usu_id)
            }
        }
    }
    override fun showProgressView() {

    }

    override fun hideProgressView() {

    }

    override fun showError() {

    }

    override fun didLogOut() {

        // Clearing this flag comes before leaving the screen, so the stored state already reads as
        // logged out when Login opens.
        PreferenceManager.setInt("isLoggedIn",0)

        val intent = Intent(this, Login::class.java)
        // finishAffinity closes this activity and those below it in the task, so back navigation
        // from Login cannot return to a logged-in screen.
        finishAffinity()
        startActivity(intent)
    }


}
