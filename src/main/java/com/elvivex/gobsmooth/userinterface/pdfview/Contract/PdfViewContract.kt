/*
 * Splits the PDF screen into a presenter that fetches or uploads a PDF and a view that shows
 * progress, errors and the fetched PdfData and closes the upload alert.
 */
package com.elvivex.gobsmooth.userinterface.pdfview.Contract

import com.elvivex.gobsmooth.models.PdfData

interface PdfViewContract
{
    interface PdfViewPresenter
    {
        fun getPdf(index: String, status: String, citaId: String)
        fun uploadPdf(pdfData: String, pdfName: String, cit_codigo: String)
    }

    interface PdfViewView
    {
        fun showProgressView()
        fun hideProgressView()
        fun showError()
        fun displayPdf(file: PdfData)
        fun hideUploadAlert()
    }

}
