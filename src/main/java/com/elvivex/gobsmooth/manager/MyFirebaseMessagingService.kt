/*
 * A Firebase Cloud Messaging service whose message and token callbacks have empty bodies, so both
 * events are dropped.
 */
package com.elvivex.gobsmooth.manager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
    }

    override fun onNewToken(token: String) {
    }

}
