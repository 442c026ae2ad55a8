/*
 * Declares the profile screen's view callbacks and its single logout request, the two sides the
 * profile presenter and activity implement.
 */
package com.elvivex.gobsmooth.userinterface.profile.contract

interface ProfileContract {

    interface ProfileView{
        fun showProgressView()
        fun hideProgressView()
        fun showError()

        fun didLogOut()

    }

    interface ProfilePresenter {

        fun logOutUser(emp_id: String,user_id: String)
    }
}
