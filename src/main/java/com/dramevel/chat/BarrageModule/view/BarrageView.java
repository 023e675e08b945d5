/*
 * Shows chat messages as barrages that scroll right to left across fixed rows. addMessage converts
 * a message, queues it, and while fewer than maxPending barrages are in flight it submits a
 * display task to the priority pool. showNextMessage pops one message, builds a TextView, picks a
 * free row, starts a scroll animation and posts the addView to the Handler. When an animation
 * ends, the row is freed, pendingCount drops, and the queue-size listener schedules the next
 * message. The message queue and pendingCount are shared by the pool threads and the callbacks.
 */
package com.dramevel.chat.BarrageModule.view;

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

import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.BarrageModule.ThreadUtils.BarragePriority;
import com.dramevel.chat.BarrageModule.ThreadUtils.PriorityRunnable;
import com.dramevel.chat.BarrageModule.ThreadUtils.PriorityThreadPool;
import com.dramevel.chat.BarrageModule.queue.MessageQueue;
import com.dramevel.chat.BarrageModule.util.AnimationFactory;
import com.dramevel.chat.BarrageModule.util.ScreenUtils;
import com.dramevel.chat.BarrageModule.util.TextMeasure;
import com.dramevel.chat.util.ChatConfig;
import com.dramevel.chat.util.EmojiUtils;
import com.dramevel.chat.modle.ChatMessageModle;
import com.dramevel.chat.modle.ChatWebModle;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BarrageView extends RelativeLayout {

    /**
     * Public, but assigning it directly does not rebuild the row positions; setLineCount does.
     */
    public int lineCount = 4; // 弹幕行数
    private int screenWidth; // 屏幕宽度
    /**
     * Interpreted as pixels, both for measuring and in setTextSize with COMPLEX_UNIT_PX.
     */
    private int textSize = 50;//用来控制文字大小的
    private List<Integer> rowPositions; // 存储每行距离顶部的距离
    private Map<Integer, Boolean> occupiedRows; // 行空闲状态表，true 表示空闲
    private Context context;
    private PriorityThreadPool executor; // 自定义线程池
    private TextMeasure textMeasure; // 文本测量工具
    private MessageQueue messageQueue; // 消息队列
    /**
     * Bound to the looper of the thread that constructs the view, which is where addView calls
     * run.
     */
    private Handler handler = new Handler();
    //正在显示或等待显示的弹幕数量
    private int pendingCount = 0;

    //记录动画
    private LinkedList<Animation> animations = new LinkedList<>();
    private Animation currentAnimation = null;

    public BarrageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(40432);
        this.context = context;
        init();
        AppMethodBeat.o(40432);
    }

    public BarrageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(40433);
        this.context = context;
        init();
        AppMethodBeat.o(40433);
    }

    private void init() {
        AppMethodBeat.i(40434);
        setBackgroundColor(Color.TRANSPARENT);
        rowPositions = new ArrayList<>();
        occupiedRows = new HashMap<>();
        // 初始化自定义线程池，设定核心线程数和排序方式
        executor = new PriorityThreadPool(5, true);
        // 初始化文本测量工具
        textMeasure = new TextMeasure();
        // 初始化消息队列
        messageQueue = new MessageQueue();
        // 初始化行的位置
        initRowPositions();

        //使用回调触发数据消耗
        setTextQueueSizeListener(new TextQueueSizeListener() {
            @Override
            public void onTextQueueSizeChanged(int size) {
                AppMethodBeat.i(40428);
                // After an animation ends, another display is scheduled only if messages remain
                // and the in-flight count is still within maxPending.
                if (size > 0 && pendingCount <= maxPending) {
                    pendingCount++;
                    scheduleDisplay();
                }
                AppMethodBeat.o(40428);
            }
        });
        AppMethodBeat.o(40434);
    }

    /**
     * 添加消息的方法
     *
     * @param webModel 消息
     * @param flag     标识，等于 BarrageStyle.FALSE_FLAG 时加入队首，否则加入队尾
     */
    public synchronized void addMessage(ChatWebModle webModel, String flag) {
        AppMethodBeat.i(40435);
        // A message that converts to null is dropped without touching the queue or pendingCount.
        ChatMessageModle chatMessageModle = ChatConfig.getInstance().toChatMessage(webModel, false, false);

        if (chatMessageModle == null) {

            AppMethodBeat.o(40435);
            return;
        }
        // A null flag throws here. FALSE_FLAG puts the message at the head, so it is shown before
        // older queued messages.
        if (flag.equals(BarrageStyle.FALSE_FLAG)) {
            // 将文本消息添加到队列中
            messageQueue.pushFront(chatMessageModle);
        } else {
            // 将文本消息添加到队列中
            messageQueue.pushBack(chatMessageModle);
        }
        //判断当前显示是否消耗到一定程度，才去消耗队列里的消息。
        if (pendingCount <= maxPending) {
            pendingCount++;
            // 提交显示任务
            scheduleDisplay();
        }
        AppMethodBeat.o(40435);
    }

    /**
     * 提交显示下一条消息的任务
     */
    private void scheduleDisplay() {
        AppMethodBeat.i(40436);
        // The task runs on a pool thread, and showNextMessage takes this view's monitor there.
        PriorityRunnable task = new PriorityRunnable(BarragePriority.HIGH, new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(40429);
                showNextMessage();
                AppMethodBeat.o(40429);
            }
        });
        // 提交任务到线程池
        executor.execute(task);
        AppMethodBeat.o(40436);
    }

    /**
     * Also resets every row to free, including rows whose barrages are still moving.
     */
    public void setLineCount(int count) {
        AppMethodBeat.i(40437);
        this.lineCount = count;
        initRowPositions();
        AppMethodBeat.o(40437);
    }

    /**
     * 计算文本消息行的位置，并重置行占用状态
     */
    private void initRowPositions() {
        AppMethodBeat.i(40438);
        rowPositions.clear();
        occupiedRows.clear();
        // 计算一行文本的高度
        int lineHeight = textMeasure.getLineHeight(textSize);
        for (int i = 0; i < lineCount; i++) {
            // Row i's top margin is lineHeight*(0.25 + 1.5*i). With a line height of 60 and four
            // rows, the tops are 15, 105, 195 and 285.
            rowPositions.add((int) ((lineHeight * (0.25 + (i * 1.5)))));
            occupiedRows.put(i, true);
        }
        AppMethodBeat.o(40438);
    }

    /**
     * 清除所有弹幕
     */
    public void clearAll() {
        AppMethodBeat.i(40439);
        messageQueue.clear();

        // Cancelling the animations is meant to stop the scrolling; pendingCount is not reset
        // here.
        if (animations.size() > 0) {
            for (int i = 0; i < animations.size(); i++) {
                if (animations.get(i) != null) {
                    animations.get(i).cancel();
                }
            }
            animations.clear();
        }


        removeAllViews();
        //初始化行状态
        for (int i = 0; i < occupiedRows.size(); i++) {
            occupiedRows.put(i, true);
        }
        AppMethodBeat.o(40439);
    }

    /**
     * 根据接口传过来的文本字体大小设置文本字体大小
     */
    public void setBarrageTextSize(String size) {
        AppMethodBeat.i(40440);
        // Throws NumberFormatException for non-numeric input. Row positions keep the old size
        // until initRowPositions runs again.
        textSize = Integer.valueOf(size);
        AppMethodBeat.o(40440);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(40441);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Refreshed on every measure; before the first measure it is 0, and new barrages would
        // then start at x = 0.
        screenWidth = ScreenUtils.getScreenWidth(context);
        AppMethodBeat.o(40441);
    }

    /**
     * 显示下一个消息的方法
     */
    private void showNextMessage() {
        synchronized (this) {
            AppMethodBeat.i(40442);
            if (!messageQueue.isEmpty()) {
                // peek gets the typed head; pop then removes it, which avoids casting pop's String
                // fallback.
                ChatMessageModle msg = (ChatMessageModle) messageQueue.peek();
                messageQueue.pop();

                TextView textView = new TextView(context);
                textView.setSingleLine(true);

                //拼接要显示的文本消息
                StringBuffer stringBuffer = new StringBuffer();
                // Joins every string of every segment in msgList with no separator.
                for (int i = 0; i < msg.getMsgList().size(); i++) {
                    List<String> strings = msg.getMsgList().get(i);
                    for (int j = 0; j < strings.size(); j++) {
                        stringBuffer.append(strings.get(j));
                    }
                }
                SpannableStringBuilder spannableString = EmojiUtils.replaceEmojiWithImage(context, stringBuffer.toString(), textSize);
                textView.setText(spannableString);

                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setShadowLayer(3, 5, 5, Color.parseColor("#000000"));
                // 动态计算文本宽度
                int textWidth = (int) textMeasure.measureTextWidth(spannableString.toString(), textSize);

                //获取行位置
                int rowTopMargin = 0;
                //循环发现空的一行
                for (int i = 0; i < occupiedRows.size(); i++) {
                    if (!occupiedRows.get(i)) {
                        continue;
                    }
                    rowTopMargin = rowPositions.get(i);//获取对应行的位置
                    textView.setTag(i);//设置当前行的索引
                    occupiedRows.put(i, false);//告知该行被占用了
                    if (i == (rowPositions.size() - 1)) {
                        //最后一行被占用后，重新开始从第一行发送
                        for (int j = 0; j < occupiedRows.size(); j++) {
                            occupiedRows.put(j, true);
                        }
                    }
                    break;
                }

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//布局中存放动态创建的控件
                layoutParams.addRule(ALIGN_PARENT_TOP);//父容器顶部
                layoutParams.topMargin = rowTopMargin; // 设置与顶部的距离

                textView.setLayoutParams(layoutParams);

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                // Starts just past the right edge and ends once the whole text has left the left
                // edge.
                currentAnimation = AnimationFactory.createScrollAnimation(getContext(), screenWidth, -textWidth);
                animations.addLast(currentAnimation);
                currentAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        AppMethodBeat.i(40430);
                        synchronized (BarrageView.this) {
                            // The row index stored as the view's tag is what frees the row.
                            occupiedRows.put((Integer) textView.getTag(), true);//动画执行完了，把该行的状态置为空闲
                            removeView(textView);

                            if (!animations.isEmpty()) {
                                // Removes the oldest recorded animation, not necessarily the one that
                                // just ended.
                                animations.removeFirst();//删除已经执行过的动画
                            }

                            // 当前消息已移动完成准备移动下一个
                            pendingCount--;
                            if (textQueueSizeListener != null)
                                textQueueSizeListener.onTextQueueSizeChanged(messageQueue.getSize());
                        }
                        AppMethodBeat.o(40430);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                final Animation animation = currentAnimation;
                //添加子元素，并在主线程开始动画
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(40431);
                        addView(textView);
                        textView.startAnimation(animation);
                        AppMethodBeat.o(40431);
                    }
                });
            } else {
                pendingCount--;
            }
            AppMethodBeat.o(40442);
        }
    }

    /**
     * init installs the refill callback here, so replacing it through setTextQueueSizeListener
     * stops animation ends from pulling further queued messages.
     */
    public TextQueueSizeListener textQueueSizeListener = null;
    /**
     * Caps how many barrages addMessage and the listener keep in flight; further messages wait in
     * the queue.
     */
    private int maxPending = 150;//这个意味着接口最大排队的数量。

    public void setTextQueueSizeListener(TextQueueSizeListener textQueueSizeListener) {
        this.textQueueSizeListener = textQueueSizeListener;
    }

    /**
     * 弹幕显示完成后，通知队列中剩余消息数量的回调接口
     */
    public interface TextQueueSizeListener {
        void onTextQueueSizeChanged(int size);
    }


}
