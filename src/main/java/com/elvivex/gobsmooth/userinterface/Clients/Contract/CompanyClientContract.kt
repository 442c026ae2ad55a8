package com.elvivex.gobsmooth.userinterface.Clients.Contract

import com.elvivex.gobsmooth.models.Clients

/*
* In order to implement the MVP architecture pattern, a contract is prepared which include method declarations which will be call from
* Back presenter to Activity Ui view.
* */
interface CompanyClientContract {

    interface CompanyClientView {
        /**
         * Receives the records of the latest response. The view keeps them as the unfiltered list
         * that searches start from.
         */
        fun reloadCompanies(companies: ArrayList<Clients.Client>) // method for reloading Compeny client data in already fetched list
        fun showError() // method for showing error.
        fun showProgressView() // method for showing progress view
        fun hideProgressView() // method for hiding progress view
    }

    interface CompanyClientPresenter {
        /**
         * Starts the request. Results come back through reloadCompanies and failures through
         * showError.
         */
        fun getCompanyClients() // method for getting company client data from backend presenter
    }
}
