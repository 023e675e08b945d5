/*
 * Receives the final permission outcome together with the request's video flag.
 */
package com.dramevel.gkandroidsdkliveinteraction.listener;

/**
 * @Describe:授权callback
 */
public interface PermissionCallback {
    void onResult(boolean needVideo, boolean granted);
}
