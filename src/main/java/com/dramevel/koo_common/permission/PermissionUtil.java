/*
 * Checks, requests and tests runtime camera and microphone access, where type 1 means audio and
 * type 2 means camera, and reports every outcome through a PermissionCallback. checkPermission
 * stores the caller's callback in a static field. It then either opens the real device to test it,
 * when the permission is already granted, or asks the callback to prompt. requestPermission and
 * onRequestPermissionsResult report through that stored callback. onRequestPermissionsResult uses
 * it without a null check, so a checkPermission call must come first.
 */
package com.dramevel.koo_common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.lang.reflect.Field;

public class PermissionUtil {

    /**
     * Both flags start true and are changed only by onRequestPermissionsResult, which sets them
     * from the latest request outcome.
     */
    private static boolean cameraPermissionGranted = true;
    private static boolean audioPermissionGranted = true;
    /**
     * Shared by all static methods and overwritten by each checkPermission call, so only the most
     * recent caller hears later results.
     */
    private static PermissionCallback callback;

    /**
     * 打开权限检查
     *
     * @param context
     * @param type                 权限
     * @param callback
     */
    public static void checkPermission(Context context, int type,
                                       PermissionCallback callback) {
        PermissionUtil.callback = callback;
        // A granted permission is still tested on the hardware, and the callback gets the test's
        // verdict; an ungranted one gets openPermission(type) so the caller can prompt.
        if (isGranted(context, type)) {
            if (type == 1) {
                testAudio(callback);
            } else if (type == 2) {
                testCamera(callback);
            }
        } else {
            PermissionUtil.callback.openPermission(type);
        }
    }

    public static boolean isGranted(Context context, int type) {
        String permission = "";
        if (type == 2) {
            permission = Manifest.permission.CAMERA;
        } else if (type == 1) {
            permission = Manifest.permission.RECORD_AUDIO;
        }
        if (ContextCompat.checkSelfPermission(context, permission) !=
                PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    public static void requestPermission(Activity activity, int type) {
        // Runtime requests exist only from Android M on. Older versions report an error instead,
        // and nothing is reported if no callback has been stored yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (type == 1) {
                // Audio and camera both use request code 1; onRequestPermissionsResult tells them
                // apart by permission name, not by code.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                return;
            }
            if (type == 2) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA}, 1);
                return;
            }
        } else {
            if (callback != null) callback.error("打开权限失败");
        }
    }

    public static void startPermissionCheck(Context context, int type) {
        PermissionCheckActivity.start(context, type);
    }

    // 通过反射读取 Camera 的 mHasPermission 字段，读取失败时视为有权限
    private static Boolean readHasPermissionFlag(Camera camera) {
        try {
            Class<?> cameraClass = camera.getClass();
            Boolean result = true;
            Field f = cameraClass.getDeclaredField("mHasPermission");
            f.setAccessible(true);
            result = ((Boolean) f.get(camera)).booleanValue();
            return result;
        } catch (Exception ex) {
        }
        return true;
    }

    private static void testCamera(PermissionCallback callback) {
        Camera camera = null;
        try {
            // Camera.open() returns null when there is no back-facing camera. The resulting
            // NullPointerException, like any open failure, is caught and reported as
            // openPermission(2).
            camera = Camera.open();
            Camera.Parameters cameraParam = camera.getParameters();
            camera.setParameters(cameraParam);
            boolean permission = readHasPermissionFlag(camera);
            // When the flag reads false, the camera is released before returning so the device is
            // not left held.
            if (!permission) {
                callback.showSetting(2);
                camera.release();
                return;
            }
        } catch (Exception e) {
            if (camera != null) camera.release();
            callback.openPermission(2);
            return;
        }
        camera.release();
        callback.hasPermision(2);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result returns without any callback. Only the first entry is read, because
        // requestPermission asks for one permission at a time.
        if (permissions.length == 0) {
            return;
        }
        if (permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                audioPermissionGranted = true;
                callback.hasPermision(1);
            } else {
                audioPermissionGranted = false;
                callback.showSetting(1);
            }
            Log.i("dasgsgsg", "isHasAudioPermission  = " + audioPermissionGranted);
        } else if (permissions[0].equals(Manifest.permission.CAMERA)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPermissionGranted = true;
                callback.hasPermision(2);
            } else {
                cameraPermissionGranted = false;
                callback.showSetting(2);
            }
            Log.i("dasgsgsg", "isHasCameraPermission  = " + cameraPermissionGranted);
        }
    }

    private static void testAudio(PermissionCallback callback) {
        // The smallest buffer the platform allows for 44.1 kHz stereo 16-bit PCM is used as the
        // recorder's buffer size.
        int MAX = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord aRecorder;
        aRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                MAX);
        try {
            // startRecording throws IllegalStateException when the recorder did not initialize;
            // that case is reported as openPermission(1).
            aRecorder.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            aRecorder.release();
            callback.openPermission(1);
            return;
        }

        // If recording did not actually begin, the microphone is treated as blocked, and the user
        // is sent to settings.
        if (aRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            callback.showSetting(1);
            aRecorder.stop();
            aRecorder.release();
            return;
        }
        aRecorder.stop();
        aRecorder.release();
        // This uses the stored static callback rather than the parameter; the two are the same
        // object when the call comes from checkPermission.
        PermissionUtil.callback.hasPermision(1);
    }
}
