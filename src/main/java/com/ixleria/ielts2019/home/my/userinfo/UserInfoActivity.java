/*
 * Shows and edits the signed-in user's profile: avatar, user name, nickname, real name, sex,
 * phone, identity and area. refreshData builds the presenters on first use and asks them to load
 * data; handleMessage stores the UserInfomationResponse and UserCenterTagResponse carried by
 * EventMessage objects, and bindUserInfo copies the first onto the screen. Row clicks open input
 * screens, picker dialogs or the avatar flow. Pickers save through
 * UserInfoPresenter.updateUserInfo. The avatar flow runs permission, then camera or gallery, then
 * a square crop, then compression and upload, across onActivityResult. Every onActivityResult ends
 * with a data reload, except the offline upload path.
 */
package com.ixleria.ielts2019.home.my.userinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseAutoSizeActivity;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.home.my.changephone.ChangePhoneActivity;
import com.ixleria.ielts2019.home.my.dialog.LinkedPickerDialog;
import com.ixleria.ielts2019.home.my.dialog.PickerEntry;
import com.ixleria.ielts2019.home.my.dialog.SelecortBaseDialog;
import com.ixleria.ielts2019.home.my.dialog.ThreeLevelPickerDialog;
import com.ixleria.ielts2019.home.my.dialog.UserHeadChangeDialog;
import com.ixleria.ielts2019.home.my.mysafe.SafeBindPresenter;
import com.ixleria.ielts2019.home.my.userinfo.presenter.UserInfoPresenter;
import com.ixleria.ielts2019.model.UserCenterTagResponse;
import com.ixleria.ielts2019.model.UserInfomationResponse;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.ImageFileUtils;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.PhoneUtils;
import com.ixleria.ielts2019.utils.function.ToastUtil;
import com.ixleria.ielts2019.view.EmptyView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

/**
 * 我的资料页面
 */

public class UserInfoActivity extends BaseAutoSizeActivity {
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.vg_exhibition)
    LinearLayout vgExhibition;
    @BindView(R.id.iv_user_head)
    RoundedImageView ivUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_nike_name)
    TextView tvNikeName;

    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.tv_user_sex)
    TextView tvUserSex;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.tv_profession)
    TextView tvProfession;
    @BindView(R.id.tv_belong_area)
    TextView tvBelongArea;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.ll_real_name)
    LinearLayout llRealName;
    @BindView(R.id.ll_belong_area)
    LinearLayout llBelongArea;
    @BindView(R.id.ll_user_head)
    LinearLayout llUserHead;
    @BindView(R.id.ll_user_name)
    LinearLayout llUserName;
    @BindView(R.id.ll_nike_name)
    LinearLayout llNikeName;
    @BindView(R.id.ll_user_sex)
    LinearLayout llUserSex;
    @BindView(R.id.ll_phone_num)
    LinearLayout llPhoneNum;
    @BindView(R.id.ll_profession)
    LinearLayout llProfession;

    /**
     * Created once by refreshData and attached to this screen; onDestroy detaches it and sets it
     * back to null.
     */
    private UserInfoPresenter userInfoPresenter = null;
    /**
     * Null until a message carrying a UserInfomationResponse arrives; while null, the real-name,
     * nickname and phone rows ignore clicks.
     */
    private UserInfomationResponse userInfo = null;
    /**
     * Tag tree used to build the identity and area pickers and to map a picked label back to a tag
     * id; it stays null until a message carrying a UserCenterTagResponse arrives.
     */
    private UserCenterTagResponse userCenterTag = null;
    /**
     * Only its loadAccountInfo call is made here, once, when it is first created.
     */
    private SafeBindPresenter mySafePresenter = null;

    @Override
    public void initView() {
        getCommonPperation().setTitle(getString(R.string.wodeziliao));
        toolbarTitle.setText(getString(R.string.wodeziliao));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

            StrictMode.setVmPolicy(builder.build());

            builder.detectFileUriExposure();

        }

    }

    @Override
    public void initData() {
        refreshData();
    }

    /**
     * Loads are requested even when offline; the network check only chooses between the no-network
     * empty view and the profile content. Presenters are reused across calls, so repeated
     * refreshes send new load requests without attaching again.
     */
    private void refreshData() {
        if (!AppUtils.isNetworkAvailable()) {
            emptyView.showDefaultNoNetWork();
            vgExhibition.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            vgExhibition.setVisibility(View.VISIBLE);
        }
        if (userInfoPresenter == null) {
            userInfoPresenter = new UserInfoPresenter();
            userInfoPresenter.attachView(this);
        }
        userInfoPresenter.loadUserInfo();
        userInfoPresenter.loadUserCenterTags();
        if (mySafePresenter == null) {
            mySafePresenter = new SafeBindPresenter();
            mySafePresenter.attachView(this);
            // Unlike the two user loads above, account info is fetched only on the first refresh,
            // because this call sits inside the null check.
            mySafePresenter.loadAccountInfo();
        }

    }


    /**
     * Does nothing until userInfo and its obj are both set. Any empty text field falls back to the
     * qingtianxie string.
     */
    private void bindUserInfo() {
        if (userInfo != null && userInfo.getObj() != null) {
            UserInfomationResponse.ObjBean userInfoObj = userInfo.getObj();

            String headImage = userInfoObj.getHeadImage();
            Logger.e("tag", "用户头像headImage=" + headImage);
            // The placeholder drawable shows while the image loads; Glide is tied to this
            // activity's lifecycle.
            Glide.with(this).load(headImage)
                    .placeholder(R.drawable.icon_home_me_default_head)
                    .centerCrop().into(ivUserHead);
            tvUserName.setText(ObjectUtils.isEmpty(userInfoObj.getUser_name()) ? getString(R.string.qingtianxie) : userInfoObj.getUser_name());
            tvNikeName.setText(ObjectUtils.isEmpty(userInfoObj.getNick_name()) ? getString(R.string.qingtianxie) : userInfoObj.getNick_name());
            tvRealName.setText(ObjectUtils.isEmpty(userInfoObj.getReal_name()) ? getString(R.string.qingtianxie) : userInfoObj.getReal_name());
            // Sex code 1 shows 女 and 2 shows 男; any other value, such as 0, shows the fill-in
            // prompt.
            tvUserSex.setText((userInfoObj.getSex() == 1 || userInfoObj.getSex() == 2) ? (userInfoObj.getSex() == 1 ? "女" : "男") : getString(R.string.qingtianxie));
            // The bound mobile is shown masked through PhoneUtils.maskMiddleCharacters, never in
            // full.
            tvPhoneNum.setText(ObjectUtils.isEmpty(userInfoObj.getBinding_mobile()) ? getString(R.string.qingtianxie) : PhoneUtils.maskMiddleCharacters(userInfoObj.getBinding_mobile()));
            tvProfession.setText(ObjectUtils.isEmpty(userInfoObj.getUserIdentity()) ? getString(R.string.qingtianxie) : userInfoObj.getUserIdentity());//身份
            tvBelongArea.setText(ObjectUtils.isEmpty(userInfoObj.getUserArea()) ? getString(R.string.qingtianxie) : userInfoObj.getUserArea());
        }
    }

    /**
     * Two of the event types trigger a full refreshData. The other two store incoming data, but
     * only when the data has the expected class.
     */
    @Override
    public void handleMessage(EventMessage message) {
        switch (message.type) {
            case 903013://重新获取用户信息
                refreshData();
                //更新成长值
                updateGrowthValue("htx","","","","",
                        "","","","");
                break;
            case 903001://拿到用户信息
                if (message.data != null && message.data instanceof UserInfomationResponse) {
                    // Data is stored only while the bound views exist, so a message that arrives
                    // without bound views is dropped rather than bound.
                    if (tvUserSex != null) {
                        userInfo = (UserInfomationResponse) message.data;
                        bindUserInfo();
                    }
                }
                break;
            case 903011://拿到个人中心的标签信息
                if (message.data != null && message.data instanceof UserCenterTagResponse) {
                    // The tag data is not drawn on screen here; it is kept only for the identity
                    // and area pickers.
                    if (tvUserSex != null) {
                        userCenterTag = (UserCenterTagResponse) message.data;
                    }
                }
                break;
            case 903003://重新获取用户信息
                refreshData();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass handler.
        finish();
    }

    /**
     * iv_more is listed, but no case below matches it, so its clicks do nothing here.
     */
    @OnClick({R.id.ll_user_head, R.id.ll_real_name, R.id.ll_nike_name, R.id.ll_user_sex, R.id.ll_phone_num, R.id.ll_belong_area, R.id.ll_profession, R.id.iv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_user_head://头像
                requestCameraPermission();
                break;
            case R.id.ll_real_name://真实姓名
                if (userInfo == null) return;
                if (userInfo.getObj() != null) {
                    // A locked real name stops the flow with a toast before the input screen
                    // opens. Request codes 1 and 2 have no case in onActivityResult, so those
                    // screens' results only lead to the final refresh.
                    if (userInfo.getObj().isIsRealNameLocked()) {
                        ToastUtil.showToast("真实姓名被锁定!", Gravity.CENTER);
                        return;
                    }
                    startActivityForResult(new Intent(this, UserInfoInputActivity.class).putExtra("type", 1).putExtra("content", userInfo.getObj().getReal_name()), 1);//跳转修改真实姓名页面
                }
                break;
            case R.id.ll_nike_name://昵称
                if (userInfo == null) return;
                if (userInfo.getObj() != null){
                    startActivityForResult(new Intent(this, UserInfoInputActivity.class).putExtra("type", 2).putExtra("content", userInfo.getObj().getNick_name()), 2);//跳转修改昵称页面
                }
                break;
            case R.id.ll_user_sex://性别
                showSexDialog();
                break;
            case R.id.ll_phone_num://手机号码
                if (userInfo == null)
                    return;
                if (userInfo.getObj() != null) {
                    Bundle bundle = new Bundle();
                    // Both codes are ints and are passed to ChangePhoneActivity as decimal
                    // strings, for example 86 becomes "86".
                    int countryCode = userInfo.getObj().getCountryCode();
                    int countryKey = userInfo.getObj().getCountryKey();
                    bundle.putString("country_code", "" + countryCode);
                    bundle.putString("country_key", "" + countryKey);
                    getCommonPperation().startActivity(ChangePhoneActivity.class, bundle);
                }
                break;
            case R.id.ll_profession://身份
                // The identity picker needs both the tag response and its obj before the presenter
                // builds its entries.
                if (userCenterTag == null || userCenterTag.getObj() == null)
                    return;
                showSelectDialog(userInfoPresenter.getIdentityTags(userCenterTag), true);
                break;
            case R.id.ll_belong_area://所在地区
                showSelectDialog(userInfoPresenter.getAreaTags(userCenterTag), false);
                break;
        }
    }

    /**
     * Builds a single column holding 男 at index 0 and 女 at index 1. Choosing one sends an update
     * with only the sex argument set.
     */
    private void showSexDialog() {
        ArrayList<ArrayList<String>> items = new ArrayList<>();
        ArrayList<String> options0Items = new ArrayList<>();
        options0Items.add("男");
        options0Items.add("女");
        items.add(options0Items);
        ThreeLevelPickerDialog threeLevelPickerDialog = new ThreeLevelPickerDialog(this);
        threeLevelPickerDialog.setItems(items);
        threeLevelPickerDialog.setTitle("选择性别");
        threeLevelPickerDialog.setOnActionListener(new SelecortBaseDialog.SelectDialogListener() {
            @Override
            public void cancleClick(Dialog dialog) {

                dialog.dismiss();
            }

            @Override
            public void saveClick(Dialog dialog, String selecrotSaveStr) {
                // The label maps back to the stored codes: 女 is sent as 1 and anything else, that
                // is 男, as 2.
                userInfoPresenter.updateUserInfo("", "", selecrotSaveStr.equals("女") ? 1 : 2, "", "");
                dialog.dismiss();
            }
        });
        // Keeps the opening row in step with the stored value: sex 1 (女) starts at index 1, and
        // every other value, including no data yet, starts at index 0 (男).
        threeLevelPickerDialog.setFirstPosition(userInfo != null && userInfo.getObj() != null && userInfo.getObj().getSex() == 1 ? 1 : 0);
        threeLevelPickerDialog.setColumnCount(3);
        threeLevelPickerDialog.setCancelable(true);
        threeLevelPickerDialog.show();
    }

    @SuppressLint("CheckResult")
    private void requestCameraPermission() {
        // RxPermissions emits a single boolean for the combined request, true only when camera and
        // storage write are both granted. The subscription is passed to addSubscrebe as soon as it
        // starts.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    showHeadChangeDialog();
                } else {
                    toast(getString(R.string.permission_no_camera));
                }

            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A request error shows the same denial toast as a refusal.
                toast(getString(R.string.permission_no_camera));
            }
        });

    }

    /**
     * Either choice starts its capture activity and then closes the dialog. Because the dialog
     * cannot be cancelled, the user must pick one of the two options.
     */
    private void showHeadChangeDialog() {
        UserHeadChangeDialog headChangeDialog = new UserHeadChangeDialog(this);
        headChangeDialog.setOnHeadChangeListener(new UserHeadChangeDialog.HeadChangeListener() {
            @Override
            public void onTakePhoto(Dialog dialog) {
                LogUtils.d("0000000");
                captureFromCamera();
                dialog.dismiss();
            }

            @Override
            public void onAlbumChoose(Dialog dialog) {
                pickFromGallery();
                dialog.dismiss();
            }
        });
        headChangeDialog.setCancelable(false);
        headChangeDialog.show();

    }

    /**
     * 选择身份，选择所在地区
     *
     * @param areaTags
     * @param isIdentity
     */
    private void showSelectDialog(ArrayList<PickerEntry> areaTags, boolean isIdentity) {
        // Used for both identity and area: the entries come from the presenter, and on save the
        // chosen label is turned back into a tag id with findTagId.
        LinkedPickerDialog linkedDialog = new LinkedPickerDialog(this);
        linkedDialog.setItems(areaTags);
        linkedDialog.setTitle(isIdentity ? "选择身份" : "选择所在地区");
        linkedDialog.setOnActionListener(new SelecortBaseDialog.SelectDialogListener() {
            @Override
            public void cancleClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void saveClick(Dialog dialog, String selecrotSaveStr) {
                int relevanceId = userInfoPresenter.findTagId(userCenterTag, selecrotSaveStr, isIdentity);
                Logger.log("tag", "selecrotSaveStr=" + selecrotSaveStr + "selecrotSaveStr=relevanceId=" +
                        relevanceId);
                // Only one tag slot is filled per save. Identity ids go in the fifth argument and
                // area ids in the fourth; the sex slot is -1 and the other strings are empty. For
                // example, identity id 7 becomes updateUserInfo("", "", -1, "", "7").
                if (isIdentity) {
                    userInfoPresenter.updateUserInfo("", "", -1, "", relevanceId + "");
                } else {
                    userInfoPresenter.updateUserInfo("", "", -1, relevanceId + "", "");
                }
                dialog.dismiss();
            }
        });
        int column = 5;
        linkedDialog.setColumnCount(column);
        linkedDialog.setCancelable(true);
        linkedDialog.show();
    }

    private void pickFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // The result comes back under request code 1002 and shares the gallery branch of
            // onActivityResult.
            startActivityForResult(intent, 1002);
        } catch (Exception e) {

        }
    }

    private void captureFromCamera() {
        try {
            // Without mounted external storage the camera is not launched, because the photo has
            // to be written to a file.
            if (!AppUtils.isSdCardMounted()) {
                toast(getString(R.string.sdcard_unavailable));
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes straight to the temp photo file. The 1001 result reads the image
            // back from the same getTempPhotoFile path instead of from the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImageFileUtils.getTempPhotoFile()));
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            LogUtils.d("e.getLocalizedMessage()=" + e.getLocalizedMessage());
        }
    }

    /**
     * Camera and gallery results both feed a square crop into the temp image file. The crop result
     * is compressed and uploaded. Whatever the request, the method ends with refreshData, except
     * when the upload is skipped for lack of network.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001://拍照
                if (resultCode == Activity.RESULT_OK) {
                    Uri imageUri = Uri.fromFile(ImageFileUtils.getTempPhotoFile());
                    Uri imageDestUri = Uri.fromFile(ImageFileUtils.getTempImageFile());
                    Crop.of(imageUri, imageDestUri).asSquare()
                            .start(this);
                }
                break;
            case 1002://相册
            // A gallery pick returns its image as the intent's data URI, which becomes the crop
            // source.
            case Crop.REQUEST_PICK:
                if (resultCode == Activity.RESULT_OK) {
                    Uri imageUri = data.getData();
                    Uri imageDestUri = Uri.fromFile(ImageFileUtils.getTempImageFile());
                    Crop.of(imageUri, imageDestUri).asSquare()
                            .start(this);
                }
                break;
            case Crop.REQUEST_CROP:
                // Exceptions during crop handling or upload setup show the save-avatar error
                // toast; the screen then reloads.
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // The cropped file path is compressed by ImageFileUtils before upload.
                        // Only uploadAvatar is called; any change to the shown avatar comes from
                        // later reloads.
                        Uri uri = Crop.getOutput(data);
                        String realFilePath = uri.getPath();
                        File file = ImageFileUtils.compressImageForUpload(realFilePath, getContext());
                        if (AppUtils.isNetworkAvailable()) {
                            userInfoPresenter.uploadAvatar(file);
                        } else {
                            toast(getString(R.string.net_error));
                            // Returning here skips the final refreshData, so the screen keeps its
                            // current data after an offline crop.
                            return;
                        }

                    } else if (resultCode == Crop.RESULT_ERROR) {
                        toast(getString(R.string.my_info_save_avatar_error));
                    }
                } catch (Exception e) {
                    toast(getString(R.string.my_info_save_avatar_error));
                }
                break;
        }
        // Runs after every handled or unhandled request code, so results from the input screens
        // also reload the profile.
        refreshData();
    }

    @Override
    protected void onDestroy() {
        // Both presenters are detached and cleared, so any later refreshData would create and
        // attach new ones.
        super.onDestroy();
        if (userInfoPresenter != null) {
            userInfoPresenter.detachView();
            userInfoPresenter = null;
        }
        if (mySafePresenter != null) {
            mySafePresenter.detachView();
            mySafePresenter = null;
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_user_info;
    }

    /**
     * The status bar background is a fixed blue, not a theme colour.
     */
    @Override
    protected int getStatusBarBg() {
        return Color.BLUE;
    }
}
