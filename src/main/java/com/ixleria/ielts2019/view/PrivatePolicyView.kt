/*
 * Renders the login agreement line with a tappable check icon whose state is kept in SessionUtils.
 * initView paints the icon from the stored choice and binds the agreement text. Each tap on
 * agreeBox flips the stored value, repaints the icon and saves the new value, so getCheckedState,
 * which reads the session, stays in step with the icon.
 */
package com.ixleria.ielts2019.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import com.ixleria.android.view.basewidget.BaseWidget
import com.ixleria.ielts2019.R
import com.ixleria.ielts2019.utils.function.AgreementTextUtils
import com.ixleria.ielts2019.utils.function.SessionUtils

class PrivatePolicyView(context: Context, attrs: AttributeSet?) : BaseWidget(context, attrs) {


    override fun getLayoutId(): Int {
        return R.layout.view_private_policy_login
    }

    override fun initInnerEvent() {
        findViewById<ImageView>(R.id.agreeBox)!!.setOnClickListener {
            // Negates the stored value rather than reading the icon, so a saved true becomes false
            // on one tap and the icon swaps to the unselect drawable.
            setCheckedStateAndShare(!SessionUtils.isSelectPrivatePolicy())
        }
    }

    override fun initView() {
        setCheckedState(SessionUtils.isSelectPrivatePolicy())
        AgreementTextUtils.bindAgreementText(context, "已阅读并同意我们的", findViewById(R.id.policyText))
    }


    /**
     * 获取当前勾选协议框状态
     */
    fun getCheckedState(): Boolean {

        return  SessionUtils.isSelectPrivatePolicy()
    }

    private fun setCheckedStateAndShare(checked: Boolean) {
        setCheckedState(checked)
        SessionUtils.setSelectPrivatePolicy(checked)
    }

    private fun bindAgreementText(before: String) {
        AgreementTextUtils.bindAgreementText(context, before, findViewById(R.id.policyText))
    }

    fun setCheckedState(checked : Boolean){
        if(checked ){
            findViewById<ImageView>(R.id.agreeBox)!!.setImageResource(R.drawable.icon_private_policy_checkbtn_select)
        }
        else{
            findViewById<ImageView>(R.id.agreeBox)!!.setImageResource(R.drawable.icon_private_policy_checkbtn_unselect)
        }
    }
}
