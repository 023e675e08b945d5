/*
 * Binds grouped questions to a grouped RecyclerView, with one header per group showing its label
 * name, one row per question and no footers. Each row shows either a right arrow or a
 * download-state button, chosen from the showRightArrow flag and from download records looked up
 * by the hash of the question code. refreshGroups and updateDownloadInfos replace the data and
 * both trigger a full redraw. Progress for running downloads is rebuilt on every bind from a
 * shared map of per-segment values that persists across rows and calls.
 */
package com.ixleria.ielts2019.practice.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.m3u8.TsUrlFile;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.AppLogger;
import com.ixleria.ielts2019.model.QuestionListResponse;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.ixleria.ielts2019.view.KoolDownStateBtn;
import com.ixleria.ielts2019.view.grouprecycle.adapter.GroupedRecyclerViewAdapter;
import com.ixleria.ielts2019.view.grouprecycle.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Function: 加载题目,显示分组类型
 */
public class QuestionGroupAdapter extends GroupedRecyclerViewAdapter {

    private List<QuestionListResponse.ObjBean> groups;

    /**
     * Keyed by getQuestionCode().hashCode(); a map built with any other key gives every row state
     * 0.
     */
    private HashMap<Integer, IxleriaDownLoadInfo> downloadInfos = new HashMap<>();
    private Context appContext;
    private Boolean enabled = false;

    private int initialPosition = -1;

    private String title ="";

    private boolean showRightArrow = false;

    /**
     * Copies the given groups into a new list, so later changes to the caller's list show only
     * after refreshGroups; login state is read here and again on each refresh.
     */
    public QuestionGroupAdapter(int initialPosition,Context context, List<QuestionListResponse.ObjBean> groups, HashMap<Integer,IxleriaDownLoadInfo> downloadInfos, boolean showRightArrow) {
        super(context);
        this.showRightArrow = showRightArrow;
        this.initialPosition = initialPosition;
        this.appContext = context;
        this.downloadInfos=downloadInfos;
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }
        this.enabled = UserSession.hasLoginUser();
        this.groups.addAll(groups);
    }

    public QuestionGroupAdapter(Context context, List<QuestionListResponse.ObjBean> groups, HashMap<Integer,IxleriaDownLoadInfo> downloadInfos, boolean showRightArrow) {
        this(-1, context, groups,downloadInfos,showRightArrow);
    }

    /**
     * 更新下载信息
     */
    public void updateDownloadInfos(HashMap<Integer,IxleriaDownLoadInfo> downloadInfos){
        this.downloadInfos=downloadInfos;
        notifyDataChanged();
    }

    /***
     * 这个适配用来更新列表视图
     */
    public void refreshGroups(List<QuestionListResponse.ObjBean> groups) {
        this.enabled = UserSession.hasLoginUser();

        // Clears and refills in place, so the adapter keeps its own list rather than sharing the
        // caller's.
        if (this.groups != null) {
            this.groups.clear();
        } else {
            this.groups = new ArrayList<>();
        }
        this.groups.addAll(groups);
        notifyDataChanged();
    }

    /***
     * 返回适配器分组数量
     */
    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    /***
     * 返回适配器每组孩子的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int size = 0;
        // An out-of-range group position, or a group without a question list, counts as empty.
        if(groups==null||groups.size()<=groupPosition||groups.get(groupPosition).getIeltsQuestionInfoVos()==null){
            size=0;
        }else {
            size = groups.get(groupPosition).getIeltsQuestionInfoVos().size();
        }
        return size;
    }

    /***
     * 返回适配器分组是否有footer布局
     */
    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    /**
     * 返回适配器分组是否有header布局
     */
    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    /**
     * 分组头部布局
     */
    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_practice_question_head;
    }

    /***
     * 分组尾部布局
     */
    @Override
    public int getFooterLayout(int viewType) {
        // Never used as a layout, because hasFooter always returns false.
        return 0;
    }

    /***
     * 分组中孩子布局数据
     */
    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_practice_question;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

        TextView tv = holder.itemView.findViewById(R.id.groupNameTv);
        QuestionListResponse.ObjBean item = groups.get(groupPosition);
        if (tv == null || !(tv instanceof TextView) || item == null) return;
        String groupName = groups.get(groupPosition).getLabelName();
        holder.itemView.setTag(groupName);
        tv.setText(groupName);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        final KoolDownStateBtn img_download_state = holder.itemView.findViewById(R.id.img_download_state);
        final ImageView rightArrowImg = holder.itemView.findViewById(R.id.rightArrowImg);
        final TextView questionCodeTv = holder.itemView.findViewById(R.id.questionNameTv);
        final QuestionListResponse.ObjBean.IeltsQuestionInfoVoSBean childInfo = groups.get(groupPosition).getIeltsQuestionInfoVos().get(childPosition);
        questionCodeTv.setText(childInfo.getQuestionName());

        // The last question in a group hides its divider and every other row shows it; both
        // branches set visibility because row views are reused.
        if (getChildrenCount(groupPosition) - 1 == childPosition) {
            holder.itemView.findViewById(R.id.bottomLineView).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.bottomLineView).setVisibility(View.VISIBLE);
        }
        // Arrow mode skips the download lookup entirely, so the row always shows the arrow and
        // never the button.
        if (showRightArrow) {
            rightArrowImg.setVisibility(View.VISIBLE);
            img_download_state.setVisibility(View.GONE);
            return;
        }
        rightArrowImg.setVisibility(View.GONE);
        img_download_state.setVisibility(View.VISIBLE);
        if(downloadInfos==null||downloadInfos.get(childInfo.getQuestionCode().hashCode())==null){
            img_download_state.setDownloadState(0);
        }else {
            IxleriaDownLoadInfo loadInfo = downloadInfos.get(childInfo.getQuestionCode().hashCode());
            // A finished download normally swaps the button for the arrow, but when the question's
            // update time is later than the record's video expiry time the button stays with state
            // 8; for example, update time 200 against expiry 150 gives state 8.
            if(loadInfo.getDownloadState()== DownLoadTaskState.COMPLETE.value){
                if(loadInfo != null&&loadInfo.getDownloadState() == DownLoadTaskState.COMPLETE.value  && childInfo != null && childInfo.getQuestionUpdateTime() > loadInfo.getVideoExpiresTime()) {
                    img_download_state.setDownloadState(8);
                } else {
                    rightArrowImg.setVisibility(View.VISIBLE);
                    img_download_state.setVisibility(View.GONE);
                }
            }else if(loadInfo.getDownloadState()== DownLoadTaskState.STARTED.value){
                img_download_state.setDownloadState(1);
                if(loadInfo.getAllTsNums()>0){
                    if(!TextUtils.isEmpty(loadInfo.getSpeed())){
                        // The speed string is split on ':'. When it has exactly three parts, the
                        // first two are rejoined with ':' as the key and the third, parsed as an
                        // integer, is that segment's progress.
                        String []strs = loadInfo.getSpeed().split(":");
                        if(strs!=null&&strs.length==3){
                            partProgressMap.put(strs[0]+":"+strs[1],Integer.parseInt(strs[2]));
                        }
                    }
                    // Overall progress is the integer mean of the stored segment values over all
                    // ts files, with files that have no entry adding 0; for example, four files
                    // holding 100, 50, nothing and nothing give 150 / 4 = 37.
                    int sum = 0;
                    List<TsUrlFile> files = loadInfo.getTsEntryList();
                    if(files!=null&&files.size()>0) {
                        int len = files.size();
                        for (int i = 0; i < len; i++) {
                            TsUrlFile urlFile = files.get(i);
                            if(!TextUtils.isEmpty(urlFile.getUrl())&&partProgressMap.get(urlFile.getUrl())!=null){
                                sum+=partProgressMap.get(urlFile.getUrl());
                            }
                        }
                        img_download_state.setProgress(sum/len);

                    }

                    // This ratio only feeds the debug log and does not change the displayed
                    // progress.
                    float allNums = (loadInfo.getDownloadedTsNums()*1.0f)/(loadInfo.getAllTsNums());
                    AppLogger.debug("allTsNum:",allNums+"");
                    AppLogger.debug("allTsNum:",loadInfo.getSpeed()+"");
                    AppLogger.debug("allTsNum:","downloadEdTs:"+loadInfo.getDownloadedTsNums()+"allTs:"+loadInfo.getAllTsNums());
                }
                // A started download always shows at least 10, even when there is no ts count or
                // segment data.
                if(img_download_state.getProgress()<=10){
                    img_download_state.setProgress(10);
                }
            }else if(loadInfo.getDownloadState()== DownLoadTaskState.WAIT.value){
                // WAIT, PAUSED and ERROR map to states 2, 3 and 4; any other state falls back to
                // 0.
                img_download_state.setDownloadState(2);
            }else if(loadInfo.getDownloadState()== DownLoadTaskState.PAUSED.value){
                img_download_state.setDownloadState(3);
            }else if(loadInfo.getDownloadState()== DownLoadTaskState.ERROR.value){
                img_download_state.setDownloadState(4);
            }else {
                img_download_state.setDownloadState(0);
            }
        }
    }

    /**
     * Shared by all rows for the adapter's life; entries are keyed by segment URL and overwritten,
     * and the code here never removes them.
     */
    private HashMap<String,Integer> partProgressMap = new HashMap<>();
}
