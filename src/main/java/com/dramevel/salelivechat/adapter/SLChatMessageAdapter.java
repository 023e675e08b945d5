package com.dramevel.salelivechat.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevel.res.R;
import com.dramevel.chat.util.ClickMovementHelper;
import com.dramevel.chat.voicemodule.download.DownloadCallback;
import com.dramevel.chat.voicemodule.download.FileDownloader;
import com.dramevel.chat.voicemodule.util.Md5Util;
import com.dramevel.chat.voicemodule.util.PrefsStore;
import com.dramevel.chat.voicemodule.player.AudioPlayer;
import com.dramevel.salelivechat.callbacks.StringCallback;
import com.dramevel.salelivechat.emoji.EmojiTextUtils;
import com.dramevel.salelivechat.emoji.TimeUtils;
import com.dramevel.salelivechat.emoji.ToastUtils;
import com.dramevel.salelivechat.module.SLChatMessageModle;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Description : 聊天信息适配器
 */
public class SLChatMessageAdapter extends Adapter<ViewHolder> {

    /**
     * 上下文对象
     */
    private Context context;
    private List<SLChatMessageModle> messages;

    /**
     * message最小气泡宽度
     */
    private  int minBubbleWidth  ;
    /**
     * 消息最大气泡宽度
     */
    private int maxBubbleWidth;
    /**
     * 标签点击监听器
     */
    private StringCallback tagClickListener;

    /**
     * 录音缓存目录
     */
    private String downloadPath;


    /**
     * 播放语音动画
     */
    private AnimationDrawable voiceAnimation;
    /**
     * 语音下载工具
     */
    private FileDownloader voiceDownloader;
    /**
     * 播放录音位置
     */
    private String playingPosition;
    /**
     * 记录上一次信息的时间,用来排布时间戳
     */
    private long lastMessageTime = 0;

    private boolean skipTimeStamp = false;

    private AudioPlayer voicePlayer;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 上传是否可用
     */
    private boolean uploadAllowed = true;


    private UploadFailedListener uploadFailedListener = null;


    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        voicePlayer = new AudioPlayer(downloadPath);
    }


    public SLChatMessageAdapter(Context context ) {
        this.context = context;
        this.messages = new ArrayList<>();
        initBubbleWidths(context);
        PrefsStore.init(context);
        voiceDownloader = new FileDownloader();
    }

    /**
     * Description : 添加消息
     */
    public void addMessage(final SLChatMessageModle modle) {
        if(modle.getMsgType() == 1 && modle.getMsgSource() == 1 && !modle.isLocatRecord()){
            return;
        }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (messages.size() > 10000) {
                        messages.subList(0, 4000).clear();
                    }
                    addWithTimeStamp(modle);
                    notifyDataSetChanged();
                }
            });

    }

    /**
     * 根据时间戳添加会话消息
     *
     * @param message 会话消息模型
     */
    private void addWithTimeStamp(SLChatMessageModle message) {
        if (message.getRole() == -2 || skipTimeStamp) {//系統信息，不顯示時間戳
            message.setShowTimeStamp(false);
            messages.add(message);
            lastMessageTime = message.getTime();
            return;
        }
        //add timestamp
        if (lastMessageTime != 0) {
            if ((message.getTime() - lastMessageTime) >= 300) {
                message.setShowTimeStamp(true);
            } else {
                message.setShowTimeStamp(false);
            }
            } else {

            message.setShowTimeStamp(false);
        }
        messages.add(message);
        lastMessageTime = message.getTime();
    }

    /**
     * 初始化bubble宽度
     *
     * @param context 上下文环境
     */
    private void initBubbleWidths(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        maxBubbleWidth = (int) (metrics.widthPixels * 0.6f);
        minBubbleWidth = (int) (metrics.widthPixels * 0.15f);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder holder = null;
        switch (i) {
            case 1:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sl_item_showview_text, viewGroup, false);
                holder = new ChatViewHolder(view);
                break;
            case 2:
                holder = new RecordViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sl_item_showview_record, viewGroup, false));
                break;
            case 3:
                holder = new SystemMsgViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sl_item_showview_systemmsg, viewGroup, false));
                break;
            default:
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        switch (viewHolder.getItemViewType()) {
            case 1:
                bindTextMessage(((ChatViewHolder) viewHolder), messages.get(viewHolder.getAdapterPosition()));
                break;
            case 2:
                bindRecordMessage(((RecordViewHolder) viewHolder), messages.get(viewHolder.getAdapterPosition()), viewHolder.getAdapterPosition());
                break;
            case 3:
                bindSystemMsg(((SystemMsgViewHolder) viewHolder), messages.get(viewHolder.getAdapterPosition()));
                break;
            default:
                break;
        }

    }

    private void bindSystemMsg(SystemMsgViewHolder viewHolder, SLChatMessageModle msg) {
        viewHolder.systemMsgTime.setText(TimeUtils.formatTime(msg.getTime() * 1000L, "HH:mm:ss"));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<String> list;
        for (int i = 0; i < msg.getMsgList().size(); i++) {
            list = msg.getMsgList().get(i);
            for (int j = 0; j < list.size(); j++) {
                String part = list.get(j);
                builder.append(part);
            }
            if (i != msg.getMsgList().size() - 1)
                builder.append("\n");
        }
        viewHolder.systemMsgContent.setText(builder.toString());
    }


    private void bindTextMessage(ChatViewHolder holder, SLChatMessageModle modle) {
        bindHeader(modle, holder.messageTime, holder.headImage, holder.chatName, holder.chatRole);
        holder.bubbleLayout.setBubbleColor(Color.parseColor("#4D000000"), false);
        if (modle.getRole() == 1 || modle.getRole() == 2) {
            holder.chatContent.setTextColor(Color.parseColor("#FFD54F"));
        } else if (modle.getRole() == 0) {
            holder.chatContent.setTextColor(Color.parseColor("#FFFFFF"));
        } else{
            modle.getRole();
        }
        holder.chatContent.setHighlightColor(Color.TRANSPARENT);
        SpannableStringBuilder ss = new SpannableStringBuilder();
        List<String> list;
        String part;
        for (int i = 0; i < modle.getMsgList().size(); i++) {
            list = modle.getMsgList().get(i);
            for (int j = 0; j < list.size(); j++) {
                part = list.get(j);

                if (((i == modle.getMsgList().size() - 1) && (j == list.size() - 1))) {
                    part = part.trim();
                }

                // 标签文本需要可点击，去掉首尾标记
                if (part.startsWith("<!@#$%&**&%KoolearnChatTagStart>") && part.endsWith("<koolearnChatTagEnd!@#$%&**&%>")) {
                    part = part.substring(32, part.length() - 30);
                    ss.append(part);
                    ss.setSpan(new TagClickSpan(part), ss.length() - part.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ss.append(part);
                }
            }

            if (i != modle.getMsgList().size() - 1)
                ss.append("\n");
        }

        String pattern = "\\[([a-z_]+?)\\.png]";
        Pattern emoji = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        try {
            EmojiTextUtils.replaceEmojiSpans(context, ss, (int) holder.chatContent.getTextSize(), emoji, 0, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.chatContent.setMovementMethod(ClickMovementHelper.getInstance());
        holder.chatContent.setText(ss);
    }

    private void bindRecordMessage(final RecordViewHolder holder, final SLChatMessageModle modle, final int position) {

        bindHeader(modle, holder.messageTime, holder.headImage, holder.chatName, holder.chatRole);
        holder.loadingBar.setVisibility(View.GONE);
        holder.uploadFailedIcon.setVisibility(View.GONE);
        holder.reloadIcon.setVisibility(View.GONE);
        holder.redCircle.setVisibility(View.GONE);
        holder.duration.setText(modle.getRecordDuration() + "''");

        if (String.valueOf(position).equals(playingPosition)) {
            startVoiceAnimation(holder.animImage, modle);
        } else {
            if (modle.getMsgSource() == 1){
                    holder.redCircle.setVisibility(View.GONE);
                holder.bubbleLayout.setBubbleColor(Color.parseColor("#43A047"), false);
            }
            else {
                if (modle.isRecorded()) {
                    holder.redCircle.setVisibility(View.GONE);
                } else {
                    holder.redCircle.setVisibility(View.VISIBLE);
                }
                holder.bubbleLayout.setBubbleColor(Color.parseColor("#4D000000"), false);

            }
            holder.animImage.setBackgroundResource(R.drawable.sl_v_anim_3);
        }
        if(!TextUtils.isEmpty(modle.getRecordId())){
            if (PrefsStore.getString(Md5Util.md5(modle.getRecordId())).equals("0")) {
                holder.loadingBar.setVisibility(View.VISIBLE);
                holder.uploadFailedIcon.setVisibility(View.GONE);
            } else if (PrefsStore.getString(Md5Util.md5(modle.getRecordId())).equals("1")) {
                holder.loadingBar.setVisibility(View.GONE);
                holder.uploadFailedIcon.setVisibility(View.GONE);
            } else if (PrefsStore.getString(Md5Util.md5(modle.getRecordId())).equals("2")) {
                holder.loadingBar.setVisibility(View.GONE);
                holder.uploadFailedIcon.setVisibility(View.VISIBLE);
                holder.uploadFailedIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showResendDialog(modle);
                    }
                });
            }
        }

        ViewGroup.LayoutParams params = holder.bubbleLayout.getLayoutParams();
        float ratio = maxBubbleWidth / 60.0f;
        params.width = (int) (minBubbleWidth + ratio * (Integer.valueOf(modle.getRecordDuration())));
        holder.bubbleLayout.setLayoutParams(params);
        holder.animImage.setVisibility(View.VISIBLE);
        holder.bubbleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playRecord(modle, holder);
            }
        });
    }

    /**
     * 填充头部信息
     */
    private void bindHeader(SLChatMessageModle modle, TextView messageTime, ImageView headImage, TextView chatName, TextView chatRole) {
        if(modle.isShowTimeStamp()){
            messageTime.setVisibility(View.VISIBLE);
            messageTime.setText(TimeUtils.formatTime(modle.getTime() * 1000L, "HH:mm:ss"));
        }else{
            messageTime.setVisibility(View.GONE);
        }
        switch (modle.getRole()) {
            case 0:
                if ( modle.getMsgSource() == 1) {
                    headImage.setBackgroundResource(R.drawable.sl_im_me_icon);
                    chatName.setText("");
                    chatName.setTextColor(Color.parseColor("#81C784"));
                    chatRole.setVisibility(View.GONE);
                } else {
                    headImage.setBackgroundResource(R.drawable.sl_im_other_icon);
                    chatName.setText(modle.getName());
                    chatName.setTextColor(Color.parseColor("#B0BEC5"));
                    chatRole.setVisibility(View.GONE);
                }
                break;
            case 1:
                headImage.setBackgroundResource(R.drawable.sl_im_teacher_icon);
                chatName.setText(modle.getName());
                chatName.setTextColor(Color.parseColor("#FFB74D"));
                chatRole.setVisibility(View.VISIBLE);
                chatRole.setTextColor(Color.parseColor("#FFB74D"));
                chatRole.setText("");
                break;
            case 2:
                headImage.setBackgroundResource(R.drawable.sl_im_teacher_icon);
                chatName.setText(modle.getName());
                chatName.setTextColor(Color.parseColor("#FFB74D"));
                chatRole.setVisibility(View.VISIBLE);
                chatRole.setTextColor(Color.parseColor("#FFB74D"));
                chatRole.setText("");
                break;
            default:
                break;
        }
    }



    @Override
    public int getItemViewType(int position) {
        if (messages.get(position).getRole() == -2) {
            return 3;
        } else if (messages.get(position).getMsgType() == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void setTagClickListener(StringCallback tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    private class TagClickSpan extends ClickableSpan {

        private String tagText;

        public TagClickSpan( String tagText) {
            this.tagText = tagText;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.linkColor = 0XFFFFFFFF;
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View view) {

            if (tagClickListener != null)
                tagClickListener.onResult(tagText);

        }
    }



    // 控制播放录音的动画
    private void startVoiceAnimation(ImageView v, SLChatMessageModle modle) {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation.selectDrawable(2);
        }
        v.setBackgroundResource(R.drawable.sl_v_anim_3);
        v.setBackgroundResource(R.drawable.sl_anim_play_white);
        voiceAnimation = (AnimationDrawable) v.getBackground();
        voiceAnimation.start();
    }

    //录音播放结束时停止动画
    private void stopVoiceAnimation(ImageView v, SLChatMessageModle modle) {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation.selectDrawable(2);
            playingPosition = null;
            v.setBackgroundResource(R.drawable.sl_v_anim_3);
        }
    }


    //播放录音
    private void playRecord(final SLChatMessageModle modle, final RecordViewHolder holder) {
        if (!TextUtils.isEmpty(playingPosition) && playingPosition.equals(String.valueOf(holder.getAdapterPosition()))) {
            stopPlayback();
            return;
        }
        //如果不允许上传直接返回
        if(!uploadAllowed && modle.getMsgSource() != 1 && !modle.isRecorded()){
            ToastUtils.showToast(context, R.string.sendRecordFaild);
            return;
        }
        holder.redCircle.setVisibility(View.GONE);
        voiceDownloader.download(modle.getRecordUrl(), downloadPath, modle.getRecordId(), new DownloadCallback() {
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
            public void onSuccess(final String filename) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.loadingBar.setVisibility(View.GONE);
                        holder.reloadIcon.setVisibility(View.GONE);
                        voicePlayer.play(filename, new AudioPlayer.PlayerListener() {
                            @Override
                            public void onPrepared() {
                                modle.setRecorded(true);
                                holder.redCircle.setVisibility(View.GONE);
                                startVoiceAnimation(holder.animImage, modle);
                                playingPosition = String.valueOf(holder.getAdapterPosition());
                            }

                            @Override
                            public void onCompletion() {
                                stopVoiceAnimation(holder.animImage, modle);
                            }
                        });
                    }
                });

            }

            @Override
            public void onError(Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.reloadIcon.setVisibility(View.VISIBLE);
                        holder.loadingBar.setVisibility(View.GONE);
                        holder.reloadIcon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playRecord(modle, holder);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 清除录音已读标识
     */
    public void clearReadFlag(String id) {
            PrefsStore.putString(Md5Util.md5(id), "");
           notifyDataSetChanged();
    }

    /**
     * 清除播放录音已读标识
     */
    public void clearPlayedFlag(String id){
        PrefsStore.putString(Md5Util.md5(id), "");
        notifyDataSetChanged();
    }

    /**
     * 清除录音发送状态标识
     */
    public void clearSentFlag(String id) {
        PrefsStore.putString(Md5Util.md5(id), "");
        notifyDataSetChanged();
    }

    public void stopPlayback() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation.selectDrawable(2);
            playingPosition = null;
        }
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
    }

    public void setUploadAllowed(boolean uploadAllowed) {
        this.uploadAllowed = uploadAllowed;
    }

    public void setOnUploadFailedListener(UploadFailedListener listener){
        uploadFailedListener = listener;
    }

    private void showResendDialog(final SLChatMessageModle modle){
        AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                .setMessage("是否重新发送消息？")
                .setNegativeButton("重发", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(uploadFailedListener != null){
                            uploadFailedListener.onUpLoadFailed(Long.valueOf(modle.getRecordDuration()),modle.getRecordUrl(),modle.getRecordId());

                        }
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    public interface UploadFailedListener{
        void onUpLoadFailed(long duration, String filePath, String uuid);
    }
}
