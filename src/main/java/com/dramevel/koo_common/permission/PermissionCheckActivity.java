package com.dramevel.koo_common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A window-less step that asks for one runtime permission (type 1 microphone, 2 camera) on behalf
 * of a caller that is not an activity, hands the answer to PermissionUtil, and closes.
 */
public class PermissionCheckActivity extends Activity {
    private static final String EXTRA_TYPE = "permission_type";

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PermissionCheckActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionUtil.requestPermission(this, getIntent().getIntExtra(EXTRA_TYPE, 0));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
    }
}
