/*
 * Provides the live-room text input bar with an emoji panel, a voice-switch button and a send
 * button. The constructor inflates the layout and fills the emoji panel from an asset list;
 * setContainerView must then be called to build the EmotionKeyboard that switches between soft
 * keyboard and panel, since setVisibility and hideEmojPanel use it and the container it stores.
 * Emoji taps insert bracketed tokens drawn as image spans, and sendMessage checks permission,
 * mute, emptiness, length and network state before converting the text with ChatMessageParser and
 * passing it to the KeyboardListener. OnViewVisibilityListener.onMessageSent fires both after a
 * send and on every keyboard/panel switch.
 */
package com.dramevel.salelivechat.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.res.R;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.util.ChatDrawableUtils;
import com.dramevel.chat.modle.ChatEmojGroupModel;
import com.dramevel.chat.modle.EmojModle;
import com.dramevel.salelivechat.callbacks.ActionCallback;
import com.dramevel.salelivechat.callbacks.KeyboardListener;
import com.dramevel.salelivechat.emoj.SLImEmojView;
import com.dramevel.salelivechat.emoji.ChatMessageParser;
import com.dramevel.salelivechat.emoji.EmotionKeyboard;
import com.dramevel.salelivechat.emoji.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 直播间文字输入与表情面板总控件（SlChatTextEmojView）
 */
public class SlChatTextEmojView extends RelativeLayout {
    private EditText inputEditView;         // 文本输入框
    private ImageView emojButton;           // 表情按钮
    private ImageView recordButton;         // 语音按钮
    private TextView sendButton;            // 发送按钮
    private SLImEmojView emojView;          // 表情面板
    private Activity activity;

    private boolean userCanSendMsg = true;  // 是否允许发言
    /**
     * Raw length including spaces, updated on every edit; sendMessage uses it as a quick empty
     * check before trimming.
     */
    private int inputLength = 0;            // 输入长度
    private final int maxInputLength = 100; // 最大输入长度
    private boolean speakForbidden = false; // 是否被禁言
    /**
     * Applies only to plain-text messages and is compared with the trimmed text before conversion;
     * emoji messages are limited to 800 characters after conversion instead.
     */
    private int maxMsgLength = 100;         // 最大消息长度
    private boolean netBroken = false;      // 网络断开标识
    private EmotionKeyboard keyboardHelper; // 键盘管理
    private View topView;                   // 用于拦截触摸事件

    private ChatMessageParser emojTextParser;           // 表情文本解析器
    private ActionCallback textEmojClickListener;            // 点击语音按钮回调
    private KeyboardListener sendListener;                   // 发送消息回调
    private OnViewVisibilityListener viewVisibilityListener; // 显示/消息发送状态监听

    private ViewGroup emojContainer; // 表情容器
    /**
     * Main-thread handler used only for the delayed container show, so its pending callbacks can
     * be cleared when the bar hides.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public SlChatTextEmojView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SlChatTextEmojView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /** 初始化布局及监听 */
    private void initView() {
        // The context must be an Activity; EmotionKeyboard.create needs one, and any other context
        // throws ClassCastException here.
        activity = (Activity) getContext();

        LayoutInflater.from(getContext()).inflate(R.layout.sl_layout_textemoj, this);

        // 初始化组件
        inputEditView = findViewById(R.id.inputEditView);
        emojButton = findViewById(R.id.slEmojBtn);
        recordButton = findViewById(R.id.slRecordBtn);
        sendButton = findViewById(R.id.slBtnSend);
        emojView = findViewById(R.id.slEmojView);

        // 阻止触摸事件穿透
        topView = findViewById(R.id.topView);
        topView.setClickable(true);

        bindListeners();
        // Only one asset list is passed, so setupEmojGroups builds a single group and hides the
        // tab bar.
        setupEmojGroups(new String[]{BarrageStyle.FACE_LIST_FILE});
    }

    /** 设置表情面板容器（内部自动创建 EmotionKeyboard） */
    public void setContainerView(ViewGroup container) {
        emojContainer = container;
        // The switch listener reports each keyboard/panel switch through onMessageSent, the same
        // callback used after a send, so a receiver cannot tell the two apart.
        keyboardHelper = EmotionKeyboard.create(activity)
                .bindToggleButton(emojButton)
                .bindPanel(emojView)
                .bindSpacerView(container)
                .bindInputView(inputEditView)
                .bindContentView(topView)
                .setListener(new EmotionKeyboard.OnKeyboardSwitchListener() {
                    @Override
                    public void onKeyboardSwitch() {
                        if (viewVisibilityListener != null) {
                            viewVisibilityListener.onMessageSent();
                        }
                    }
                })
                .attach();
    }

    /** 设置是否被禁言 */
    public void setSpeakForbidden(boolean speakForbidden) {
        this.speakForbidden = speakForbidden;
    }

    /** 设置录音按钮是否可见 */
    public void setRecordButtonVisible(boolean visible) {
        if (visible)
            recordButton.setVisibility(VISIBLE);
        else
            recordButton.setVisibility(GONE);
    }

    /** 绑定按钮点击与输入变化监听 */
    private void bindListeners() {
        recordButton.setOnClickListener(v -> {
            if (textEmojClickListener != null) {
                textEmojClickListener.onAction();
            }
        });

        sendButton.setOnClickListener(v -> sendMessage());

        inputEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-zero length, even spaces only, turns the send button green; an empty
                // field turns it gray.
                inputLength = s.length();
                if (inputLength > 0) {
                    sendButton.setTextColor(Color.parseColor("#FFFFFF"));
                    sendButton.setBackgroundResource(R.drawable.sl_background_round_sendbtn_green);
                } else {
                    sendButton.setTextColor(Color.parseColor("#A2A5B5"));
                    sendButton.setBackgroundResource(R.drawable.sl_background_round_sendbtn_gray);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 初始化表情分组
     * groups 为表情分组名数组（可多个分组）
     */
    private void setupEmojGroups(String[] groups) {
        List<ChatEmojGroupModel> list = new ArrayList<>();
        for (int i = 0; i < groups.length; i++) {
            // Each asset file becomes one group whose entries are its lines, and every group gets
            // the same id icon and label. A line smile.png becomes the token [smile.png], and its
            // icon is later loaded from face/smile.png.
            String[] emojNames = ChatDrawableUtils.readAssetLines(getContext(), groups[i]);
            ChatEmojGroupModel model = new ChatEmojGroupModel();
            model.setGroupId(R.drawable.angel);
            model.setGroupText("biaoqing");
            List<EmojModle> emojList = new ArrayList<>();
            for (int j = 0; j < emojNames.length; j++) {
                EmojModle emoj = new EmojModle();
                emoj.setEmojiText("[" + emojNames[j] + "]");
                emoj.setEmojIconName(emojNames[j]);
                emojList.add(emoj);
            }
            model.setGroupEmojList(emojList);
            list.add(model);
        }

        emojView.setGroups(list);

        // 如果只有一个分组，则隐藏分组导航栏
        if (list.size() == 1)
            emojView.setTabBarVisibility(false);

        // 表情点击事件监听
        emojView.setImEmojnMenuListener(new SLImEmojView.ImEmojMenuListener() {
            @Override
            public void onEmojClick(EmojModle emoj) {
                // Inserts at the caret. The Editable keeps the bracket token and the ImageSpan
                // only draws it as an icon, so toString still yields tokens that sendMessage's
                // pattern detects. Bounds move the icon 10px right and 4px down and size it to the
                // font: text size 42 gives (10,4,52,46). If loading fails, the stack trace is
                // printed and nothing is inserted.
                int offset = inputEditView.getSelectionStart();
                try {
                    String name = "face/" + emoj.getEmojIconName();
                    Drawable drawable = ChatDrawableUtils.loadAssetDrawable(getContext(), name);
                    int textsize = (int) inputEditView.getTextSize();
                    drawable.setBounds(10, 4, textsize + 10, textsize + 4);
                    SpannableString spannableString = new SpannableString(emoj.getEmojiText());
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                    spannableString.setSpan(span, 0, emoj.getEmojiText().length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    inputEditView.getText().insert(offset, spannableString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /** 删除表情（退格） */
            @Override
            public void onDeleteClick() {
                // Looks back from the caret for the last [; if the text from there to the caret
                // ends with .png], the whole token is removed, otherwise only one character.
                // Example: in ab[smile.png] with caret 13, startIndex is 2 and characters 2 to 13
                // are deleted; in a[b with caret 3 only b is removed. A caret at 0 deletes
                // nothing.
                int offset = inputEditView.getSelectionStart();
                if (offset > 0) {
                    String text = inputEditView.getText().toString();
                    if (TextUtils.isEmpty(text))
                        return;
                    String subText = text.substring(0, offset);
                    int startIndex = subText.lastIndexOf("[");
                    if (startIndex != -1) {
                        String emoKey = subText.substring(startIndex, offset);
                        if (emoKey.startsWith("[") && emoKey.endsWith(".png]")) {
                            inputEditView.getEditableText().delete(startIndex, offset);
                            return;
                        } else {
                            inputEditView.getEditableText().delete(offset - 1, offset);
                        }
                    } else {
                        inputEditView.getEditableText().delete(offset - 1, offset);
                    }
                }
            }
        });

        // 表情发送监听（空实现）
        emojView.setOnSendEmojListener(new SLImEmojView.OnSendEmojListener() {
        });
    }

    /** 设置用户是否可发言 */
    public void setUserCanSendMsg(boolean canSend) {
        userCanSendMsg = canSend;
    }

    public void setIsNetBreak(boolean isNetBreak) {
        netBroken = isNetBreak;
    }

    /** 发送消息，并解析表情 */
    public void sendMessage() {
        // Checks run in order: discussion allowed, not muted, non-empty, length for the chosen
        // path, then network. Each failure shows a toast and returns with the input left as typed.
        if (userCanSendMsg) {
            if (speakForbidden) {
                ToastUtils.showChatToast(getContext(), "你已被禁言", R.drawable.sl_no_speek);
                return;
            }
            if (inputLength > 0) {
                String text = inputEditView.getText().toString().trim();
                // inputLength is non-zero for whitespace-only input, so the trimmed text is
                // checked again here.
                if (text != null && !"".equals(text.trim())) {
                    // 判断是否含表情
                    Pattern emojPattern = Pattern.compile("\\[([a-z_]+?)\\.png]", Pattern.CASE_INSENSITIVE);
                    Matcher matcher = emojPattern.matcher(text);
                    if (matcher.find()) {
                        if (emojTextParser == null)
                            emojTextParser = ChatMessageParser.getInstance();
                        text = emojTextParser.toTextFlowXml(text, getContext());
                        // The 800 limit is measured on the converted output, so the typed text
                        // itself may be much shorter.
                        if (text.length() > 800) {
                            ToastUtils.showToast(getContext(), "亲，发送的内容太多了~");
                            return;
                        }

                        if (netBroken) {
                            ToastUtils.showToast(getContext(), R.string.sendRecordFaild);
                            return;
                        }

                        // sendListener is used without a null check on both paths, so
                        // setOnSendListener must be called before any send.
                        sendListener.onSendMsg(text);
                        inputEditView.setText("");
                        if (viewVisibilityListener != null)
                            viewVisibilityListener.onMessageSent();
                        return;
                    } else {
                        // 纯文字消息
                        if (text.length() > maxMsgLength) {
                            ToastUtils.showToast(getContext(), "亲，发送的内容太多了~");
                            return;
                        }

                        if (netBroken) {
                            ToastUtils.showToast(getContext(), R.string.sendRecordFaild);
                            return;
                        }

                        if (emojTextParser == null)
                            emojTextParser = ChatMessageParser.getInstance();
                        text = emojTextParser.toTextFlowXml(text, getContext());
                        inputEditView.setText("");
                        sendListener.onSendMsg(text);
                        if (viewVisibilityListener != null)
                            viewVisibilityListener.onMessageSent();
                        return;
                    }
                } else {
                    ToastUtils.showToast(getContext(), "最少输入一个字奥");
                    return;
                }
            } else {
                ToastUtils.showToast(getContext(), "最少输入一个字奥");
                return;
            }
        } else {
            ToastUtils.showChatToast(getContext(), "老师关闭了讨论", R.drawable.sl_no_speek);
            return;
        }
    }

    /** 设置语音按钮点击回调 */
    public void setOnTextEmojClickListener(ActionCallback callback) {
        textEmojClickListener = callback;
    }

    /** 设置发送消息监听 */
    public void setOnSendListener(KeyboardListener listener) {
        sendListener = listener;
    }

    /** 设置整个输入面板显示/隐藏 */
    @Override
    public void setVisibility(int visibility) {
        // Hides the panel and marks the keyboard hidden before applying the new visibility.
        // keyboardHelper and emojContainer are set only by setContainerView, which must run before
        // this method.
        emojView.setVisibility(GONE);
        keyboardHelper.setKeyboardHidden(true);
        super.setVisibility(visibility);

        if (visibility == VISIBLE) {
            if (sendListener != null)
                sendListener.onKeyboardShow(true);
            keyboardHelper.showKeyboard();
            // 延迟显示表情容器
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emojContainer.setVisibility(VISIBLE);
                }
            }, 222);
        } else {
            if (sendListener != null)
                sendListener.onKeyboardShow(false);
            // Hidden at once, with no delay; a delayed show already posted is removed first.
            handler.removeCallbacksAndMessages(null);
            emojContainer.setVisibility(GONE);
        }
    }

    /** 隐藏表情面板 */
    public void hideEmojPanel() {
        keyboardHelper.hideKeyboard();
    }

    /** 获取输入框 */
    public EditText getInputEditView() {
        return inputEditView;
    }

    /** 设置显示监听回调 */
    public void setOnViewVisibilityListener(OnViewVisibilityListener listener) {
        this.viewVisibilityListener = listener;
    }

    /** 面板切换或消息发送后的回调接口 */
    public interface OnViewVisibilityListener {
        void onMessageSent();
    }
}
