/*
 * Builds a LinearLayout widget from a subclass's layout. Construction inflates that layout into
 * the widget, then calls initView and initInnerEvent in that order.
 */
package com.ixleria.android.view.basewidget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

abstract class BaseWidget @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) :
        LinearLayout(context, attrs), WidgetInitializer {

    var view: View? = null
        private set
    var viewBg: LinearLayout? = null

    init {
        init()
    }

    protected fun init() {
        // Because attachToRoot is true, inflate returns this widget itself, not the layout's root
        // child.
        view = LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        initView()
        initInnerEvent()
    }

}
