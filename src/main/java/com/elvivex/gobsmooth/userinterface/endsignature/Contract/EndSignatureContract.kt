/*
 * Pairs a view and presenter for the end-of-appointment step. The presenter sets an appointment
 * status with location and time, marks the appointment completed and loads its job orders, and the
 * view receives each outcome.
 */
package com.elvivex.gobsmooth.userinterface.endsignature.Contract

import com.elvivex.gobsmooth.models.AppointmentLog
import com.elvivex.gobsmooth.models.GetOdt

interface EndSignatureContract {
    interface EndSignatureView{
        fun didChangeStatus(log:AppointmentLog)
        fun didComplete(log: AppointmentLog)
        fun showProgressView()
        fun hideProgressView()
        fun showError()
        fun displayTaskStatus(jobs: GetOdt)
    }

    interface EndSignaturePresenter{
        fun setAppointmentStatus(cita_id: String, latitud: String, longitud: String, status_id: String, hora: String)
        fun changeStatusToCompleted(cit_codigo: String, cit_estatus: String)
        fun getJobOrder(cita_id: String)
    }
}
