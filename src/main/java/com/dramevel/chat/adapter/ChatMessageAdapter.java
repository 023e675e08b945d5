package com.dramevel.chat.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.res.R;
import com.dramevel.chat.util.ClickMovementHelper;
import com.dramevel.chat.util.ClipboardUtils;
import com.dramevel.chat.util.EmojiUtils;
import com.dramevel.chat.modle.ChatMessageModle;
import com.dramevel.chat.voicemodule.download.DownloadCallback;
import com.dramevel.chat.voicemodule.download.FileDownloader;
import com.dramevel.chat.voicemodule.util.Md5Util;
import com.dramevel.chat.voicemodule.util.PrefsStore;
import com.dramevel.chat.voicemodule.player.AudioPlayer;
import com.dramevel.chat.widget.BubbleLayout;

import java.util.List;
import java.util.regex.Pattern;

public class ChatMessageAdapter extends RecyclerView.Adapter {
    private int minBubbleWidth;    // 气泡最小宽度（像素）
    private int maxBubbleWidth;   // 气泡最大宽度（像素）

    private Context context;
    private List<ChatMessageModle> messages;
    private RecyclerView recyclerView;
    private FileDownloader voiceDownloader;
    private String voiceBasePath;
    private String playingPosition;
    private AudioPlayer voicePlayer;
    private AnimationDrawable currentAnimation;

    private String leftBubbleColor = "#FFFFFF";

    private String rightBubbleColor = "#C8E6C9";

    private String systemBubbleColor = "#1E88E5";

    private  Handler mainHandler = new Handler();  //获取主线程的Handler


    private boolean useGradient =true;

    public ChatMessageAdapter(Context context, List<ChatMessageModle> messages, RecyclerView recyclerView) {
        this.context = context;
        this.messages = messages;
        this.recyclerView = recyclerView;
        PrefsStore.init(context);
        voiceDownloader = new FileDownloader();
        initScreenSize(context);

    }

    public void setVoiceBasePath(String voiceBasePath) {
        this.voiceBasePath = voiceBasePath;
        voicePlayer = new AudioPlayer(voiceBasePath);
    }

    // 初始化屏幕尺寸计算气泡宽度范围
    private void initScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        maxBubbleWidth = (int) (metrics.widthPixels * 0.6f); // 最大为屏幕60%
        minBubbleWidth = (int) (metrics.widthPixels * 0.15f); // 最小为屏幕15%
    }

    //每个位置使用独立的视图类型
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void addMessage(ChatMessageModle message) {

        if (message.getMsgType()==1){
            if (message.getMsgSource()==1){
                return;
            }
        }
        mainHandler.post(new Runnable() {      //在主线程中添加数据
            @Override
            public void run() {
                if (messages.size() > 10000) messages.subList(0, 4000).clear();
                messages.add(message);
            }
        });
        refreshAndScroll();
    }

    public void addMessageToEnd(ChatMessageModle message) {
        mainHandler.post(new Runnable() {      //在主线程中添加数据
            @Override
            public void run() {
                if (messages.size() > 10000) messages.subList(0, 4000).clear();
                messages.add(message);
            }
        });
        refreshAndScroll();
    }

    // 刷新列表，位于底部时滚动到最后一条；列表忙时稍后重试
    public void refreshAndScroll() {
        if (!recyclerView.isComputingLayout() &&recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)

        {
            mainHandler.post(new Runnable() {    //添加到主线程进行异步刷新
                @Override
                public void run() {
                    ChatMessageAdapter.this.notifyDataSetChanged();
                    if (isAtBottom()) scrollToBottom();
                }
            });
        }
       else
            {
            try {
                Thread.sleep(20);
                refreshAndScroll();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }



    public void storeMessage(String id) {
        PrefsStore.putString(Md5Util.md5(id), "");
        notifyDataSetChanged();
    }

    public void storeMessageReply(String id) {
        PrefsStore.putString(Md5Util.md5(id), "");
        notifyDataSetChanged();
    }

    public void storeMessageFlag(String id) {
        PrefsStore.putString(Md5Util.md5(id), "");
        notifyDataSetChanged();
    }

   //初始化item的view
   @NonNull
   public ChatViewHolder createChatHolder(@NonNull ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_imcontent_item, parent, false);
       return new ChatViewHolder(view);
   }

    //对view利用model的数据做填充
    public void bindChatHolder(ChatViewHolder holder, int position) {
        ChatMessageModle message = messages.get(holder.getAdapterPosition());
        Log.i("getAdapterPosition", "holder.getAdapterPosition()  = " + holder.getAdapterPosition());
        // 设置基础信息

        holder.nameView.setText(message.getName() + "");
        holder.nameView.setVisibility(View.VISIBLE);
        holder.typeView.setVisibility(View.VISIBLE);
        if (message.getType() == 0) { // 学员设置类型显示
            if (message.getAccountType() == 0) { // 普通用户
                holder.typeView.setVisibility(View.GONE);
            } else if (message.getAccountType() == 1) { // VIP
                holder.typeView.setText("");
                holder.typeView.setBackgroundResource(R.drawable.im_user_vip);
            } else if (message.getAccountType() == 2) { // SVIP
                holder.typeView.setText("");
                holder.typeView.setBackgroundResource(R.drawable.im_user_svip);
            }
        } else if (message.getType() == 1)
        { // 老师
            if (useGradient)
            {
                holder.typeView.setText("");
                holder.typeView.setBackgroundResource(R.drawable.background_gradient_teacher);

            } else {
                holder.typeView.setText("");
                holder.typeView.setBackgroundResource(R.drawable.im_user_teacher);

            }
        } else if (message.getType() == 2) { // 助教
            if (useGradient)
            {
                holder.typeView.setText("");
                holder.typeView.setBackgroundResource(R.drawable.background_gradient_helper);
            }
            else {
                holder.typeView.setText("");
                holder.typeView.setBackgroundResource(R.drawable.im_user_helper);
            }
        }
        else if (message.getType() == -2) { // 系统消息
            if (useGradient)
            {
                holder.typeView.setText("");
                holder.typeView.setBackgroundResource(R.drawable.background_gradient_helper);
            }
            else {
                holder.typeView.setText("");
                holder.typeView.setBackgroundResource(R.drawable.im_system_msg);
            }
            holder.nameView.setVisibility(View.GONE);
        }

        //类型为语音时
        if (message.getMsgType() == 1) {
            holder.recordingLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.loadingBar.setVisibility(View.GONE);
            holder.uploadFailedIcon.setVisibility(View.GONE);
            holder.reloadIcon.setVisibility(View.GONE);
            holder.durationView.setText(message.getRecordDuration() + "''");

            // 设置播放动画
            if (String.valueOf(holder.getAdapterPosition()).equals(playingPosition)) {
                startVoiceAnimation(holder.animImage, message);
            } else {
                if (message.getMsgSource() == 1) {
                    holder.animImage.setBackgroundResource(R.drawable.v_anim_white3);
                } else {
                    holder.animImage.setBackgroundResource(R.drawable.v_anim_gray3);
                }
            }

            if (!TextUtils.isEmpty(message.getRecordId())) { //语音消息上传结果展示

                if (PrefsStore.getString(Md5Util.md5(message.getRecordId())).equals("0")) {
                    holder.loadingBar.setVisibility(View.VISIBLE);
                    holder.uploadFailedIcon.setVisibility(View.GONE);
                } else if (PrefsStore.getString(Md5Util.md5(message.getRecordId())).equals("1")) {
                    holder.loadingBar.setVisibility(View.GONE);
                    holder.uploadFailedIcon.setVisibility(View.GONE);
                } else if (PrefsStore.getString(Md5Util.md5(message.getRecordId())).equals("2")) {
                    holder.loadingBar.setVisibility(View.GONE);
                    holder.uploadFailedIcon.setVisibility(View.VISIBLE);
                    holder.uploadFailedIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showResendDialog(message);
                        }
                    });
                }

            }

            // 设置气泡宽度
            ViewGroup.LayoutParams params = holder.recordingView.getLayoutParams();
            int duration = Integer.valueOf(message.getRecordDuration());
            params.width = (int) (minBubbleWidth + maxBubbleWidth / 60.0F * duration);
            holder.recordingView.setLayoutParams(params);

            holder.animImage.setVisibility(View.VISIBLE);
            holder.recordingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVoiceMessage(message, holder);
                }
            });

        } else { // 文本消息
            holder.contentView.setHighlightColor(0);
            holder.recordingLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder strBuilder = new SpannableStringBuilder();//关键元素，拼接字串

            //msgList 为一条消息中的多段内容，段与段之间换行
            for (int i = 0; i < message.getMsgList().size(); i++) {
                List<String> msgArry = message.getMsgList().get(i);
                for (int j = 0; j < msgArry.size(); j++) {
                    String content = msgArry.get(j);
                    if (content.startsWith("<!@#$%&**&%KoolearnChatTagStart>") && content.endsWith("<koolearnChatTagEnd!@#$%&**&%>")) {
                        content = content.substring(32, content.length() - 30);
                        strBuilder.append(content);
                        strBuilder.setSpan(new MessageClickSpan(content, message.getType() == 2), strBuilder.length() - content.length(), strBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        strBuilder.append(content);
                    }
                }
                if (i != message.getMsgList().size() - 1) strBuilder.append("\n");
            }
            if (message.getType() == 2) {
                strBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, strBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                strBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, strBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            Pattern pattern = Pattern.compile("\\[([a-z_]+?)\\.png]", Pattern.CASE_INSENSITIVE);
            try {
                EmojiUtils.replaceEmojiRecursive(context, strBuilder, (int) holder.contentView.getTextSize(), pattern, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.contentView.setMovementMethod(ClickMovementHelper.getInstance());
            holder.contentView.setText(strBuilder);

            holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardUtils.copyToClipboard(context, holder.contentView.getText().toString().trim());
                    return false;
                }
            });


        }

        //设置气泡颜色
        if (message.getType() == 2) {
            holder.typeView.setTextColor(Color.parseColor("#FFFFFF"));
            holder.bubbleLayout.setBubbleColor(Color.parseColor(systemBubbleColor), false);
            holder.recordingView.setBubbleColor(Color.parseColor(systemBubbleColor), false);
            holder.durationView.setTextColor(Color.parseColor("#FFFFFF"));

        }
        else if (message.getMsgSource() == 1) {
            holder.bubbleLayout.setBubbleColor(Color.parseColor(rightBubbleColor), false);
            holder.recordingView.setBubbleColor(Color.parseColor(rightBubbleColor), false);
            holder.durationView.setTextColor(Color.parseColor("#333333"));

        } else {
            holder.bubbleLayout.setBubbleColor(Color.parseColor(leftBubbleColor), true);
            holder.recordingView.setBubbleColor(Color.parseColor(leftBubbleColor), true);
            if (message.getMsgType() == 1) {
                if (!message.isRecorded())
                    holder.redCircle.setVisibility(View.VISIBLE);
                else
                    holder.redCircle.setVisibility(View.GONE);
            }
            holder.durationView.setTextColor(Color.parseColor("#333333"));
        }

    }

    // 语音播放核心方法
    private void playVoiceMessage(final ChatMessageModle message, final ChatViewHolder holder) {
        if (playingPosition != null && playingPosition.equals(String.valueOf(holder.getAdapterPosition()))) {
            stopVoicePlayback();
            return;
        }

        voiceDownloader.download(message.getRecordUrl(), voiceBasePath, message.getRecordId(), new DownloadCallback() {
            @Override
            public void onStart() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.reloadIcon.setVisibility(View.GONE);
                        holder.loadingBar.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onSuccess(final String path) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.loadingBar.setVisibility(View.GONE);
                        holder.reloadIcon.setVisibility(View.GONE);
                        voicePlayer.play(path, new AudioPlayer.PlayerListener() {
                            @Override
                            public void onPrepared() {
                                message.setRecorded(true);
                                holder.redCircle.setVisibility(View.GONE);
                                startVoiceAnimation(holder.animImage, message);
                                playingPosition = String.valueOf(holder.getAdapterPosition());
                            }

                            @Override
                            public void onCompletion() {
                                stopVoiceAnimation(holder.animImage, message);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(final Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.reloadIcon.setVisibility(View.VISIBLE);
                        holder.loadingBar.setVisibility(View.GONE);
                        holder.reloadIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playVoiceMessage(message, holder);
                            }
                        });


                    }
                });

            }


        });
    }

    // ViewHolder类
    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView typeView;
        TextView nameView;
        TextView contentView;
        BubbleLayout recordingView;
        TextView durationView;
        LinearLayout recordingLayout;
        ProgressBar loadingBar;
        ImageView animImage;
        ImageView uploadFailedIcon;
        ImageView reloadIcon;
        View redCircle;
        RelativeLayout contentLayout;
        BubbleLayout bubbleLayout;

        public ChatViewHolder(View itemView) {
            super(itemView);
            // 初始化所有控件
            typeView = (TextView) itemView.findViewById(R.id.typeName);
            nameView = (TextView) itemView.findViewById(R.id.imcontent_name);
            contentView = (TextView) itemView.findViewById(R.id.imcontent_content);
            recordingView = (BubbleLayout) itemView.findViewById(R.id.recording_view);
            durationView = (TextView) itemView.findViewById(R.id.recording_duration);
            recordingLayout = (LinearLayout) itemView.findViewById(R.id.recording_layout);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.loadingBar);
            animImage = (ImageView) itemView.findViewById(R.id.ivAnim);
            uploadFailedIcon = (ImageView) itemView.findViewById(R.id.upLoadFailed);
            reloadIcon = (ImageView) itemView.findViewById(R.id.reload);
            redCircle = itemView.findViewById(R.id.redCircle);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.imcontent_content_layout);
            bubbleLayout = (BubbleLayout) itemView.findViewById(R.id.bubbleLayout);
        }
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    // 滚动检测方法
    public boolean isAtBottom() {

        int scrollOffset = recyclerView.computeVerticalScrollOffset();
        int scrollRange = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        if (scrollRange == 0) return true; // 无滚动内容时视为在底部
        return scrollOffset > (scrollRange - 450);
    }

    // 滚动到底部
    public void scrollToBottom() {
        recyclerView.scrollToPosition(getItemCount() - 1);
    }

    // 动画控制方法
    private void startVoiceAnimation(ImageView imageView, ChatMessageModle message) {
        if (currentAnimation != null) {
            currentAnimation.stop();
            currentAnimation.selectDrawable(0);
        }

        if (message.getMsgSource() == 1) {
            imageView.setBackgroundResource(R.drawable.v_anim_white3);
            imageView.setBackgroundResource(R.drawable.anim_play_white);
        } else {
            imageView.setBackgroundResource(R.drawable.v_anim_gray3);
            imageView.setBackgroundResource(R.drawable.anim_play_gray);
        }
        currentAnimation = (AnimationDrawable) imageView.getBackground();
        currentAnimation.start();
    }

    private void stopVoiceAnimation(ImageView imageView, ChatMessageModle  message) {
        if (currentAnimation != null) {
            currentAnimation.stop();
            currentAnimation.selectDrawable(0);
            playingPosition = null;
            if (message.getMsgSource() == 1) {
                imageView.setBackgroundResource(R.drawable.v_anim_white3);
            } else {
                imageView.setBackgroundResource(R.drawable.v_anim_gray3);
            }
        }
    }

    public void stopVoicePlayback() {
        if (currentAnimation != null) {
            currentAnimation.stop();
            currentAnimation.selectDrawable(0);
            playingPosition = null;
        }
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
    }

    // 重新上传
    public interface OnUploadFailedListener {
        void onUpLoadFailed(long recordDuration, String recordPath, String storeId);
    }

    public void setUploadFailedListener(OnUploadFailedListener uploadFailedListener) {
        this.uploadFailedListener = uploadFailedListener;
    }

    private OnUploadFailedListener uploadFailedListener = null;

    private void showResendDialog(final  ChatMessageModle message) {
        AlertDialog msgDialog = new AlertDialog.Builder(context).setMessage("是否重新发送消息？")
                .setNegativeButton("重发", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (uploadFailedListener != null) {

                            uploadFailedListener.onUpLoadFailed(Long.valueOf(message.getRecordDuration()), message.getRecordUrl(), message.getRecordId());
                        }
                        dialog.dismiss();

                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        msgDialog.show();
    }

    private OnTextClickListener textClickListener;

    public interface OnTextClickListener {
        void onTextClick(String content);
    }

    public void setTextClickListener(OnTextClickListener listener) {
        this.textClickListener = listener;
    }

    private class MessageClickSpan extends ClickableSpan {
        private boolean isSelf;
        private String text;

        public MessageClickSpan(String text, boolean isFromMe) {
            this.isSelf = isFromMe;
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (isSelf) {
                ds.linkColor = Color.WHITE;
            } else {
                ds.linkColor = Color.parseColor("#1565C0");
            }
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            if (textClickListener != null) {
                textClickListener.onTextClick(text);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindChatHolder((ChatViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createChatHolder(parent, viewType);
    }
}
