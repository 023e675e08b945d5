/*
 * Loads the signed-in user's account info through NetworkManager and reports the outcome to the
 * bound view. loadAccounts shows loading and sends the session id as the request's sid. On success
 * it hides loading and posts an EventMessage whose what is accountTypeAll and whose obj is the
 * MyAccount. On failure it passes the error to IeltsApp and posts accountTypeXueba with no object.
 * Every callback checks the view first, so nothing reaches it once it is gone.
 */
package com.ixleria.ielts2019.home.my.myaccount

import com.ixleria.ielts2019.IeltsApp
import com.ixleria.ielts2019.RequestCallback
import com.ixleria.ielts2019.event.EventMessage
import com.ixleria.ielts2019.model.MyAccount
import com.ixleria.ielts2019.service2.UserApi
import com.ixleria.ielts2019.utils.function.SessionUtils

import net.ixleria.lib.net.IxleriaException
import net.ixleria.lib.net.NetworkManager

class AccountPresenterImpl : AccountPresenter() {

    private val apiService: UserApi.UserService

    init {
        apiService = UserApi.getService()
    }


    override fun loadAccounts() {
        // Without a view there is nothing to show loading or receive the result, so no request is
        // made.
        if (view == null) {
            return
        }
        view!!.showLoading()
        val map = HashMap<String, String>()
        map.put("sid", SessionUtils.getSid())
        val request = apiService.getAccountInfo(NetworkManager.getInstance(IeltsApp.getInstance()).getRequestMap(map))
        NetworkManager.getInstance(IeltsApp.getInstance()).requestByRxJava(request, object : RequestCallback<Any>() {

            override fun onRequestPre() {

            }

            override fun requestSuccess(o: Any?) {
                // The cast assumes the callback delivers a MyAccount for this request.
                handleAccount(o as MyAccount)
            }

            private fun handleAccount(myAccount: MyAccount) {
                // The view may be detached while the request runs, so it is checked again here.
                if (view == null) {
                    return
                }
                view!!.hideLoading()
                val message = EventMessage.obtain(view)
                message.what = accountTypeAll
                message.obj = myAccount
                message.send()
            }

            override fun onRequestError(exception: IxleriaException) {
                if (view == null) {
                    return
                }
                view!!.hideLoading()
                IeltsApp.dealWithException(exception)

                val message = EventMessage.obtain(view)
                message.what = accountTypeXueba
                message.send()
            }

            override fun onRequestComplete() {
            }
        })
    }


    /**
     * These are the values of EventMessage.what that tell the view which result arrived; the
     * private setters leave other classes only reading them.
     */
    companion object {
        var accountTypeAll = 1
            private set

        var accountTypeXueba = 2
            private set
    }

}
