/*
 * Turns view requests into network work and hands results back to the view. The list and the
 * upload post JSON through ApiUtil.NetworkRequest with this object as the Notify callback, while a
 * single image is downloaded on its own thread. Each request first shows the progress view and
 * records its kind in flag, which onSuccess reads to choose how to parse the reply, so only the
 * latest kind is kept.
 */
package com.elvivex.gobsmooth.userinterface.attachments.Presenter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log

import com.android.volley.Request
import com.google.gson.Gson
import com.elvivex.gobsmooth.Constants
import com.elvivex.gobsmooth.manager.ApiUtil
import com.elvivex.gobsmooth.manager.MyApplication
import com.elvivex.gobsmooth.manager.Notify
import com.elvivex.gobsmooth.manager.PreferenceManager
import com.elvivex.gobsmooth.models.MaterialImages
import com.elvivex.gobsmooth.userinterface.attachments.Contract.AttachmentsContract

import java.net.URL

import org.json.JSONException
import org.json.JSONObject

class AttachmentsPresenter(private val view: AttachmentsContract.AttachmentView) : AttachmentsContract.AttachmentPresenter, Notify {
    // Pending request kind: 1 = attachment list, 2 = single image, 3 = upload
    private var flag = 0
    val gson = Gson()
    val TAG = "AttachmentsPresenter"

    /**
     * Hides progress, then parses by the last recorded kind: 1 maps the reply's JSON text to
     * MaterialImages, 2 treats it as Base64 and decodes a bitmap, and for 3, an upload, nothing
     * more is shown.
     */
    override fun onSuccess(obj: Any?) {
        view.hideProgressView()
        if (flag == 1) {
            val images = gson.fromJson(obj.toString(), MaterialImages::class.java)
            if (images.message != null) Log.e(TAG, images.message!!)
            view.displayAttachmentList(images)
        } else if (flag == 2) {
            val bytes = Base64.decode(obj.toString(), Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            view.displaySingleImage(bitmap)
        }
    }

    override fun onFail() {
        view.hideProgressView()
        view.showError()
    }

    override fun getAllAtachment(cita_id: String) {
        view.showProgressView()
        flag = 1
        val api = Constants.baseUrl + Constants.getMaterials
        // The employee id comes from preferences, not from the caller, with "10" when unset.
        val emp_id = PreferenceManager.getString("emp_id", "10")

        val obj = JSONObject()
        try {
            obj.put("emp_id", emp_id)
            obj.put("cita_id", cita_id)
            Log.e(TAG, obj.toString())
            ApiUtil.NetworkRequest(api, obj, Request.Method.POST, this, MyApplication.appContext)
        } catch (ignore: JSONException) {
        }
    }

    override fun getSingleAttahcment(imageName: String) {
        view.showProgressView()
        flag = 2
        val url = Constants.attachmentsUrl + imageName
        val imgfile = URL(url)
        Log.e(TAG, url)

        // The download runs off the main thread, as Android forbids network I/O there; success
        // goes to displaySingleImage, which moves to the UI thread itself, and this path never
        // reaches onSuccess even though flag is 2.
        Thread(Runnable {
            try {
                val bitmap: Bitmap = imgfile.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                view.displaySingleImage(bitmap)
            } catch (e: Exception) {
                // A failed download or bytes that are no image end like a failed request.
                e.printStackTrace()
                // onFail touches dialogs, so it is posted to the main looper instead of running on
                // this worker thread.
                Handler(Looper.getMainLooper()).post { onFail() }
            }
        }).start()
    }

    override fun uploadAttachment(id: String, nombreD: String, emp_id: String, cit_codigo: String, image: String) {
        view.showProgressView()
        flag = 3
        val api = Constants.baseUrl + Constants.uploadImage
        // The emp_id sent is the stored preference, and the photo goes as the img64 field exactly
        // as passed in.
        val emp = PreferenceManager.getString("emp_id", "10")

        val obj = JSONObject()
        try {
            obj.put("id", id)
            obj.put("nombreD", nombreD)
            obj.put("emp_id", emp)
            obj.put("cit_codigo", cit_codigo)
            obj.put("img64", image)
            Log.e(TAG, obj.toString())
            ApiUtil.NetworkRequest(api, obj, Request.Method.POST, this, MyApplication.appContext)
        } catch (ignore: JSONException) {
        }
    }
}
