/*
 * Callbacks a presenter uses to report whether saving user info succeeded or failed.
 */
package com.ixleria.ielts2019.home.my.myinfo

import com.ixleria.ielts2019.event.BaseView

interface MyInfoView : BaseView {
    fun onSaveSuccess()

    fun onSaveError()
}
