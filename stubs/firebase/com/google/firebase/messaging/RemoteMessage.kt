// Stand-in for Firebase Cloud Messaging's RemoteMessage: only its type is used.
package com.google.firebase.messaging

class RemoteMessage
