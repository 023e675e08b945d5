/*
 * Click and long-click callbacks for an item's view and position.
 */
package com.ixleria.ielts2019.callback;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int postion);

    void onItemLongClick(View view, int postion);
}
