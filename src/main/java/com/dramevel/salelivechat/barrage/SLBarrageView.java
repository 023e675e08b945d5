/*
 * Scrolling overlay that shows chat messages as single-line text moving right to left across fixed
 * rows. addMessage converts a ChatWebModle, queues it and schedules showNextMessage on a priority
 * thread pool. That method pops one message, builds a TextView, picks a free row, and posts the
 * view and its translate animation to the main thread. When the animation ends, the row is freed,
 * the view is removed and the listener is told the remaining queue size so it can schedule another
 * display. queueCount, the row maps and runningAnimations are shared between the pool and main
 * threads and are changed under the view's monitor.
 */
package com.dramevel.salelivechat.barrage;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.chat.BarrageModule.ThreadUtils.BarragePriority;
import com.dramevel.chat.BarrageModule.ThreadUtils.PriorityThreadPool;
import com.dramevel.chat.BarrageModule.ThreadUtils.PriorityRunnable;
import com.dramevel.chat.BarrageModule.queue.MessageQueue;
import com.dramevel.chat.BarrageModule.util.ScreenUtils;
import com.dramevel.chat.BarrageModule.util.TextMeasure;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.util.ChatConfig;
import com.dramevel.chat.modle.ChatMessageModle;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.salelivechat.barrage.animation.AnimationFactory;
import com.dramevel.salelivechat.emoji.EmojiTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SLBarrageView extends RelativeLayout{

    private Context context;
    /**
     * Top margin in pixels for each row, indexed by row number; rebuilt by initRowPositions.
     */
    private List<Integer> rowOffsets;
    /**
     * Maps each row number to whether a new message may take that row; keys run from 0 to rowCount
     * - 1.
     */
    private Map<Integer, Boolean> rowFree;
    private PriorityThreadPool executor;
    /**
     * Setting this field directly skips the row rebuild that setRowCount performs.
     */
    public int rowCount = 4;
    private int screenWidth; // 屏幕的宽度
    private TextMeasure textMeasurer;
    private MessageQueue messageQueue;
    /**
     * Text size in pixels, used for measuring, row spacing and the TextView itself.
     */
    private int textSize = 50;
    /**
     * Cap on queueCount above which no new display task is scheduled.
     */
    private int maxQueueSize = 150;
    private Handler handler = new Handler();
    /**
     * Count of display tasks scheduled but not yet finished; it drops when a task finds the queue
     * empty or when a message's animation ends.
     */
    private int queueCount = 0;
    /**
     * Animations currently scrolling, kept so clearBarrages can cancel them; entries are added at
     * the tail and removed from the head.
     */
    private LinkedList<Animation> runningAnimations = new LinkedList<Animation>();
    private Animation currentAnimation = null;
    /**
     * Called with the remaining queue size after each animation ends; init installs one that
     * schedules the next display.
     */
    public TextQueueListener textQueueListener = null;

    public SLBarrageView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        init();
    }
    public SLBarrageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 设置弹幕的状态和属性
     */
    private void init(){
        setBackgroundColor(Color.TRANSPARENT);
        rowOffsets = new ArrayList<Integer>();
        rowFree = new HashMap<Integer, Boolean>();
        executor = new PriorityThreadPool(5, true);
        textMeasurer = new TextMeasure();
        messageQueue = new MessageQueue();
        initRowPositions();
        // The default listener keeps the display chain going: after a message finishes scrolling,
        // another task is scheduled while messages remain and the count is within the cap.
        setTextQueueSizeListener(new TextQueueListener() {
            @Override
            public void onSizeChanged(int size) {
                if (size > 0) {
                    if (queueCount <= maxQueueSize) {
                        queueCount++;
                        scheduleDisplay();
                    }
                }

            }
        });
    }

    /**
     * 外部调用者接口方法
     *
     */
    public synchronized void addMessage(ChatWebModle chatWebModle,String type){
        // Messages the converter turns into null are dropped without touching the queue or
        // queueCount.
        ChatMessageModle  message = ChatConfig.getInstance().toChatMessage(chatWebModle,false,false);
        if (message == null) {
            return;
        }
        // A type equal to BarrageStyle.FALSE_FLAG puts the message at the front, so it is shown
        // before those already queued; type must not be null.
        if (type.equals(BarrageStyle.FALSE_FLAG))
            messageQueue.pushFront(message);
        else
            messageQueue.pushBack(message);
        // One display task is scheduled per added message while queueCount is at most
        // maxQueueSize; each task shows at most one message.
        if (queueCount <= maxQueueSize) {
            queueCount++;
            scheduleDisplay();
        }
    }

    private void scheduleDisplay() {
        // Display work runs on a pool thread at HIGH priority, not on the caller's thread.
        PriorityRunnable task = new PriorityRunnable(BarragePriority.HIGH,
                new Runnable() {
                    @Override
                    public void run() {
                        showNextMessage();
                    }
                });
        executor.execute(task);

    }
    // 设置弹幕行数
    public synchronized void setRowCount(int row) {
        this.rowCount = row;
        // Offsets and free flags are rebuilt for the new count, marking every row free even if
        // messages are still scrolling in it.
        initRowPositions();
    }
    /**
     *  初始化弹幕的行
     */
    private void initRowPositions() {
        rowOffsets.clear();
        rowFree.clear();
        int height = textMeasurer.getLineHeight(textSize);


        for (int i = 0; i < rowCount; i++) {
            // Rows are 1.5 line heights apart, with a quarter-line gap at the top; a line height
            // of 60 with 4 rows gives offsets 15, 105, 195 and 285.
            rowOffsets.add((int) (height * (0.25 + 1.5 * i)));
            rowFree.put(i, true);
        }
    }
    /**
     * 清空所有弹幕
     */
    public synchronized void clearBarrages() {
        messageQueue.clear();
        if (runningAnimations.size() > 0) {

            for (int j=0; j<runningAnimations.size(); j++) {
                if (runningAnimations.get(j) != null)
                    runningAnimations.get(j).cancel();
            }

            runningAnimations.clear();
        }
        removeAllViews();
        // All rows become free again once their views are gone.
        for (int i=0; i<rowFree.size(); i++) {
            rowFree.put(i, true);
        }
    }

    public interface TextQueueListener {
        public void onSizeChanged(int size);
    }
    public void setTextQueueSizeListener(TextQueueListener l) {
        textQueueListener = l;
    }

    public void setBarrageTextSize(String size) {
        // Throws NumberFormatException for non-numeric input; row offsets keep the old size until
        // initRowPositions runs again through setRowCount.
        textSize = Integer.valueOf(size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Screen width is the starting x of each scroll animation; it stays 0 until the first
        // measure pass.
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    private void showNextMessage() {
        synchronized (SLBarrageView.this) {
            // A task that finds nothing queued still takes back the count it was scheduled with.
            if(messageQueue.isEmpty()){
                queueCount--;
                return;
            }
            final ChatMessageModle message = (ChatMessageModle) messageQueue.peek();
            messageQueue.pop();
            final TextView textView = new TextView(context);
            textView.setSingleLine(true);
            StringBuffer stringBuffer = new StringBuffer();
            // Message parts, a list of string lists, are joined in order into one string before
            // the emoji spans are built.
            for(int i = 0 ; i < message.getMsgList().size(); i++) {
                List<String> msgList = message.getMsgList().get(i);
                for(int j = 0 ; j < msgList.size() ; j++) {
                    stringBuffer.append(msgList.get(j));
                }
            }
            SpannableStringBuilder spannableString = EmojiTextUtils.buildEmojiSpannable(context, stringBuffer.toString(), textSize,true);
            textView.setText(spannableString);
            // Message types 1 and 2 get an accent color; all others are white.
            if(message.getType() == 1 || message.getType() == 2) {
                textView.setTextColor(Color.parseColor("#FF8C54"));
            } else {
                textView.setTextColor(Color.parseColor("#ffffff"));
            }
            //添加字体阴影
            textView.setShadowLayer(3f,1.8f,1.8f,Color.parseColor("#293266"));

            // Width comes from the plain text of the spannable and sets how far past the left edge
            // the view travels before it is off screen.
            final int textWidth = (int) textMeasurer.measureTextWidth(spannableString.toString(), textSize);

            // Rows are scanned in order and the first free one is taken; its number is kept as the
            // view's tag so the end listener can free it. If none is free, index stays 0, the view
            // sits at the very top and gets no tag.
            int index = 0;
            for (int i=0; i<rowFree.size(); i++) {
                if (rowFree.get(i)) {
                    index = rowOffsets.get(i);
                    textView.setTag(i);
                    rowFree.put(i, false);
                    // Taking the last row marks every row free again, so the next message starts
                    // over at row 0.
                    if (i == rowOffsets.size() -1) {
                        for (int j=0; j<rowFree.size(); j++) {
                            rowFree.put(j, true);
                        }
                    }
                    break;
                }
            }

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = index;
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // The view scrolls from the right screen edge to just past the left edge by its own
            // width; the listener and the posted runnable use this local, while the field keeps
            // the latest one.
            Animation currentAnimation = AnimationFactory.createScrollAnimation(getContext(), screenWidth, -textWidth);
            this.currentAnimation = currentAnimation;
            runningAnimations.addLast(currentAnimation);
            currentAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    synchronized (SLBarrageView.this) {
                        // Frees the row stored in the tag, then takes the view off the layout.
                        rowFree.put((Integer) textView.getTag(), true);
                        removeView(textView);

                        // Drops the head of the list, which is not necessarily this animation.
                        if (!runningAnimations.isEmpty())
                            runningAnimations.removeFirst();

                        // Ends this task's share of queueCount, then reports the remaining queue
                        // size so the listener can schedule the next message.
                        queueCount--;
                        if (textQueueListener != null)
                            textQueueListener.onSizeChanged(messageQueue.getSize());
                    }
                }
            });

            // The view is added and its animation started through the main-thread handler, since
            // views may only be touched on the UI thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    addView(textView);
                    textView.startAnimation(currentAnimation);
                }
            });
        }
    }
}
