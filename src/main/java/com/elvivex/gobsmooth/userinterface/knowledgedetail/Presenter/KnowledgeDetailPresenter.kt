/*
 * Loads one knowledge base entry for the view. getKnowledgeBaseDetail shows progress and posts
 * emp_id and bd_id as JSON. The network layer answers through the Notify callbacks, which hide
 * progress and then either hand the parsed records to the view or show an error.
 */
package com.elvivex.gobsmooth.userinterface.knowledgedetail.Presenter

import com.android.volley.Request
import com.google.gson.Gson
import com.elvivex.gobsmooth.Constants
import com.elvivex.gobsmooth.manager.ApiUtil
import com.elvivex.gobsmooth.manager.MyApplication
import com.elvivex.gobsmooth.manager.Notify
import com.elvivex.gobsmooth.manager.PreferenceManager
import com.elvivex.gobsmooth.models.KnowledgeFiles
import com.elvivex.gobsmooth.userinterface.knowledgedetail.Contract.KnowledgeDetailContract
import org.json.JSONException
import org.json.JSONObject

class KnowledgeDetailPresenter (private val view : KnowledgeDetailContract.KnowledgeDetailView) : KnowledgeDetailContract.KnowledgeDetailPresenter,
    Notify {
    val gson = Gson()
    val TAG = "KnowledgeDetailPresenter"
    override fun onSuccess(`object`: Any?) {
        view.hideProgressView()
        val files = `object`.toString()
        // The response is turned back into text, then parsed by Gson into KnowledgeFiles.
        val fileResponse = gson.fromJson(files, KnowledgeFiles::class.java)
        // A response without records stops here, so progress is hidden but the view keeps its old
        // content.
        val records  = fileResponse.records ?: return
        view.reloadFiles(records)
    }

    override fun onFail() {
        view.hideProgressView()
        view.showError()
    }

    override fun getKnowledgeBaseDetail(bd_id: String) {
        view.showProgressView()
        val url = Constants.baseUrl + Constants.getKnowledgeDetail
        // Falls back to "10" when no emp_id is stored.
        val empId = PreferenceManager.getString("emp_id", "10")
        val jsonObject = JSONObject()
        try {
            jsonObject.put("emp_id" , empId)
            jsonObject.put("bd_id" , bd_id)
        } catch (e: JSONException) {
        }
        // Passing this as the Notify makes the request report back through onSuccess or onFail.
        ApiUtil.NetworkRequest(
            url,
            jsonObject,
            Request.Method.POST,
            this,
            MyApplication.appContext
        )
    }

}
