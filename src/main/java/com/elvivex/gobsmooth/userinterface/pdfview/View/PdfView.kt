/*
 * Turns an appointment's job order data into an HTML page with the end signature, draws that page
 * into a one-page PDF and sends it as Base64. onCreate reads the "cita_id" and "signature" extras
 * and asks the presenter for the job order, which comes back through displayPdf and is loaded into
 * the WebView. When the WebView reports the page finished, uploadPage renders it onto the PDF
 * canvas, shows an upload alert and hands the encoded file to the presenter. hideUploadAlert
 * closes that alert when the presenter calls it.
 */
package com.elvivex.gobsmooth.userinterface.pdfview.View

import android.app.AlertDialog
import android.app.ProgressDialog
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.elvivex.gobsmooth.R
import com.elvivex.gobsmooth.models.PdfData
import com.elvivex.gobsmooth.userinterface.pdfview.Contract.PdfViewContract
import com.elvivex.gobsmooth.userinterface.pdfview.Presenter.PdfViewPresenter

import java.io.ByteArrayOutputStream
import java.util.Base64

import org.json.JSONObject

/**
 * Shows an appointment's job orders with the signature that EndSignature returned ("signature",
 * its JSON), then makes a PDF of that page and uploads it.
 */
class PdfView : AppCompatActivity(), PdfViewContract.PdfViewView {

    /**
     * Built in onCreate; every request of this screen goes through it.
     */
    lateinit var presenter: PdfViewContract.PdfViewPresenter
    lateinit var webView: WebView
    lateinit var cita_id: String
    lateinit var signature: JSONObject
    lateinit var alertDialogBuilder: AlertDialog.Builder
    var progressDialog: ProgressDialog? = null
    /**
     * Kept so hideUploadAlert can dismiss the dialog uploadPage showed; null until the first
     * upload.
     */
    var uploadAlert: AlertDialog? = null
    val TAG = "PdfView"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_view)
        presenter = PdfViewPresenter(this)
        alertDialogBuilder = AlertDialog.Builder(this)
        webView = findViewById(R.id.pdf_web_view)
        // toString() turns a missing extra into the text "null" rather than null.
        cita_id = intent.getStringExtra("cita_id").toString()
        // The extra must be JSON object text; JSONObject throws JSONException on anything else,
        // including the "null" that a missing extra gives.
        signature = JSONObject(intent.getStringExtra("signature").toString())
        // The page is drawn into the PDF once the WebView has laid it out
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                uploadPage()
            }
        }
        presenter.getPdf("1", "C", cita_id)
    }

    override fun displayPdf(file: PdfData) {
        // Each record adds one paragraph; with null or empty records the page holds only the
        // heading, the signature image and the name.
        val html = StringBuilder("<html><body><h2>Orden de trabajo</h2>")
        file.records?.forEach {
            html.append("<p>No. ${it.odt_id}<br>Cliente: ${it.cliente}<br>Fecha: ${it.cit_fecha} ${it.cit_horainicio} - ${it.cit_horafin}")
                .append("<br>Contacto: ${it.cit_contacto}<br>Servicio: ${it.tipo_servicio}<br>Trabajo: ${it.tipo_trabajo}")
                .append("<br>Descripción: ${it.descripcion_trabajo}<br>Comentario: ${it.comentario}<br>Notas: ${it.cit_notas}</p>")
        }
        // optString gives an empty string for a missing key, so a signature JSON without
        // "signature" yields an image with an empty data URI rather than an exception.
        html.append("<img src=\"data:image/png;base64,${signature.optString("signature")}\"/>")
            .append("<p>${signature.optString("signatureName")}</p></body></html>")
        // Loading ends in onPageFinished, which starts uploadPage.
        webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null)
    }

    fun uploadPage() {
        val document = PdfDocument()
        // One A4 page, in points
        val page = document.startPage(PdfDocument.PageInfo.Builder(595, 842, 1).create())
        // Paints the WebView's current on-screen content onto the page canvas; anything drawn past
        // the page's 595 by 842 bounds does not appear in the PDF.
        webView.draw(page.canvas)
        document.finishPage(page)
        val stream = ByteArrayOutputStream()
        // The whole file is buffered in memory before encoding; close must come after writeTo,
        // since it frees the document.
        document.writeTo(stream)
        document.close()
        uploadAlert = alertDialogBuilder.setTitle("Subiendo")
            .setMessage("Subiendo la orden de trabajo firmada.").show()
        // The PDF goes out as one Base64 string named after the appointment, for example
        // "OT_15.pdf" for cita_id 15.
        presenter.uploadPdf(Base64.getEncoder().encodeToString(stream.toByteArray()), "OT_$cita_id.pdf", cita_id)
    }

    override fun hideUploadAlert() {
        uploadAlert?.dismiss()
    }

    override fun showProgressView() {
        progressDialog = ProgressDialog.show(this, "Cargando", "Por favor espere.", true)
        progressDialog?.show()
    }

    override fun hideProgressView() {
        progressDialog?.dismiss()
    }

    override fun showError() {
        alertDialogBuilder.setTitle("Lo sentimos")
        alertDialogBuilder.setMessage("No se pudo completar tu peticion en este momento, por favor intenta de nuevo mas tarde")
        // The positive button only closes the dialog.
        alertDialogBuilder.setPositiveButton(android.R.string.yes) { dialog, which -> }
        alertDialogBuilder.show()
    }
}
