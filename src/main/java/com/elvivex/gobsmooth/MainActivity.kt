/*
 * Shows the splash layout for one second, then opens Login when the stored "isLoggedIn" value is
 * 0, which is also the default when nothing is stored, and HomeActivity for any other value.
 */
package com.elvivex.gobsmooth

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.elvivex.gobsmooth.manager.PreferenceManager
import com.elvivex.gobsmooth.userinterface.home.View.HomeActivity
import com.elvivex.gobsmooth.userinterface.login.View.Login

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        delayShowSplash()
    }

    private fun delayShowSplash() {
        Handler().postDelayed({
            if (PreferenceManager.getInt("isLoggedIn", 0) == 0){
                startActivity(Intent(this, Login::class.java))
            }else{
                startActivity(Intent(this, HomeActivity::class.java))
            }
            // Finishing the splash keeps it off the back stack, so Back from the next screen does
            // not return here.
            finish()
        }, 1000)
    }

}
