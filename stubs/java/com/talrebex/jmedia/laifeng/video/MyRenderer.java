/*
 * Stand-in for the streaming library's camera renderer: it tells a waiting sender when the camera
 * has opened; nothing is drawn.
 */
package com.talrebex.jmedia.laifeng.video;

public class MyRenderer {

    public interface MySenderOpenCameraListener {
        void onOpenCamera();
    }

    private MySenderOpenCameraListener listener;

    public void setMySenderOpenCameraListener(MySenderOpenCameraListener listener) {
        this.listener = listener;
    }

    public void onCameraOpened() {
        if (listener != null) {
            listener.onOpenCamera();
        }
    }
}
