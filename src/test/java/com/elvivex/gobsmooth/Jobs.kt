/*
 * Helpers the Robolectric tests share. backend starts and resets the HTTP backend, and logIn
 * writes the session preferences the screens read; createAppointment posts straight to the backend
 * over HttpURLConnection, while screens are driven through Robolectric activities and shadows.
 * Volley replies come back on the main looper, so every wait goes through waitUntil, which idles
 * that looper; rows, text and dialogTitled then read what the screens show.
 */
package com.elvivex.gobsmooth

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvivex.gobsmooth.manager.PreferenceManager
import com.elvivex.gobsmooth.stubs.BackendStub
import com.google.gson.JsonObject
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the job tests share: the backend stand-in, a session, and waiting for Volley's replies. */
object Jobs {
    /**
     * Each test calls this first so it starts from a reset backend.
     */
    fun backend(): BackendStub = BackendStub.start().also { it.reset() }

    /** The session that a login of "tecnico" of company 1 leaves. */
    fun logIn() {
        PreferenceManager.setString("usu_id", "7")
        PreferenceManager.setString("usu_usuario", "tecnico")
        PreferenceManager.setString("emp_id", "1")
        PreferenceManager.setString("emp_empresa", "Smooth Servicios")
        // isLoggedIn 1 is the value LoginTest expects after a real login.
        PreferenceManager.setInt("isLoggedIn", 1)
    }

    /** Runs the main looper, where Volley delivers, until the condition holds. */
    fun waitUntil(condition: () -> Boolean) {
        // Fails after 15 seconds of wall time, listing the requests the backend recorded.
        val end = System.currentTimeMillis() + 15000
        while (true) {
            // Idling the main looper for 20 ms of simulated time lets posted replies and timers
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out " + BackendStub.requests }
            // The short real sleep gives Volley's network threads time to finish.
            Thread.sleep(10)
        }
    }

    /** Creates an appointment through the backend, as CreateNewTask does; returns its cit_codigo. */
    fun createAppointment(date: LocalDate, status: String = "A", user: String = "7"): String {
        val body = JsonObject()
        mapOf(
            "emp_id" to "1", "cit_fecha" to "${date.year}-${date.monthValue}-${date.dayOfMonth}",
            "cit_estatus" to status, "cit_notas" to "Revisar la unidad", "pac_codigo" to "31", "usu_codigo" to user,
            "cit_horainicio" to "09:00", "cit_horafin" to "11:00", "cit_contacto" to "Marta Ruiz",
            "cit_telcontacto" to "3001112233", "act_id" to "11"
        ).forEach { (key, value) -> body.addProperty(key, value) }
        val connection = URL(Constants.baseUrl + Constants.createNewOrder).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        // A reply other than 200 fails the test at once.
        assertEquals(200, connection.responseCode)
        // The newest stored appointment is taken as this one, so creations must not overlap.
        return BackendStub.appointments.last().get("cit_codigo").asString
    }

    fun <T : Activity> start(activity: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activity, intent).setup().get()

    /** The next screen that [from] started, past its permission requests; null for none. */
    fun nextScreen(from: Activity): Intent? {
        var intent = shadowOf(from).nextStartedActivity
        // Permission requests are recorded as started activities too, so they are skipped.
        while (intent?.action == "android.content.pm.action.REQUEST_PERMISSIONS") intent = shadowOf(from).nextStartedActivity
        return intent
    }

    /** Opens the screen that [from] started next, checking that it is [activity]. */
    fun <T : Activity> follow(from: Activity, activity: Class<T>): T {
        val intent = nextScreen(from)
        assertEquals(activity.name, intent?.component?.className)
        return start(activity, intent)
    }

    fun rows(table: RecyclerView): List<View> {
        // A fixed 480 by 2000 measure and layout makes the RecyclerView bind its rows; only rows
        // that fit in that height are returned.
        table.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        table.layout(0, 0, 480, 2000)
        return (0 until table.childCount).map { table.getChildAt(it) }
    }

    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    fun dialogTitled(title: String): Dialog? = ShadowDialog.getShownDialogs().lastOrNull {
        // The latest platform AlertDialog still showing with that title; appcompat dialogs never
        // match.
        it is AlertDialog && it.isShowing && shadowOf(it).title == title
    }
}
