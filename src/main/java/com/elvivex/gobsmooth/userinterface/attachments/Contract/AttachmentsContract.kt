/*
 * Pairs a view, which shows progress, errors, an attachment list or one bitmap, with a presenter
 * that loads the list or a single image and uploads a photo.
 */
package com.elvivex.gobsmooth.userinterface.attachments.Contract

import android.graphics.Bitmap
import com.elvivex.gobsmooth.models.MaterialImages

interface AttachmentsContract {
    interface AttachmentView {
        fun showProgressView()
        fun showError()
        fun hideProgressView()
        fun displayAttachmentList(jobs: MaterialImages)
        fun displaySingleImage(image: Bitmap)
    }

    interface AttachmentPresenter {
        fun getAllAtachment(cita_id: String)
        fun getSingleAttahcment(imageName: String)
        fun uploadAttachment(id: String, nombreD: String, emp_id: String, cit_codigo: String, image: String)
    }
}
