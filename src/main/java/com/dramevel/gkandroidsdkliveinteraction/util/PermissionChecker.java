/*
 * Runs a microphone-then-camera permission flow for a live session and reports one outcome through
 * PermissionCallback. request stores the video flag and callback, then requestAudio checks audio
 * and, if video is wanted, continues to requestCamera. When a system prompt is needed, the flow
 * pauses until the hosting Activity passes its result to onRequestPermissionsResult, which resumes
 * or ends it. Besides the runtime permission check, the code probes the real devices by briefly
 * opening the microphone and camera.
 */
package com.dramevel.gkandroidsdkliveinteraction.util;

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

import com.dramevel.gkandroidsdkliveinteraction.listener.PermissionCallback;

import java.lang.reflect.Field;

/**
 * @Describe:权限请求
 */
public class PermissionChecker {
    private Context context;
    private boolean needVideo;
    private PermissionCallback callback;
    /**
     * Lazily created singleton that keeps the latest caller's Context; requests cast it to
     * Activity, so it must be one.
     */
    private static PermissionChecker instance;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    /**
     * Later calls store their context argument in the shared instance and return it.
     */
    public static PermissionChecker getInstance(Context context){
        if (instance == null)
        {
            synchronized (PermissionChecker.class)
            {
                if (instance == null)
                {
                    instance = new PermissionChecker(context);
                }
                instance.context = context;
            }
        }
        else
        {
            synchronized (PermissionChecker.class)
            {
                instance.context = context;
            }
        }
        return instance;
    }

    /**
     * State lives in fields, so a new request replaces any pending callback; only one flow can be
     * in progress at a time.
     */
    public void request(boolean needVideo, PermissionCallback callback) {
        this.needVideo = needVideo;
        this.callback = callback;
        requestAudio();
    }

    private void requestAudio() {
        // With no callback, no result could be reported, so nothing is requested.
        if (callback == null) {
            return;
        }
        // Runtime permissions start at API 23 (M). Below that, the permission is taken as granted
        // and the recording probe is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ((Activity)context).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1191);
            } else {
                // A granted permission is not enough on its own; if recording cannot actually
                // start, the audio permission is requested again with code 1191.
                if (canRecordAudio()) {
                    if (needVideo) {
                        requestCamera();
                    } else {
                        callback.onResult(needVideo, true);
                    }
                } else {
                    ((Activity)context).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1191);
                }
            }
        } else {
            if (needVideo) {
                requestCamera();
            } else {
                callback.onResult(needVideo, true);
            }
        }
    }

    private void requestCamera() {
        if (callback == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ((Activity)context).requestPermissions(new String[]{Manifest.permission.CAMERA}, 1291);
            } else {
                // Both checks open the camera separately, and both must pass before success is
                // reported.
                boolean canOpen = canOpenCamera();
                boolean permitted = isCameraPermitted();
                if (canOpen && permitted) {
                    // needVideo is always true on the paths that reach requestCamera.
                    if (needVideo) {
                        callback.onResult(needVideo, true);
                    }
                } else {
                    ((Activity)context).requestPermissions(new String[]{Manifest.permission.CAMERA}, 1291);
                }
            }
        } else {
            callback.onResult(needVideo, true);
        }
    }

    /**
     * Must be called from the hosting Activity's onRequestPermissionsResult. Code 1191 is the
     * audio request and 1291 the camera request; only the first permission and grant in each
     * result are examined.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1191 && permissions.length > 0) {
            // Audio was granted, so the flow continues to the camera step as requestAudio would,
            // but without running the recording probe again.
            if (permissions[0].equals(Manifest.permission.RECORD_AUDIO) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (needVideo) {
                    requestCamera();
                } else {
                    callback.onResult(needVideo, true);
                }
            } else {
                // After a denial, a false rationale flag means the system will not prompt again,
                // so a toast points the user to settings. The callback receives false either way.
                boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, permissions[0]);
                if (!shouldShow) {
                    ToastHelper.show(context, "访问权限已禁用，可在设置中开启");
                }
                callback.onResult(needVideo, false);
            }
        }
        if (requestCode == 1291 && permissions.length > 0) {
            if (permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onResult(needVideo, true);
            } else {
                boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, permissions[0]);
                if (!shouldShow) {
                    ToastHelper.show(context, "访问权限已禁用，可在设置中开启");
                }
                callback.onResult(needVideo, false);
            }
        }
    }

    private boolean canRecordAudio() {
        // Probes the microphone with 44100 Hz stereo 16-bit PCM at the minimum buffer size; the
        // recorder is released on every return path.
        int minBuffSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBuffSize <= 0) {
            return false;
        }
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBuffSize);
        try
        {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            audioRecord.release();
            return false;
        }
        // startRecording can return without throwing and still leave the recorder stopped, so the
        // state is checked as well.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }
        audioRecord.release();
        return true;
    }

    private boolean canOpenCamera() {
        boolean canUse = true;
        Camera mcamera = null;
        try {
            // Opening the default camera and writing back its own parameters throws if the camera
            // is busy or blocked; that counts as unusable.
            mcamera = Camera.open();
            Camera.Parameters mParameters;
            mParameters = mcamera.getParameters();
            mcamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
            e.printStackTrace();
            if (mcamera != null) {
                mcamera.release();
            }
        }

        if (mcamera != null) {
            try {
                mcamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return canUse;
    }

    private boolean isCameraPermitted() {
        boolean isPermitted = true;
        Camera mcamera = null;
        try {
            mcamera = Camera.open();
            // Reads the Camera object's private mHasPermission field by reflection. Any failure,
            // such as the field not existing, returns true, so this check blocks only when the
            // field reads false.
            Field field = mcamera.getClass().getDeclaredField("mHasPermission");
            field.setAccessible(true);
            Boolean permitted = (Boolean) field.get(mcamera);
            mcamera.release();
            isPermitted = permitted;
        } catch (Exception e) {
            e.printStackTrace();
            if (mcamera != null) {
                mcamera.release();
            }
            return true;
        }
        return isPermitted;
    }
}
