/*
 * Builds a chat input bar that switches between a text field with an emoji button and a
 * voice-record button, and forwards nearly every user action to one InputEventListener supplied by
 * the host. sendMessage checks the typed text, turns it into markup through ChatConfig, reports
 * failures through onSendError and passes accepted markup to onTextSubmitted. Flags set
 * by the host (userCanSendMsg, userCanSendRecord, classType, inputClosed, netBroken) decide
 * whether a tap is forwarded or answered with a toast, and which icon the mode toggle shows.
 * Recorder events are relayed to an optional VoiceRecordListener. setOnInputListener should be
 * called before the view gets focus, taps or text, because most handlers call inputListener
 * without checking it.
 */
package com.dramevel.chat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.util.ChatConfig;
import com.dramevel.chat.listener.ChatSendListener;
import com.dramevel.chat.listener.InputEventListener;
import com.dramevel.chat.voicemodule.VoiceRecordListener;
import com.dramevel.res.R;
import com.dramevel.salelivechat.record.SlAudioRecorderButton;
import com.dramevel.salelivechat.emoji.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImInputMsgView extends RelativeLayout {
    private EditText inputEdit;
    private ImageView emojiButton;
    private ImageView audioRecordImage;
    private LinearLayout inputLayout;
    private ScrollView scrollView;
    private SlAudioRecorderButton audioRecorder;

    //  false时消息不可编辑
    private boolean userCanSendMsg = true;
    /**
     * 禁用录音功能
     */
    private boolean userCanSendRecord = true;
    /**
     * 表情code转换
     */
    private ChatConfig emojiConverter;

    protected Context context;
    /**
     * Length limit for messages with no emoji token; messages with tokens are limited by their
     * converted markup length (800) instead.
     */
    private int maxChars = 200;
    /**
     * When true, sendMessage keeps the text and shows a toast instead of submitting it.
     */
    private boolean netBroken = false;
    /**
     * When true, taps on the input field and the emoji button are gated by inputClosed and
     * userCanSendMsg; when false they are always forwarded.
     */
    private boolean classType = false;
    /**
     * Holds the inverse of the last setInputState argument.
     */
    private boolean inputClosed = false;
    private InputEventListener inputListener;
    private ChatSendListener sendMsgListener;
    private VoiceRecordListener voiceListener;


    public ImInputMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImInputMsgView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_imcontent_input, this);
        emojiButton = (ImageView) contentView.findViewById(R.id.im_input_emoj);
        inputEdit = (EditText) contentView.findViewById(R.id.im_input_ed);
        audioRecordImage = (ImageView) contentView.findViewById(R.id.im_audiorecord);
        audioRecorder = (SlAudioRecorderButton) contentView.findViewById(R.id.btn_audioRecorder);
        inputLayout = (LinearLayout) contentView.findViewById(R.id.layout_im_input);
        // Searches this view rather than contentView; inflating with this as root returns this, so
        // both lookups search the same tree.
        scrollView = (ScrollView) findViewById(R.id.mScrollView);
        scrollView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the scroll view, so it never scrolls or
                // passes taps on from user touches.
                return true;
            }
        });

        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

                                               @Override
                                               public void onFocusChange(View view, boolean hasFocus) {
                                                   inputListener.onViewFocusChanged(view, hasFocus);
                                               }
                                           }
        );

        inputEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In class mode, a tap on the field is forwarded only while input is open;
                // otherwise the closed-input toast is shown.
                if (classType) {
                    if (!inputClosed) {
                        inputListener.onInputFieldClick(v);
                    } else {
                        ToastUtils.showToast(context, R.string.closeEdit);
                    }
                } else {
                    inputListener.onInputFieldClick(v);
                }
            }
        });
        //语音录制
        audioRecordImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A plain tap on the record icon is reported to the host as onRecordButtonClick;
                // switching modes is left to the host, which can call setRecordMode.
                inputListener.onRecordButtonClick(v);
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                inputListener.onTextChanging(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // The two change callbacks are passed on under these listener names, with the same
                // arguments.
                inputListener.onBeforeTextChanged(s, start, count, after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                inputListener.onTextEdited(s);
            }
        });


        emojiButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The emoji button is gated by userCanSendMsg, not by inputClosed, unlike the tap
                // on the input field.
                if (classType) {
                    if (userCanSendMsg) {
                        inputListener.onViewClick(v);
                    } else {
                        ToastUtils.showToast(context, R.string.closeEdit);
                    }
                } else {
                    inputListener.onViewClick(v);
                }
            }
        });
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (inputListener != null) {
                        // The host is told about a send action before the permission check, so it
                        // hears about it even when sending is refused.
                        inputListener.onSendAction(inputEdit);
                    }
                    if (userCanSendMsg) {
                        sendMessage();
                    } else {
                        ToastUtils.showToast(context, R.string.closeEdit);
                    }

                }
                // Returning true consumes every editor action, so the keyboard's default handling
                // never runs, even for actions other than send.
                return true;
            }
        });
//          录音回调
        audioRecorder.setVoiceListener(new VoiceRecordListener() {

            @Override
            public void onStartRecord() {
                // Each recorder callback is passed on only when a voice listener is set, so voice
                // events are dropped silently without one.
                if (voiceListener != null) {
                    voiceListener.onStartRecord();
                }
            }

            @Override
            public void onStopRecord(long mTime, String filePath, String fileName) {
                if (voiceListener != null) {
                    voiceListener.onStopRecord(mTime, filePath, fileName);
                }
            }

            @Override
            public void cancel() {
                if (voiceListener != null) {
                    voiceListener.cancel();
                }
            }

            @Override
            public void onTeacherStop() {
                if (voiceListener != null) {
                    voiceListener.onTeacherStop();
                }
            }
        });
    }


    /**
     * 是否展示录音按钮
     *
     * @param visible true展示
     */
    public void setAudioRecordVisible(boolean visible) {
        if (visible) {
            audioRecordImage.setVisibility(View.VISIBLE);
        } else {
            audioRecordImage.setVisibility(View.GONE);
        }
    }

    public void setClassType(boolean classType) {
        this.classType = classType;
    }


    /**
     * 是否正在录音
     */
    public boolean isRecording() {
        return audioRecorder.isRecording();
    }

    /**
     * True hides the text row, shows the recorder and gives the toggle a keyboard icon (greyed
     * when messages are blocked); false restores the text row with a record icon (silenced when
     * recording is blocked).
     */
    public void setRecordMode(boolean recordMode) {
        if (recordMode) {
            inputLayout.setVisibility(View.GONE);
            audioRecorder.setVisibility(View.VISIBLE);
            if (userCanSendMsg) {
                audioRecordImage.setBackgroundResource(R.drawable.backgroubd_keyborad);
            } else {
                audioRecordImage.setBackgroundResource(R.drawable.im_chat_keyborad_not);
            }
        } else {
            inputLayout.setVisibility(View.VISIBLE);
            audioRecorder.setVisibility(View.GONE);
            if (userCanSendRecord) {
                audioRecordImage.setBackgroundResource(R.drawable.backgroubd_audiorecord);
            } else {

                audioRecordImage.setBackgroundResource(R.drawable.record_silence);
            }

        }
    }

    public void setInputState(boolean state) {
        // Only the class-mode tap on the input field reads this flag; focus and hint changes below
        // control what the user sees.
        inputClosed = !state;
        if (state) {
            inputEdit.setFocusable(true);
            inputEdit.setCursorVisible(true);
            inputEdit.setTextIsSelectable(true);
            inputEdit.setHint(R.string.hintMsg);
            inputEdit.setBackgroundResource(R.drawable.background_edit_back_white);
        } else {
            inputEdit.setFocusable(false);
            inputEdit.setCursorVisible(false);
            inputEdit.setTextIsSelectable(false);               //设置输入框无法点击
            inputEdit.setBackgroundResource(R.drawable.background_edit_back_gray);
            inputEdit.setHint(R.string.closeEdit);    //设置提示文本
        }
    }

    /**
     * Returns true when input is closed, that is, after setInputState(false).
     */
    public Boolean isInputClosed() {
        return inputClosed;
    }

    /**
     * 设置禁麦图标
     */
    public void setSilenceIcon() {
        audioRecordImage.setBackgroundResource(R.drawable.record_silence);
    }

    /**
     * 设置录音图标
     */
    public void setAudioRecordIcon() {
        audioRecordImage.setBackgroundResource(R.drawable.backgroubd_audiorecord);
    }

    /**
     * 设置键盘图标
     */
    public void setKeyboardIconDisabled() {
        audioRecordImage.setBackgroundResource(R.drawable.im_chat_keyborad_not);
    }

    /**
     * 设置键盘图标
     */
    public void setKeyboardIcon() {
        audioRecordImage.setBackgroundResource(R.drawable.backgroubd_keyborad);
    }

    public void setIsNetBreak(boolean isNetBreak) {
        netBroken = isNetBreak;
    }

    /**
     * Runs the checks in a fixed order: permission, blank text, length, network; the field is
     * cleared only after onTextSubmitted, so on any failure the user's text stays in place.
     */
    public void sendMessage() {
        if (userCanSendMsg) {
// 获取输入框文本内容
            String content = inputEdit.getText().toString();
            // Whitespace-only input such as three spaces trims to empty and is reported as
            // SEND_FAILED.
            if (content == null || "".equals(content.trim())) {
                inputListener.onSendError(BarrageStyle.SEND_FAILED);
            } else {
                // Matches tokens whose name has only letters and underscores: "hi [smile.png]"
                // matches, while "[smile2.png]" does not, and that text takes the plain-length
                // branch.
                Pattern p = Pattern.compile("\\[([a-z_]+?)\\.png]", Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(content);
                if (m.find()) {
                    if (emojiConverter == null) {
                        emojiConverter = ChatConfig.getInstance();
                    }

                    String toTextFlowXml = emojiConverter.toTextFlowXml(content, context);
                    // With emoji tokens the limit applies to the converted markup, not to the
                    // typed text, because tokens can expand when converted.
                    if (toTextFlowXml.length() > 800) {
                        inputListener.onSendError(BarrageStyle.INVALID_INDEX);
                    } else {
                        if (netBroken) {
                            ToastUtils.showToast(context, R.string.sendRecordFaild);
                        } else {

                            inputListener.onTextSubmitted(toTextFlowXml);
                            inputEdit.setText("");
                        }
                    }
                } else {

                    // Plain text is measured before conversion: with the default maxChars of 200,
                    // 201 characters give MESSAGE_TOO_LONG, while exactly 200 pass.
                    if (content.length() > maxChars) {
                        inputListener.onSendError(BarrageStyle.INVALID_INDEX);
                    } else {
                        if (netBroken) {
                            ToastUtils.showToast(context, R.string.sendRecordFaild);
                        } else {
                            // The converter is fetched lazily on the first send and then kept in
                            // the field for later sends.
                            if (emojiConverter == null) {
                                emojiConverter = ChatConfig.getInstance();
                            }
                            String toTextFlowXml = emojiConverter
                                    .toTextFlowXml(content, context);

                            inputListener.onTextSubmitted(toTextFlowXml);
                            inputEdit.setText("");

                        }
                    }

                }

            }

        } else {
            ToastUtils.showToast(context, R.string.closeEdit);
        }
    }


    public void setUserCanSendMsg(boolean userCanSendMsg) {
        this.userCanSendMsg = userCanSendMsg;
    }

    public void setUserCanSendRecord(boolean userCanSendRecord) {
        this.userCanSendRecord = userCanSendRecord;
        // Passed to the recorder so the record button enforces the same permission that
        // setRecordMode uses for its icon.
        audioRecorder.setUserCanSendRecord(userCanSendRecord);
    }

    public void setMaxChars(int maxChars) {
        this.maxChars = maxChars;
    }

    public ImageView getEmojImage() {
        return emojiButton;
    }

    public ImageView getIm_audiorecord() {
        return audioRecordImage;
    }


    public String getText() {
        return inputEdit.getText().toString();
    }

    public EditText getEditText() {
        if (null == inputEdit) {
            return null;
        } else {
            return inputEdit;
        }

    }

    public void setText(String text) {
        inputEdit.setText(text);
    }

    public void setOnSendMsgListener(ChatSendListener listener) {
        this.sendMsgListener = listener;
    }

    public void setOnInputListener(InputEventListener listener) {
        this.inputListener = listener;
    }

    public void setVoiceListener(VoiceRecordListener listener) {
        this.voiceListener = listener;
    }


    public void setMaxRecordTime(int maxRecordTime) {
        audioRecorder.setMaxRecordTime(maxRecordTime);
    }

    public void setFilePath(String filePath) {
        audioRecorder.setfilePath(filePath);
    }

    public void releaseRecorder() {
        // Cancels any recording in progress; the host can call this when the screen goes away so
        // the recorder is not left running.
        if (null != audioRecorder) {
            audioRecorder.cancelRecording();
        }
    }

}
