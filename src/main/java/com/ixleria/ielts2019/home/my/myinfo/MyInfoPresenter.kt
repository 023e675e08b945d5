/*
 * Presenter contract for loading user info, updating its fields and uploading an avatar file.
 */
package com.ixleria.ielts2019.home.my.myinfo

import com.ixleria.ielts2019.event.BasePresenter
import java.io.File

abstract class MyInfoPresenter : BasePresenter<MyInfoView>() {
    abstract fun fetchUserInfo()

    abstract fun updateUserInfo(realName: String, nickName: String, sex: String,phone: String, qq: String)

    abstract fun uploadAvatar(file: File)
}
