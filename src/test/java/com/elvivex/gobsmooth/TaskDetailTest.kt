/*
 * Robolectric tests that take one appointment from Home through TaskDetail and the screens it
 * opens, checking both the views and what BackendStub recorded. Each test starts on the detail of
 * a new appointment dated today, once its progress dialog has closed. Robolectric records started
 * activities without launching them. Each test therefore builds the next screen from the recorded
 * intent and hands results back with receiveResult. Tests cover the start log with GPS
 * coordinates, job orders and the status they set, photo attachments and the camera rationale,
 * ending with a signature, and the job-order PDF.
 */
package com.elvivex.gobsmooth

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.elvivex.gobsmooth.Jobs.rows
import com.elvivex.gobsmooth.Jobs.text
import com.elvivex.gobsmooth.Jobs.waitUntil
import com.elvivex.gobsmooth.stubs.BackendStub
import com.elvivex.gobsmooth.userinterface.attachments.View.Attachments
import com.elvivex.gobsmooth.userinterface.createtaskjob.View.CreateTaskJob
import com.elvivex.gobsmooth.userinterface.endsignature.View.EndSignature
import com.elvivex.gobsmooth.userinterface.home.View.HomeActivity
import com.elvivex.gobsmooth.userinterface.knowledgehome.view.KnowledgeHome
import com.elvivex.gobsmooth.userinterface.pdfview.View.PdfView
import com.elvivex.gobsmooth.userinterface.taskdetail.View.TaskDetail
import com.elvivex.gobsmooth.userinterface.taskjob.View.TaskJob
import java.time.LocalDate
import java.util.Base64
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class TaskDetailTest {
    lateinit var backend: BackendStub
    /**
     * The cit_codigo the backend gave the new appointment. Logs, orders, uploads and the PDF file
     * name are matched against it.
     */
    lateinit var id: String
    lateinit var detail: TaskDetail

    /** Logs in, creates an appointment for today and opens it from Home's row. */
    @Before
    fun setUp() {
        backend = Jobs.backend()
        Jobs.logIn()
        id = Jobs.createAppointment(LocalDate.now())
        val home = Jobs.start(HomeActivity::class.java)
        val table = home.findViewById<RecyclerView>(R.id.home_table_view)
        // single() below throws on zero or several rows, so this waits for the list to hold
        // exactly the one appointment.
        waitUntil { table.adapter?.itemCount == 1 }
        rows(table).single().performClick()
        detail = Jobs.follow(home, TaskDetail::class.java)
        // This waits for the dialog to close, not merely to exist. While progressDialog is null,
        // null == false does not hold.
        waitUntil { detail.progressDialog?.isShowing == false }
    }

    /**
     * A missing id makes this throw a NullPointerException instead of passing silently.
     */
    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * single() throws unless exactly one appointment has the code. A status that was never set
     * makes get return null, and the call then throws.
     */
    private fun statusOf(appointment: String) = backend.appointments.single { it.get("cit_codigo").asString == appointment }.get("cit_estatus").asString

    /** Adds a job order through CreateTaskJob, which [from] started for a result. */
    private fun addJobOrder(from: Activity, description: String) {
        // Reading this takes the launch off the shadow's queue, so a later call sees the next
        // launch.
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(CreateTaskJob::class.java.name, started.intent.component?.className)
        val create = Jobs.start(CreateTaskJob::class.java, started.intent)
        create.findViewById<EditText>(R.id.create_task_job_desc).setText(description)
        create.findViewById<EditText>(R.id.create_task_job_coment).setText("Sin novedad")
        click(create, R.id.create_task_job_button)
        waitUntil { create.isFinishing }
        // Handing the result back by hand is what runs the caller's onActivityResult. Without it,
        // the caller never learns of the new order.
        shadowOf(from).receiveResult(started.intent, shadowOf(create).resultCode, shadowOf(create).resultIntent)
    }

    @Test
    fun detailShowsTheAppointmentLogsItsStartAndOpensItsKnowledge() {
        assertEquals("Cliente: Hotel Las Palmas", detail.findViewById<TextView>(R.id.detail_client).text.toString())
        assertEquals("Hora: 09:00 - 11:00", detail.findViewById<TextView>(R.id.detail_time).text.toString())
        assertEquals("Revisar la unidad", detail.findViewById<TextView>(R.id.detail_description).text.toString())
        // No status line is shown before any start has been logged.
        assertEquals("", detail.statusText.text.toString())

        click(detail, R.id.detail_activity_button)
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(detail).lastRequestedPermission.requestedPermissions.single())
        // Nothing may be logged while fine location is still only requested.
        assertTrue(backend.logs.isEmpty())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER)
        location.latitude = 4.6
        location.longitude = -74.08
        shadowOf(detail.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        // The grant and the last known location are in place before the result is delivered, so
        // the screen reads them when it handles the result.
        detail.onRequestPermissionsResult(3, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitUntil { detail.statusText.text.startsWith("Estado: 1") }
        val log = backend.logs.single()
        // Each key is paired with the expected value at the same position: cita_id with id,
        // latitud with "4.6", and so on.
        assertEquals(listOf(id, "4.6", "-74.08", "1"), listOf("cita_id", "latitud", "longitud", "status_id").map { log.get(it).asString })
        // The time must read as a four-digit year, then month and day, a space, and hours, minutes
        // and seconds, each two digits.
        assertTrue(log.get("hora").asString.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))

        shadowOf(detail).clickMenuItem(R.id.base_conocimiento_detail)
        val knowledge = Jobs.follow(detail, KnowledgeHome::class.java)
        waitUntil { knowledge.findViewById<RecyclerView>(R.id.knowledgeHomeTable).adapter?.itemCount == 2 }
        assertEquals(View.GONE, knowledge.findViewById<ConstraintLayout>(R.id.constraintLayout3).visibility)
    }

    @Test
    fun jobOrdersAreAddedAndMarkTheAppointmentGenerated() {
        click(detail, R.id.detail_task_made)
        // This intent is kept so that a result can be returned to the detail screen later.
        val started = shadowOf(detail).nextStartedActivityForResult
        val taskJob = Jobs.start(TaskJob::class.java, started.intent)
        // Like setUp, this waits for the dialog to have been created and then closed.
        waitUntil { taskJob.progressDialog?.isShowing == false }
        shadowOf(taskJob).clickMenuItem(R.id.add_task_job_menu_item)
        addJobOrder(taskJob, "Cambio de filtro")
        waitUntil { taskJob.adapter.itemCount == 1 }
        assertEquals("Cambio de filtro", text(rows(taskJob.tableView).single(), R.id.item_task_job_description))

        // A cancelled result still makes the detail screen update the appointment. The wait below
        // reads the new status from the backend directly.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        waitUntil { statusOf(id) == "P" }
        val home = Jobs.start(HomeActivity::class.java)
        waitUntil { home.progressDialog?.isShowing == false }
        home.findViewById<View>(R.id.filterButton).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 2, 2)
        // After filtering, the one row shows this label for the appointment whose status is now
        // "P".
        assertEquals("Generada OT", text(rows(home.home_table).single(), R.id.itemestatus))
    }

    @Test
    fun photoIsTakenUploadedListedAndShown() {
        click(detail, R.id.detail_attachment_made)
        val intent = Jobs.nextScreen(detail)
        // The controller is kept so that the same screen can be recreated below.
        val screen = Robolectric.buildActivity(Attachments::class.java, intent).setup()
        var attachments = screen.get()
        waitUntil { attachments.progressDialog?.isShowing == false }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Pictures lies in the external storage, as on a device
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).parentFile!!.toPath())
        shadowOf(attachments).clickMenuItem(R.id.add_task_job_menu_item)
        // The add menu item launches image capture for a result.
        val camera = shadowOf(attachments).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // No camera app runs, so the test writes the photo itself to the URI the screen passed in
        // EXTRA_OUTPUT.
        val photo = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        attachments.contentResolver.openOutputStream(photo)!!.use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The screen is recreated while the camera is open
        attachments = screen.recreate().get()
        // The result reaches the recreated instance, so the photo's URI must survive recreation
        // for the upload to happen.
        shadowOf(attachments).receiveResult(camera.intent, Activity.RESULT_OK, null)
        waitUntil { backend.uploads.isNotEmpty() }
        val name = backend.uploads.single().get("adj_archivo").asString
        // The name is IMG_ followed by eight digits, an underscore, six digits and .jpg.
        assertTrue(name.matches(Regex("IMG_\\d{8}_\\d{6}\\.jpg")))
        // The uploaded name matches the file the camera was asked to write.
        assertEquals(photo.lastPathSegment, name)

        // A fresh screen with the same intent lists attachments from the backend.
        attachments = Jobs.start(Attachments::class.java, intent)
        waitUntil { attachments.adapter.itemCount == 1 }
        val row = rows(attachments.tableView).single()
        assertEquals(name, text(row, R.id.item_attachment_name))
        row.performClick()
        waitUntil { attachments.findViewById<ImageView>(R.id.attachment_image).drawable != null }
    }

    @Test
    fun attachmentsAskAgainForTheCameraAndReportAnImageThatFails() {
        // The record has no bytes stored under its name, so BackendStub answers the fetch of
        // /adjuntos/perdida.jpg with 404.
        backend.uploads.add(com.google.gson.JsonObject().apply {
            addProperty("adj_archivo", "perdida.jpg"); addProperty("kind", "image"); addProperty("cit_codigo", id)
        })
        val attachments = Jobs.start(Attachments::class.java, Intent().putExtra("cita_id", id))
        waitUntil { attachments.adapter.itemCount == 1 }
        rows(attachments.tableView).single().performClick()
        waitUntil { Jobs.dialogTitled("Lo sentimos") != null }
        // The !! requires that the dialog was created. It must have closed once the failure was
        // reported.
        assertFalse(attachments.progressDialog!!.isShowing)

        // The camera was refused once: the reason is shown, and its button asks again
        shadowOf(attachments.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        shadowOf(attachments).clickMenuItem(R.id.add_task_job_menu_item)
        (Jobs.dialogTitled("Cámara") as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The request follows the dialog button asynchronously, so the test waits for it.
        waitUntil { shadowOf(attachments).lastRequestedPermission != null }
        // Only the camera permission may be asked for.
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(attachments).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun endWithoutJobOrderCreatesOneThenClosesWithTheSignature() {
        click(detail, R.id.detail_end_button)
        val end = Jobs.start(EndSignature::class.java, shadowOf(detail).nextStartedActivityForResult.intent)
        // With no job order for the appointment, EndSignature starts CreateTaskJob for a result,
        // which addJobOrder then fills in.
        waitUntil { shadowOf(end).peekNextStartedActivityForResult() != null }
        addJobOrder(end, "Instalación completa")
        waitUntil { end.jobs?.size == 1 }

        val pad = end.findViewById<View>(R.id.end_draw_view)
        // Each event is sent at x equal to y, so a press at (10, 10) and a move to (60, 60) draw
        // one diagonal stroke.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f).forEach { (action, at) ->
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at, at, 0))
        }
        end.findViewById<EditText>(R.id.end_signature_name).setText("Marta Ruiz")
        // On a device older than Android 8.0
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is forced to API 25 for the click only.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.N_MR1)
        try {
            end.findViewById<Button>(R.id.end_end_button).performClick()
            waitUntil { end.isFinishing }
        } finally {
            // The finally block restores the real value even when the click or the wait throws.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        // Ending writes exactly one log, with status 7.
        assertEquals("7", backend.logs.single().get("status_id").asString)
        // The backend's appointment must now have status "C".
        assertEquals("C", statusOf(id))
        assertEquals(Activity.RESULT_OK, shadowOf(end).resultCode)
        // The signature comes back as JSON in the result intent's data string, not in extras.
        val signature = JSONObject(shadowOf(end).resultIntent.dataString!!)
        assertEquals("Marta Ruiz", signature.getString("signatureName"))
        val png = Base64.getDecoder().decode(signature.getString("signature"))
        // A PNG file starts with one byte followed by the letters PNG, so bytes 1 to 3 show the
        // decoded signature is a PNG.
        assertEquals("PNG", String(png, 1, 3))
    }

    @Test
    fun signedJobOrderBecomesAnUploadedPdfThatDetailOpens() {
        // Putting the order straight into the backend lets getPDFData return it for this
        // appointment.
        backend.jobOrders.add(com.google.gson.JsonObject().apply {
            addProperty("odt_id", "5001"); addProperty("cita_id", id); addProperty("descripcion_trabajo", "Cambio de compresor")
        })
        click(detail, R.id.detail_end_button)
        val end = Jobs.nextScreen(detail)!!
        // A short base64 value is enough, because the test checks only that it is carried into the
        // page.
        val signed = JSONObject().put("signature", "iVBORw0KGgo=").put("signatureName", "Marta Ruiz")
        // This is the same result shape that EndSignature was shown to return above.
        shadowOf(detail).receiveResult(end, Activity.RESULT_OK, Intent().setData(Uri.parse(signed.toString())))
        val started = Jobs.nextScreen(detail)!!
        val pdf = Jobs.start(PdfView::class.java, started)
        val web = pdf.findViewById<WebView>(R.id.pdf_web_view)
        waitUntil { shadowOf(web).lastLoadDataWithBaseURL != null }
        val html = shadowOf(web).lastLoadDataWithBaseURL.data
        // The page must include the order's and the appointment's descriptions, the signer's name
        // and the signature as a PNG data URI.
        listOf("Cambio de compresor", "Revisar la unidad", "Marta Ruiz", "data:image/png;base64,iVBORw0KGgo=").forEach { assertTrue(it, html.contains(it)) }

        // No screen may open from the detail before the PDF is uploaded.
        assertNull(Jobs.nextScreen(detail))
        // Robolectric has no web engine: the page's load ends here
        shadowOf(web).webViewClient.onPageFinished(web, null)
        // The file is named after the appointment: an id of 1001 gives OT_1001.pdf.
        waitUntil { backend.files.containsKey("OT_$id.pdf") && pdf.uploadAlert?.isShowing == false }
        // The first eight bytes are the PDF header, so the stored upload decoded to a PDF.
        assertEquals("%PDF-1.4", String(backend.files["OT_$id.pdf"]!!, 0, 8))

        // Closing PdfView without a result makes the detail open the uploaded file.
        shadowOf(detail).receiveResult(started, Activity.RESULT_CANCELED, null)
        waitUntil { shadowOf(detail).peekNextStartedActivity() != null }
        val open = Jobs.nextScreen(detail)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        // The opened address is the attachments URL set by BackendStub.start plus the file name,
        // the same path its server answers from the uploaded files.
        assertEquals(System.getProperty("gobsmooth.attachmentsUrl") + "OT_$id.pdf", open.dataString)
    }
}
