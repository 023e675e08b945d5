/*
 * Course home screen that reads course details from the launching extras and fills a collapsing
 * header with the name, end date and progress. It hosts a single live-course fragment in a pager
 * whose swiping is turned off. It also offers two service rows: a WeChat contact and a
 * course-material download. onCreate runs in a fixed order: extras are read before the views,
 * because the view setup reads courseModel, and fragments are built before the pager adapter takes
 * their list. The service list arrives later through setServiceList. Messages from the app-wide
 * bus open or update one WeChat dialog, which is kept in miniProgramDialog and reused.
 */
package com.ixleria.ielts2019.home.my.mycourse;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.home.my.mycourse.live.LiveCourseFragment;
import com.ixleria.ielts2019.libattachment.ui.AttachMainActivity;
import com.ixleria.ielts2019.model.CourseServiceModel;
import com.ixleria.ielts2019.model.ToeflCourseListResponse;
import com.ixleria.ielts2019.ui.PopupWindowManager;
import com.ixleria.ielts2019.ui.WeChatMiniProgramDialog;
import com.ixleria.ielts2019.utils.function.MessageBus;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.WeChatShare;
import com.ixleria.ielts2019.view.CustomViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

public class CourseHomeActivity extends BaseOldActivityOfDimen {
    protected ImageView moreMenuIcon;
    protected RelativeLayout serviceDataDownloadLayout;
    protected RelativeLayout serviceContainer;
    /**
     * Read from the "sharkModel" extra; while null, the course name, end date and progress labels
     * stay empty and the progress text stays hidden.
     */
    protected ToeflCourseListResponse.ObjBean courseModel;
    protected TextView titleText;
    protected TextView endTimeText;
    protected AppBarLayout appBarLayout;
    protected CollapsingToolbarLayout collapsingToolbar;
    protected long productId;
    protected String displayTitle;
    protected String title;
    protected int courseType;
    protected boolean isXuanXiu = false;
    protected TextView processText;
    protected ImageView progressHelpIcon;
    protected long userProductId;
    protected String orderNo;
    protected int subjectId;
    protected String seasonCode;
    protected int productLine;
    protected int seasonId;
    protected boolean needAdmission;
    protected boolean fromCalendar = false;
    private WeChatMiniProgramDialog miniProgramDialog;
    private List<CourseServiceModel> serviceList;
    protected List<Fragment> fragments = new ArrayList<>();
    private CoursePagerAdapter pagerAdapter;
    private CustomViewPager viewPager;
    private LiveCourseFragment liveCourseFragment;
    private TextView contentText;
    protected String courseTitle = "示例学堂托福公益课 - 第12期";
    /**
     * Absolute app bar offset from the previous callback; it tells whether the header is moving
     * back toward expanded.
     */
    private int lastOffset = 0;
    /**
     * pendingIndex starts at -1.
     */
    protected int pendingIndex = -1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The original course type is kept in the field before the bundle's value is
            // overwritten below.
            courseType = bundle.getInt("course_type");
            // The fragments receive the same extras with the course type replaced
            bundle.putInt("course_type", 1003);
        }
        // Runs before initViews, because initViews and initAppBar fill the header from
        // courseModel.
        readIntentExtras(bundle);
        initViews();
        contentText.setText(title);
        getCommonPperation().setTitle("");
        // The fragment list must be filled before initViewPager hands it to the adapter.
        initFragments(bundle);
        initViewPager();
        subscribeMessages();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_home;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.serviceWechatRl) {
                //微信服务
                CourseServiceModel wechatModel = null;
                // Uses the first service of type 16; with no list, or no such service, a toast is
                // shown instead.
                if (serviceList != null) {
                    for (CourseServiceModel model : serviceList) {
                        if (model.getType() == 16) {
                            wechatModel = model;
                            break;
                        }
                    }
                    if (wechatModel != null) {
                        openWeChatService(wechatModel);
                    } else {
                        BaseApplication.toast("暂无老师微信");
                    }
                } else {
                    BaseApplication.toast("暂无老师微信");
                }
        } else if (v.getId() == R.id.serviceDataDownloadRl) {
                //资料下载
                CourseServiceModel serviceModel = null;
                if (serviceList != null) {
                    for (CourseServiceModel model : serviceList) {
                        // A type 13 service only decides whether anything opens; the attachment
                        // screen itself gets the order number and product ids.
                        if (model.getType() == 13) {
                            serviceModel = model;
                            break;
                        }
                    }
                    if (serviceModel != null) {
                        openAttachment(orderNo, productId, userProductId);
                    } else {
                        BaseApplication.toast("该课程暂无讲义");
                    }
                } else {
                    BaseApplication.toast("该课程暂无讲义");
                }
        }
    }

    private void subscribeMessages() {
        // Bus messages are observed on the main thread, because the handlers touch dialogs and
        // views.
        addSubscrebe(MessageBus.RxBus.getInstance().toObservable(Message.class).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }


                }).subscribe(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        switch (message.what) {
                            // 801: show the WeChat tip of the open dialog
                            case 801:
                                showWeChatTip();
                                break;
                            // 10077: open the WeChat dialog for the given service
                            case 10077:
                                // Assumes every 10077 message carries a CourseServiceModel whose
                                // attachments are present.
                                CourseServiceModel model = (CourseServiceModel) message.obj;
                                showWeChatDialog(model.getAttachments().getCustomName(), model.getAttachments().getNumber(), model.getAttachments().getQrCodeImg(), model.getAttachments().getRemark());
                                break;
                        }
                    }
                }));
    }

    /**
     * Acts only when a dialog has already been created; otherwise the tip is dropped.
     */
    private void showWeChatTip() {
        if (miniProgramDialog != null) {

            miniProgramDialog.showWeChatTip();

        }
    }

    private void readIntentExtras(Bundle bundle) {
        if (bundle != null) {
            //获取获取课程类表传过来的数据
            if (getIntent().getExtras() != null) {
                // The intent's own extras are tried first, and the passed bundle is the fallback.
                courseModel = (ToeflCourseListResponse.ObjBean) getIntent().getExtras().getSerializable("sharkModel");
            }
            if (courseModel == null) {
                // When bundle is null, every field keeps its default: zero ids, null strings and
                // false flags.
                courseModel = (ToeflCourseListResponse.ObjBean) bundle.getSerializable("sharkModel");
            }
            productId = bundle.getLong("product_id");
            userProductId = bundle.getLong("user_product_id");
            seasonId = bundle.getInt("seasonId");
            productLine = bundle.getInt("productLine");
            validityTime = bundle.getString("validity_time");
            title = bundle.getString("title");
            orderNo = bundle.getString("orderNo");
            // displayTitle starts as the same value as title.
            displayTitle = title;
            seasonCode = bundle.getString("seasonCode");
            subjectId = bundle.getInt("subject_id");
            needAdmission = bundle.getBoolean("needAdmission");
            // Read from the intent directly instead of the passed bundle.
            isXuanXiu = getIntent().getBooleanExtra("isXuanXiu", false);
            fromCalendar = bundle.getBoolean("is_from_calendar_activity", false);
        }

    }

    /**
     * Starts as an empty string and stays that way when no validity_time extra is read.
     */
    private String validityTime = "";

    public void initViews() {
        serviceDataDownloadLayout = (RelativeLayout) findViewById(R.id.serviceDataDownloadRl);
        findViewById(R.id.serviceWechatRl).setOnClickListener(this);
        contentText = (TextView) findViewById(R.id.contentTxt);
        serviceDataDownloadLayout.setOnClickListener(this);
        serviceDataDownloadLayout.setOnClickListener(this);
        serviceContainer = (RelativeLayout) findViewById(R.id.rl_service_view_container);
        titleText = (TextView) findViewById(R.id.tv_course_title);
        moreMenuIcon = (ImageView) findViewById(R.id.iv_main_course_more_menu);
        progressHelpIcon = (ImageView) findViewById(R.id.iv_progress_explaination);
        moreMenuIcon.setOnClickListener(this);
        initAppBar();

        viewPager = (CustomViewPager) findViewById(R.id.vp_kaoyan_course);
        // Swiping between pages is turned off.
        viewPager.setForbidScroll(true);

        endTimeText = (TextView) findViewById(R.id.tv_course_end_time);
        if (courseModel != null) {
            endTimeText.setText(String.format(getString(R.string.course_time), courseModel.getEndDateString()));
        }
        processText = (TextView) findViewById(R.id.txt_process);
        if (courseModel != null) {
            // The progress is cut to an int, so a total of 57.9 is shown as "已学习57%".
            processText.setText("已学习" + (int) courseModel.getTotalProcess() + "%");
        }
        // The split line and the progress text are made visible only when a course model exists.
        View line = findViewById(R.id.view_split_line);
        if (courseModel != null) {
            line.setVisibility(View.VISIBLE);
            processText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Besides storing the list for the row clicks, it opens the WeChat service on the first
     * delivery for this order number. openWeChatService then clears that flag, so the dialog opens
     * by itself only once per order.
     */
    public void setServiceList(List<CourseServiceModel> serviceList) {
        this.serviceList = serviceList;

        if (SessionUtils.isFirstShowShareCourseDialog(orderNo)) {
            CourseServiceModel wechatModel = null;
            if (serviceList != null) {
                for (CourseServiceModel model : serviceList) {
                    if (model.getType() == 16) {
                        wechatModel = model;
                        break;
                    }
                }
                if (wechatModel != null) {
                    openWeChatService(wechatModel);
                }
            }
        }
    }

    private void initAppBar() {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.colltoolbar_layout);
        collapsingToolbar.setCollapsedTitleTypeface(Typeface.MONOSPACE);
        collapsingToolbar.setExpandedTitleTypeface(Typeface.MONOSPACE);
        if (courseModel != null) {
            titleText.setText(courseModel.getName());
        }
        mToolbar.setNavigationIcon(R.drawable.icon_back_white_new);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // Any movement away from fully expanded dismisses the material popup.
                if (Math.abs(verticalOffset) > 0) {
                    PopupWindowManager.getInstance().dismissZiLiaoPopup();
                }
                // A smaller offset than last time means the header is expanding again, so a hidden
                // service container is shown.
                if (Math.abs(verticalOffset) < lastOffset && serviceContainer.getVisibility() == View.GONE) {
                    serviceContainer.setVisibility(View.VISIBLE);
                }
                lastOffset = Math.abs(verticalOffset);
                // Collapse fraction from 0 at fully expanded to 1 at fully collapsed: an offset of
                // -150 with a range of 300 gives 0.5. The name and end date fade out as the
                // fraction grows, and contentText fades in.
                float percent = (float) -verticalOffset / layout.getTotalScrollRange();
                endTimeText.setAlpha((1.0f - percent));
                titleText.setAlpha((1.0f - percent));
                contentText.setAlpha(percent);
            }
        });
    }

    private void initFragments(Bundle bundle) {
        if (getSupportFragmentManager() != null) {
            // Reuses a fragment the manager already holds under the class's simple name; otherwise
            // a new one is built from the bundle with course type 1003.
            liveCourseFragment = (LiveCourseFragment) getSupportFragmentManager().findFragmentByTag(LiveCourseFragment.class.getSimpleName());
        }
        if (liveCourseFragment == null) {
            liveCourseFragment = LiveCourseFragment.newInstance(bundle);
        }
        fragments.add(liveCourseFragment);
    }

    private void initViewPager() {
        pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    private void openWeChatService(CourseServiceModel serviceModel) {
        // The first-show flag for this order is cleared before the dialog opens, so setServiceList
        // will not open it again.
        SessionUtils.setFirstShowShareCourseDialog(false, orderNo);
        showWeChatDialog(serviceModel.getAttachments().getCustomName(), serviceModel.getAttachments().getNumber(), serviceModel.getAttachments().getQrCodeImg(), serviceModel.getAttachments().getRemark());
    }

    private void openAttachment(String orderNo, long productId, long userProductId) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putLong("product_id", productId);
        bundle.putLong("user_product_id", userProductId);
        Intent intent = new Intent(this, AttachMainActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * The first call creates the dialog through WeChatShare. Later calls only show that same
     * instance again, and only if it is not already showing, so the name, number, image and remark
     * passed on later calls are not applied.
     */
    private void showWeChatDialog(String customName, String weChatNumber, String qrCodeUrl, String remark) {
        try {
            if (miniProgramDialog != null) {
                if (null == miniProgramDialog.getDialog() || !miniProgramDialog.getDialog().isShowing()) {
                    miniProgramDialog.show(getSupportFragmentManager(), "WE_CHAT_MINI_PROGRAM");

                }
            } else {
                // The product id is passed as a string along with the service's name, number, QR
                // image and remark.
                miniProgramDialog = WeChatShare.showMiniProgramDialog(this, customName, weChatNumber, qrCodeUrl, remark, String.valueOf(productId));
            }
        } catch (Exception e) {
        }
    }
}
