/*
 * Swallows errors from the avatar camera permission request, so that subscription has an error
 * handler and the failure goes nowhere.
 */
package com.ixleria.ielts2019.home.my.myinfo

import io.reactivex.functions.Consumer

/**
 * 相机权限
 */
internal object CameraPermissionErrorIgnorer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        ignoreError(throwable)
    }

    private fun ignoreError(throwable: Throwable) {
        // 权限请求出错时不做处理
    }
}
