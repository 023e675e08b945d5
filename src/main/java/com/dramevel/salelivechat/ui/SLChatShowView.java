/*
 * Shows the chat message list and keeps it scrolled for new messages. showMessage hides the
 * empty-state text and image and hands the raw ChatWebModle to a cached thread pool. There
 * SendMessageTask converts it with ChatMessageParser, adds it to the adapter and calls
 * scrollToBottom. scrollToBottom refreshes the list and follows the newest item only when the user
 * is near the bottom; otherwise it shows the new-message tip. The tip is hidden by tapping it or
 * by the list stopping at its last item. netConnected, set by setNetState, decides whether an
 * adapter tag click opens in a WebViewDialog.
 */
package com.dramevel.salelivechat.ui;

import com.dramevel.chat.widget.WebViewDialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.res.R;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.salelivechat.adapter.SLChatMessageAdapter;
import com.dramevel.salelivechat.callbacks.StringCallback;
import com.dramevel.salelivechat.emoji.ChatMessageParser;
import com.dramevel.salelivechat.emoji.ToastUtils;
import com.dramevel.salelivechat.module.SLChatMessageModle;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 显示聊天消息内容
 */

public class SLChatShowView extends RelativeLayout {
    private TextView noMessageText;//暂无讨论内容文本+图片
    private ImageView noMessageImage;
    private TextView newMessageText;
    private RecyclerView messageList;
    private Handler mainHandler;

    private SLChatMessageAdapter chatAdapter;
    private Context context;
    private WebViewDialog messageSender;
    /**
     * Starts true. Only setNetState changes it, and only the tag-click callback reads it.
     */
    private boolean netConnected; //网络状态
    //用于在后台解析消息
    private ExecutorService executor;

    public SLChatShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(40941);
        mainHandler = new Handler(Looper.getMainLooper());
        netConnected=true;
        this.context = context;
        initViews();
        AppMethodBeat.o(40941);
    }

    public SLChatShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(40942);
        mainHandler = new Handler(Looper.getMainLooper());
        netConnected=true;
        this.context = context;
        initViews();
        AppMethodBeat.o(40942);
    }

    private void initViews() {
        AppMethodBeat.i(40943);
        LayoutInflater.from(getContext()).inflate(R.layout.sl_layout_showview, this);
        noMessageText = (TextView) findViewById(R.id.slNoMessageTv);//暂无讨论内容
        noMessageImage = (ImageView) findViewById(R.id.slNoMessageIv);
        newMessageText = (TextView) findViewById(R.id.newMessageTv);
        newMessageText.setVisibility(GONE);


        //用于发送消息
        messageSender = new WebViewDialog(context);
        // executor is always null when this runs from a constructor, so each view gets its own
        // cached pool.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        messageList = (RecyclerView) findViewById(R.id.slChatShowRecycleView);
        chatAdapter = new SLChatMessageAdapter(context);
        messageList.setLayoutManager(new LinearLayoutManager(context));
        messageList.setAdapter(chatAdapter);
        messageList.setItemAnimator(new DefaultItemAnimator());//Item插入和移除动画
        // A tapped tag (a link in the message) opens in the web dialog. When
        // offline, only a failure toast is shown.
        chatAdapter.setTagClickListener(new StringCallback() {
            @Override
            public void onResult(String body) {
                AppMethodBeat.i(40934);
                //网络可用时发送该文本，否则提示发送失败
                if(netConnected){
                    messageSender.showUrl(body);
                }else{
                    ToastUtils.showToast(context,  R.string.sendRecordFaild);
                }
                AppMethodBeat.o(40934);
            }
        });

        //messageList增加触摸事件监听
        messageList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppMethodBeat.i(40935);
                event.getAction();
                AppMethodBeat.o(40935);
                return false;
            }
        });

        newMessageText.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(40936);
                VdsAgent.onClick(this,v);
                newMessageText.setVisibility(GONE);
                scrollToLatest();
                AppMethodBeat.o(40936);
            }
        });

        //停止滚动且已到底部时隐藏新消息提示
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                AppMethodBeat.i(40937);
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 30 items, a stop where the last visible index is 29 (30 - 1) hides
                // the tip. A stop at index 27 leaves it shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 当RecyclerView停止滚动时
                    // 获取最后一个可见item的位置
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                    // 检查最后一个可见item是否是RecyclerView的最后一个item
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // 隐藏新消息提示
                        newMessageText.setVisibility(GONE);
                    }
                }
                AppMethodBeat.o(40937);
            }
        });
        AppMethodBeat.o(40943);
    }

    //保证路径以/结尾
    public void setMediaPlayPath(String mediaPlayPath) {
        AppMethodBeat.i(40944);
        // A path such as "/sdcard/voice" becomes "/sdcard/voice/". A null path throws
        // NullPointerException at endsWith.
        if (!mediaPlayPath.endsWith("/")) {
            mediaPlayPath += "/";
        }
        chatAdapter.setDownloadPath(mediaPlayPath);
        AppMethodBeat.o(40944);
    }

    //刷新列表，已在底部时滚动到最后，否则显示新消息提示
    public void scrollToBottom() {
        AppMethodBeat.i(40945);
        // The adapter refresh is posted only when the list is idle and not mid-layout.
        if (!messageList.isComputingLayout() && messageList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(40938);
                    chatAdapter.notifyDataSetChanged();

                    // Whether to scroll is decided after notifyDataSetChanged, using the scroll
                    // offset measured at that moment.
                    if(isAtBottom()){
                        newMessageText.setVisibility(GONE);
                        //只有在底部是才滚动
                        messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
                    }else{
                        newMessageText.setVisibility(VISIBLE);
                    }
                    AppMethodBeat.o(40938);
                }
            });
        } else {
            //列表正在布局或滚动时稍后重试
            try {
                Thread.sleep(20);
                scrollToBottom();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(40945);
    }

    private boolean isAtBottom() {
        AppMethodBeat.i(40946);
        int scrollY = messageList.computeVerticalScrollOffset();
        // totalHeight is the largest possible scroll offset, and it is 0 when all content fits on
        // screen.
        int totalHeight = messageList.computeVerticalScrollRange() - messageList.computeVerticalScrollExtent();
        if (totalHeight == 0) {
            AppMethodBeat.o(40946);
            return true; // 内容不足一屏时视为在底部
        }

        int padding = 180;
        // Example: range 3000 and extent 1000 give totalHeight 2000. An offset of 1850 is above
        // 1820 and counts as bottom; 1800 does not.
        boolean isAtBottm = (scrollY > totalHeight - padding);
        AppMethodBeat.o(40946);
        return isAtBottm;
    }


    /**
     * Despite its name, this only clears the adapter's read flag for the given id. No message is
     * added.
     */
    public void addTextMessage(String txtMessageId){
        AppMethodBeat.i(40947);
        chatAdapter.clearReadFlag(txtMessageId);
        AppMethodBeat.o(40947);
    }

    public void addRecordMessage(String mediaPlayPath) {
        AppMethodBeat.i(40948);
        chatAdapter.clearPlayedFlag(mediaPlayPath);
        AppMethodBeat.o(40948);
    }

    /**
     * Only playback is stopped. The adapter's messages are left in place.
     */
    public void stopVoicePlayback() {
        AppMethodBeat.i(40949);
        chatAdapter.stopPlayback();
        AppMethodBeat.o(40949);
    }

    //上传失败监听
    public void addMessage(String msgId, SLChatMessageAdapter.UploadFailedListener uploadFailedListener) {
        AppMethodBeat.i(40950);
        chatAdapter.clearSentFlag(msgId);
        // Each call replaces the adapter's upload-failure listener, so the latest caller receives
        // all failures.
        chatAdapter.setOnUploadFailedListener(uploadFailedListener);
        AppMethodBeat.o(40950);
    }

    //设置网络状态
    public void setNetState(boolean canSend) {
        AppMethodBeat.i(40951);
        netConnected=canSend;
        // The same flag gates both adapter uploads and tag-click resends.
        chatAdapter.setUploadAllowed(canSend);
        AppMethodBeat.o(40951);
    }


    //滚动到最新消息，非主线程时切到主线程执行
    public void scrollToLatest() {
        AppMethodBeat.i(40952);
        // On the main thread the tip is hidden and the list jumps at once. Otherwise the same two
        // steps are posted to mainHandler.
        if(Looper.myLooper() == Looper.getMainLooper()){
            newMessageText.setVisibility(GONE);
            messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
        }else{
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(40939);
                    newMessageText.setVisibility(GONE);
                    messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
                    AppMethodBeat.o(40939);
                }
            });
        }
        AppMethodBeat.o(40952);
    }


    public void showMessage(final ChatWebModle webModle){
        AppMethodBeat.i(40953);
        //隐藏暂无讨论内容布局
        noMessageText.setVisibility(GONE);
        noMessageImage.setVisibility(GONE);
        // Parsing runs on the pool, so showMessage returns right after hiding the placeholders.
        executor.execute(new SendMessageTask(webModle));
        AppMethodBeat.o(40953);
    }

    class SendMessageTask implements Runnable {
        private ChatWebModle model;
        public SendMessageTask(ChatWebModle webModle) {
            this.model = webModle;
        }

        @Override
        public void run() {
            AppMethodBeat.i(40940);
            ChatMessageParser messageParser = ChatMessageParser.getInstance();
            //获取SLChatMessageModle，更新至界面展示
            final SLChatMessageModle slChatMessageModel = messageParser.toSLChatMessage(model,true, model.getType() == 1 || model.getType() == 2);
            // A null parse result drops the message silently, though the empty-state views were
            // already hidden.
            if (slChatMessageModel != null) {
                chatAdapter.addMessage(slChatMessageModel);
                scrollToBottom();
                // A message with source 1 is always scrolled to. Off the main thread, the
                // scrollToBottom runnable is posted first and may show the tip. The scrollToLatest
                // runnable posted after it then hides the tip and jumps to the last item.
                if (slChatMessageModel.getMsgSource() == 1) {
                    scrollToLatest();
                }
            }
            AppMethodBeat.o(40940);
        }
    }
}
