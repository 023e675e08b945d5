/*
 * Shows a dialog for a WeChat mini program with its name, description, an optional WeChat number
 * and a QR code image, plus buttons to copy the number, save the QR code, send a subscribe
 * message, open WeChat or close. The base class's hooks split the setup: initView binds the views,
 * initData fills them from the arguments bundle, and initEvent routes every click to onClick.
 * Saving first checks the storage permission. It then runs an RxJava chain on the io scheduler
 * that picks a target path, downloads the image through Glide and copies it there, and it reports
 * the result on the main thread. showWeChatTip and showDefault switch between two content panels.
 */
package com.ixleria.ielts2019.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.ui.dialog.AbsDialogFragment;
import com.ixleria.ielts2019.ui.dialog.NormalDialog;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.dramevel.chat.util.ClipboardUtils;
import com.ixleria.ielts2019.utils.function.FileUtils;
import com.ixleria.ielts2019.utils.function.WeChatShare;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class WeChatMiniProgramDialog extends AbsDialogFragment implements View.OnClickListener {

    /**
     * These views are bound in initView and stay null until then, so every other method assumes
     * initView has already run.
     */
    private TextView mTvWeChatName, mTvOpenWeChat, mTvCopy, mTvWeChatNumber, mTvSaveQrCode, mTvDesc, mTvSendWeChatByWeChat;

    private LinearLayout mLLWeChatQrCode, mLLWeChatOpenWeChat;
    private ImageView mIvQrCode, mImgClose;
    /**
     * mQrCodePath is written by setLocalPath and read by the copy step, both inside the same
     * io-thread chain.
     */
    private String mWeChatNumber, mQrCodeUrl, mProductId, mQrCodePath;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_we_chat_mini_program;
    }

    @Override
    protected void initView() {
        mTvWeChatName = getmView().findViewById(R.id.tv_we_chat_name);
        mTvOpenWeChat = getmView().findViewById(R.id.tv_open_wechat);
        mLLWeChatOpenWeChat = getmView().findViewById(R.id.content_tips);
        mLLWeChatQrCode = getmView().findViewById(R.id.content);
        mTvWeChatNumber = getmView().findViewById(R.id.tv_we_chat_number);
        mTvCopy = getmView().findViewById(R.id.tv_copy);
        mIvQrCode = getmView().findViewById(R.id.iv_qr_code);
        mTvSaveQrCode = getmView().findViewById(R.id.tv_save_qr_code);
        mTvDesc = getmView().findViewById(R.id.tv_desc);
        mImgClose = getmView().findViewById(R.id.icon_close);
        mTvSendWeChatByWeChat = getmView().findViewById(R.id.tv_send_code_by_wechat);
    }

    @Override
    protected void initData() {
        // The arguments bundle is read without a null check, so the dialog must be given
        // arguments; only the product id has a default, the empty string.
        Bundle bundles = getArguments();
        mWeChatNumber = bundles.getString("WE_CHAT_NUMBER");
        mProductId = bundles.getString("QR_CODE_PRODUCT_ID", "");
        String weChatName = bundles.getString("MINI_PROGRAM_NAME");
        String desc = bundles.getString("DESCRIPTION");
        // If the name is null or empty, the description is shown in its place.
        weChatName = TextUtils.isEmpty(weChatName) ? desc : weChatName;
        mQrCodeUrl = bundles.getString("QR_CODE_URL");
        mTvWeChatName.setText(weChatName);
        // With no number, the copy button is hidden and the number view keeps its layout text, so
        // the copy action can never copy a missing number.
        if (TextUtils.isEmpty(mWeChatNumber)) {
            mTvCopy.setVisibility(View.GONE);
        } else {
            mTvCopy.setVisibility(View.VISIBLE);
            mTvWeChatNumber.setText(String.format(getString(R.string.we_chat_number), mWeChatNumber));
        }
        // default_img is shown while the image loads and also if the load fails, so the view is
        // never left blank.
        Glide.with(getContext())
                .load(mQrCodeUrl)
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(mIvQrCode);
        mTvDesc.setText(desc);
        // The underline flag is added to the existing paint flags.
        mTvSaveQrCode.getPaint().setFlags(mTvSaveQrCode.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initEvent() {
        mTvSaveQrCode.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mTvSendWeChatByWeChat.setOnClickListener(this);
        mTvOpenWeChat.setOnClickListener(this);
    }

    @Override
    protected float getDialogWidth() {
        // For example, a mScreenWidth of 1080 gives a dialog width of 864.
        return mScreenWidth * 0.80f;
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by comparing view identity with the bound views; a view not listed
        // here does nothing.
        if (view == mTvCopy) {
            ClipboardUtils.copyToClipboard(getContext(), mWeChatNumber);
        } else if (view == mTvSaveQrCode) {
            saveQrCode();
        }else if(view == mImgClose){
            dismiss();
        }else if (view == mTvSendWeChatByWeChat) {
            // The product id is passed as it stands, which is the empty string when the argument
            // was absent.
            WeChatShare.subscribeMessage(getContext(), 801, mProductId);
        }else if(view == mTvOpenWeChat){
            WeChatShare.openWeChatApp(getContext());
            dismiss();
        }

    }

    /**
     * This touches views bound in initView, so it is only valid once the view has been created;
     * showDefault has the same requirement.
     */
    public void showWeChatTip() {
        mLLWeChatQrCode.setVisibility(View.GONE);
        mLLWeChatOpenWeChat.setVisibility(View.VISIBLE);
    }

    public void showDefault() {
        mLLWeChatQrCode.setVisibility(View.VISIBLE);
        mLLWeChatOpenWeChat.setVisibility(View.GONE);
    }

    private void saveQrCode() {
        // When permission is missing, this method stops after showing the prompt; the user has to
        // tap save again once permission is granted.
        if (!AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Without storage permission, offer to open the app's system settings page
            new NormalDialog.Builder().setMessage(getString(R.string.permission_request_hint))
                    .setPositiveText(getString(R.string.permission_request_ok))
                    .setNegativeText(getString(R.string.permission_request_no))
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // This opens the system details page for this package, where
                                // permissions can be changed; if no activity can handle it, a
                                // toast is shown instead.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), R.string.permission_storage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeClickListener(new View.OnClickListener() {
                        // Declining does nothing further here.
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .build(getActivity())
                    .show();
            return;
        }
        getQrCodeFromGlide();
    }

    private void getQrCodeFromGlide() {
        // The host activity must be a BaseOldActivityOfDimen, otherwise this cast throws; the
        // loading shown here is hidden on both success and error.
        BaseOldActivityOfDimen activity = (BaseOldActivityOfDimen) getActivity();
        activity.showLoading();
        // The steps run in order: compute the path and emit the URL, download to Glide's cache,
        // then copy the cached file to mQrCodePath.
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        setLocalPath(emitter);
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String url) throws Exception {
                        return downloadImage(url);
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        FileUtils.copyFile(path, mQrCodePath);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        activity.addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        activity.hideLoading();
                        BaseApplication.toast(R.string.save_qr_code_success);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        activity.hideLoading();
                        BaseApplication.toast(R.string.save_qr_code_fail);
                    }
                });
    }

    // Builds the target path in the picture directory from the URL's last segment, then emits the URL
    private void setLocalPath(ObservableEmitter<String> emitter) {
        // Example: for a URL ending "/img/qr.png", lastIndexOf finds the final slash and substring
        // keeps it, so name is "/qr.png". With no slash, i is -1 and substring throws, which
        // create turns into the error path.
        String picuterDir = FileUtils.getIxleriaSubDir("picture");
        int i = mQrCodeUrl.lastIndexOf("/");
        String name = mQrCodeUrl.substring(i);
        mQrCodePath = picuterDir.concat("/").concat(name);
        // Only one item is emitted and onComplete is never called; the subscriber reacts to onNext
        // alone.
        emitter.onNext(mQrCodeUrl);
    }

    // Downloads the image through Glide's cache and returns the cached file's path, or throws on failure
    private String downloadImage(String url) {
        String path = null;
        // SIZE_ORIGINAL asks for the image at full size, and get() blocks until the file is ready,
        // so this must not run on the main thread.
        FutureTarget<File> futureTarget = Glide.with(this)
                .load(url)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        try {
            File cacheFile = futureTarget.get();
            path = cacheFile.getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            // The checked exceptions are wrapped so that map can rethrow them, and RxJava then
            // passes them to the error consumer.
            throw new RuntimeException(e);
        }
        return path;
    }
}
