// Stand-in for Firebase's Kotlin entry point (Firebase Cloud Messaging needs Google's servers and
// Play services, which cannot be had here): the receiver of the messaging extension.
package com.google.firebase.ktx

object Firebase
