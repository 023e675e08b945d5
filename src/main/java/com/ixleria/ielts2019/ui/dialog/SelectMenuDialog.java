package com.ixleria.ielts2019.ui.dialog;

import android.content.Context;
import android.view.View;

import com.ixleria.ielts2019.ui.ActionSheetDialog;

import java.util.List;

/** A bottom menu of the given items; tapping one reports its view and index. */
public class SelectMenuDialog {
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private final ActionSheetDialog sheet;
    private final View anchor;
    private ItemClickListener itemClickListener;

    /** anchor is the view the menu was opened from; its taps are reported with the item. */
    public SelectMenuDialog(Context context, View anchor, List<String> menus) {
        this.anchor = anchor;
        sheet = new ActionSheetDialog(context);
        for (String menu : menus) {
            sheet.addMenuItem(menu);
        }
        sheet.setMenuListener(new ActionSheetDialog.MenuListener() {
            @Override
            public void onItemSelected(int which, String text) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(SelectMenuDialog.this.anchor, which);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void show() {
        sheet.show();
    }

    public void dismiss() {
        sheet.dismiss();
    }
}
