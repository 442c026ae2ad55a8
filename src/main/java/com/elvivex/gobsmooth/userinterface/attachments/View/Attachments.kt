/*
 * Shows the attachments for the cita_id passed in the intent and lets the user add a photo.
 * onCreate asks the presenter for the list, and tapping a row asks for that image, shown in
 * imageView. The menu item walks through camera and storage permissions to the camera app, and
 * onActivityResult reads the photo back, shows it and uploads it as a Base64 JPEG. The photo's uri
 * and name live in imgfile and takenImageName between launching the camera and the result, and are
 * saved with the instance state.
 */
package com.elvivex.gobsmooth.userinterface.attachments.View

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvivex.gobsmooth.R
import com.elvivex.gobsmooth.adapter.ImageListAdapter
import com.elvivex.gobsmooth.models.MaterialImages
import com.elvivex.gobsmooth.userinterface.attachments.Contract.AttachmentsContract
import com.elvivex.gobsmooth.userinterface.attachments.Presenter.AttachmentsPresenter

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date

class Attachments : AppCompatActivity(), AttachmentsContract.AttachmentView {

    lateinit var tableView: RecyclerView
    lateinit var adapter: ImageListAdapter
    lateinit var imageView: ImageView
    var imgfile: Uri? = null
    lateinit var presenter: AttachmentsContract.AttachmentPresenter
    lateinit var alertDialogBuilder: AlertDialog.Builder
    var progressDialog: ProgressDialog? = null
    lateinit var cita_id: String
    var jobForClientId = 0
    val MEDIA_TYPE_IMAGE = 1
    val MEDIA_TYPE_VIDEO = 2
    private val RC_HANDLE_CAMERA_PERM = 2
    private val RC_HANDLE_STORAGE_PERM = 1
    var takenImageName = ""
    val TAG = "TaskJob"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attachments)
        presenter = AttachmentsPresenter(this)
        // A photo being taken while the screen was recreated is still read back in onActivityResult.
        imgfile = savedInstanceState?.getParcelable("imgfile")
        takenImageName = savedInstanceState?.getString("takenImageName") ?: ""
        // initUI must run before setUpTable, which uses tableView, and getIntentInfo before the
        // request, since cita_id is lateinit.
        initUI()
        setUpTable()
        getIntentInfo()
        presenter.getAllAtachment(cita_id)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("imgfile", imgfile)
        outState.putString("takenImageName", takenImageName)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.newtaskjobmenu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.add_task_job_menu_item) {
            val rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            val rcstorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (rc == PackageManager.PERMISSION_GRANTED) {
                // The camera opens if storage is granted or the picture directory already exists
                // or can be created, since getOutputMediaFile then returns a File and makes that
                // directory as a side effect; otherwise storage is requested and a grant resumes
                // in onRequestPermissionsResult.
                if (rcstorage == PackageManager.PERMISSION_GRANTED || getOutputMediaFile(MEDIA_TYPE_IMAGE) != null) showCameraIntent()
                else ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), RC_HANDLE_STORAGE_PERM)
            } else {
                requestCameraPermission()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun getIntentInfo() {
        // A missing extra is null, and Kotlin's toString on null gives the text "null", which is
        // then sent as cita_id.
        cita_id = intent.getStringExtra("cita_id").toString()
        Log.e(TAG, cita_id)
    }

    private fun initUI() {
        tableView = findViewById(R.id.attachments_table)
        imageView = findViewById(R.id.attachment_image)
        alertDialogBuilder = AlertDialog.Builder(this)
    }

    private fun setUpTable() {
        // A tap sends the row's adj_archivo as the image name; the string form turns a null name
        // into "null".
        adapter = ImageListAdapter(applicationContext) { image ->
            presenter.getSingleAttahcment(image.adj_archivo.toString())
        }
        val layoutManager = LinearLayoutManager(this)
        tableView.layoutManager = layoutManager
        adapter.notifyDataSetChanged()
        tableView.adapter = adapter
        adapter.tableDataSource = ArrayList<MaterialImages.MaterialImage>()
    }

    override fun showProgressView() {
        // The dialog is indeterminate, and the field holds only the most recent one.
        progressDialog = ProgressDialog.show(this, "Cargando", "Por favor espere.", true)
        progressDialog?.show()
    }

    override fun showError() {
        // The one builder is shared with the camera rationale, so each user sets title, message
        // and button again before show; this button only closes the dialog.
        alertDialogBuilder.setTitle("Lo sentimos")
        alertDialogBuilder.setMessage("No se pudo completar tu peticion en este momento, por favor intenta de nuevo mas tarde")
        alertDialogBuilder.setPositiveButton(android.R.string.yes) { dialog, which ->
        }
        alertDialogBuilder.show()
    }

    override fun hideProgressView() {
        // Each showProgressView call creates a new dialog, so the old one is dismissed.
        progressDialog?.dismiss()
    }

    override fun displayAttachmentList(jobs: MaterialImages) {
        val material_images = jobs.records
        // Null or empty records leave the previous list in place, at first the empty one from
        // setUpTable.
        if (material_images != null) {
            if (material_images.isNotEmpty()) {
                adapter.tableDataSource = material_images
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun getOutputMediaFileUri(type: Int): Uri {
        return Uri.fromFile(getOutputMediaFile(type))
    }

    private fun getOutputMediaFile(type: Int): File? {
        // Photos go to a Conta502 folder under the public Pictures directory; null is returned if
        // it cannot be made or if type is neither image nor video.
        val mediaStorageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Conta502")

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory")
                return null
            }
        }

        // Names have only second precision, so two calls within one second yield the same path;
        // the file itself is not created here.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val mediaFile: File
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = File(mediaStorageDir.path + File.separator + "IMG_" + timeStamp + ".jpg")
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = File(mediaStorageDir.path + File.separator + "VID_" + timeStamp + ".mp4")
        } else {
            return null
        }

        return mediaFile
    }

    override fun displaySingleImage(image: Bitmap) {
        // The presenter calls this from its download thread, so the work moves to the UI thread,
        // and the dialog is dismissed here because that path does not call hideProgressView.
        runOnUiThread {
            progressDialog?.dismiss()
            imageView.setImageBitmap(image)
        }
    }

    private fun requestCameraPermission() {
        Log.w("CameraPermission", "Camera permission is not granted. Requesting permission")

        val permissions = arrayOf(Manifest.permission.CAMERA)
        val activity = this
        // When no rationale is needed the system prompt appears at once; otherwise an explanation
        // dialog comes first and its OK button requests the permission.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(activity, permissions, RC_HANDLE_CAMERA_PERM)
            return
        }

        val listener = View.OnClickListener {
            ActivityCompat.requestPermissions(activity, permissions, RC_HANDLE_CAMERA_PERM)
        }
        alertDialogBuilder.setTitle("Cámara")
        alertDialogBuilder.setMessage("Se necesita la cámara para tomar las fotos de la cita")
        alertDialogBuilder.setPositiveButton(android.R.string.ok) { dialog, which -> listener.onClick(tableView) }
        alertDialogBuilder.show()
    }

    private fun showCameraIntent() {
        val cameraIntent = Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
        val photoFile = getOutputMediaFile(MEDIA_TYPE_IMAGE)
        // The authority must match the app's declared FileProvider; if no file could be made, the
        // uri and name stay empty and the camera gets no output target.
        val image_uri = if (photoFile != null) FileProvider.getUriForFile(this, "com.elvivex.gobsmooth.provider", photoFile)
        else null
        // Kept in fields so onActivityResult can read the captured photo back under its name.
        imgfile = image_uri
        takenImageName = photoFile?.name ?: ""
        Log.e("Imgfile", imgfile.toString())
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgfile)
        // Request code 100 is what onActivityResult matches to find this photo.
        startActivityForResult(cameraIntent, 100)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Either grant leads straight to the camera; only the first result is read, and an empty
        // array, as after a cancelled prompt, does nothing.
        if (requestCode == RC_HANDLE_CAMERA_PERM) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCameraIntent()
            }
            return
        }
        if (requestCode == RC_HANDLE_STORAGE_PERM) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCameraIntent()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful capture started with code 100 is handled; a cancelled one uploads
        // nothing.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                val file_name = takenImageName
                Log.e("filename", file_name)
                try {
                    // Without the photo's uri there is nothing to read, which ends as a failed read.
                    val inputStream: InputStream = imgfile?.let { contentResolver.openInputStream(it) } ?: throw IOException("No photo uri")

                    try {
                        // If the file cannot be decoded, bitmap is null, nothing is compressed and
                        // the upload carries only the data URI prefix.
                        val bitmap = BitmapFactory.decodeStream(inputStream)
                        imageView.setImageBitmap(bitmap)

                        val byteArrayOutputStream = ByteArrayOutputStream()
                        // The image is re-encoded as JPEG, as its name and label say.
                        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                        val imageInByteArr = byteArrayOutputStream.toByteArray()

                        // NO_WRAP keeps the Base64 on one line so it fits inside the data URI sent
                        // below.
                        val base64encoded = Base64.encodeToString(imageInByteArr, Base64.NO_WRAP)

                        // The name from takenImageName becomes nombreD, and cita_id ties the photo
                        // to this screen's list.
                        presenter.uploadAttachment("1", file_name, "", cita_id, "data:image/jpeg;base64,$base64encoded")
                    } finally {
                        inputStream.close()
                    }
                } catch (ex: IOException) {
                    // Any IOException, including the missing-uri one above or a file not found, is
                    // logged and shown as the error dialog.
                    Log.e("ex", ex.toString())
                    showError()
                }
            }
        }
    }

}
