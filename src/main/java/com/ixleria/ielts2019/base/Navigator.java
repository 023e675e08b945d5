/*
 * Contract for UI navigation: toasts, toolbar title, and starting activities with or without a
 * bundle, a result request or a login check.
 */
package com.ixleria.ielts2019.base;

import android.os.Bundle;

public interface Navigator {
    public void showToast(String text);

    public void setTitle2(String title);

    public void startActivity3(Class<?> clz);

    /**
     * Implementations may open a login screen in place of clz when no user is logged in.
     */
    public void startActivityIfLoggedIn(Class<?> clz);

    public void startActivity2(Class<?> clz, Bundle bundle);

    public void startActivityIfLoggedIn(Class<?> clz, Bundle bundle);

    public void startActivityForResult3(Class<?> clz, int requestCode);

    public void startActivityForResult2(Class<?> clz, int requestCode, Bundle bundle);
}
