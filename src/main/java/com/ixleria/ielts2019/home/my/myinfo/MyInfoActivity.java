/*
 * Shows the signed-in user's profile (avatar, name, sex, phone and QQ) and starts the edits for
 * these fields. onCreate fills the views from the user cached in UserSession, then attaches a
 * UserInfoPresenter and asks it to fetch the user. Tapping a text row opens MyInfoInputActivity.
 * Tapping the avatar opens an action sheet that leads through a permission request, the gallery or
 * camera, and a square crop; onActivityResult then uploads the result through the presenter. The
 * MyInfoView callbacks re-read the session user or show the session prompt, and onDestroy detaches
 * the presenter.
 */
package com.ixleria.ielts2019.home.my.myinfo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.ui.ActionSheetDialog;
import com.ixleria.ielts2019.utils.function.ImageFileUtils;
import com.ixleria.ielts2019.utils.function.PhoneUtils;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * 修改资料
 */
@Deprecated
public class MyInfoActivity extends BaseOldActivityOfDimen implements MyInfoView  {

    private RoundedImageView avatarView;
    private TextView nameView;
    private TextView sexView;
    private TextView phoneView;
    private TextView qqView;
    private ImageView changeUsernameIcon;

    /**
     * Declared as MyInfoPresenter but set to a UserInfoPresenter in onCreate. It is null before
     * onCreate and after onDestroy.
     */
    private MyInfoPresenter presenter;
    /**
     * The user last read from UserSession by refreshUserInfo. The name and phone row taps do
     * nothing while it is null.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(54381);
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle(getString(R.string.wodeziliao));
        // initViews must run before refreshUserInfo, which writes into the views it looks up. The
        // cached user is shown at once, and the presenter fetch follows.
        initViews();
        refreshUserInfo();
        presenter = new UserInfoPresenter();
        // The view is attached before fetchUserInfo so the presenter has a view to report to.
        presenter.attachView(this);
        presenter.fetchUserInfo();
        AppMethodBeat.o(54381);
    }

    public void initViews() {
        AppMethodBeat.i(54382);
        avatarView = (RoundedImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        sexView = (TextView) findViewById(R.id.tv_sex);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        qqView = (TextView) findViewById(R.id.tv_qq);
        changeUsernameIcon = (ImageView) findViewById(R.id.iv_change_username);
        // The activity itself handles all five row taps in onClick.
        findViewById(R.id.ll_name).setOnClickListener(this);
        findViewById(R.id.ll_avatar).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_phone).setOnClickListener(this);
        findViewById(R.id.ll_qq).setOnClickListener(this);
        AppMethodBeat.o(54382);
    }

    private void refreshUserInfo() {
        AppMethodBeat.i(54383);
        user = UserSession.getUser();
        if (user != null) {
            String url = user.getHeadImage();
            // A head image URL containing that avatar.png path is shown as the bundled default
            // drawable instead. The same drawable is the placeholder while any other URL loads.
            Glide.with(IeltsApp.getInstance())
                    .load(url.contains("/project/setting/1.0/image/avatar.png")
                            ? R.drawable.icon_default_avatar : user.getHeadImage())
                    .placeholder(R.drawable.icon_default_avatar)
                    .centerCrop()
                    .into(avatarView);
            // An empty name, phone or QQ shows the qingshuru string instead. The phone goes
            // through maskMiddleCharacters, so the displayed text is not the full number.
            nameView.setText(TextUtils.isEmpty(user.getReal_name()) ? getString(R.string.qingshuru) : user.getReal_name());
            phoneView.setText(TextUtils.isEmpty(user.getMobile_number()) ? getString(R.string.qingshuru) : PhoneUtils.maskMiddleCharacters(user.getMobile_number()));
            qqView.setText(TextUtils.isEmpty(user.getQq_number()) ? getString(R.string.qingshuru) : user.getQq_number());
            // Sex is stored as a string: "1" shows the woman label, "2" the man label, and
            // anything else, null included, shows the select prompt.
            if ("1".equals(user.getSex())) {
                sexView.setText(getString(R.string.my_info_woman));
            } else if ("2".equals(user.getSex())) {
                sexView.setText(getString(R.string.my_info_man));
            } else {
                sexView.setText(getString(R.string.my_info_select));
            }
            // The edit icon is hidden once the real name is locked, matching the lock toast shown
            // on tap in onClick.
            changeUsernameIcon.setVisibility(user.getIsRealNameLocked() ? View.GONE : View.VISIBLE);
        }
        AppMethodBeat.o(54383);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        AppMethodBeat.i(54384);
        // Hands the click to the GrowingIO agent before the switch handles it.
        VdsAgent.onClick(this, v);
        Intent intent = null;
        ActionSheetDialog dialog = null;
        switch (v.getId()) {
            case R.id.ll_name:         //姓名
                // Name editing opens MyInfoInputActivity with type 0 and the shown text, which is
                // the placeholder string when no name is set. The result comes back under request
                // code 1005.
                if (user != null) {
                    if (user.getIsRealNameLocked()) {
                        toast(getString(R.string.my_info_update_lock));
                    } else {
                        intent = new Intent(this, MyInfoInputActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("content", nameView.getText().toString());
                        startActivityForResult(intent, 1005);
                    }
                }
                break;
            case R.id.ll_avatar:       //头像
                // Menu index 0 is the album and 1 is the camera. Both ask for CAMERA and
                // WRITE_EXTERNAL_STORAGE together, and RxPermissions emits true only when both are
                // granted; the two options show different denial toasts.
                dialog = new ActionSheetDialog(this);
                dialog.addMenuItem(getString(R.string.my_info_album))
                        .addMenuItem(getString(R.string.my_info_camera))
                        .setMenuListener(new ActionSheetDialog.MenuListener() {
                            @Override
                            public void onItemSelected(int which, String text) {
                                AppMethodBeat.i(54392);
                                if (which == 0) {
                                    new RxPermissions(MyInfoActivity.this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .doOnSubscribe(new Consumer<Disposable>() {
                                                @Override
                                                public void accept(@NonNull Disposable disposable) throws Exception {
                                                    AppMethodBeat.i(54368);
                                                    addSubscrebe(disposable);
                                                    AppMethodBeat.o(54368);
                                                }
                                            })
                                            .subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(@NonNull Boolean isPass) throws Exception {
                                                    AppMethodBeat.i(54358);
                                                    if (isPass) {
                                                        openAlbum();
                                                    } else {
                                                        toast(getString(R.string.permission_no));
                                                    }
                                                    AppMethodBeat.o(54358);
                                                }
                                            }, new Consumer<Throwable>() {
                                                // Supplying an error consumer keeps a failed
                                                // permission request from reaching RxJava's global
                                                // error handler.
                                                @Override
                                                public void accept(@NonNull Throwable throwable) throws Exception {

                                                }
                                            });
                                } else if (which == 1) {
                                    new RxPermissions(MyInfoActivity.this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .doOnSubscribe(new Consumer<Disposable>() {
                                                @Override
                                                public void accept(@NonNull Disposable disposable) throws Exception {
                                                    AppMethodBeat.i(54376);
                                                    addSubscrebe(disposable);
                                                    AppMethodBeat.o(54376);
                                                }
                                            })
                                            .subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(@NonNull Boolean isPass) throws Exception {
                                                    AppMethodBeat.i(54370);
                                                    if (isPass) {
                                                        openCamera();
                                                    } else {
                                                        toast(getString(R.string.permission_no_camera));
                                                    }
                                                    AppMethodBeat.o(54370);
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(@NonNull Throwable throwable) throws Exception {

                                                }
                                            });
                                }
                                AppMethodBeat.o(54392);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                dialog.show();
                break;
            case R.id.ll_sex:          //性别
                dialog = new ActionSheetDialog(this);
                dialog.addMenuItem(getString(R.string.my_info_woman))
                        .addMenuItem(getString(R.string.my_info_man))
                        .setMenuListener(new ActionSheetDialog.MenuListener() {
                            @Override
                            public void onItemSelected(int which, String text) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                dialog.show();
                break;
            case R.id.ll_phone:        //手机
                if (user != null) {
                    // The phone row passes the unmasked number from the user object, not the
                    // masked text in phoneView.
                    intent = new Intent(this, MyInfoInputActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("content", user.getMobile_number());
                    startActivityForResult(intent, 1005);
                }
                break;
            case R.id.ll_qq:           //QQ
                // Unlike the name and phone rows, this one does not check user, and it passes the
                // shown text, which may be the placeholder.
                intent = new Intent(this, MyInfoInputActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("content", qqView.getText().toString());
                startActivityForResult(intent, 1005);
                break;
        }
        AppMethodBeat.o(54384);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void handleMessage(EventMessage message) {

    }

    /**
     * Redraws from UserSession, so saved values appear only if the session user has been updated
     * before this callback.
     */
    @Override
    public void onSaveSuccess() {
        AppMethodBeat.i(54385);
        refreshUserInfo();
        AppMethodBeat.o(54385);
    }

    /**
     * Any failed save is answered with the base activity's invalid-session prompt rather than a
     * save error message.
     */
    @Override
    public void onSaveError() {
        AppMethodBeat.i(54386);
        sidInvalidPrompt();
        AppMethodBeat.o(54386);
    }

    protected void openAlbum() {
        AppMethodBeat.i(54387);
        try {
            // ACTION_PICK on the external images store lets the user choose a gallery image, whose
            // URI comes back under 1002. Any exception, such as no app handling the intent, is
            // ignored and nothing opens.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 1002);
        } catch (Exception e) {
        }
        AppMethodBeat.o(54387);
    }

    protected void openCamera() {
        AppMethodBeat.i(54388);
        try {
            // Without external storage the camera is not started, because its output goes to a
            // file from ImageFileUtils.
            if (!AppUtils.isSdcardAvailable()) {
                toast(getString(R.string.sdcard_unavailable));
            } else {
                Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the photo to this file instead of returning
                // it in the result intent. The 1001 handler therefore rebuilds the URI from
                // getTempPhotoFile rather than reading data.
                imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImageFileUtils.getTempPhotoFile()));
                startActivityForResult(imageIntent, 1001);
            }
        } catch (Exception e) {
        }
        AppMethodBeat.o(54388);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_info;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(54389);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    // Crops the captured photo square into the temp image file. This needs
                    // getTempPhotoFile to name the same file that was given to the camera.
                    Uri imageUri = Uri.fromFile(ImageFileUtils.getTempPhotoFile());
                    Uri outputUri = Uri.fromFile(ImageFileUtils.getTempImageFile());
                    Crop.of(imageUri, outputUri).asSquare().start(this);
                }
                break;
            // Gallery picks and the crop library's own pick request share this path. The picked
            // URI from data is cropped square into the temp image file, and the crop result
            // returns under REQUEST_CROP.
            case 1002:
            case Crop.REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    Uri imageUri = Uri.fromFile(ImageFileUtils.getTempImageFile());
                    Crop.of(data.getData(), imageUri).asSquare().start(this);
                }
                break;
            case Crop.REQUEST_CROP:
                try {
                    if (resultCode == RESULT_OK) {
                        // Converts the cropped image into an upload file. Upload happens only when
                        // the network is up. Any exception, such as null data or a null path, shows
                        // the avatar save error toast.
                        Uri imageUri = Crop.getOutput(data);
                        File file = ImageFileUtils.compressImageForUpload(imageUri.getPath(), this);
                        if (AppUtils.isNetworkAvailable()) {
                            presenter.uploadAvatar(file);      //头像上传
                        } else {
                            toast(getString(R.string.net_error));
                        }
                    } else if (resultCode == 404) {
                        // A crop result code of 404 gets the same toast as an exception; a
                        // cancelled crop matches neither branch and shows nothing.
                        toast(getString(R.string.my_info_save_avatar_error));
                    }
                } catch (Exception e) {
                    toast(getString(R.string.my_info_save_avatar_error));
                }
                break;
            case 1005:
                // Edits from MyInfoInputActivity come back under 1005 and are read here only when
                // the result code is 1006; the type extra defaults to 0 when absent.
                if (resultCode == 1006) {
                    final int type = data.getIntExtra("type", 0);
                    final String value = data.getStringExtra("content");
                }
                break;
        }
        AppMethodBeat.o(54389);
    }

    @Override
    public void toast(String msg) {
        AppMethodBeat.i(54390);
        // Toasts go through the base activity's common operation helper, the same one that set the
        // title in onCreate.
        getCommonPperation().showToast(msg);
        AppMethodBeat.o(54390);
    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the Context that MyInfoView requires.
        return this;
    }


    @Override
    public void onDestroy() {
        AppMethodBeat.i(54391);
        super.onDestroy();
        // Detaching pairs with attachView in onCreate. The field is then cleared, so nothing here
        // calls the presenter after destroy.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        AppMethodBeat.o(54391);
    }
}
