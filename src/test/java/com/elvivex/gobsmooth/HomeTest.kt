/*
 * Drives HomeActivity against the backend, with user "7" of company "1" logged in. It creates
 * appointments across months, statuses and users, then checks the month count and title, the row
 * texts and status labels, the filter dialog's options, the month picker and pull-to-refresh, and
 * that a row opens TaskDetail while its buttons dial or message the contact. open waits for the
 * first load by watching the activity's progress dialog close.
 */
package com.elvivex.gobsmooth

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.NetworkDispatcher
import com.elvivex.gobsmooth.Jobs.createAppointment
import com.elvivex.gobsmooth.Jobs.rows
import com.elvivex.gobsmooth.Jobs.text
import com.elvivex.gobsmooth.Jobs.waitUntil
import com.elvivex.gobsmooth.userinterface.home.View.HomeActivity
import com.elvivex.gobsmooth.userinterface.taskdetail.View.TaskDetail
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Relative to the run day, so the tests hold in any month; day 10 exists in every month.
     */
    val today: LocalDate = LocalDate.now()
    val lastMonth: LocalDate = today.minusMonths(1).withDayOfMonth(10)
    lateinit var home: HomeActivity

    @Before
    fun setUp() {
        // Each test starts from a reset backend and a logged-in session.
        Jobs.backend()
        Jobs.logIn()
    }

    private fun open() {
        home = Jobs.start(HomeActivity::class.java)
        // Compared with false, not null, so the wait goes on until a progress dialog exists and
        // has closed.
        waitUntil { home.progressDialog?.isShowing == false }
    }

    private fun count() = home.findViewById<TextView>(R.id.home_case_numbers).text.toString()
    private fun month(date: LocalDate) = "todos mes " + date.month.getDisplayName(TextStyle.FULL, Locale("es", "ES"))
    private fun table() = home.findViewById<RecyclerView>(R.id.home_table_view)

    private fun filter(option: Int) {
        home.findViewById<ImageButton>(R.id.filterButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Clicks the option at that position through the dialog's list view, as a tap would.
        dialog.listView.performItemClick(null, option, option.toLong())
    }

    @Test
    fun homeListsThisMonthsAppointmentsOfTheUser() {
        val active = createAppointment(today.withDayOfMonth(5))
        createAppointment(today.withDayOfMonth(20), status = "C")
        createAppointment(lastMonth)
        createAppointment(today.withDayOfMonth(5), user = "8")
        open()
        // Only the two of user 7 in this month count; the one from last month and the one of user
        // 8 are left out.
        assertEquals("2", count())
        assertEquals(month(today), home.findViewById<TextView>(R.id.home_month).text.toString())
        val row = rows(table()).first()
        assertEquals("Solicitud No: $active", text(row, R.id.itemenumber))
        assertEquals("Cliente:Hotel Las Palmas", text(row, R.id.itemecliente))
        assertEquals("Contacto: Marta Ruiz", text(row, R.id.itemecontacto))
        // The start time is the "09:00" that createAppointment always sends.
        assertEquals("09:00", text(row, R.id.itemetime))
        // Rows show day 5 before day 20, with "A" shown as "Activa" and "C" as "Cerrada".
        assertEquals(listOf("Activa", "Cerrada"), rows(table()).map { text(it, R.id.itemestatus) })
    }

    @Test
    fun homeFiltersByStatusAndMonthAndRefreshes() {
        createAppointment(today.withDayOfMonth(5))
        createAppointment(today.withDayOfMonth(20), status = "C")
        createAppointment(lastMonth, status = "P")
        val created = Robolectric.buildActivity(HomeActivity::class.java).create()
        home = created.get()
        filter(1) // before the month has loaded: nothing to filter yet
        // Completing the lifecycle lets the month load; the wait below ends when its progress
        // dialog closes.
        created.start().postCreate(null).resume().visible()
        waitUntil { home.progressDialog?.isShowing == false }
        // Option 1 keeps only the "A" row, one of this month's two.
        filter(1)
        assertEquals("1", count())
        assertEquals("Activa", text(rows(table()).single(), R.id.itemestatus))
        // Option 3 keeps only the "C" row.
        filter(3)
        assertEquals("Cerrada", text(rows(table()).single(), R.id.itemestatus))

        // Option 0 opens a month picker instead of a status filter.
        filter(0)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months are zero-based, hence monthValue - 1; the appointment on day 10 still
        // shows, so the picked day does not narrow the list.
        picker.updateDate(lastMonth.year, lastMonth.monthValue - 1, 1)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { home.findViewById<TextView>(R.id.home_month).text.toString() == month(lastMonth) }
        // Last month holds only the "P" appointment, shown as "Generada OT".
        assertEquals("Generada OT", text(rows(table()).single(), R.id.itemestatus))

        // Added after the month loaded, on day 1, so only a refresh can raise the count to 2.
        createAppointment(lastMonth.withDayOfMonth(1))
        // Counts Volley dispatcher threads before the refresh, so the check below shows the
        // refresh started none.
        val requestThreads = Thread.getAllStackTraces().keys.count { it is NetworkDispatcher }
        // The listener is private to SwipeRefreshLayout, so it is read by reflection and called
        // directly, as a pull would.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(home.swipeContainer, "mListener").onRefresh()
        waitUntil { count() == "2" }
        assertEquals(false, home.swipeContainer.isRefreshing)
        assertEquals(requestThreads, Thread.getAllStackTraces().keys.count { it is NetworkDispatcher })
    }

    @Test
    fun rowOpensTheAppointmentCallsAndMessagesItsContact() {
        val id = createAppointment(today.withDayOfMonth(5))
        open()
        val row = rows(table()).single()
        // A row click starts TaskDetail with the row's record as JSON in "taskinformation".
        row.performClick()
        val detail = Jobs.nextScreen(home)!!
        assertEquals(TaskDetail::class.java.name, detail.component?.className)
        assertTrue(detail.getStringExtra("taskinformation")!!.contains("\"cit_codigo\":\"$id\""))
        row.findViewById<ImageButton>(R.id.itemecallbutton).performClick()
        val call = Jobs.nextScreen(home)!!
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:3001112233", call.dataString)
        row.findViewById<ImageButton>(R.id.itememessagebutton).performClick()
        val message = Jobs.nextScreen(home)!!
        assertEquals(Intent.ACTION_VIEW, message.action)
        assertEquals("https://api.whatsapp.com/send?phone=3001112233", message.dataString)
    }
}
