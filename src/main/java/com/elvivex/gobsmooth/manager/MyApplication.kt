package com.elvivex.gobsmooth.manager

import android.app.Application
import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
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

    /** The one Volley queue that ApiUtil sends every request through, made on first use. */
    val requestQueue: RequestQueue by lazy { Volley.newRequestQueue(this) }

    companion object {
        var appContext: Context? = null
            private set
    }
}
