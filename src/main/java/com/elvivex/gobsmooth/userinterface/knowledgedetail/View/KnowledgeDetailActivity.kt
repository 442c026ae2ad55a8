/*
 * Shows one knowledge base entry with its attached files. onCreate builds the presenter, the views
 * and the file table, then reads bd_id from the intent and asks the presenter to load it. The
 * presenter calls back into the view methods to toggle the progress dialog, show an error dialog,
 * or fill in the title, the HTML definition and the file list. Tapping a file opens its URL in
 * another app.
 */
package com.elvivex.gobsmooth.userinterface.knowledgedetail.View

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvivex.gobsmooth.Constants
import com.elvivex.gobsmooth.R
import com.elvivex.gobsmooth.adapter.KnoledgeFilesAdapter
import com.elvivex.gobsmooth.models.KnowledgeFiles
import com.elvivex.gobsmooth.userinterface.knowledgedetail.Contract.KnowledgeDetailContract
import com.elvivex.gobsmooth.userinterface.knowledgedetail.Presenter.KnowledgeDetailPresenter
import java.util.ArrayList

class KnowledgeDetailActivity : AppCompatActivity(), KnowledgeDetailContract.KnowledgeDetailView {
    lateinit var knowledgeName : TextView
    lateinit var knowledgeDefinition : TextView
    lateinit var files_table: RecyclerView
    lateinit var bd_id: String
    lateinit var bdResponse : KnowledgeFiles.knowledgeFileRecord
    private var progressDialog: ProgressDialog? = null
    lateinit var alertDialogBuilder: AlertDialog.Builder
    lateinit var fileNames: Array<String>
    lateinit var presenter: KnowledgeDetailContract.KnowledgeDetailPresenter
    private lateinit var adapter: KnoledgeFilesAdapter

    /**
     * The order matters: the presenter, views and adapter must exist before getTaskInfo starts the
     * request, which calls showProgressView and later reloadFiles.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_knowledge_detail)
        initVar()
        initUI()
        setupTable()
        getTaskInfo()
    }

    private fun initUI() {
        alertDialogBuilder = AlertDialog.Builder(this)
        progressDialog = ProgressDialog(this)
        files_table = findViewById(R.id.knowledge_detail_table)
        knowledgeName = findViewById(R.id.knowledge_detail_tema)
        knowledgeDefinition = findViewById(R.id.knowledge_detail_definicion)
    }

    private fun getTaskInfo() {
        bd_id = intent.getStringExtra("bd_id").toString()
        presenter.getKnowledgeBaseDetail(bd_id)
    }

    private fun initVar() {
        presenter = KnowledgeDetailPresenter(this)
    }

    // Repairs accented vowels whose UTF-8 bytes were decoded as Latin-1
    fun cleanString(cleanedString: String): String {
        return cleanedString
            .replace("Ãº", "ú")
            .replace("Ã©", "é")
            .replace("Ã¡", "á")
            .replace("Ã³", "ó")
            .replace("Ã\u00AD", "í")
    }

    private fun setupTable() {
        // The click callback gets a file path and a name, but only the path is used: it is
        // appended to Constants.fileBaseurl and opened with ACTION_VIEW by whatever app handles
        // it.
        adapter = KnoledgeFilesAdapter(applicationContext) { file_url: String, fileName : String ->
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(Constants.fileBaseurl + file_url)
            )
            startActivity(intent)
        }

        val layoutManager = LinearLayoutManager(this)
        files_table.layoutManager = layoutManager
        adapter.notifyDataSetChanged()
        files_table.adapter = adapter
        // The table starts with no rows until reloadFiles supplies names.
        adapter.tableDataSource = arrayOf()
    }

    override fun showProgressView() {
        // The dialog made in initUI is never shown, so the first call replaces it with a shown
        // one. While that one is showing, later calls add no second dialog. If progressDialog were
        // null, the check would be false and nothing would show.
        if (progressDialog?.isShowing == false)
            progressDialog = ProgressDialog.show(this, "Cargando", "Por favor espere.", true)
    }

    override fun showError() {
        alertDialogBuilder.setTitle("Lo sentimos")
        alertDialogBuilder.setMessage("No se pudo completar tu peticion en este momento, por favor intenta de nuevo mas tarde")
        // The handler is empty; clicking the button still closes the dialog by default.
        alertDialogBuilder.setPositiveButton(android.R.string.yes,
            { dialog, which ->

            })
        // The builder is shared, so each error reuses the same title and message and shows a new
        // dialog.
        alertDialogBuilder.show()
    }

    override fun hideProgressView() {
        // Runs the dismiss on the UI thread, so it works from whichever thread the network
        // callback uses.
        runOnUiThread {
            progressDialog?.dismiss()
        }
    }

    override fun reloadFiles(record: ArrayList<KnowledgeFiles.knowledgeFileRecord> ) {
        // An empty list leaves the screen as it is.
        bdResponse = record.firstOrNull() ?: return
        // Only the first record is shown. A null tema leaves the title empty; otherwise the
        // mis-decoded accents are repaired.
        knowledgeName.text = bdResponse.tema?.let { cleanString(it) }
        // FROM_HTML_MODE_COMPACT exists from API 24 (N); older devices use the one-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            knowledgeDefinition.text = Html.fromHtml(bdResponse.definicion.toString(), Html.FROM_HTML_MODE_COMPACT)
        } else {
            knowledgeDefinition.text = Html.fromHtml(bdResponse.definicion.toString())
        }
        // A null archivos gives no names. For example, "a.pdf,b.pdf" gives two names, and an empty
        // string gives one empty name.
        fileNames = bdResponse.archivos?.split(",")?.toTypedArray() ?: arrayOf()
        // Replacing the data source and then notifying makes the table redraw with one row per
        // name.
        adapter.tableDataSource = fileNames
        adapter.notifyDataSetChanged()
    }

}
