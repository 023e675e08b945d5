/*
 * These are the hooks a widget supplies: its layout resource, its view setup and its event setup.
 */
package com.ixleria.android.view.basewidget

interface WidgetInitializer {
    fun initView()
    fun initInnerEvent()
    fun getLayoutId(): Int
}
