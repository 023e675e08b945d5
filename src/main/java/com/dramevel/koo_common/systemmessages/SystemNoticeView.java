/*
 * Shows a notice bar with an icon, a message and a settings button, inflated from a layout when
 * the view is constructed. setNoticeType picks one of three states and stores it in curType. The
 * button's click handler reads this view's own noticeType to call either the camera or the microphone method of the
 * listener. The two disabled flags are set when type 2 or 3 is shown and are cleared when the view
 * is hidden.
 */
package com.dramevel.koo_common.systemmessages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_common.R;

public class SystemNoticeView extends RelativeLayout{

    private ImageView iconView;
    private TextView tipsText;
    private TextView settingButton;

    private Context context;

    /**
     * Static, so one value is shared by every instance: it holds the latest setNoticeType call on
     * any of them. Each settings button uses its own view's noticeType instead.
     */
    public static int curType = 1;

    private int noticeType = 1;

    public boolean cameraDisabled = false;

    public boolean micDisabled = false;

    public SystemNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public SystemNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.notice_system, this);
        iconView = (ImageView) findViewById(R.id.systipicon);
        tipsText = (TextView)findViewById(R.id.systips);
        settingButton = (TextView)findViewById(R.id.permissionSet);
        // Nothing happens without a listener, and type 1 has no branch here; the button is hidden
        // for that type anyway.
        settingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    if(noticeType == 2) {
                        listener.onSettingCameraClick();
                    }else if(noticeType == 3){
                        listener.onSettingMicClick();
                    }
                }
            }
        });
    }

    public void setNoticeType(int type){

        curType = type;
        noticeType = type;

        switch (type){
            // Type 1 says the microphone was turned off and to contact the teacher, and hides the
            // settings button.
            case 1:
                iconView.setBackgroundResource(R.drawable.notice_system_audio);
                tipsText.setText("你的麦克风已被关闭，如需开启请联系老师!");
                settingButton.setVisibility(GONE);
                break;
            case 2:
                cameraDisabled = true;
                iconView.setBackgroundResource(R.drawable.notice_system_camera);
                tipsText.setText("你的相机未开启，请在设置中开启,");
                settingButton.setVisibility(VISIBLE);
                break;
            case 3:
                micDisabled = true;
                iconView.setBackgroundResource(R.drawable.notice_system_audio);
                tipsText.setText("你的麦克风未开启，请在设置中开启，");
                settingButton.setVisibility(VISIBLE);
                break;
           // Other values are still stored in curType but leave the icon, text and button
           // unchanged.
           default:
                break;
        }
    }

    public int getCurType(){
        return noticeType;
    }

    private SystemNoticeSettingListener listener;

    public void setGoSettingListener(SystemNoticeSettingListener l){
        listener = l;
    }

    public interface SystemNoticeSettingListener{
        void onSettingCameraClick();
        void onSettingMicClick();
    }

    @Override
    public void setVisibility(int visibility) {
       // Only GONE and INVISIBLE reset both flags; making the view VISIBLE keeps them as they
       // were.
       if(visibility == GONE || visibility == INVISIBLE){
           micDisabled = false;
           cameraDisabled = false;
       }
        super.setVisibility(visibility);
    }
}
