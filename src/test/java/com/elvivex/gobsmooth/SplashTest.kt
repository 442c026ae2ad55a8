/*
 * Robolectric tests of app start. One test launches MainActivity twice: first without the login
 * flag, then with isLoggedIn set to 1. After one second of main-looper time, the splash must be
 * finishing, having started Login the first time and HomeActivity the second. The other test
 * checks that the Firebase messaging action resolves to exactly one service in this app.
 */
package com.elvivex.gobsmooth

import android.content.Intent
import android.os.Looper
import com.elvivex.gobsmooth.manager.MyFirebaseMessagingService
import com.elvivex.gobsmooth.manager.PreferenceManager
import com.elvivex.gobsmooth.userinterface.home.View.HomeActivity
import com.elvivex.gobsmooth.userinterface.login.View.Login
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private fun screenAfterSplash(): String? {
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This runs every task posted to the paused main looper within 1000 ms. A splash that
        // waits longer is not yet finishing, and the assertion below fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity.component?.className
    }

    @Test
    fun splashOpensLoginUntilLoggedInThenHome() {
        assertEquals(Login::class.java.name, screenAfterSplash())
        // The second launch differs from the first only by this flag.
        PreferenceManager.setInt("isLoggedIn", 1)
        assertEquals(HomeActivity::class.java.name, screenAfterSplash())
    }

    @Test
    fun messagingServiceIsRegistered() {
        val context = RuntimeEnvironment.getApplication()
        // Setting the package limits the query to this app's own manifest.
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName)
        val services = context.packageManager.queryIntentServices(intent, 0)
        // single() throws when no service or several services answer, so both a missing and a
        // duplicate registration fail.
        assertEquals(MyFirebaseMessagingService::class.java.name, services.single().serviceInfo.name)
    }
}
