/*
 * Pairs the home view, which shows progress, errors and a table of records, with a presenter that
 * loads records by date range or filters them by status.
 */
package com.elvivex.gobsmooth.userinterface.home.Contract

import com.elvivex.gobsmooth.models.Records

interface HomeContract  {
    interface HomeView{
        fun showProgressView()
        fun hideProgressView()
        fun showError()
        fun reloadTable(records:ArrayList<Records.Record>)
    }
    interface HomePresenter{
        fun getCasesByDate(fechaini:String,fechafin:String)
        fun filterCasesByStatus(statuscode: String)
    }
}
