/*
 * Shows a live-chat input bar that switches between a tappable text prompt and a voice-record
 * button, or shows a fixed notice when input is blocked. The state setters change the voice, text,
 * muted and playback flags and then call refreshViewState, the only method that maps those flags
 * plus viewType onto the visibility and backgrounds of the three child views. Recording events
 * from the inner recorder button are relayed to an outer VoiceRecordListener, and taps that should
 * open text entry go to OnShowChatEditListener. Disabling voice, muting, a record failure or
 * entering playback first cancels any recording in progress.
 */
package com.dramevel.salelivechat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.res.R;
import com.dramevel.chat.voicemodule.VoiceRecordListener;
import com.dramevel.salelivechat.emoji.ToastUtils;
import com.dramevel.salelivechat.record.SlAudioRecorderButton;

/**
 * 文字与语音录制切换控件
 */
public class SLTextRecordView extends RelativeLayout {
    private TextView centerTextView;      // 中间文字按钮
    private ImageView recordTextButton;   // 录音/键盘切换按钮
    private SlAudioRecorderButton audioRecorderButton; // 语音录制组件

    private boolean voiceEnabled = true;   // 是否允许语音
    private boolean sendEnabled = true;    // 是否允许文字
    private boolean speakForbidden = false; // 是否被禁言
    private boolean playbackMode = false;  // 是否回放模式
    /**
     * Only ever set to 16 or 17 by this class; it holds 0 until reset runs at the end of initView.
     */
    private int viewType;                  // 当前显示状态（16=语音，17=文字）

    private VoiceRecordListener voiceListener;         // 语音事件监听
    private OnShowChatEditListener showChatEditListener; // 聊天输入监听

    public SLTextRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SLTextRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /** 初始化布局与事件绑定 */
    private void initView() {
        // Inflates with this view as parent and attaches, so the three children looked up below
        // live inside this view.
        LayoutInflater.from(getContext()).inflate(R.layout.sl_layout_recordtext, this);

        centerTextView = findViewById(R.id.centerTextView);
        recordTextButton = findViewById(R.id.slRecordTextBtn);
        audioRecorderButton = findViewById(R.id.slAudioRecorderButton);

        // 点击中间文字按钮，通知显示聊天输入框
        centerTextView.setOnClickListener(v -> {
            // The tap does nothing unless text is allowed, the user is not muted, playback is off
            // and a listener is set.
            if (sendEnabled && !speakForbidden && !playbackMode && showChatEditListener != null)
                showChatEditListener.onShowChatEdit();
        });

        // 绑定录音事件监听
        audioRecorderButton.setVoiceListener(new VoiceRecordListener() {
            @Override
            public void onStartRecord() {
                // Each callback is forwarded only if an outer listener is set at the moment it
                // fires, so the listener can be attached or replaced after construction.
                if (voiceListener != null)
                    voiceListener.onStartRecord();
            }

            @Override
            public void onStopRecord(long duration, String id, String path) {
                if (voiceListener != null)
                    voiceListener.onStopRecord(duration, id, path);
            }

            @Override
            public void cancel() {
                if (voiceListener != null)
                    voiceListener.cancel();
            }

            @Override
            public void onTeacherStop() {
                if (voiceListener != null)
                    voiceListener.onTeacherStop();
            }
        });

        // 切换语音/文字模式
        recordTextButton.setOnClickListener(v -> {
            // From text (17) a tap only switches to voice (16) and redraws; from voice it switches
            // to text and also asks to open the chat editor. Any other value leaves viewType
            // unchanged but still redraws.
            if (viewType == 17) viewType = 16;
            else if (viewType == 16) {
                viewType = 17;
                if (showChatEditListener != null)
                    showChatEditListener.onShowChatEdit();
            }
            refreshViewState();
        });

        // Runs last so every child reference and listener exists before refreshViewState touches
        // the children.
        reset();
    }

    /** 重置状态（默认文字模式可显示） */
    public void reset() {
        // Voice starts off even though the field defaults to true, so a new view shows only the
        // text button until setVoiceEnabled(true) or showVoiceInput() is called.
        voiceEnabled = false;
        sendEnabled = true;
        viewType = 17; // 默认显示中间文字按钮
        refreshViewState();
    }

    /** 设置回放模式（不允许录音或发送） */
    public void setPlaybackMode(boolean isPlayback) {
        this.playbackMode = isPlayback;
        // Cancels an active recording so nothing keeps being captured while playback blocks the
        // bar.
        if (isPlayback)
            stopRecording();
        refreshViewState();
    }

    /** 获取当前视图显示类型（16=语音，17=文字） */
    public int getViewType() {
        return viewType;
    }

    /** 设置是否被禁言 */
    public void setSpeakForbidden(boolean forbidden) {
        this.speakForbidden = forbidden;
        if (forbidden) {
            // The toast shows only if a recording was active; the cancel runs either way.
            if (audioRecorderButton.isRecording())
                ToastUtils.showChatToast(getContext(), "你已被禁言", R.drawable.sl_no_speek);
            stopRecording();
        }
        refreshViewState();
    }

    /** 获取中间文字控件 */
    public TextView getCenterTextView() {
        return centerTextView;
    }

    /** 设置是否允许语音输入 */
    public void setVoiceEnabled(boolean enabled) {
        this.voiceEnabled = enabled;
        if (!enabled) {
            if (audioRecorderButton.isRecording())
                ToastUtils.showChatToast(getContext(), "老师关闭了语音", R.drawable.sl_no_speek);
            stopRecording();
        }
        refreshViewState();
    }

    /** 录音失败提示 */
    public void onRecordFailed() {
        // Voice stays off after a failure until setVoiceEnabled(true) or showVoiceInput turns it
        // back on.
        voiceEnabled = false;
        if (audioRecorderButton.isRecording())
            ToastUtils.showToast(getContext(), "语音录入失败");
        stopRecording();
        refreshViewState();
    }

    /** 设置是否允许发送文字 */
    public void setSendEnabled(boolean enabled) {
        this.sendEnabled = enabled;
        refreshViewState();
    }

    /** 启用语音并切换到语音模式 */
    public void showVoiceInput() {
        this.voiceEnabled = true;
        // Forces voice mode; if text sending is disabled, refreshViewState shows the voice-only
        // layout, which ignores viewType.
        this.viewType = 16;
        refreshViewState();
    }

    /** 是否可以发送文字 */
    public boolean isSendEnabled() {
        return sendEnabled;
    }

    /** 是否可以录制语音 */
    public boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    public boolean isRecording() {
        return audioRecorderButton.isRecording();
    }

    /** 是否被禁言 */
    public boolean isSpeakForbidden() {
        return speakForbidden;
    }

    /** 刷新控件显示状态（Drawable 切换 + 文案更新） */
    private void refreshViewState() {
        // Playback wins over every other state and returns early, showing only the center notice.
        if (playbackMode) {
            centerTextView.setVisibility(VISIBLE);
            recordTextButton.setVisibility(GONE);
            audioRecorderButton.setVisibility(GONE);
            centerTextView.setBackgroundResource(R.drawable.sl_background_round_stroke);
            centerTextView.setText("回放期间不可以发言奥～");
            return;
        }

        // Checked after playback, so a muted user in playback sees the playback notice instead of
        // the mute notice.
        if (speakForbidden) {
            centerTextView.setVisibility(VISIBLE);
            recordTextButton.setVisibility(GONE);
            audioRecorderButton.setVisibility(GONE);
            centerTextView.setBackgroundResource(R.drawable.sl_background_round_stroke);
            centerTextView.setText("你已被老师禁言");
            return;
        }

        // 两者都可用（语音+文字）
        if (voiceEnabled && sendEnabled) {
            // Only this branch reads viewType. The toggle button shows the other mode's icon: the
            // written icon while in voice mode, the voice icon while in text mode.
            if (viewType == 16) {
                recordTextButton.setVisibility(VISIBLE);
                recordTextButton.setBackgroundResource(R.drawable.input_field_icon_written);
                audioRecorderButton.setVisibility(VISIBLE);
                centerTextView.setVisibility(GONE);
                centerTextView.setBackgroundResource(R.drawable.sl_background_round_textcontent);
            } else if (viewType == 17) {
                recordTextButton.setVisibility(VISIBLE);
                recordTextButton.setBackgroundResource(R.drawable.input_field_icon_voice);
                audioRecorderButton.setVisibility(GONE);
                centerTextView.setVisibility(VISIBLE);
                centerTextView.setBackgroundResource(R.drawable.sl_background_round_textcontent);
            }
        }
        // 只允许语音
        else if (voiceEnabled && !sendEnabled) {
            recordTextButton.setVisibility(GONE);
            audioRecorderButton.setVisibility(VISIBLE);
            centerTextView.setVisibility(GONE);
            centerTextView.setBackgroundResource(R.drawable.sl_background_round_textcontent);
        }
        // 只允许文字
        else if (!voiceEnabled && sendEnabled) {
            recordTextButton.setVisibility(GONE);
            audioRecorderButton.setVisibility(GONE);
            centerTextView.setVisibility(VISIBLE);
            centerTextView.setBackgroundResource(R.drawable.sl_background_round_textcontent);
        }
        // 全禁用
        else if (!voiceEnabled && !sendEnabled) {
            recordTextButton.setVisibility(GONE);
            audioRecorderButton.setVisibility(GONE);
            centerTextView.setVisibility(VISIBLE);
            centerTextView.setBackgroundResource(R.drawable.sl_background_round_stroke);
            centerTextView.setText("老师开启全体禁言模式");
        }
    }

    /** 是否无法输入（语音+文字都禁，或被禁言） */
    public boolean isInputDisabled() {
        // Muting alone returns true even when both input kinds are enabled; playback mode is not
        // considered here.
        if (!voiceEnabled && !sendEnabled) return true;
        if (speakForbidden) return true;
        return false;
    }

    /** 是否完全禁用（语音+文字都禁） */
    public boolean isAllDisabled() {
        return !voiceEnabled && !sendEnabled;
    }

    /** 设置录音最长时间 */
    public void setMaxRecordTime(int maxRecordTime) {
        audioRecorderButton.setMaxRecordTime(maxRecordTime);
    }

    /** 设置录音文件缓存路径 */
    public void setFilePath(String path) {
        audioRecorderButton.setfilePath(path);
    }

    /** 停止录音 */
    public void stopRecording() {
        if (audioRecorderButton != null)
            audioRecorderButton.cancelRecording();
    }

    /** 聊天编辑输入监听接口 */
    public interface OnShowChatEditListener {
        void onShowChatEdit();
    }

    /** 设置录音监听 */
    public void setVoiceListener(VoiceRecordListener listener) {
        this.voiceListener = listener;
    }

    /** 设置聊天编辑监听 */
    public void setOnShowChatEditListener(OnShowChatEditListener listener) {
        this.showChatEditListener = listener;
    }
}
