/*
 * Declares the two sides of the knowledge detail screen: the view receives file records, progress
 * and error signals, and the presenter loads an entry by bd_id.
 */
package com.elvivex.gobsmooth.userinterface.knowledgedetail.Contract

import com.elvivex.gobsmooth.models.KnowledgeFiles
import java.util.ArrayList

interface KnowledgeDetailContract {
    interface KnowledgeDetailView {
        fun reloadFiles(record: ArrayList<KnowledgeFiles.knowledgeFileRecord>)
        fun showProgressView()
        fun hideProgressView()
        fun showError()
    }
    interface KnowledgeDetailPresenter{
        fun getKnowledgeBaseDetail(bd_id : String)

    }
}
