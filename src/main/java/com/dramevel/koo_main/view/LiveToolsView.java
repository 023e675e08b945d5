/*
 * Shows a row of tool buttons in a GridView filled from LiveToolsBtnUtils and turns taps into
 * typed callbacks on an OnItemClickListener. Every constructor runs init, which loads the button
 * data, builds the grid with the evaluation list and attaches the touch and click handlers. The
 * index fields map button roles to grid positions for the state setters. CHAT_INDEX depends on
 * which list loadTools loaded last, so setChatEnable and setChatSelect act on the chat button of
 * the current list.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dramevel.koo_main.R;
import com.dramevel.koo_main.adapter.LiveToolsGridViewAdapter;
import com.dramevel.koo_main.utils.adapter.LiveToolsBtnUtils;

public class LiveToolsView extends RelativeLayout {
    private GridView mToolGridView;
    private Context mContext;
    private LiveToolsGridViewAdapter mLiveToolsGridViewAdapter;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Public and mutable. LINE, AV and PINGJIA keep their initial values; only loadTools rewrites
     * CHAT_INDEX.
     */
    public  int LINE_INDEX=0;
    public  int AV_INDEX=1;
    public  int PINGJIA_INDEX=2;
    public  int CHAT_INDEX=3;

    public LiveToolsView(Context context) {
        super(context);
        init(context);
    }

    public LiveToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_livetool_list, this);
        mToolGridView = (GridView) findViewById(R.id.tools_gridview);
        //设置数据源
        LiveToolsBtnUtils.getInstance().initData();
        // The evaluation layout is the default until a caller calls loadTools(false).
        loadTools(true);
        initEvent();
    }

    /**
     * Without evaluation the grid drops to 3 columns and the chat button moves to position 2.
     * With evaluation the grid shows one column per button and CHAT_INDEX is set back to the
     * last position, where the chat button sits in both lists.
     * PINGJIA_INDEX is not changed.
     */
    public void loadTools(boolean isSupportPingJia){
           if(isSupportPingJia){
               mLiveToolsGridViewAdapter = new LiveToolsGridViewAdapter(getContext(), LiveToolsBtnUtils.getInstance().getButtomBtnList(), R.layout.item_livetool);
               mToolGridView.setAdapter(mLiveToolsGridViewAdapter);
               mToolGridView.setNumColumns(mLiveToolsGridViewAdapter.getCount());
               // With a four-button list, for example, the grid gets 4 columns and CHAT_INDEX
               // becomes 3.
               CHAT_INDEX=mLiveToolsGridViewAdapter.getCount()-1;
           }else {
               // Only this branch sets the stretch mode, so it stays in effect if loadTools(true)
               // is called afterwards.
               mToolGridView.setNumColumns(3);
               mToolGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
               mLiveToolsGridViewAdapter = new LiveToolsGridViewAdapter(getContext(), LiveToolsBtnUtils.getInstance().getButtomBtnNoSupportEvaluteList(), R.layout.item_livetool);
               mToolGridView.setAdapter(mLiveToolsGridViewAdapter);
               CHAT_INDEX=2;
           }

    }

    private void initEvent() {
        //拦截GridView的滑动事件
        mToolGridView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_MOVE stops the grid from scrolling, while down and up events
                // still pass through, so item taps keep working.
                return MotionEvent.ACTION_MOVE == event.getAction();
            }
        });
        //设置GridView的点击事件
        mToolGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter decides each position's role, so dispatch works for either button
                // list without using the index fields.
                if(mLiveToolsGridViewAdapter.isAVBtn(position)){
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onClickAVBtn();
                    }
                }else if(mLiveToolsGridViewAdapter.isLineBtn(position)){
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onClickLineBtn();
                    }
                }else if(mLiveToolsGridViewAdapter.isChatBtn(position)){
                    // A tap on the chat button while it is already selected is ignored, so the
                    // callback does not fire twice for the same state.
                    if(!mLiveToolsGridViewAdapter.isSelectItem(position)){
                        if(mOnItemClickListener!=null){
                            mOnItemClickListener.onClickChatBtn();
                        }
                    }
                }else if(mLiveToolsGridViewAdapter.isPingJiaBtn(position)){
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onClickEvalute();
                    }
                }
            }
        });

    }

    public void setChatEnable(boolean isEnable){
         // Relies on the adapter created by loadTools, which the constructor has always run before
         // any caller can reach this.
         mLiveToolsGridViewAdapter.setEnable(CHAT_INDEX,isEnable);
    }

    public  void setChatSelect(boolean isSelect){
        mLiveToolsGridViewAdapter.setStatusItem(CHAT_INDEX,isSelect);
    }

    /**
     * The selected state means video, which matches LiveDetailView.setAVSelect.
     */
    public  void setAVSelect(boolean isAudio){
        mLiveToolsGridViewAdapter.setStatusItem(AV_INDEX,!isAudio);
    }


    public interface OnItemClickListener{
        public void onClickAVBtn();
        public void onClickLineBtn();
        public void onClickChatBtn();
        public void onClickEvalute();
    }



}
