/*
 * Shows the login permission prompt as agreement text: the layout comes from getLayoutId, then
 * initView binds the prompt string into policyText. The checked state lives only in SessionUtils,
 * so getCheckedState reads it from there and the one-argument private helper writes a new value
 * back there.
 */
package com.ixleria.ielts2019.view

import android.content.Context
import android.util.AttributeSet

import com.ixleria.android.view.basewidget.BaseWidget
import com.ixleria.ielts2019.R
import com.ixleria.ielts2019.utils.function.AgreementTextUtils
import com.ixleria.ielts2019.utils.function.SessionUtils

class PermissionPolicyView(context: Context, attrs: AttributeSet?) : BaseWidget(context, attrs) {


    override fun getLayoutId(): Int {
       return R.layout.view_permission_policy_login
    }

    override fun initInnerEvent() {
    }

    override fun initView() {
        setCheckedState(SessionUtils.isSelectPrivatePolicy())
        AgreementTextUtils.bindAgreementText(context, resources.getString(R.string.permission_request_prompt_before), findViewById(R.id.policyText))
    }

    // This view has no checkbox, so there is nothing to update
    fun setCheckedState(bState: Boolean) {

    }
    /**
     * 获取当前勾选协议框状态
     */
    fun getCheckedState(): Boolean {

        // Reads straight from SessionUtils, so the result always matches the last value shared
        // there, whatever this view shows.
        return  SessionUtils.isSelectPrivatePolicy()
    }

    private fun setCheckedStateAndShare(checked: Boolean) {
        setCheckedState(checked)
        SessionUtils.setSelectPrivatePolicy(checked)
    }

    private fun bindAgreementText(before: String) {
        AgreementTextUtils.bindAgreementText(context, before, findViewById(R.id.policyText))
    }


}
