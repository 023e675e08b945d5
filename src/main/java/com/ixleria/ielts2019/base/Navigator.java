/*
 * Contract for UI navigation: toasts, toolbar title, and starting activities with or without a
 * bundle, a result request or a login check.
 */
package com.ixleria.ielts2019.base;

import android.os.Bundle;

public interface Navigator {
    public void showToast(String text);

    public void setTitle(String title);

    public void startActivity(Class<?> clz);

    /**
     * Implementations may open a login screen in place of clz when no user is logged in.
     */
    public void startActivityIfLoggedIn(Class<?> clz);

    public void startActivity(Class<?> clz, Bundle bundle);

    public void startActivityIfLoggedIn(Class<?> clz, Bundle bundle);

    public void startActivityForResult(Class<?> clz, int requestCode);

    public void startActivityForResult(Class<?> clz, int requestCode, Bundle bundle);
}
