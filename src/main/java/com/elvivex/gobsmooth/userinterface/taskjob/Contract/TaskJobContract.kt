/*
 * Pairs a presenter that requests job orders for a cita_id with a view that shows progress, errors
 * and returned records.
 */
package com.elvivex.gobsmooth.userinterface.taskjob.Contract

import com.elvivex.gobsmooth.models.GetOdt

interface TaskJobContract {
    interface TaskJobPresenter{
        fun getJobOrder(cita_id: String)
    }

    interface TaskJobView{
        fun showProgressView()
        fun showError()
        fun hideProgressView()
        fun displayTaskStatus(jobs: ArrayList<GetOdt.Record>)
    }
}
