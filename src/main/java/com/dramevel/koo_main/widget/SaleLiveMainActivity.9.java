package com.dramevel.koo_main.widget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import com.dramevel.gkandroidsdkad.bean.model.CouponBean;
import com.dramevel.gkandroidsdkad.view.AdVariableView;
import com.dramevel.koo_common.countdownview.SaleCountDownView;
import com.dramevel.koo_common.courserecommendation.CourseListDialog;
import com.dramevel.koo_common.courserecommendation.listener.OnCourseItemClickListener;
import com.dramevel.koo_common.courserecommendation.model.CourseInfo;
import com.dramevel.koo_common.courserecommendation.model.CourseInfoBean;
import com.dramevel.koo_common.floatheartview.FloatHeartLayout;
import com.dramevel.koo_common.floatheartview.LikesView;
import com.dramevel.koo_common.parser.TeacherParser;
import com.dramevel.koo_common.qrcodewindow.QrCodeDialog;
import com.dramevel.koo_common.sl_chooseoption.SLTabSelectChooseView;
import com.dramevel.koo_common.sl_chooseoption.SLTabSelectShowView;
import com.dramevel.koo_common.sl_couponwebview.CouponView;
import com.dramevel.koo_common.sl_errorview.SLErrorView;
import com.dramevel.koo_common.sl_sideslipview.SideSlipManager;
import com.dramevel.koo_common.sl_viewtabmodule.SLViewTab;
import com.dramevel.koo_common.stat.StatReporter;
import com.dramevel.koo_common.topbar.SaleLiveTopBar;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.api.DataRequest;
import com.dramevel.koo_main.cache.CacheData;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.enums.SaleLiveViewLevel;
import com.dramevel.koo_main.handler.LiveServerHandler;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.SwitchLineModule;
import com.dramevel.koo_main.report.ReportConfig;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.LineConvertUtil;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.time.TimeDelay;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.SLDragFrameLayout;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.log.DebugLog;
import com.dramevel.salelivechat.ui.SLChatSendView;
import java.util.ArrayList;
import java.util.List;

/**
 * Live-sale screen that arranges media lines, the course list and QR code dialogs, the countdown
 * tips, the error overlay and the z-order of the pop-up layers.
 */
public class SaleLiveMainActivity extends BaseActivity {

    private SLViewTab mViewTab;
    private LiveServerHandler mServerHandler;
    private ClassModule mClassModule;

    private SLDragFrameLayout mDragFrameLayout;
    private SLChatSendView mImChatSendView;
    private SaleLiveTopBar mLiveTopBar;
    private boolean isHidenForNet;

    private SLErrorView errorView;
    private AdVariableView adveriableView;
    private CouponView couponView;
    private SLTabSelectShowView tabSelectShowView;
    private SLTabSelectChooseView tabSelectChooseView;
    private boolean isRePlaying;
    private boolean isChatShow;
    private FloatHeartLayout floatHeartLayout;
    private LikesView likesView;
    private SaleCountDownView classStatusTipsView;
    private Handler mainUIHandler;
    private LiveStatusEnum mLiveStatus;
    private LiveTypeEnum mLiveType;
    private TimeDelay mTimeDelay;
    private long sysTime;
    private long beginTime;
    private SideSlipManager slMoreSetSlipManager;
    private CourseListDialog productListDialog;
    private QrCodeDialog qrCodeDialogNew;
    private CourseInfoBean product;


    private SaleLiveViewLevel currentSate;
    private CouponBean localCouponReceiveData;
    /**
     * Fills the side-slip menu with each line's index as a string and marks the line currently
     * used by the media list manager. It does nothing when there is no line list.
     */
    private void setMediaLinesView(){
        List<SwitchLineModule> lineList = getLineList();
        if(lineList == null)return;
        List<String> lines = new ArrayList<>();
        for(SwitchLineModule module : lineList){
            lines.add(module.getIndex()+"");
        }
        slMoreSetSlipManager.setLineList(lines);
        slMoreSetSlipManager.setSelectLine(mServerHandler.getMediaListManager().getIndex()+"");
    }
    /**
     * Checks run in order: network, then free-user restriction, then a replay already in progress,
     * then whether the line is already selected. Each failed check shows a toast and stops before
     * the index changes.
     */
    private void switchMediaLine(int index) {
        if(UIUtils.isNoNetWorkTip(mContext))return;
        if(UIUtils.isFreeUserOperSwitchLine()){
            showToast(R.string.freeswitchavtip);
            return;
        }
        if(isRePlaying){
            showToast(R.string.switchMediaing);
            return;
        }
        SwitchLineModule module = getLineList().get(index);
        if(module == null)return;
        if(module.isSelect()){
            showToast(R.string.switchCurLine);
            return;
        }
        // The old line name must be read before setIndex below, otherwise the log would name the
        // new line twice.
        String curLine = LineConvertUtil.getLineName(mServerHandler.getMediaListManager().getIndex());
        String newLine = LineConvertUtil.getLineName(index);
        showToast(LineConvertUtil.getLineName(index)+getString(R.string.switchlineok));
        // The index has to be set before rePlayLiveMedia so the replay picks up the chosen line.
        mServerHandler.getMediaListManager().setIndex(index);
        rePlayLiveMedia();
        // The switch is logged only while the class is live and the switch-line log setting is on.
        if(StatusUtils.isClassLive(mLiveStatus)){
            if(SetConfigHandler.isOpenSwitchLineLog()){
                ReportLogUtils.reportLog("从"+curLine+"切换成"+newLine);
            }
        }
        slMoreSetSlipManager.setSelectLine(String.valueOf(index));

        // Records the chosen line index in the shared cache as well as in the menu selection.
        CacheData.getInstance().addLine(index);
    }
    /**
     * Does nothing until a course response has built the dialog. Each call reports a QR code event
     * first.
     */
    private void showRqCodeDialog(){
        if(qrCodeDialogNew == null)return;

        String qrCodeUrl = StatReporter.getInstance().buildQrCodeEvent(product.getQrCodeImg());
        StatReporter.getInstance().report(qrCodeUrl);

        // In landscape the tool bar is hidden and the dialog is anchored to the right edge
        // (Gravity.RIGHT, 5). In portrait it is anchored to the bottom (Gravity.BOTTOM, 80).
        if(!isVerticalScreen){
            hidenToolsView();
            qrCodeDialogNew.showWithGravity(5);
        }else{
            qrCodeDialogNew.showWithGravity(80);

        }
    }

    private boolean isHorizontalScreen(){
        return !isVerticalScreen;
    }
    private void updateDialogTools() {
        if(StatusUtils.isAudioType(mLiveType)){
            slMoreSetSlipManager.setNonAudioType(false);
        }else{
            slMoreSetSlipManager.setNonAudioType(true);
        }
        if(StatusUtils.isVideoType(mLiveType)){
            slMoreSetSlipManager.setVideoType(true);
        }else {
            slMoreSetSlipManager.setVideoType(false);
        }
    }
    /**
     * Requests the course and QR code data for this room. All view updates are posted to the main
     * UI handler, because the listener may run off the UI thread.
     */
    private void reqCoursesData(){
        String sep = AppManager.getParamModule().getSep();
        String userId = mClassModule.getWebId();
        String roomId = mClassModule.getClassId();

        // test parameters used when no session parameters are present
        if(sep == null){
            sep = "tj_1|realname_11|username_demo01|nickname2_demo01|liveGroupId_7127|sharkLiveId_74146|productId_90013|orderNo_5811660849|productId_90013|market_default|88lssk88_88lskv88|userName4ls_demo01|from4ls_web|ctype4ls_8301|entryType4ls_1|cid4ls_74146|userId4ls_73677798|userType4ls_1|ts4ls_1570767420321|88lsek88_88lskv88|SIGNATURE_PLACEHOLDER";
            userId = "73677798";
            roomId = "1079305";
        }

        // The sep value is deliberately not written to the log, while userId, roomId and the API
        // address are.
        DebugLog.log("reqCoursesData: sep<hidden>");
        DebugLog.log("reqCoursesData: userId"+userId);
        DebugLog.log("reqCoursesData: roomId"+roomId);
        DebugLog.log("reqCoursesData: url"+GK.getConfiguration(ConfigType.kooapi.name()));
        DataRequest dataRequest = new DataRequest();
        dataRequest.init();
        dataRequest.reqCourseData(sep, userId, roomId, new DataRequest.OnDataRequestListener() {
            @Override
            public void onSuccess(String response) {
                DebugLog.log("reqCoursesData:"+ response);
                // Parsing happens on the callback thread. The result is stored in the field that
                // the dialogs and click handlers read later.
                product = TeacherParser.parse(response);
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.log("reqCoursesData: getQrCodeImg = "+product.getQrCodeImg());
                        // The add-assistant entry is shown only when the QR image URL is neither
                        // null nor empty.
                        if(product.getQrCodeImg() != null && !product.getQrCodeImg().equals("")){
                            mViewTab.setShowAddAssent(true);
                            mLiveTopBar.setNeedShowAddAssent(true);
                        }else{
                            mViewTab.setShowAddAssent(false);
                            mLiveTopBar.setNeedShowAddAssent(false);
                        }
                        // Every successful response creates new dialog instances, replacing any
                        // earlier ones.
                        qrCodeDialogNew = new QrCodeDialog(SaleLiveMainActivity.this,product.getQrCodeImg(),product.getQrCodeTitle());
                        productListDialog = new CourseListDialog(SaleLiveMainActivity.this,product);
                        productListDialog.setItemClickListener(new OnCourseItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, CourseInfo courseInfo) {
                                showCourseDetial(courseInfo.getCourseUrl(),product.getQrCodeImg(),product.getQrCodeTitle(),courseInfo.getCourseId());
                            }
                        });
                        // The course entry in the chat bar is only ever turned on here. An empty
                        // list leaves its previous state unchanged.
                        if(product != null && product.getCourseList() != null && product.getCourseList().size() > 0){
                            mImChatSendView.setShowCourseEntry(true);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                DebugLog.log("reqCoursesData: error"+code+" "+message);
            }
        });
    }

    /**
     * In landscape the chat bar is always hidden. In portrait it follows isChatShow.
     */
    public void updateChatSendView() {
        if(isHorizontalScreen()){
            hidenChatSendView();
        }else{
            if(isChatShow){
                showChatSendView();
            }else {
                hidenChatSendView();
            }
        }
    }
    /**
     * The like button is hidden together with the chat bar.
     */
    private void hidenChatSendView() {
        mImChatSendView.setVisibility(View.GONE);
        floatHeartLayout.setVisibility(View.GONE);
    }

    private void showChatSendView() {
        mImChatSendView.setVisibility(View.VISIBLE);
        if(isVerticalScreen){
            //只有竖屏的时候才出现点赞图标
            floatHeartLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hidenSoftInput() {
        UIUtils.hideSoftKeyboard(mImChatSendView);
    }
    /**
     * Reports the course click, returns to portrait if needed, then asks the room receiver by
     * broadcast to open the course page. The bottom-button flag carries the marker type from the
     * class module.
     */
    private void showCourseDetial(String courseUrl,String codeUrl,String codeTitle,int id){
        String qrCodeUrl = StatReporter.getInstance().buildCourseEvent(id);
        StatReporter.getInstance().report(qrCodeUrl);

        forceToVerScreen();
            Intent intent = new Intent();
            intent.setAction(ReportConfig.openCourseUrlWindomRoomReceiver);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("courseUrl", courseUrl);//H5地址
            bundle.putString("codeTitle", codeTitle);//二维码标题
            bundle.putString("codeUrl", codeUrl);//二维码地址
            bundle.putInt("isShowBottomBtn",mClassModule.getMarkerType());
            UrlUtils.setToken(bundle);
            intent.putExtras(bundle);
            sendBroadcast(intent,null);

    }
    /**
     * Returns the first coupon whose code matches, or null when none does.
     */
    private CouponBean.CouponItem getCouponData(String code){
        for(CouponBean.CouponItem coupon : localCouponReceiveData.getCouponList()){
            if(coupon.getCode().equals(code))return coupon;
        }
        return null;
    }
    private void reSetData() {
        likesView.setNumber(0);
    }
    /**
     * Shows the tools and hides them after 5000 ms. Any earlier timer is stopped first, so only
     * one pending hide exists at a time.
     */
    private void showToolsDelayGone(){
        showToolsView();
        stopTimeDelay();
        mTimeDelay = new TimeDelay();
        mTimeDelay.startTimeDelay(5 * 1000, new TimeDelay.OnTimeDelayListener() {
            @Override
            public void onTimeOn() {
                SaleLiveMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hidenToolsView();
                        // The timer reference is cleared after firing so stopTimeDelay will not
                        // stop a timer that has already finished.
                        mTimeDelay = null;
                    }
                });
            }
        });
    }

    private void stopTimeDelay(){
        if(mTimeDelay != null){
            mTimeDelay.stopTimeDelay();
        }
        mTimeDelay = null;
    }

    /**
     * While the class is live, nothing is shown here. A finished class shows the over state.
     * Before the start time a countdown is shown in whole seconds, for example beginTime − sysTime
     * = 90500 ms gives 90 s, because integer division truncates. After the start time, "not
     * started" is shown only if the status still says so.
     */
    private void compareTime(){
        if(StatusUtils.isClassLive(mLiveStatus))return;
        if(StatusUtils.isOverClassLive(mLiveStatus)){
            showClassOver();
            return;
        }
        if(sysTime < beginTime){
            showStartClassTime((beginTime - sysTime)/1000);
        }else {
            if(StatusUtils.isNoStartClassLive(mLiveStatus)){
                showClassNoStart();
            }
        }
    }
    private void showClassNoStart(){
        classStatusTipsView.setContentText(getString(R.string.tip_classstatus_nostart));
        classStatusTipsView.setVisibility(View.VISIBLE);
    }
    /**
     * The second count is narrowed to int for the countdown view.
     */
    private void showStartClassTime(long second){
        classStatusTipsView.startCountDown((int) (second));
        classStatusTipsView.setVisibility(View.VISIBLE);
    }
    private void showClassPause(){
        classStatusTipsView.setContentText(getString(R.string.tip_classstatus_pause));
        classStatusTipsView.setVisibility(View.VISIBLE);
    }

    private void hidenClassTips(){
        classStatusTipsView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,grantResults);
        if(qrCodeDialogNew != null)qrCodeDialogNew.onRequestPermissionsResult(requestCode, permissions,grantResults);
    }
    /**
     * This only asks for rotation when the screen is currently landscape.
     */
    private void forceToVerScreen(){
        if(!isVerticalScreen){
            setHandToRotate(true);
        }
    }
    private void updateErrorView() {
        if(isVerticalScreen){
            errorView.setHorizontalScreen(false);
        }else{
            errorView.setHorizontalScreen(true);
        }
    }
    /**
     * Error type 0 is the no-network state. Open menus, dialogs and tools are closed. The drag
     * layout is hidden, and the menu disabled, only if the layout was visible, and isHidenForNet
     * records that.
     */
    private void showErrorViewForNoNetWork(){
        errorView.setErrorType(0);
        errorView.setVisibility(View.VISIBLE);
        if(slMoreSetSlipManager != null)slMoreSetSlipManager.dismiss();
        if(qrCodeDialogNew != null)qrCodeDialogNew.dismiss();
        hidenToolsView();
        if(mDragFrameLayout.getVisibility() == View.VISIBLE){
            mDragFrameLayout.setVisibility(View.INVISIBLE);
            slMoreSetSlipManager.setEnableShow(false);
            isHidenForNet = true;
        }
    }
    /**
     * The drag layout and menu are restored only when the no-network path hid them, so a layout
     * that was already hidden stays hidden.
     */
    private void hideErrorView(){
        errorView.setVisibility(View.INVISIBLE);
        if(isHidenForNet){
            mDragFrameLayout.setVisibility(View.VISIBLE);
            slMoreSetSlipManager.setEnableShow(true);
            isHidenForNet = false;
        }
    }

    public void updateClassStatus() {
        if(StatusUtils.isClassLive(mLiveStatus)){
            slMoreSetSlipManager.setClassLive(true);
        }else{
            slMoreSetSlipManager.setClassLive(false);
        }
    }

    private void showClassOver(){

    }

    /**
     * Brings the requested layer above the others after closing pop views. Only coupon and
     * question are remembered in currentSate. For question, the choose view ends up on top of the
     * show view because it is raised last. Normal and other change nothing.
     */
    public void buildViewLevel(SaleLiveViewLevel viewLevel){

        switch (viewLevel){
            case ad:
                closePopView();
                adveriableView.bringToFront();
                break;
            case normal:
                break;
            case conpon:
                currentSate = SaleLiveViewLevel.conpon;
                closePopView();
                couponView.bringToFront();
                break;
            case question:
                currentSate = SaleLiveViewLevel.question;
                closePopView();
                tabSelectShowView.bringToFront();
                tabSelectChooseView.bringToFront();
                break;
            case other:
                break;
        }
    }
    /**
     * Fixed height-to-width ratio for the video area, for example 0.75 gives 3:4, so a width of
     * 1080 px yields 810 px.
     */
    private double getVideoScale(){
        return 0.75;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
