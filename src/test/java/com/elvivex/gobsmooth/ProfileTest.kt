/*
 * Robolectric test of the profile screen and logout. After logging in and registering this
 * installation's Firebase token under user id "7", it opens HomeActivity and follows the profile
 * menu entry to ProfileView. There it checks the user and company labels. It then presses logout
 * and checks three results: the screen finishes after starting Login, the backend holds no device
 * token, and the isLoggedIn preference reads 0.
 */
package com.elvivex.gobsmooth

import android.widget.Button
import android.widget.TextView
import com.elvivex.gobsmooth.Jobs.waitUntil
import com.elvivex.gobsmooth.manager.PreferenceManager
import com.elvivex.gobsmooth.userinterface.home.View.HomeActivity
import com.elvivex.gobsmooth.userinterface.login.View.Login
import com.elvivex.gobsmooth.userinterface.profile.view.ProfileView
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @Test
    fun profileShowsTheSessionAndLogoutDropsTheTokenAndReturnsToLogin() {
        val backend = Jobs.backend()
        Jobs.logIn()
        // The token is put straight into the backend's map, so the empty map asserted after logout
        // shows that logout removed this entry.
        backend.deviceTokens[FirebaseMessaging.getInstance().token.result] = "7"
        val home = Jobs.start(HomeActivity::class.java)
        shadowOf(home).clickMenuItem(R.id.profile)
        val profile = Jobs.follow(home, ProfileView::class.java)
        assertEquals("tecnico", profile.findViewById<TextView>(R.id.logout_user).text.toString())
        assertEquals("Smooth Servicios", profile.findViewById<TextView>(R.id.logout_company).text.toString())

        profile.findViewById<Button>(R.id.logout_button).performClick()
        waitUntil { profile.isFinishing }
        assertEquals(Login::class.java.name, Jobs.nextScreen(profile)?.component?.className)
        assertEquals(emptyMap<String, String>(), backend.deviceTokens)
        // The default of 1 makes a missing preference fail this check, so only a stored 0 passes.
        assertEquals(0, PreferenceManager.getInt("isLoggedIn", 1))
    }
}
