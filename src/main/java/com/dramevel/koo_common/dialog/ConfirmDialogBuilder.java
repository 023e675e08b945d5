/*
 * Collects the text and outside-touch setting for a ConfirmDialog through chained setters, then
 * passes itself to the dialog constructor, which copies the package-visible fields once, so later
 * builder changes never reach a dialog already built.
 */
package com.dramevel.koo_common.dialog;

import android.content.Context;

public class ConfirmDialogBuilder {


    String title;
    String content;
    String leftText;
    String rightText;
    boolean cancelOnTouchOutside = false;

    private Context context;


    public ConfirmDialogBuilder() {
    }

    public ConfirmDialogBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ConfirmDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialogBuilder setMessage(String content) {
        this.content = content;
        return this;
    }

    public ConfirmDialogBuilder setCancelText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public ConfirmDialogBuilder setConfirmText(String rightText) {
        this.rightText = rightText;
        return this;
    }


    /**
     * setContext must be called first, because the context stored here becomes the dialog's
     * context.
     */
    public ConfirmDialog build() {
        return new ConfirmDialog(context, this);
    }


}
