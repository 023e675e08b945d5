/*
 * Opens the front camera for the preview pusher with the framework's camera API, shows its preview
 * on a surface and hands each frame to the preview callback. Without a front camera nothing opens.
 */
package com.talrebex.jmedia.mypreviewpush.utils;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraUtils {

    /**
     * Null whenever no camera is open. It is read and written only inside the synchronized
     * methods, which share the class lock.
     */
    private static Camera camera;
    private static Camera.PreviewCallback previewCallback;

    /**
     * Call this before openFrontalCamera, because the callback is attached only while opening; a
     * later call does not reach a camera that is already open.
     */
    public static void initPreviewCallback(Camera.PreviewCallback callback) {
        previewCallback = callback;
    }

    /**
     * Returns at once if a camera is already open, and encoder is not used. It opens the first
     * front-facing camera found; with none, camera stays null.
     */
    public static synchronized void openFrontalCamera(int fps, VideoEncoder encoder) {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera = Camera.open(i);
                Camera.Parameters params = camera.getParameters();
                params.setPreviewFrameRate(fps);
                camera.setParameters(params);
                camera.setPreviewCallback(previewCallback);
                return;
            }
        }
    }

    /**
     * With no open camera this returns quietly, and an IOException from the surface is only
     * printed.
     */
    public static synchronized void startPreviewDisplay(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void releaseCamera() {
        if (camera != null) {
            // Detaching the callback first stops frames from reaching it after release. Setting
            // the field to null lets openFrontalCamera open a camera again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
