/*
 * Shows a course's services as one horizontal row in which items snap into place and two arrow
 * icons hint at the scroll direction. initView builds the RecyclerView, a ServiceAdapter over the
 * services list and a ServiceSnapHelper, so setters only work after construction. Taps come back
 * through onItemClick, which reads the model at that position and dispatches on its support flag,
 * actionType and type. Most types only show an unsupported toast, type 3 joins a QQ group by key,
 * and type 17 launches a WeChat mini program or a dialog with its QR code.
 */
package com.ixleria.ielts2019.home.my.mycourse.serviceview;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.callback.ItemClickListener;
import com.ixleria.ielts2019.model.CourseServiceModel;
import com.ixleria.ielts2019.model.SharkModel;
import com.ixleria.ielts2019.ui.PopupWindowManager;
import com.ixleria.ielts2019.ui.WeChatMiniProgramDialog;
import com.ixleria.ielts2019.utils.function.AppInstallChecker;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class ServiceRecyclerView extends LinearLayout implements ItemClickListener {

    private long userProductId;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ServiceAdapter adapter;
    private ServiceSnapHelper snapHelper;
    /**
     * Passed to ServiceAdapter in initView; onItemClick indexes this list with the adapter's
     * position, so both must describe the same items.
     */
    private List<CourseServiceModel> services = new ArrayList<>();
    private String title;
    private int seasonId;
    private long accountId;
    private long productId;
    private Context context;
    private boolean is2018KaoYan;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private String orderNo = "";
    private int productLine;
    private int liveType;
    private String validityTime;
    private int courseType;
    private CoachClickListener coachClickListener;
    private SharkModel sharkModel;
    private WeChatMiniProgramDialog miniProgramDialog;
    public interface CoachClickListener{
    }

    public void setIs2018KaoYan(boolean is2018KaoYan) {
        this.is2018KaoYan = is2018KaoYan;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
        // Forwards to the adapter, which exists only because the constructor has already run
        // initView.
        adapter.setCourseId(userProductId);
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setmValidityTime(String mValidityTime) {
        this.validityTime = mValidityTime;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    /**
     * Only this two-argument constructor is declared, so the view is built from XML or with
     * explicit attributes; initView runs here so every child exists before any setter is called.
     */
    public ServiceRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SharkModel getSharkModel() {
        return sharkModel;
    }

    public void setSharkModel(SharkModel sharkModel) {
        this.sharkModel = sharkModel;
    }

    @Override
    public void onItemClick(View view, int pos) {
        // pos is used without a bounds check, so it must be a valid index into services.
        CourseServiceModel model = services.get(pos);
        // An unsupported service stops here with a toast, whatever its action type or type.
        if (!model.isSupport()) {
            BaseApplication.toast(R.string.not_support);
            return;
        }
        // actionType 2 does nothing, 1 dispatches on type below, 3 shows a generic toast, and any
        // other value falls through with no effect.
        if (model.getActionType() == 2) {
            return;
        } else if (model.getActionType() == 1) {
            // Types 7 and 10 are ignored, and under actionType 1 any type not listed below also
            // does nothing.
            if (model.getType() == 7) {
                return;
            }
            if (model.getType() == 3) {//QQ群
                String key;
                // Without attachments there is no key to join with, so an error toast is shown
                // instead.
                if (model.getAttachments() != null){
                    key = model.getAttachments().getAndroidKey();
                    AppInstallChecker.joinQQGroup(key, context);
                }else {
                    BaseApplication.toast(R.string.qq_group_error);
                }
                return;
            } else if (model.getType() == 17) {//微信小程序
                launchWeChatMiniProgram(model);
                return;
            } else if (model.getType() == 10) {
                return;
            }else if(model.getType()== 13){//讲义

                IeltsApp.toast("暂不支持讲义");
                return;
            }
            else if (model.getType() == 16) {
                handleServiceAction(model);
                return;
            }else if (model.getType() == 18) {//辅导服务
                IeltsApp.toast("暂不支持辅导服务");
                return;
            }
            else if (model.getType() == 12) {//答疑
                IeltsApp.toast("暂不支持答疑");
                return;
            }
            else if (model.getType() == 20) {//班级群
                IeltsApp.toast("暂不支持班级群");
                return;
            }
            else if (model.getType() == 21) {//学习日程
                IeltsApp.toast("暂不支持学习日程");
                return;
            }

        } else if (model.getActionType() == 3) {
            IeltsApp.toast("暂不支持");
            return;
        }
    }

    @Override
    public void onItemLongClick(View view, int pos) {
    }

    public void setOnCoachClickListener(CoachClickListener coachClickListener) {
        this.coachClickListener = coachClickListener;
    }

    private BaseOldActivityOfDimen baseActivity;

    public void setBaseActivity(BaseOldActivityOfDimen baseActivity) {
        this.baseActivity = baseActivity;
    }


    /**
     * The same dialog instance is created once here and reused for every mini-program fallback.
     */
    private void initView() {
        miniProgramDialog = new WeChatMiniProgramDialog();
        // Inflating with attachToRoot true adds the layout to this LinearLayout, so the
        // findViewById calls below search this view's own children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.service_recycler_view_layout, this, true);
        // With attachToRoot true, inflate returns this view itself, so this sets the whole
        // component to fill the parent's width and wrap its content's height.
        rootView.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
        recyclerView = (RecyclerView) findViewById(R.id.service_recycler_view);
        // Any movement of the row closes the popup managed by PopupWindowManager.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                PopupWindowManager.getInstance().dismissZiLiaoPopup();
            }
        });
        leftArrow = (ImageView) findViewById(R.id.iv_service_left);
        rightArrow = (ImageView) findViewById(R.id.iv_service_right);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ServiceAdapter(getContext(), services);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        // Keeps an item aligned to the start after a drag or fling; see ServiceSnapHelper.
        snapHelper = new ServiceSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when the scroll state changes, not on every frame; direction 1
                // means toward the end. While more content lies to the right only the right arrow
                // shows, and at the end it switches to the left arrow. Before the first scroll
                // both keep the visibility set in the layout.
                boolean canScrollRight = recyclerView.canScrollHorizontally(1);
                leftArrow.setVisibility(canScrollRight ? View.GONE : View.VISIBLE);
                rightArrow.setVisibility(canScrollRight ? View.VISIBLE : View.GONE);
            }
        });
    }


    //启动微信小程序
    private void launchWeChatMiniProgram(CourseServiceModel service) {
        //先检测网络
        if (!AppUtils.isNetworkAvailable()) {
            // With no network nothing else is attempted.
            IeltsApp.toast(R.string.net_error);
            return;
        }
        //先检测微信客户端
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        // When WeChat is missing only a toast is shown; the QR-code dialog is not offered as a
        // fallback.
        if (iwxapi.isWXAppInstalled() == false) {
            Toast.makeText(getContext(), R.string.pay_wx_install, Toast.LENGTH_SHORT).show();
        } else {
            //跳转微信到指定的小程序
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            if (service.getAttachments() == null) {
                return;
            }
            String number = service.getAttachments().getNumber();
            // An empty or null number leaves no mini-program ID to launch, so the dialog shows the
            // custom name, QR code image and remark instead.
            if(TextUtils.isEmpty(number)){
                Bundle bundle  =new Bundle();
                bundle.putString("MINI_PROGRAM_NAME",service.getAttachments().getCustomName());
                bundle.putString("QR_CODE_URL",service.getAttachments().getQrCodeImg());
                bundle.putString("DESCRIPTION",service.getAttachments().getRemark());
                // The reused dialog gets fresh arguments on each call.
                miniProgramDialog.setArguments(bundle);
                // Without a baseActivity there is no FragmentManager to show the dialog, so
                // nothing appears.
                if(baseActivity != null){
                    miniProgramDialog.show(baseActivity.getSupportFragmentManager(),MINI_PROGRAM_ID);
                }
                return;
            }
            req.userName = number; // 填小程序原始ID
            req.path = service.getAttachments().getLink();//拉起小程序页面的可带参路径，不填默认拉起小程序首页
            // A null link becomes an empty path so the request always carries a non-null path.
            if(req.path == null){
                req.path = "";
            }
            // 0 is the SDK's release mini-program type.
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            iwxapi.sendReq(req);
        }
    }

    /**
     * Tag under which the fallback dialog is added to the fragment manager.
     */
    private static final String MINI_PROGRAM_ID = "WE_CHAT_MINI_PROGRAM";

    private void handleServiceAction(CourseServiceModel service) {
    }

}
