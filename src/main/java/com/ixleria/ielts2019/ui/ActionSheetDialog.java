/*
 * Builds the sheet's views only in show(), from the items collected by addMenuItem, so each show
 * rebuilds the list. The chosen flag is shared between the item taps and the dismiss listener: a
 * tap sets it before closing, which keeps the dismiss listener from also reporting onCancel.
 */
package com.ixleria.ielts2019.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet at the bottom of the screen listing the added menu items above a cancel item. Tapping
 * an item closes the sheet and reports its index and text; cancel, back or an outside tap report
 * onCancel.
 */
public class ActionSheetDialog extends Dialog {
    public interface MenuListener {
        void onItemSelected(int which, String text);

        void onCancel();
    }

    private final List<String> items = new ArrayList<>();
    private MenuListener menuListener;
    /**
     * True only between an item tap and the next show; read by the dismiss listener to tell a
     * selection from a cancel.
     */
    private boolean chosen;

    public ActionSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        // Every way of closing ends here, including the cancel item, which just calls dismiss()
        // with chosen still false and so reports onCancel.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!chosen && menuListener != null) {
                    menuListener.onCancel();
                }
            }
        });
    }

    public ActionSheetDialog addMenuItem(String text) {
        items.add(text);
        return this;
    }

    public ActionSheetDialog setMenuListener(MenuListener listener) {
        menuListener = listener;
        return this;
    }

    private TextView itemView(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor("#FF32374E"));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        // 50dp turned into pixels for the item height, e.g. density 2.0 gives 100 px.
        int height = (int) (50 * getContext().getResources().getDisplayMetrics().density);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    @Override
    public void show() {
        LinearLayout sheet = new LinearLayout(getContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.parseColor("#FFF2F3F5"));
        for (int i = 0; i < items.size(); i++) {
            final int which = i;
            TextView item = itemView(items.get(i));
            ((LinearLayout.LayoutParams) item.getLayoutParams()).topMargin = i == 0 ? 0 : 1;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Must be set before dismiss() so the dismiss listener sees a selection and
                    // skips onCancel.
                    chosen = true;
                    dismiss();
                    if (menuListener != null) {
                        menuListener.onItemSelected(which, items.get(which));
                    }
                }
            });
            sheet.addView(item);
        }
        // The cancel item sits 8dp below the last menu item, separated by the grey background.
        TextView cancel = itemView("取消");
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = (int) (8 * getContext().getResources().getDisplayMetrics().density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sheet.addView(cancel);
        setContentView(sheet);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Cleared on each show so a sheet reopened after a selection can report a cancel again.
        chosen = false;
        super.show();
    }
}
