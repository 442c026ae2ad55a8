/*
 * Covers creating an appointment from HomeActivity's menu. setUp opens CreateNewTask and waits for
 * its two activity options and its first load; pickClient runs the client picker as its own
 * activity, searches, takes the single match and feeds its result back by hand. The main test
 * fills process, client, date, start and end times, activity, contact name and comments, checks
 * the stored appointment's fields and finds it in a fresh home list. The second test shows that a
 * search before loading finds nothing and that an incomplete form shows "Atención", does not
 * finish and posts nothing.
 */
package com.elvivex.gobsmooth

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.elvivex.gobsmooth.Jobs.rows
import com.elvivex.gobsmooth.Jobs.text
import com.elvivex.gobsmooth.Jobs.waitUntil
import com.elvivex.gobsmooth.stubs.BackendStub
import com.elvivex.gobsmooth.userinterface.Clients.View.CompanyClient
import com.elvivex.gobsmooth.userinterface.home.View.HomeActivity
import com.elvivex.gobsmooth.userinterface.newtask.View.CreateNewTask
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NewTaskTest {
    lateinit var backend: BackendStub
    lateinit var home: HomeActivity
    lateinit var newTask: CreateNewTask

    @Before
    fun setUp() {
        backend = Jobs.backend()
        Jobs.logIn()
        home = Jobs.start(HomeActivity::class.java)
        shadowOf(home).clickMenuItem(R.id.create_case)
        newTask = Jobs.follow(home, CreateNewTask::class.java)
        // Both must hold: the spinner is filled and a progress dialog exists and has closed.
        waitUntil { newTask.activitySpinner.adapter?.count == 2 && newTask.progressDialog?.isShowing == false }
    }

    /**
     * Spinner items as their string forms, in order.
     */
    private fun items(spinner: Spinner) = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it).toString() }

    private fun pickClient(search: String) {
        newTask.findViewById<ConstraintLayout>(R.id.selectClientView).performClick()
        // The picker was started for a result; its intent is reused to open CompanyClient
        // directly.
        val pick = shadowOf(newTask).nextStartedActivityForResult
        val clients = Jobs.start(CompanyClient::class.java, Intent(pick.intent))
        val table = clients.findViewById<RecyclerView>(R.id.clients_table_view)
        // Three clients are listed before any search.
        waitUntil { table.adapter?.itemCount == 3 }
        clients.findViewById<EditText>(R.id.clients_search_field).setText(search)
        // Case does not matter: both "clínica" and "JOSÉ" leave only that one client.
        clients.findViewById<Button>(R.id.clients_search_button).performClick()
        val row = rows(table).single()
        assertEquals("Clínica San José", text(row, R.id.item_client_name_desc))
        row.performClick()
        // The picker's result code and intent are handed to CreateNewTask by hand, as the system
        // would on return.
        shadowOf(newTask).receiveResult(pick.intent, shadowOf(clients).resultCode, shadowOf(clients).resultIntent)
    }

    @Test
    fun newAppointmentIsCreatedAndShownInHome() {
        assertEquals(listOf("Instalación", "Mantenimiento", "Asesoría"), items(newTask.processSpinner))
        assertEquals(listOf("Aire acondicionado", "Cuarto frío"), items(newTask.activitySpinner))
        // Choosing the second process reloads the activity list.
        newTask.processSpinner.setSelection(1)
        waitUntil { items(newTask.activitySpinner) == listOf("Preventivo", "Correctivo") }
        pickClient("clínica")
        assertEquals("Clínica San José", newTask.findViewById<TextView>(R.id.new_req_client_name).text.toString())

        val today = LocalDate.now()
        newTask.findViewById<Button>(R.id.new_req_date_button).performClick()
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months are zero-based in updateDate, hence monthValue - 1.
        date.updateDate(today.year, today.monthValue - 1, today.dayOfMonth)
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // An always-true wait just idles the main looper so the dialog's callback takes effect.
        waitUntil { true }
        for ((button, hour) in listOf(R.id.new_req_time_start to 8, R.id.new_req_time_end to 10)) {
            newTask.findViewById<Button>(button).performClick()
            val time = ShadowDialog.getLatestDialog() as TimePickerDialog
            // Both times use minute 30, giving "08:30" and "10:30" below.
            time.updateTime(hour, 30)
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitUntil { true }
        }
        newTask.activitySpinner.setSelection(1)
        // The selection is applied on the looper, so the wait checks the screen's selected
        // activity.
        waitUntil { newTask.selectedActivity.act_nombre == "Correctivo" }
        newTask.findViewById<EditText>(R.id.new_req_asking_name).setText("Pedro Gómez")
        newTask.findViewById<EditText>(R.id.new_req_comments).setText("Ruido en el compresor")
        newTask.findViewById<Button>(R.id.new_req_continue_button).performClick()
        waitUntil { newTask.isFinishing }

        val created = backend.appointments.single()
        // The date goes out unpadded, in the same form createAppointment uses.
        assertEquals("${today.year}-${today.monthValue}-${today.dayOfMonth}", created.get("cit_fecha").asString)
        assertEquals("08:30", created.get("cit_horainicio").asString)
        assertEquals("10:30", created.get("cit_horafin").asString)
        // The ids and the phone are never typed into the form; they come from the picked activity
        // and client.
        assertEquals("22", created.get("act_id").asString)
        assertEquals("32", created.get("pac_codigo").asString)
        assertEquals("3104445566", created.get("cit_telcontacto").asString)
        val again = Jobs.start(HomeActivity::class.java)
        waitUntil { again.findViewById<TextView>(R.id.home_case_numbers).text.toString() == "1" }
        // The new appointment is dated today, so it shows in the current month's list.
        assertEquals("Cliente:Clínica San José", text(rows(again.home_table).single(), R.id.itemecliente))
    }

    @Test
    fun missingFieldShowsAttentionAndSendsNothing() {
        // A search before the client list has loaded finds nothing
        val early = Robolectric.buildActivity(CompanyClient::class.java).create().get()
        early.findViewById<Button>(R.id.clients_search_button).performClick()
        assertEquals(0, early.findViewById<RecyclerView>(R.id.clients_table_view).adapter?.itemCount)

        pickClient("JOSÉ")
        newTask.findViewById<Button>(R.id.new_req_continue_button).performClick()
        // Only the client is set, so the form is incomplete and the notice shows.
        assertNotNull(Jobs.dialogTitled("Atención"))
        assertFalse(newTask.isFinishing)
        // The create path never appears among the recorded requests.
        assertFalse(backend.requests.contains("appointment/create.php"))
    }
}
