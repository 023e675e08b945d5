/*
 * Shares text to one client app through the system's send intent, for clients whose SDK is not
 * here. The client must be installed and accept the intent.
 */
package com.dramevel.snslib.share;

import android.content.Intent;
import android.content.pm.PackageManager;

abstract class IntentShareHandler extends ShareHandler {

    protected void send(String clientPackage, String subject, String text, String notInstalled)
            throws ShareException {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(clientPackage);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        PackageManager pm = activity.getPackageManager();
        if (intent.resolveActivity(pm) == null) {
            throw new ShareException(notInstalled);
        }
        activity.startActivity(intent);
    }

    protected static String join(String first, String second) {
        if (first == null || first.isEmpty()) {
            return second == null ? "" : second;
        }
        return second == null || second.isEmpty() ? first : first + " " + second;
    }
}
