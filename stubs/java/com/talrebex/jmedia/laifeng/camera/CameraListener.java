/*
 * Stand-in for the streaming library's camera listener: told when the living view's camera opens.
 */
package com.talrebex.jmedia.laifeng.camera;

public interface CameraListener {
    void onOpenSuccess();
}
