/*
 * A chat input bar that inflates a text input row and an emoji panel, and switches between typing,
 * picking emoji and recording voice. setup must run before the other public methods: it inflates
 * the layout, builds emoji groups from asset list files, wires the input, voice, emoji and
 * keyboard listeners, and registers a soft-keyboard listener on the host activity. The permission
 * flags canSendMsg and canSendRecord and the mode flags recordMode, showEmojiIcon, needRestoreEmoj
 * and keyboardOpen are shared by the callbacks, the public setters and setVisibility, which picks
 * voice or text mode again each time the view is shown. Sent text, send errors and recording
 * events are passed on to the ChatSendListener and VoiceRecordListener that the host sets.
 */
package com.dramevel.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dramevel.res.R;
import com.dramevel.chat.listener.ChatSendListener;
import com.dramevel.chat.listener.InputEventListener;
import com.dramevel.chat.util.ChatConfig;
import com.dramevel.chat.util.ChatDrawableUtils;
import com.dramevel.chat.util.DimensionUtils;
import com.dramevel.chat.util.KeyboardHelper;
import com.dramevel.chat.modle.ChatEmojGroupModel;
import com.dramevel.chat.modle.EmojModle;
import com.dramevel.chat.voicemodule.VoiceRecordListener;
import com.dramevel.salelivechat.emoji.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/*聊天-发送聊天*/
public class ImChatSendView extends RelativeLayout{
    /**
     * Assigned only in setup, and used by showKeyboard and hideKeyboard to get the input method
     * service, so those need setup to have run.
     */
    private Context context;
    private ImInputMsgView inputView;
    private ImEmojView emojView;
    /**
     * Set by the keyboard height listener from a height threshold, and read by setUserCanSendMsg
     * to decide whether the input may be locked.
     */
    private boolean keyboardOpen = false;
    /**
     * True means the emoji button shows the emoji graphic while the panel is hidden and the
     * keyboard is in use; false means the emoji panel is open.
     */
    private boolean showEmojiIcon = true;
    private boolean recordMode = false;//打开录制模式
    private boolean canSendRecord = true;//是否能发送语音
    private boolean canSendMsg = true;//是否能发送消息
    private LinearLayout inputLayout;
    /**
     * Read by setVisibility: when it is true and both permissions allow, the next switch to
     * VISIBLE enters voice mode and clears the flag.
     */
    private boolean needRestoreEmoj = true;// 记录再次可见时是否恢复语音模式
    private Activity activity;
    private ChatConfig chatConfig;
    private InputMethodManager inputMethodManager;//输入方法的管理器
    private int chatType;
    /**
     * Mirrors the last value passed to setVisibility and starts as GONE, so setUserCanSendRecord
     * switches modes right away until the view is first shown.
     */
    private int visibility = View.GONE;
    private boolean classMode = false;

    /**
     * The context must be an Activity, or the cast throws ClassCastException; child views are
     * built later, in setup, not here.
     */
    public ImChatSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
    }

    public ImChatSendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (Activity) context;
    }
    /*初始化*/
    public void setup(Context context,int chatType, String[] emojArray) {
        this.context = context;
        this.chatType = chatType;
        // Inflation attaches the layout under this view, so the findViewById calls below must come
        // after it.
        LayoutInflater.from(context).inflate(R.layout.layout_immain, this);
        inputView = (ImInputMsgView) this.findViewById(R.id.im_input);
        emojView = (ImEmojView) this.findViewById(R.id.im_emoj);
        inputLayout = (LinearLayout) this.findViewById(R.id.im_input_ll);
        chatConfig = ChatConfig.getInstance();
        initEmojGroups(context, emojArray);// 初始化表情组
        // initListeners assigns keyboardListener, so it has to run before that listener is
        // registered with KeyboardHelper below, or a null listener would be attached.
        initListeners(context);// 初始化监听器
        //默认显示键盘
        toggleEmojPanel();
        //监听软键盘
        KeyboardHelper.attachKeyboardListener(activity,keyboardListener);
    }
    /*初始化——设置是否是专注模式*/
    public void setClassType(boolean classMode){
        this.classMode = classMode;
        // inputView is null until setup, so this guard lets the flag be stored even when setup has
        // not run yet.
        if(inputView!=null){
            inputView.setClassType(classMode);
        }
    }
    /*是否网络断开*/
    public void setIsNetBreak(boolean isBreak){
        // Needs setup to have run, because inputView is dereferenced without a null check.
        inputView.setIsNetBreak(isBreak);
    }
    /*是否正在录音*/
    public boolean isRecording(){
       return inputView.isRecording();
    }
    /*设置是否可以发送消息（发言/禁言）*/
    public void setUserCanSendMsg(boolean canSend) {
        inputView.setUserCanSendMsg(canSend);
        this.canSendMsg = canSend;
        // In class mode, granting speech unlocks the input field again.
        if(canSend && classMode){
            inputView.setInputState(true);
        }
        // Revoking speech locks the field only when the keyboard is closed and the emoji panel is
        // hidden, so a field that is in use is left alone.
        if(!canSend && !keyboardOpen && emojView.getVisibility() != View.VISIBLE){
            if(classMode){
                inputView.setInputState(false);
            }
        }
        // In voice mode the button that switches back to the keyboard is shown enabled or disabled
        // to match the permission.
        if(recordMode){
            if (canSend) {
                inputView.setKeyboardIcon();
            } else {
                inputView.setKeyboardIconDisabled();
            }
        }
    }
    /*设置录音按钮的可见性*/
    public void setAudioRecordVisible(boolean show){
        inputView.setAudioRecordVisible(show);
    }
    /*设置是否可以录音*/
    public void setUserCanSendRecord(boolean canSend) {
        // Nothing happens when the value is unchanged; canSendRecord starts as true, so a first
        // call with true does nothing.
        if (canSend == canSendRecord) {
            return;
        }
        inputView.setUserCanSendRecord(canSend);
        // While the view is not visible, voice mode follows the permission at once. While visible,
        // only needRestoreEmoj is set, so a call with false while visible leaves recordMode
        // untouched until the next setVisibility(VISIBLE).
        if (visibility != View.VISIBLE) {
            inputView.setRecordMode(canSend);
            recordMode = canSend;
        } else {
            needRestoreEmoj = canSend;
        }
        canSendRecord = canSend;
        // Outside voice mode, the record button is shown only when recording is allowed.
        if (!recordMode) {
            if (canSend) {
                inputView.setAudioRecordVisible(true);
            } else {
                inputView.setAudioRecordVisible(false);
            }
        }
    }
    /* 初始化监听器*/
    private void initListeners(final Context context) {
        // inputlinlistener
        inputView.setOnInputListener(new InputEventListener() {
            @Override
            public void onViewClick(View v) {
                // Flips between the emoji panel and the keyboard; toggleEmojPanel reads the flag
                // that was just flipped.
                showEmojiIcon = !showEmojiIcon;
                updateEmojIcon();
                toggleEmojPanel();
            }

            @Override
            public void onViewFocusChanged(View view, boolean hasFocus) {
            }

            @Override
            public void onRecordButtonClick(View v) {
                // Leaving voice mode needs text permission and entering it needs record
                // permission; otherwise a toast is shown and the mode stays as it is.
                if (recordMode) {
                    if(!canSendMsg){
                        ToastUtils.showToast(context, R.string.closeEdit);
                        return;
                    }
                } else {
                    if (!canSendRecord) {
                        ToastUtils.showToast(context, R.string.closeRecord);
                        return;
                    }
                }
                recordMode = !recordMode;
                toggleVoiceMode();
            }

            @Override
            public void onTextSubmitted(String content) {
                // The icon and panel are reset only when a send listener is set, because the text
                // goes out only through that listener.
                if (null != sendMsgListener) {
                    sendMsgListener.sendMessage(content);
                    showEmojiIcon = true;
                    updateEmojIcon();
                    hideEmojPanel();
                }
            }

            @Override
            public void onInputFieldClick(View v) {
                // Tapping the text field always returns to the keyboard and closes the emoji
                // panel.
                showEmojiIcon = true;
                updateEmojIcon();
                toggleEmojPanel();
            }

            @Override
            public void onSendError(int type) {
                if (null != sendMsgListener) {
                    sendMsgListener.sendError(type);
                }
            }

            @Override
            public void onBeforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanging(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextEdited(Editable s) {
            }
            @Override
            public void onSendAction(View v) {
                // A muted user in class mode who presses send gets the text cleared and the
                // input locked.
                if(!canSendMsg && classMode){
                    inputView.getEditText().setText("");
                    inputView.setInputState(false);
                    resetInputPanel();
                }
            }
        });
        inputView.setVoiceListener(new VoiceRecordListener() {
            @Override
            public void onStartRecord() {
                if (null != voiceListener) {
                    voiceListener.onStartRecord();
                    // Logs whether the callback runs on the main thread.
                    Log.i("mainThread", "onStartRecord是否再主线程  = " + (Looper.getMainLooper() == Looper.myLooper()));
                }
            }

            @Override
            public void onStopRecord(long second, String filePath, String name) {
                if (null != voiceListener) {
                    voiceListener.onStopRecord(second, filePath, name);
                    Log.i("mainThread", "onStopRecord是否再主线程  = " + (Looper.getMainLooper() == Looper.myLooper()));
                }
            }

            @Override
            public void cancel() {
                if (null != voiceListener) {
                    voiceListener.cancel();
                }
            }
            @Override
            public void onTeacherStop(){
                if (null != voiceListener) {
                    voiceListener.onTeacherStop();
                }
            }
        });
        // emojListener
        emojView.setImEmojnMenuListener(new ImEmojView.EmojMenuListener() {
            @Override
            public void onEmojClick(EmojModle emoj) {
                // The emoji's bracketed text is inserted at the cursor with an ImageSpan over it,
                // so the field keeps the text form while showing the asset image.
                EditText mEditText = inputView.getEditText();
                int index = mEditText.getSelectionStart();
                Editable editable = mEditText.getText();
                try {
                    String fileName = "face/" + emoj.getEmojIconName();
                    Drawable d = ChatDrawableUtils.loadAssetDrawable(context, fileName);
                    int textSize = (int) mEditText.getTextSize();
                    // The image is a textSize square offset 10 px right and 4 px down; for a text
                    // size of 40 px the bounds are (10, 4, 50, 44).
                    d.setBounds(10, 4, textSize + 10, textSize + 4);
                    SpannableString ss = new SpannableString(
                            emoj.getEmojiText());
                    ImageSpan span = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BOTTOM);
                    ss.setSpan(span, 0, emoj.getEmojiText().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editable.insert(index, ss);// 将富文本插入到输入框
                } catch (Exception e) {
                    // Any failure, such as an asset that cannot be loaded, is only printed, and
                    // nothing is inserted.
                    e.printStackTrace();
                }
            }

            @Override
            public void onDeleteClick() {
                EditText mEditText = inputView.getEditText();
                int index = mEditText.getSelectionStart();
                // Nothing is deleted when the cursor is at position 0 or the field is empty.
                if (index > 0) {
                    String content = mEditText.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        String prevText = content.substring(0, index);
                        // Looks back for the last "[" before the cursor and removes the whole
                        // token when that text ends with ".png]". For "hi[a.png]" with the cursor
                        // at 9, startIndex is 2 and characters 2 to 9 are removed; otherwise one
                        // character before the cursor is removed.
                        int startIndex = prevText.lastIndexOf("[");
                        if (startIndex != -1) {
                            String lastMark = prevText.substring(startIndex, index);
                            if (lastMark.startsWith("[") && lastMark.endsWith(".png]")) {
                                mEditText.getEditableText().delete(startIndex, index);
                                return;
                            }
                        }
                        mEditText.getEditableText().delete(index - 1, index);
                    }
                }
            }
        });
        emojView.setOnSendEmojListener(new ImEmojView.OnSendEmojListener(){
            @Override
            public void onSendClick() {
                // In class mode, a muted user who presses send has the text cleared and the input
                // locked instead of sending.
                if(classMode){
                    if(canSendMsg){
                        inputView.sendMessage();
                    }else{
                        inputView.getEditText().setText("");
                        inputView.setInputState(false);
                        resetInputPanel();
                    }
                }else{
                    inputView.sendMessage();
                }
            }
        });
        // keyboardlistener
        keyboardListener = new KeyboardHelper.KeyboardHeightListener() {
            @Override
            public void onKeyboardVisibilityChanged(int keyboardHeight, boolean isVisible) {
                // The keyboard counts as closed when its height is at most the navigation bar
                // height plus 10 px; the input row then wraps its content, and otherwise it is
                // fixed at 45 dp.
                if (keyboardHeight <= (DimensionUtils.getNavigationBarHeight(context) + 10)) {
                    keyboardOpen = false;
                    RelativeLayout.LayoutParams inputParams = (RelativeLayout.LayoutParams) inputLayout.getLayoutParams();
                    inputParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    inputLayout.setLayoutParams(inputParams);
                } else {
                    keyboardOpen = true;
                    RelativeLayout.LayoutParams inputParams = (RelativeLayout.LayoutParams) inputLayout.getLayoutParams();
                    inputParams.height = DimensionUtils.dpToPx(context,45);
                    inputLayout.setLayoutParams(inputParams);
                }
            }
        };
    }
    /**
     * Assigned in initListeners and registered with KeyboardHelper in setup.
     */
    private KeyboardHelper.KeyboardHeightListener keyboardListener;

    /* 更新表情图标 */
    private void updateEmojIcon() {
        // Only the button's background changes; opening or closing the panel is left to the
        // callers.
        ImageView iconView = inputView.getEmojImage();
        if (showEmojiIcon) {
            iconView.setBackgroundResource(R.drawable.backgroubd_emoj);
        } else {
            iconView.setBackgroundResource(R.drawable.backgroubd_keyborad);
        }
    }
    /* 切换语音模式 */
    private void toggleVoiceMode() {
        // Entering voice mode sets needRestoreEmoj so that showing the view again returns to
        // voice. Leaving it shows the keyboard and resets the icon image but does not change
        // showEmojiIcon.
        inputView.setRecordMode(recordMode);
        if (recordMode) {
            needRestoreEmoj = true;
            hideKeyboard();// 隐藏键盘
            emojView.setVisibility(View.GONE);
        } else {
            needRestoreEmoj = false;
            showKeyboard();
            ImageView iconView = inputView.getEmojImage();
            iconView.setBackgroundResource(R.drawable.backgroubd_emoj);
            emojView.setVisibility(View.GONE);
        }
    }
    /* 切换表情面板 */
    private void toggleEmojPanel() {
        // When showEmojiIcon is true the panel is hidden and the keyboard is shown; when false the
        // keyboard is hidden and the panel is shown.
        if (showEmojiIcon) {
            emojView.setVisibility(View.GONE);
            showKeyboard();
        } else {
            hideKeyboard();
            emojView.setVisibility(View.VISIBLE);
        }
    }
    /* 隐藏表情框*/
    private void hideEmojPanel() {
        hideKeyboard();
        emojView.setVisibility(View.GONE);
    }
    public void showKeyboard(){
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Skipped when the window's soft input mode equals STATE_VISIBLE or no view has focus;
        // focus moves to the edit text first so that showSoftInput targets it.
        if(activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE){
            if (activity.getCurrentFocus() != null) {
                EditText editText = inputView.getEditText();
                editText.requestFocus();
                inputMethodManager.showSoftInput(editText, 0);
            }
        }
    }
    public void hideKeyboard(){
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Skipped when the soft input mode equals STATE_HIDDEN; the token of the focused view's
        // window is used to hide the keyboard.
        if(activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /* 初始化表情组 */
    private void initEmojGroups(Context context, String[] emoj) {
        List<ChatEmojGroupModel> emojGroups = new ArrayList<ChatEmojGroupModel>();
        // Each array entry is an asset path read line by line, and each line becomes one emoji
        // whose text is "[line]" and whose icon is loaded from face/line in onEmojClick. Every
        // group gets the same group id and label.
        for (int i = 0; i < emoj.length; i++) {
            String group = emoj[i];
            String[] images = ChatDrawableUtils.readAssetLines(context, group);
            ChatEmojGroupModel emojGroup = new ChatEmojGroupModel();
            emojGroup.setGroupId(R.drawable.angel);
            emojGroup.setGroupText("biaoqing");
            List<EmojModle> groupEmoj = new ArrayList<EmojModle>();
            for (int j = 0; j < images.length; j++) {
                EmojModle eImage = new EmojModle();
                eImage.setEmojiText("["+images[j]+"]");
                eImage.setEmojIconName(images[j]);
                groupEmoj.add(eImage);
            }
            emojGroup.setGroupEmojList(groupEmoj);
            emojGroups.add(emojGroup);
        }
        emojView.setGroups(emojGroups);
        // The tab bar is hidden only for exactly one group; with an empty array no groups are set
        // and the tab bar is left as it is.
        if(emojGroups.size() == 1){
            emojView.setTabBarVisibility(false);
        }
    }
    private ChatSendListener sendMsgListener = null;
    public void setOnSendMsgListener(ChatSendListener l) {
        sendMsgListener = l;
    }

    public void setMaxChars(int count) {
        if (null != inputView) {
            inputView.setMaxChars(count);
        }
    }
    private Handler handler = new Handler();
    /**
     * Does not change recordMode; callers set it themselves.
     */
    private void enterRecordMode(){
        inputView.setRecordMode(true);//语音模式
        hideKeyboard();
    }
    private void exitRecordMode(){
        // Resets the emoji icon flag to true but leaves recordMode to the callers.
        showEmojiIcon = true;
        inputView.setRecordMode(false);
        showKeyboard();
    }
    @Override
    public void setVisibility(int visibility) {//ChatSendView可见
        // The stored value is what setUserCanSendRecord checks. On VISIBLE, text muted but voice
        // allowed forces voice mode with a disabled keyboard icon, and text allowed but voice
        // muted forces text mode with the record button hidden.
        this.visibility = visibility;
        if (visibility == VISIBLE) {
            if(!canSendMsg && canSendRecord){
                recordMode = true;
                enterRecordMode();//进入语音模式
                inputView.setKeyboardIconDisabled();
            }else if(canSendMsg && !canSendRecord) {
                recordMode = false;
                exitRecordMode();//进入文字模式
                inputView.setAudioRecordVisible(false);
            }
            // With text allowed and not in voice mode, voice is restored if it is permitted and
            // needRestoreEmoj is set, which clears the flag; otherwise text mode is entered. With
            // both permissions off, no mode is changed.
            if(canSendMsg && !recordMode) {
                if(canSendRecord && needRestoreEmoj){
                    enterRecordMode();//进入语音模式
                    recordMode = true;
                    needRestoreEmoj = false;
                }else{
                    exitRecordMode();//进入文字模式
                }
            }
        }
        // Called after the mode switch, so the child views are already set up when this view
        // changes visibility.
        super.setVisibility(visibility);
    }
    /*重置文字输入框*/
    public void resetInputPanel(){
        // Closes the panel and keyboard and shows the emoji icon, but leaves showEmojiIcon
        // unchanged.
        emojView.setVisibility(View.GONE);
        hideKeyboard();
        ImageView iconView = inputView.getEmojImage();
        iconView.setBackgroundResource(R.drawable.backgroubd_emoj);
    }

    private VoiceRecordListener voiceListener = null;
    public void setVoiceListener(VoiceRecordListener l) {
        voiceListener = l;
    }
    public void setMaxRecordTime(int time){
        inputView.setMaxRecordTime(time);
    }
    public void setFilePath(String filePath){
        inputView.setFilePath(filePath);
    }
    public void cancelRecording(){
        // Passes the cancel to inputView by releasing its recorder.
        inputView.releaseRecorder();
    }
}
