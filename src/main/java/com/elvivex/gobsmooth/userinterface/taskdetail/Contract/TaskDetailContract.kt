/*
 * Declares the task detail screen's contract. The view renders progress, errors, the latest
 * appointment log and a job-order file name. The presenter reads and changes an appointment's
 * status and fetches its job order.
 */
package com.elvivex.gobsmooth.userinterface.taskdetail.Contract

import com.elvivex.gobsmooth.models.AppointmentLog

interface TaskDetailContract {
    interface TaskDetailView{
        fun showProgressView()
        fun hideProgressView()
        fun showError()

        fun displayJobOrder(pdfName: String)
        fun displayTaskStatus(log: AppointmentLog)
    }

    interface TaskDetailPresenter{

        fun getWorkStatus(cita_id: String)
        fun setAppointmentStatus(cita_id: String,latitud: String,longitud: String, status_id: String, hora: String)
        fun changeStatusToOTGenerated(cit_codigo: String,cit_estatus: String)
        fun changeStatusToCompleted(cit_codigo: String,cit_estatus: String)
        fun getJobOrder(cit_codigo: String)


    }
}
