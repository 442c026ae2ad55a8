/*
 * Defines the view and presenter interfaces that the login screen and its presenter implement for
 * each other.
 */
package com.elvivex.gobsmooth.userinterface.login.Contract

interface LoginContract {
    interface LoginView {
        fun showProgressView()
        fun hideProgressView()
        fun goHome()
        fun showError()
    }
    interface LoginPresenter {
        fun doLogin(user: String?, nit: String?, password: String?)
    }
}
