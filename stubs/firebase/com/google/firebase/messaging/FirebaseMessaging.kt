// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: no Google server hands out tokens
// here, so the registration token is made on the device, once per process.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    var isAutoInitEnabled: Boolean = false

    private val deviceToken: String = UUID.randomUUID().toString()

    val token: Task<String>
        get() = Tasks.forResult(deviceToken)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
