package com.elvivex.gobsmooth.manager

import android.app.Application
import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // appContext stays null until here; set first so PreferenceManager can be initialized from
        // it.
        appContext = applicationContext
        PreferenceManager.initializePreferenceManager(appContext!!)
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
    }

    companion object {
        var appContext: Context? = null
            private set
    }
}
