/*
 * Stand-in for the streaming library's camera owner: one holder per process whose camera is
 * released on request; the stand-in living view opens no device camera.
 */
package com.talrebex.jmedia.laifeng.camera;

public class CameraHolder {

    private static final CameraHolder holder = new CameraHolder();

    public static CameraHolder instance() {
        return holder;
    }

    public void releaseCamera() {
    }
}
