/*
 * Declares a presenter over a BaseView whose one extra job is loading account data.
 */
package com.ixleria.ielts2019.home.my.myaccount

import com.ixleria.ielts2019.event.BasePresenter
import com.ixleria.ielts2019.event.BaseView

abstract class AccountPresenter : BasePresenter<BaseView>() {

    abstract fun loadAccounts()

}
