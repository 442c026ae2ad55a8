/*
 * Drives the Login screen against the backend. A right user, nit and password store the session
 * preferences, register the device's Firebase token for user "7" and open HomeActivity; a wrong
 * password or nit shows the "Lo sentimos" dialog and stays logged out; an empty user or password
 * sends no request. With storage granted and notifications off, starting Login asks only for
 * POST_NOTIFICATIONS.
 */
package com.elvivex.gobsmooth

import android.Manifest
import android.app.NotificationManager
import android.widget.Button
import android.widget.EditText
import com.elvivex.gobsmooth.Jobs.dialogTitled
import com.elvivex.gobsmooth.Jobs.waitUntil
import com.elvivex.gobsmooth.manager.PreferenceManager
import com.elvivex.gobsmooth.stubs.BackendStub
import com.elvivex.gobsmooth.userinterface.home.View.HomeActivity
import com.elvivex.gobsmooth.userinterface.login.View.Login
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    lateinit var backend: BackendStub
    lateinit var login: Login

    @Before
    fun setUp() {
        backend = Jobs.backend()
        // Each test gets a fresh Login over a reset backend, with no session written.
        login = Jobs.start(Login::class.java)
    }

    private fun logIn(user: String, nit: String, password: String) {
        login.findViewById<EditText>(R.id.eusername).setText(user)
        login.findViewById<EditText>(R.id.enit).setText(nit)
        login.findViewById<EditText>(R.id.epassword).setText(password)
        login.findViewById<Button>(R.id.loginButton).performClick()
    }

    @Test
    fun loginStoresTheSessionRegistersTheTokenAndOpensHome() {
        logIn("tecnico", "900123", "clave123")
        // Success finishes Login, so the wait ends once isFinishing turns true.
        waitUntil { login.isFinishing }
        assertEquals(HomeActivity::class.java.name, Jobs.nextScreen(login)?.component?.className)
        assertEquals("7", PreferenceManager.getString("usu_id", ""))
        assertEquals("1", PreferenceManager.getString("emp_id", ""))
        assertEquals("Smooth Servicios", PreferenceManager.getString("emp_empresa", ""))
        assertEquals(1, PreferenceManager.getInt("isLoggedIn", 0))
        // The backend holds exactly one token, the device's current one, against user 7.
        assertEquals(mapOf(FirebaseMessaging.getInstance().token.result to "7"), backend.deviceTokens)
    }

    @Test
    fun wrongPasswordOrCompanyShowsTheErrorAndKeepsLoggedOut() {
        logIn("tecnico", "900123", "otra")
        waitUntil { dialogTitled("Lo sentimos") != null }
        // Dismissed so the second error must be a new dialog, since dialogTitled matches only
        // dialogs still showing.
        dialogTitled("Lo sentimos")!!.dismiss()
        logIn("tecnico", "800456", "clave123")
        waitUntil { dialogTitled("Lo sentimos") != null }
        assertEquals(0, PreferenceManager.getInt("isLoggedIn", 0))
        // No screen was started after either failure.
        assertNull(Jobs.nextScreen(login))
    }

    @Test
    fun withStorageGrantedAndNotificationsOffLoginAsksToPostThem() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(login.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // The settings are applied before a second Login starts, where the check runs.
        val again = Jobs.start(Login::class.java)
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(again).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun emptyUserOrPasswordSendsNothing() {
        logIn("", "900123", "clave123")
        // The loading dialog would show only if a request went out.
        assertNull(dialogTitled("Iniciando Sesion"))
        logIn("tecnico", "900123", "")
        assertNull(dialogTitled("Iniciando Sesion"))
        // Idle, sleep and idle again, so a request sent late from a worker thread would still
        // reach the backend before the check.
        Jobs.waitUntil { true }
        Thread.sleep(300)
        Jobs.waitUntil { true }
        assertEquals(emptyList<String>(), backend.requests)
    }
}
