/*
 * Runs an app-to-app authorization. onCreate reads appId, env and an optional serialized listener
 * from the launching Intent, appends them as a query to a base URI, and wires a button that opens
 * that URI through an implicit Intent. The other app answers with a broadcast; the inner receiver
 * shows the token and package on the button and, when the token is non-empty, passes it to the
 * listener. The receiver is registered in onCreate and unregistered in onDestroy, so those two
 * calls must stay paired.
 */
package com.ixleria.koologin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.koologin.AuthListener;
import com.ixleria.koologin.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 授权页面
 */
public class AuthorizeActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity instance; it is replaced only when a launch supplies a
     * non-null extra, so a later launch without one keeps calling the earlier listener.
     */
    private static AuthListener authListener;

    private Button authorizeButton;
    /**
     * Ends in '?' so onCreate can append the query directly.
     */
    private String authorizeUrl = "kooscheme://com.ixleria.android/authorize?";
    private String appId;
    private int env;
    private AuthorizeReceiver authorizeReceiver;

    /**
     * 授权结果广播监听器
     */
    private class AuthorizeReceiver extends BroadcastReceiver {
        /**
         * Registered without a handler, so it runs on the main thread and may update the button
         * directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(26498);
            VdsAgent.onBroadcastReceiver(this, context, intent);

            String token = intent.getStringExtra("token");
            String appPkg = intent.getStringExtra("app_pkg");

            authorizeButton.setText("token=" + token + "\napp_pkg=" + appPkg);

            // The button text changes even for an empty or missing token, but only a non-empty
            // token reaches the listener.
            if (!TextUtils.isEmpty(token)) {

                if (authListener != null) {
                    authListener.onAuthorized(token);
                }
            }
            AppMethodBeat.o(26498);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(26499);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_authorize);

        appId = getIntent().getStringExtra("appId");
        env = getIntent().getIntExtra("env",1);
        if (getIntent().getSerializableExtra("authListener") != null) {
            authListener = (AuthListener) getIntent().getSerializableExtra("authListener");
        }
        // With appId abc and env 1 the query becomes appId=abc&env=1; a missing appId is appended
        // as the text null.
        authorizeUrl += "appId=" + appId + "&env=" + env;

        authorizeButton = findViewById(R.id.bt);
        authorizeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(26497);
                VdsAgent.onClick(this, v);

                Intent intent = new Intent();
                intent.setData(Uri.parse(authorizeUrl));
                intent.putExtra("","");
                // startActivity throws when no installed app handles the URI; the catch turns that
                // into a toast asking the user to upgrade the sample app instead of crashing.
                try {

                    startActivity(intent);
                } catch (Exception e) {

                    e.printStackTrace();
                    Toast toast = Toast.makeText(AuthorizeActivity.this,"请升级示例App后再进行授权",Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
                AppMethodBeat.o(26497);
            }
        });

        authorizeReceiver = new AuthorizeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixleria.android.authorize");
        // Only an app that holds the authorize permission (signature level) can hand over a token.
        registerReceiver(authorizeReceiver, filter, "com.ixleria.android.permission.AUTHORIZE", null);
        AppMethodBeat.o(26499);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(26500);
        super.onDestroy();

        unregisterReceiver(authorizeReceiver);
        AppMethodBeat.o(26500);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
