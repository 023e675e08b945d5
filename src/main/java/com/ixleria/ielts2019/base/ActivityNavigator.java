/*
 * Navigator backed by an AppCompatActivity and its Toolbar, used to show toasts, set the toolbar
 * title and start activities. The activity is held weakly, so every method first checks that it
 * still exists and does nothing once it has been collected. The login-gated variants open
 * LoginActivity in place of the target when UserSession reports no logged-in user.
 */
package com.ixleria.ielts2019.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.ucenter.login.LoginActivity;
import com.ixleria.ielts2019.utils.function.UserSession;

import java.lang.ref.WeakReference;

public class ActivityNavigator implements Navigator{

    /**
     * Weak so that a navigator kept by a longer-lived object does not keep a finished activity in
     * memory.
     */
    private WeakReference<AppCompatActivity> activityRef;
    private  Toolbar toolbar;


    public ActivityNavigator(AppCompatActivity activity,Toolbar toolbar) {
        activityRef = new WeakReference<>(activity);
        this.toolbar =toolbar;
    }

    @Override
    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * The toast is shown through BaseApplication.toast, so the text is the only argument that
     * reaches it.
     */
    public void showToast(String text,int duration) {
        BaseApplication.toast(text);
    }

    @Override
    public void setTitle(String title){
        if(activityRef ==null|| activityRef.get()==null)return;
        if(title==null||activityRef.get().getSupportActionBar()==null)return;
        if(toolbar==null)return;
        // Clears the action bar's own title so only the custom toolbar_title view shows text.
        activityRef.get().getSupportActionBar().setTitle("");
        // If the toolbar layout has no toolbar_title view, the call ends here and nothing is
        // shown.
        TextView titleTv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (titleTv == null)
            return;

        titleTv.setText(title);
    }

    @Override
    public void startActivity(Class<?> clz) {
        if(activityRef ==null|| activityRef.get()==null)return;
        if(clz==null)return;
        Intent intent = new Intent(activityRef.get(), clz);
        activityRef.get().startActivity(intent);
    }

    /**
     * Each early return is logged under the RXBUS_START_LEARNING tag so a failed start can be
     * traced.
     */
    @Override
    public void startActivityIfLoggedIn(Class<?> clz) {
        if(activityRef ==null|| activityRef.get()==null) {
            AppLogger.debug("RXBUS_START_LEARNING","weekref null");
            return;
        }
        if(clz==null) {
            AppLogger.debug("RXBUS_START_LEARNING","clazz null");
            return;
        }
        Intent intent;
        if (UserSession.hasLoginUser()) {
            AppLogger.debug("RXBUS_START_LEARNING","isLogin");
            intent = new Intent(activityRef.get(), clz);
        } else {
            // The target class is not passed to LoginActivity, so after logging in the user is not
            // sent on to it.
            intent = new Intent(activityRef.get(), LoginActivity.class);
        }
        activityRef.get().startActivity(intent);
    }

    @Override
    public void startActivity(Class<?> clz, Bundle bundle) {
        if(activityRef ==null|| activityRef.get()==null)return;
        if(clz==null)return;
        Intent intent = new Intent(activityRef.get(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activityRef.get().startActivity(intent);
    }

    @Override
    public void startActivityIfLoggedIn(Class<?> clz, Bundle bundle) {
        if(activityRef ==null|| activityRef.get()==null)return;
        if(clz==null)return;
        Intent intent;
        /**
         * 如果用户已经登录，直接跳转
         * 如果未登陆，跳转登陆界面
         */
        if (UserSession.hasLoginUser()) {
            intent = new Intent(activityRef.get(), clz);
            // A null bundle starts the target with no extras, the same as startActivity(Class).
            if (bundle != null) {
                intent.putExtras(bundle);
            }
        } else {
            // When no user is logged in, the bundle is dropped together with the target.
            intent = new Intent(activityRef.get(), LoginActivity.class);
        }
        activityRef.get().startActivity(intent);
    }



    /**
     * The result comes back to the hosting activity's onActivityResult with requestCode.
     */
    @Override
    public void startActivityForResult(Class<?> clz, int requestCode) {
       if(activityRef ==null|| activityRef.get()==null)return;
       if(clz==null)return;
        Intent intent = new Intent(activityRef.get(), clz);
        activityRef.get().startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Class<?> clz, int requestCode, Bundle bundle) {
       if(activityRef ==null|| activityRef.get()==null)return;
       if(activityRef.get() ==null||clz==null)return;
        Intent intent = new Intent(activityRef.get(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activityRef.get().startActivityForResult(intent, requestCode);
    }

}
