/*
 * Shows a scrollable list explaining what device access the app uses. When the agree button is
 * tapped, it asks for phone-state and external-storage permissions before moving on. initData
 * fills permissionList with six rows. initView hands that list to a PermissionAdapter on a
 * vertical RecyclerView and wires the button, and onClick routes the tap to requestPermissions. A
 * true result opens either the guide page or the main screen and closes this one; any other result
 * shows a toast and keeps the user here, while an error logs and closes.
 */
package com.ixleria.android.requestpermission

import android.Manifest
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.view.View
import android.widget.Toast

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.ixleria.ielts2019.R
import com.ixleria.ielts2019.base.AppLogger
import com.ixleria.ielts2019.base.BaseAutoSizeActivity
import com.ixleria.ielts2019.home.MainActivity
import com.ixleria.ielts2019.home.splash.GuidePageActivity
import com.ixleria.ielts2019.utils.function.SessionUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.matrix.trace.core.AppMethodBeat
import android.support.v7.widget.RecyclerView

class PermissionRequestActivity : BaseAutoSizeActivity() {

    // Row data for the list, filled by initData and read by initView, so initData has to run first
    // or the adapter is given an empty list.
    private val permissionList = mutableListOf<PermissionBean>()

    init {
        AppMethodBeat.i(58651)
        AppMethodBeat.o(58651)
    }

    override fun initData() {
        AppMethodBeat.i(58647)
        // The six rows only explain; the permissions actually requested are the two passed to request in
        // requestPermissions, not one per row.
        val permission1 = PermissionBean(
                R.drawable.icon_permission_microphone,
                getString(R.string.use_microphone),
                getString(R.string.use_microphone_description)
        )
        val permission2 = PermissionBean(
                R.drawable.icon_permission_camera,
                getString(R.string.use_camera_and_gallery),
                getString(R.string.use_camera_and_gallery_description)
        )
        val permission3 = PermissionBean(
                R.drawable.icon_permission_location,
                getString(R.string.use_position),
                getString(R.string.use_position_description)
        )
        val permission4 = PermissionBean(
                R.drawable.icon_permission_call_phone,
                getString(R.string.use_phone_call),
                getString(R.string.use_phone_call_description)
        )
        val permission5 = PermissionBean(
                R.drawable.icon_permission_message,
                getString(R.string.use_message),
                getString(R.string.use_message_description)
        )
        val permission6 = PermissionBean(
                R.drawable.icon_permission_mobile_phone,
                getString(R.string.use_mobilephone_information),
                getString(R.string.use_mobilephone_information_description)
        )
        permissionList.add(permission1)
        permissionList.add(permission2)
        permissionList.add(permission3)
        permissionList.add(permission4)
        permissionList.add(permission5)
        permissionList.add(permission6)
        AppMethodBeat.o(58647)
    }

    @Instrumented
    override fun onClick(v: View?) {
        AppMethodBeat.i(58648)
        VdsAgent.onClick(this, v)
        // Only the agree button has an action; a null view or any other id falls through and does
        // nothing.
        when (v?.id) {
            R.id.mAgreeBtn -> requestPermissions()
        }
        AppMethodBeat.o(58648)
    }

    override fun initView() {
        AppMethodBeat.i(58649)
        val permissionAdapter = PermissionAdapter(this, permissionList)
        val mPermissionRecyclerView = findViewById<RecyclerView>(R.id.mPermissionRecyclerView)!!
        mPermissionRecyclerView.layoutManager = LinearLayoutManager(this,OrientationHelper.VERTICAL,false)
        mPermissionRecyclerView.adapter = permissionAdapter
        findViewById<View>(R.id.mAgreeBtn)!!.setOnClickListener(this)
        AppMethodBeat.o(58649)
    }

    private fun requestPermissions() {
        AppMethodBeat.i(58650)
        RxPermissions(this)
                .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .doOnSubscribe {
                    AppMethodBeat.i(58664)
                    // Runs as soon as the subscription starts, before any result arrives, handing
                    // the disposable to addSubscrebe.
                    addSubscrebe(it)
                    AppMethodBeat.o(58664)
                }
                .subscribe({
                    AppMethodBeat.i(58668)
                    // On true, SessionUtils.isFirstInstallApp picks the next screen: the guide
                    // page on a first install, otherwise the main screen. finish then closes this
                    // screen so Back does not return to it.
                    if (it == true) {
                        if (SessionUtils.isFirstInstallApp()) {
                            commonPperation.startActivity(GuidePageActivity::class.java)
                        } else {
                            commonPperation.startActivity(MainActivity::class.java)
                        }
                        finish()
                    } else {
                        // There is no finish here, so the screen stays up and the user can tap the
                        // agree button to ask again.
                        val toast = Toast.makeText(this, "请允许必要权限!", Toast.LENGTH_SHORT)
                        toast.show()
                        VdsAgent.showToast(toast)
                    }
                    AppMethodBeat.o(58668)
                }, {
                    AppMethodBeat.i(58666)
                    // On an error the screen closes after logging, without opening any other
                    // screen.
                    AppLogger.error("LaunchActivity权限申请异常:", it.message)
                    finish()
                    AppMethodBeat.o(58666)
                })
        AppMethodBeat.o(58650)
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_permission_request

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}
