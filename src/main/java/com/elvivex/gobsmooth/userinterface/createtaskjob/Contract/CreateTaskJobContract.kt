/*
 * Pairs a view and presenter for creating a job order: the presenter takes form values and answers
 * through the view's progress, error and completion callbacks.
 */
package com.elvivex.gobsmooth.userinterface.createtaskjob.Contract

import com.elvivex.gobsmooth.models.PlainMessage

interface CreateTaskJobContract {
    interface CreateTaskJobView{
        fun didFinishCreating(message: PlainMessage)
        fun showProgressView()
        fun hideProgressView()
        fun showError()
    }

    interface CreateTaskJobPresenter{
        fun createNewTaskJob(emp_id: String?, cliente: String, descripcion_trabajo: String, comentario: String, estado_trabajo: String, cita_id: String)
    }
}
