/*
 * Switches the chat send area between a collapsed bottom bar and an expanded text and emoji input.
 * The collapsed bar holds the record view, class button and thumbs-up slot. Listeners set in
 * initViews connect the children: tapping the record view calls showTextInput, and the text view's
 * callbacks call hideTextInput. hideTextInput copies the typed draft into the record view's center
 * text, then restores the bar 100 ms later on the main thread. The sendLocked flag, set by
 * setSendLocked, makes hideTextInput return at once. Most other public methods forward settings
 * straight to the two child views.
 */
package com.dramevel.salelivechat.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.res.R;
import com.dramevel.chat.voicemodule.VoiceRecordListener;
import com.dramevel.salelivechat.callbacks.ActionCallback;
import com.dramevel.salelivechat.callbacks.KeyboardListener;
import com.dramevel.salelivechat.emoji.EmojiTextUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 底部消息发送界面
 */

public class SLChatSendView extends  RelativeLayout {
    private ImageView classButton;//课程按钮
    private View classBadge;//课程按钮角标
    private RelativeLayout thumbsUpContainer;//点赞按钮容器
    private SLTextRecordView textRecordView;//录音视图
    private SlChatTextEmojView textEmojView;//文字与表情输入视图
    private FrameLayout emojBottomLayout;//表情布局
    private LinearLayout bottomLayout;//底部栏

    private Handler mainHandler;
    private String inputText;//输入文字
    /**
     * Only setSendLocked writes this flag. While it is true, hideTextInput leaves every view, the
     * center text and the input exactly as they are.
     */
    private boolean sendLocked;//为true时不再切回底部栏

    public SLChatSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(40914);
        // Bound to the main looper, so the delayed restore in hideTextInput touches views on the
        // UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        sendLocked = false;
        initViews(); //初始化View
        AppMethodBeat.o(40914);
    }

    private void initViews() {
        AppMethodBeat.i(40915);
        LayoutInflater.from(getContext()).inflate(R.layout.sl_layout_sendview, this);
        classButton = (ImageView) findViewById(R.id.slClassBtn);
        classBadge = findViewById(R.id.slClassBadge);
        thumbsUpContainer = (RelativeLayout) findViewById(R.id.slThumbsUpBtn);
        textRecordView = (SLTextRecordView) findViewById(R.id.slTextRecordView);
        textEmojView = (SlChatTextEmojView) findViewById(R.id.editInputLayout);
        emojBottomLayout = (FrameLayout) findViewById(R.id.slEmojBottomLayout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);

        //点击SLTextRecordView进入文字模式
        textRecordView.setOnShowChatEditListener(new SLTextRecordView.OnShowChatEditListener() {
            @Override
            public void onShowChatEdit() {
                AppMethodBeat.i(40909);
                showTextInput();//隐藏原有消息布局，显示文字发送布局
                AppMethodBeat.o(40909);
            }
        });
        // The emoji FrameLayout is handed to the text/emoji view here. hideTextInput later hides
        // that same layout directly.
        textEmojView.setContainerView(emojBottomLayout);
        //点击SlChatTextEmojView结束文字模式
        textEmojView.setOnTextEmojClickListener(new ActionCallback() {
            @Override
            public void onAction() {
                AppMethodBeat.i(40910);
                // hideTextInput runs before the record view is told to enter voice input, so the
                // draft preview is already set when it switches.
                hideTextInput();
                textRecordView.showVoiceInput();
                AppMethodBeat.o(40910);
            }
        });

        textEmojView.setOnViewVisibilityListener(new SlChatTextEmojView.OnViewVisibilityListener() {
            @Override
            public void onMessageSent() {
                AppMethodBeat.i(40911);
                hideTextInput();//更新sendview状态
                AppMethodBeat.o(40911);
            }
        });
        classButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(40912);
                VdsAgent.onClick(this, v);
                if (null != classClickListener) {
                    classClickListener.onClassClick();
                }
                AppMethodBeat.o(40912);
            }
        });
        // The class button starts hidden. It appears only through setClassButtonVisible(true).
        classButton.setVisibility(View.GONE);
        AppMethodBeat.o(40915);
    }

    //添加点赞按钮
    public void addThumbsUpView(View thumbsUpView){
        AppMethodBeat.i(40916);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Adds the view only when it has no parent and the slot is still empty. A second call, or
        // a view already attached elsewhere, is ignored. This also avoids the exception addView
        // throws for a child that already has a parent.
        if (null == thumbsUpView.getParent() && 0 == thumbsUpContainer.getChildCount()) thumbsUpContainer.addView(thumbsUpView, lp);
        AppMethodBeat.o(40916);
    }

    public void setInputEnabled(boolean enabled) {
        AppMethodBeat.i(40917);
        textEmojView.setUserCanSendMsg(enabled);
        // Both input paths get the same flag, so text and voice are enabled or disabled together.
        textRecordView.setSendEnabled(enabled);
        AppMethodBeat.o(40917);
    }

    //重置输入状态
    public void resetInput() {
        AppMethodBeat.i(40918);
        // Unlike setInputEnabled, this always disables the text view and leaves the record view to
        // its own reset.
        textEmojView.setUserCanSendMsg(false);
        textRecordView.reset();
        AppMethodBeat.o(40918);
    }


    /**
     * When canSend is true, the center preview is refreshed from the current draft. When false,
     * the center text is kept as is. Either way both children then receive the flag.
     */
    public void updateSendState(boolean canSend) {
        AppMethodBeat.i(40919);
        if (canSend) {
            inputText = textEmojView.getInputEditView().getText().toString();
            if(TextUtils.isEmpty(inputText)){
                textRecordView.getCenterTextView().setText("开始和大家交流吧～");
            }else{
                // The draft is turned into an emoji spannable by EmojiTextUtils, so an empty draft
                // shows the prompt and a non-empty one shows the text with emoji.
                SpannableStringBuilder spannableStringBuilder = EmojiTextUtils.buildEmojiSpannable(getContext(),inputText,50,false);
                textRecordView.getCenterTextView().setText(spannableStringBuilder);
            }
        }

        textEmojView.setUserCanSendMsg(canSend);
        textRecordView.setSendEnabled(canSend);
        AppMethodBeat.o(40919);
    }

    //切换语音/文字输入模式改变显示状态
    public void setTextMode(boolean isTextMode) {
        AppMethodBeat.i(40920);
        //非文字模式时在中央文本上显示已输入的文字
        if (!isTextMode) {
            // When the record view reports everyone muted, the mute notice replaces the draft
            // preview. In text mode the center text is not touched.
            if (!textRecordView.isAllDisabled()) {//全体禁言判断
                inputText = textEmojView.getInputEditView().getText().toString();
                if(TextUtils.isEmpty(inputText)){
                    textRecordView.getCenterTextView().setText("开始和大家交流吧～");
                }else{
                    SpannableStringBuilder spannableStringBuilder = EmojiTextUtils.buildEmojiSpannable(getContext(),inputText,50,false);
                    textRecordView.getCenterTextView().setText(spannableStringBuilder);
                }
            }else{
                textRecordView.getCenterTextView().setText("老师开启全体禁言模式");
            }
        }
        textEmojView.setVisibility(isTextMode ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(isTextMode ? View.GONE : View.VISIBLE);
        AppMethodBeat.o(40920);
    }

    public void setMaxRecordTime(int maxTime) {
        AppMethodBeat.i(40921);
        textRecordView.setMaxRecordTime(maxTime);
        AppMethodBeat.o(40921);
    }

    public void setFilePath(String filePath) {
        AppMethodBeat.i(40922);
        textRecordView.setFilePath(filePath);
        AppMethodBeat.o(40922);
    }

    public void resetRecord() {
        AppMethodBeat.i(40923);
        textRecordView.stopRecording();
        AppMethodBeat.o(40923);
    }

    public void setVoiceListener(VoiceRecordListener voiceRecordListener) {
        AppMethodBeat.i(40924);
        textRecordView.setVoiceListener(voiceRecordListener);
        AppMethodBeat.o(40924);
    }

    //文字发送状态监听
    public void setOnSendListener(KeyboardListener keyboardListener) {
        AppMethodBeat.i(40925);
        textEmojView.setOnSendListener(keyboardListener);
        AppMethodBeat.o(40925);
    }

    public void setNetState(boolean canSend) {
        AppMethodBeat.i(40926);
        // The flag is inverted: canSend false means the text view is told the network is broken.
        textEmojView.setIsNetBreak(!canSend);
        AppMethodBeat.o(40926);
    }

    //课程按钮显示或隐藏
    public void setClassButtonVisible(boolean visible) {
        AppMethodBeat.i(40927);
        if (visible) {
            classButton.setVisibility(View.VISIBLE);
        } else {
            classButton.setVisibility(View.GONE);
        }
        AppMethodBeat.o(40927);
    }

    public void setClassBadgeVisible(boolean visible) {
        classBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    //语音输入开启或关闭
    public void setAudioEnabled(boolean enabled) {
        textRecordView.setVoiceEnabled(enabled);
        textEmojView.setRecordButtonVisible(enabled);
    }

    //禁言返回1，否则返回0
    public int getChatForbidState() {
        return textRecordView.isSpeakForbidden() ? 1 : 0;
    }

    public void hidePopup() {
        textEmojView.hideEmojPanel();
    }

    //隐藏底部栏，显示文字输入部分
    public void showTextInput() {
        AppMethodBeat.i(40928);
        bottomLayout.setVisibility(View.GONE);
        textEmojView.setVisibility(View.VISIBLE);
        AppMethodBeat.o(40928);
    }

    //收起文字输入，延时恢复底部栏
    public void hideTextInput() {
        AppMethodBeat.i(40929);
        if (sendLocked){
            AppMethodBeat.o(40929);
            return;
        }
        // The bar is hidden at once and only reappears when the delayed runnable below runs. Until
        // then neither the bar nor the collapsed layout is shown.
        bottomLayout.setVisibility(View.GONE);//隐藏底部输入view
        // The draft is read before textEmojView.resetInput runs, so the preview shows what was
        // typed.
        inputText = textEmojView.getInputEditView().getText().toString();//获取输入框文本

        //在中央文本上显示已输入的文字
        if(!textRecordView.isInputDisabled()){
            if(TextUtils.isEmpty(inputText)){
                textRecordView.getCenterTextView().setText("开始和大家交流吧～");
            }else{
                SpannableStringBuilder spannableStringBuilder = EmojiTextUtils.buildEmojiSpannable(getContext(),inputText,50,false);
                textRecordView.getCenterTextView().setText(spannableStringBuilder);
            }
        }
        textEmojView.hideEmojPanel();

        //延时100ms切回底部栏
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(40913);
                emojBottomLayout.setVisibility(View.GONE);//隐藏表情布局
                textEmojView.setVisibility(View.GONE);//隐藏文字输入部分
                bottomLayout.setVisibility(View.VISIBLE);//显示底部栏
                AppMethodBeat.o(40913);
            }
        }, 100);
        AppMethodBeat.o(40929);
    }


    /**
     * 设置全体禁言状态，禁言时隐藏点赞按钮
     */
    public void setSendLocked(boolean isDisable) {
        AppMethodBeat.i(40930);
        sendLocked = isDisable;
        textRecordView.setSpeakForbidden(isDisable);//修改全体禁言状态
        // Passing false clears the lock but does not re-show the thumbs-up container hidden by an
        // earlier true.
        if (isDisable) {
            thumbsUpContainer.setVisibility(View.GONE);
        }
        AppMethodBeat.o(40930);
    }


    //课程按钮点击监听
    private OnClassClickListener classClickListener;

    public void setOnClassClickLitener(OnClassClickListener classClickLitener) {
        this.classClickListener = classClickLitener;
    }


    //获取当前输入状态
    public boolean getIsTextOpen() {
        // Returns true only when textRecordView is null. Otherwise it uses the record view's own
        // text-mode state.
        AppMethodBeat.i(40931);
        if (textRecordView == null) {
            AppMethodBeat.o(40931);
            return true;
        } else {
            boolean textMode = textRecordView.isSendEnabled();//获取当前TextRecordView是否处于文字模式
            AppMethodBeat.o(40931);
            return textMode;
        }
    }


    //录音是否已开启
    public boolean getIsOpenRecord() {
        // Returns false when there is no record view, the opposite default to getIsTextOpen.
        AppMethodBeat.i(40932);
        if (textRecordView == null) {
            AppMethodBeat.o(40932);
            return false;
        } else {
            boolean recordMode = textRecordView.isVoiceEnabled();
            AppMethodBeat.o(40932);
            return recordMode;
        }
    }


    //录音中返回1，否则返回0
    public int getRecordState() {
        // Reduces the record view's recording flag to an int: 1 while recording, else 0, and 0
        // when the view is null.
        AppMethodBeat.i(40933);
        if (textRecordView == null) {
            AppMethodBeat.o(40933);
            return 0;
        } else {
            if (textRecordView.isRecording()){
                AppMethodBeat.o(40933);
                return 1;
            }else {
                AppMethodBeat.o(40933);
                return 0;
            }
        }
    }



    /**
     * Fired by the class button click. A click with no listener set does nothing.
     */
    public interface OnClassClickListener {
        void onClassClick();
    }
}
