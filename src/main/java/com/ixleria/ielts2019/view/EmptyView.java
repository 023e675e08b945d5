/*
 * Shows a placeholder made of an icon, a message and an optional button, inflated from
 * empty_view_layout into this frame. The attribute constructor first reads these values from XML.
 * initView then copies them onto the child views once, at construction. After that, setEmptyMsg
 * and setEmptyImg replace the text and icon, and the show methods make the view visible with a
 * preset or caller-given pair. Button clicks are forwarded to the OnViewClickListener set at the
 * moment of the click.
 */
package com.ixleria.ielts2019.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.ielts2019.R;

/**
 * 空界面,用本空界面, 内部包含ImageView(展示空图片)和TextView(展示空文字描述)
 */
public class EmptyView extends FrameLayout {

    private ImageView mImgIcon;
    private TextView mTxtMessage;
    private Context mContext;
    /**
     * Starts empty for the one-argument constructor; the attribute constructor overwrites it, and
     * getString gives null when ev_message is absent.
     */
    private String message = "";
    private int emptyImgWidth;
    private int emptyImgHeight;
    private Drawable iconRes;
    /**
     * Holds a resolved color value, not a resource id; 0 means none was given.
     */
    private int colorId;
    private String btnMessage;
    private Button btn;
    /**
     * True only when ev_show_button is set; when false, the button keeps the visibility declared
     * in the layout.
     */
    private boolean visible;


    public EmptyView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
        iconRes = ta.getDrawable(R.styleable.EmptyView_ev_icon);
        message = ta.getString(R.styleable.EmptyView_ev_message);
        btnMessage = ta.getString(R.styleable.EmptyView_ev_button_text);
        emptyImgWidth = ta.getDimensionPixelSize(R.styleable.EmptyView_ev_picture_width, -1);
        emptyImgHeight = ta.getDimensionPixelSize(R.styleable.EmptyView_ev_height, -1);
        visible = ta.getBoolean(R.styleable.EmptyView_ev_show_button, false);
        colorId = ta.getColor(R.styleable.EmptyView_ev_color, 0);
        ta.recycle();
        init();
    }

    private void init() {
        // Inflated without a parent, so the layout root's own size params are dropped and addView
        // supplies match-parent in both directions.
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_view_layout, null);

        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Must follow addView, because the findViewById calls in initView search this view's
        // children.
        initView();
    }

    private OnViewClickListener onViewClickListener;

    public interface OnViewClickListener {
        void onViewClick(View view);
    }

    private void initView() {
        mTxtMessage = (TextView) findViewById(R.id.txt_message);

        mImgIcon = (ImageView) findViewById(R.id.img_icon);

        // A color that resolves to 0 is treated as unset, leaving the layout's text color.
        if (colorId != 0) {
            mTxtMessage.setTextColor(colorId);
        }
        mTxtMessage.setText(message);//文字描述
        mImgIcon.setImageDrawable(iconRes);//图片显示

        btn = (Button) findViewById(R.id.btn);
        btn.setText(btnMessage);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setting it after construction still
                // works, and clicks are ignored while it is null.
                if (onViewClickListener != null) {
                    onViewClickListener.onViewClick(v);
                }
            }
        });
        if (visible) {
            btn.setVisibility(VISIBLE);
        }
    }

    /**
     * 填写EmptyView内的文字描述信息
     *
     * @param msg 文字描述,例如："网络信号差"
     */
    public void setEmptyMsg(String msg) {
        if (mTxtMessage != null) {
            mTxtMessage.setText(msg);
        }
    }

    /**
     * 填写EmptyView内的图片资源信息
     *
     * @param iconResId 资源标志Id
     */
    public void setEmptyImg(int iconResId) {
        if (mImgIcon != null) {
            mImgIcon.setImageDrawable(mContext.getResources().getDrawable(iconResId));
        }
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void showDefaultNoNetWork() {
        setVisibility(View.VISIBLE);
        setEmptyMsg("网络加载异常");
        setEmptyImg(R.drawable.icon_empty_no_net);
    }

    public void showDefaultNoData() {
        setVisibility(View.VISIBLE);
        setEmptyMsg("暂无数据");
        setEmptyImg(R.drawable.icon_empty_no_data);
    }

    public void showNoData(String errMsg, int iconRes) {
        setVisibility(View.VISIBLE);
        // 0 selects the default icon; for example, showNoData("...", 0) shows icon_empty_no_data.
        if (iconRes == 0) iconRes = R.drawable.icon_empty_no_data;
        setEmptyMsg(errMsg);
        setEmptyImg(iconRes);
    }

}
