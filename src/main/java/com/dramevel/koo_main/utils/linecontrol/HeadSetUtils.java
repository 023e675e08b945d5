/*
 * Registers HeadSetReceiver with AudioManager as the media-button receiver, named by this app's
 * package and the receiver's class name, so headset button presses reach it once init has run.
 */
package com.dramevel.koo_main.utils.linecontrol;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class HeadSetUtils {

    public static void init(Context context) {
        AppMethodBeat.i(33205);

        AudioManager mAudioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.registerMediaButtonEventReceiver(new ComponentName(
                context.getPackageName(), HeadSetReceiver.class.getName()));

        AppMethodBeat.o(33205);
    }

}
