/*
 * Hosts the live chat panel and an on-screen notice banner. Once its chat and praise animation
 * views are bound, it passes them to a host listener. The host sets that listener before the view
 * is built, then drives the bound views through setNetEnable, showPublicNotice, hidenPublicNotice
 * and updateView.
 */
package com.dramevel.koo_main.fragment.sale.livechat;

import android.os.Bundle;
import android.view.View;

import com.dramevel.koo_common.placementmodule.PlacementView;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.anim.PraisePlusOneAnim;
import com.dramevel.koo_main.fragment.BaseFragment;
import com.dramevel.salelivechat.ui.SLChatShowView;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 直播聊天
 */
public class LiveChatFragment extends BaseFragment {

    private SLChatShowView imChatShowView;
    private PraisePlusOneAnim praisePlusOneAnim;

    // 顶部广告消息
    private PlacementView topNewsView;
    // 屏显公告
    private PlacementView placementView;

    private OnLiveChatFragment onLiveChatFragment;

    /**
     * Must be set before initView runs; a listener set later never receives onViewCreate.
     */
    public void setOnLiveChatFragment(OnLiveChatFragment onLiveChatFragment){
        this.onLiveChatFragment = onLiveChatFragment;
    }

    public static LiveChatFragment create(String userId, String roomId, String sep) {
        AppMethodBeat.i(32963);
        Bundle bundle =new Bundle();
        bundle.putString("userId",userId);
        bundle.putString("roomId",roomId);
        bundle.putString("sep",sep);
        LiveChatFragment liveChatFragment = new LiveChatFragment();
        liveChatFragment.setArguments(bundle);
        AppMethodBeat.o(32963);
        return liveChatFragment;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(32964);
        imChatShowView = bindViewId(R.id.ImChatShowView_view1);
        praisePlusOneAnim = bindViewId(R.id.praisePlusOne_anim1);
        placementView = bindViewId(R.id.placementView);
        // The notice banner starts hidden and only appears through showPublicNotice.
        placementView.setVisibility(View.GONE);

        // Hands the newly bound views to the host so it can work with them directly.
        if (onLiveChatFragment!=null){
            onLiveChatFragment.onViewCreate(topNewsView,imChatShowView,praisePlusOneAnim);
        }

        AppMethodBeat.o(32964);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_salelivechat;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    public void setNetEnable(boolean state){
        AppMethodBeat.i(32965);
        // Does nothing when called before initView, because the chat view is still null.
        if(imChatShowView!=null){
            imChatShowView.setNetState(state);
        }

        AppMethodBeat.o(32965);
    }

    //显示屏显公告
    public void showPublicNotice(String text){
        // There is no null check, so this must only be called after initView has bound the banner.
        AppMethodBeat.i(32966);
        placementView.setPlacementMsg(text);
        placementView.setVisibility(View.VISIBLE);
        AppMethodBeat.o(32966);
    }

    //关闭屏显公告
    public void hidenPublicNotice(){
        AppMethodBeat.i(32967);
        placementView.setVisibility(View.GONE);
        AppMethodBeat.o(32967);
    }

    public void updateView(){
        AppMethodBeat.i(32968);
        // Skipped when called before initView has bound the chat view.
        if(imChatShowView!=null){
            imChatShowView.scrollToBottom();

        }
        AppMethodBeat.o(32968);
    }

    /**
     * Gives the host direct references to the chat and animation views; it is called from initView
     * once they are bound.
     */
    public interface OnLiveChatFragment{

        void onViewCreate(PlacementView topNewsView, SLChatShowView imChatShowView, PraisePlusOneAnim praisePlusOneAnim);
    }


}
