/*
 * Declares the two sides of the knowledge home screen. The view shows progress, errors and three
 * reloadable lists. The presenter starts the three loads whose results reach those reload methods.
 */
package com.elvivex.gobsmooth.userinterface.knowledgehome.Contract

import com.elvivex.gobsmooth.models.ActivityType
import com.elvivex.gobsmooth.models.BaseProcess
import com.elvivex.gobsmooth.models.KnowledgeBase

interface KnowledgeHomeContract {
    interface KnowledgeHomeView {
        fun showProgressView()
        fun hideProgressView()
        fun reloadProcesos(record: ArrayList<BaseProcess.BaseRecord>)
        fun reloadActivities(records: ArrayList<ActivityType.Activity>)
        fun reloadTable(records: ArrayList<KnowledgeBase.knowledgeRecord>)
        fun showError()
    }

    interface HomeKnowledgePresenter {
        fun getProcess()
        fun getActivities(jobId: String)
        fun getKnowledgeBase(act_id :String)
    }
}
