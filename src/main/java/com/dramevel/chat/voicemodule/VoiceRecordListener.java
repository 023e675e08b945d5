package com.dramevel.chat.voicemodule;

/**
 * Events of a voice message recording: started, finished with its length in seconds, file path
 * and file name, cancelled, or stopped because recording was closed by the teacher.
 */
public interface VoiceRecordListener {
    void onStartRecord();

    void onStopRecord(long second, String filePath, String name);

    void cancel();

    void onTeacherStop();
}
