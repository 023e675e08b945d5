/*
 * Hosts the live chat panel, which holds a chat message view, a "praise plus one" animation, a
 * placement notice panel and a QR code view. create stores userId, roomId and sep in the
 * arguments. initData reads them back and, only when sep is present, has the QR code view make its
 * request against the configured kooapi URL. Once the views are bound, the registered listener is
 * handed the chat view and the animation so the host can drive them. The public methods pass
 * network state, notice text, refreshes and QR dialog dismissal on to the bound views.
 */
package com.dramevel.koo_main.fragment.livechat;

import android.os.Bundle;
import android.view.View;

import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_common.placementmodule.PlacementView;
import com.dramevel.koo_common.qrcodewindow.QrCodeView;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.anim.PraisePlusOneAnim;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.fragment.BaseFragment;
import com.dramevel.koo_main.view.TopNewsView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class LiveChatFragment extends BaseFragment {

    private Map<String, String> dataMap;
    /**
     * Called once from initView. It must be registered before the view is built, or the host never
     * receives the views.
     */
    private OnLiveChatFragment onLiveChatFragment;
    private String kooAppUrl;
    private TopNewsView topNewsView;
    private ImChatShowView imChatShowView;

    private PraisePlusOneAnim praisePlusOneAnim;

    private PlacementView placementView;
    private QrCodeView qrCodeView;

    public void setOnLiveChatFragment(OnLiveChatFragment onLiveChatFragment) {
        this.onLiveChatFragment = onLiveChatFragment;
    }

    public LiveChatFragment() { }

    /**
     * Keeps all three values in the arguments bundle, so the fragment can be rebuilt with them. A
     * null sep skips the QR request in initData.
     */
    public static LiveChatFragment create(String userId, String roomId, String sep) {
        // Each AppMethodBeat.i has a matching AppMethodBeat.o with the same id, so every method is
        // traced from entry to exit.
        AppMethodBeat.i(32876);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("roomId", roomId);
        bundle.putString("sep", sep);
        LiveChatFragment liveChatFragment = new LiveChatFragment();
        liveChatFragment.setArguments(bundle);
        AppMethodBeat.o(32876);
        return liveChatFragment;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(32877);
        imChatShowView = (ImChatShowView) bindViewId(R.id.ImChatShowView_view1);

        praisePlusOneAnim = (PraisePlusOneAnim) bindViewId(R.id.praisePlusOne_anim1);
        placementView = (PlacementView) bindViewId(R.id.placementView);
        qrCodeView = (QrCodeView) bindViewId(R.id.qrCodeView);
        // The placement panel starts hidden and is shown only through showPublicNotice.
        placementView.setVisibility(View.GONE);
        if (onLiveChatFragment != null) {
            // topNewsView is passed as the field currently holds it, because initView does not
            // bind it.
            onLiveChatFragment.onViewCreate(topNewsView, imChatShowView, praisePlusOneAnim);
        }
        AppMethodBeat.o(32877);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_livechat;
    }

    @Override
    protected void initData() {
        AppMethodBeat.i(32878);
        // Assumes the fragment was built with create. Without arguments, getArguments returns null
        // and the reads below fail.
        Bundle arguments = getArguments();
        String userId = arguments.getString("userId");
        String roomId = arguments.getString("roomId");
        String sep = arguments.getString("sep");
        // sep gates the request. The map sends both ids, the fixed cmd getLiveRecommend and sep to
        // the kooapi URL.
        if (sep != null) {
            dataMap = new HashMap<>();
            dataMap.put("userId", userId);
            dataMap.put("roomId", roomId);
            dataMap.put("cmd", "getLiveRecommend");
            dataMap.put("sep", sep);
            kooAppUrl = (String) GK.getConfiguration(ConfigType.kooapi.name());
            // Relies on qrCodeView having been bound by initView.
            qrCodeView.requestQrCode(kooAppUrl, dataMap);
        }
        AppMethodBeat.o(32878);
    }

    public void cancelQrDialog() {
        AppMethodBeat.i(32879);
        // The null check lets this be called before the view exists.
        if (qrCodeView != null) {
            qrCodeView.dismissQrDialog();
        }
        AppMethodBeat.o(32879);
    }

    /**
     * 设置网络状态
     *
     * @param isEnableNet 网络是否可用
     */
    public void setNetEnable(boolean isEnableNet) {
        AppMethodBeat.i(32880);
        if (imChatShowView != null) {
            imChatShowView.setNetState(isEnableNet);
        }
        AppMethodBeat.o(32880);
    }

    /**
     * 显示公告
     *
     * @param placementMsg 公告内容
     */
    public void showPublicNotice(String placementMsg) {
        AppMethodBeat.i(32881);
        // Has no null check, so it may only be called after initView has bound placementView. The
        // same holds for hidenPublicNotice.
        placementView.setPlacementMsg(placementMsg);
        placementView.setVisibility(View.VISIBLE);
        AppMethodBeat.o(32881);
    }

    /**
     * 隐藏公告
     */
    public void hidenPublicNotice() {
        AppMethodBeat.i(32882);
        placementView.setVisibility(View.GONE);
        AppMethodBeat.o(32882);
    }

    /**
     * 更新控件内容
     */
    public void updateView() {
        AppMethodBeat.i(32883);
        // Does nothing until the chat view has been bound.
        if (imChatShowView != null) {
            imChatShowView.refreshMessages();
        }
        AppMethodBeat.o(32883);
    }

    public interface OnLiveChatFragment {
        void onViewCreate(TopNewsView topNewsView, ImChatShowView imChatShowView,
                          PraisePlusOneAnim praisePlusOneAnim);
    }
}
