/*
 * Defines both sides of the new-task screen. The presenter loads job types, then the activity
 * types of a chosen job, and submits an order. The view receives the loaded lists, shows or hides
 * progress, and is told of an error or a created task.
 */
package com.elvivex.gobsmooth.userinterface.newtask.Contract

import com.elvivex.gobsmooth.models.ActivityType
import com.elvivex.gobsmooth.models.ServiceType

interface NewTaskContract
{
    interface NewTaskPresenter
    {
        fun getJobTypes()
        // The implementing presenter sends job_id to the server under the key tipo_id.
        fun getActivityTypes(job_id: String)
        fun createNewOrderRequest(
            emp_id:String,
            cit_fecha:String,
            cit_estatus:String,
            cit_notas:String,
            pac_codigo:String,
            usu_codigo:String,
            cit_pago:String,
            cit_horainicio:String,
            cit_horafin:String,
            cit_hatendio:String,
            cit_contacto:String,
            cit_telcontacto:String,
            cit_obs:String,
            cit_seguimiento:String,
            act_id:String,
        )
    }

    interface NewTaskView
    {
        fun reloadActivities(records: ArrayList<ActivityType.Activity>)
        fun reloadJobs(records: ArrayList<ServiceType.Service>)
        fun showProgressView()
        fun hideProgressView()
        fun showError()
        fun didCreateNewTask()
    }
}
