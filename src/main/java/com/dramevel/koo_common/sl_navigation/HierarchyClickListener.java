package com.dramevel.koo_common.sl_navigation;

import android.view.View;

/**
 * Called with the tapped title view and its bean, before any truncation.
 */
public interface HierarchyClickListener {

    void onItemClick(View view, NavigationBean bean);
}
