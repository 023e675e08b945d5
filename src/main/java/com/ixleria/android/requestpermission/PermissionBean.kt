/*
 * One list row: a drawable resource id for the icon, plus title and description text.
 */
package com.ixleria.android.requestpermission

import android.support.annotation.DrawableRes

import com.tencent.matrix.trace.core.AppMethodBeat

data class PermissionBean(@DrawableRes val imgResId: Int, val itemTitle: String, val itemDescription: String) {

    init {
        AppMethodBeat.i(58653)
        AppMethodBeat.o(58653)
    }
}
