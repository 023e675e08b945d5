package com.dramevel.koo_common.sl_noticemodule;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.web.NoticeNavigator;
import com.dramevel.koo_common.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SLNoticeView extends RelativeLayout {
    private Context context;
    private RecyclerView recyclerView;
    private NoticeAdapter adapter;
    private NoticeNavigator noticeNavigator;
    private RelativeLayout noNoticeLayout;
    private boolean externalLink = false;// 是否为外链，如果为外链，则不弹出软件内容Dialog

    public SLNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SLNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.sl_view_notice, this);

        noticeNavigator = new NoticeNavigator(context);
        noNoticeLayout = rootView.findViewById(R.id.slNoNoticeLayout);
        recyclerView = rootView.findViewById(R.id.slNoticeRecycle);
        adapter = new NoticeAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnNoticeClickListener(new NoticeAdapter.NoticeClickListener() {
            @Override
            public void onNoticeClick(String url) {
                if (externalLink){
                    ToastUtils.showToastText(context,"");
                }else {
                    noticeNavigator.showUrl(url, "");
                }
            }
        });
    }

    /**
     * 是否为外链
     * @param externalLink
     */
    public void setExternalLink(boolean externalLink){
        this.externalLink=externalLink;
    }

    public void addNotice(NoticeInfo info) {
        if (!info.isEnabled()) return;

        adapter.addNotice(buildNoticeData(info));
        if (adapter.getItemCount() > 0) {
            noNoticeLayout.setVisibility(GONE);
        }
    }

    public void setReverseOrder(boolean reverse) {
        adapter.setReverseOrder(reverse);
    }

    private SLNoticeDataModule buildNoticeData(NoticeInfo info) {
        SLNoticeDataModule result = new SLNoticeDataModule();

        result.setNotifySec(info.getTime());
        String msg = info.getText();

        final String pattern = "<span id=\"title\">.+?</span>|<span id=\"name\">.+?</span>|<p>|</p>|<TextFlow .+?>|</TextFlow>";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(msg);
        while (m.find()) {
            msg = msg.replace(m.group(), "");
        }
        result.setNoticeMsg(msg);
        return result;
    }
}
