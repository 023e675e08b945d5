/*
 * Runs a network diagnosis screen. It first asks GetNetWorkDomainImpl for the domains to test,
 * then feeds them to LDNetDiagnoService and shows the log that the service reports. Control flows
 * from onCreate to getDomain, then through the presenter to handleMessage, and on to
 * startNetDiagno. After that the service calls OnNetDiagnoUpdated with chunks of the log and
 * OnNetDiagnoFinished with the whole log. mShowInfo collects the chunks for mTvInfo, and mSvInfo
 * is kept scrolled to the bottom. Tapping the send button shares a screenshot of the log, falling
 * back to plain text on any failure, while a long press shares the text directly.
 */
package com.ixleria.ielts2019.netease;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.netease.LDNetDiagnoService.LDNetDiagnoListener;
import com.ixleria.ielts2019.netease.LDNetDiagnoService.LDNetDiagnoService;
import com.ixleria.ielts2019.ui.dialog.NormalDialog;
import com.ixleria.ielts2019.utils.AppConstants;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.FileOutputStream;
import java.util.List;

public class NeteaseActivity extends BaseOldActivityOfDimen implements BaseView, LDNetDiagnoListener {

    /**
     * Created in startNetDiagno when the domain list arrives, and stopped and released in
     * onDestroy.
     */
    private LDNetDiagnoService mNetDiagnoService;
    private TextView mTvInfo;
    /**
     * Set while a screenshot job is running so repeated taps do not start a second one. Both the
     * success path and the error path clear it.
     */
    private boolean mIsGeneratingScreenshot;
    /**
     * Holds the log built from OnNetDiagnoUpdated chunks. It is reset to empty at the start of
     * each diagnosis.
     */
    private String mShowInfo;
    private ScrollView mSvInfo;
    private Button mBtnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(58504);
        super.onCreate(savedInstanceState);
        initView();
        // The loading indicator stays up until the domain list arrives in handleMessage.
        showLoading();
        getDomain();
        AppMethodBeat.o(58504);
    }

    public void initView() {
        AppMethodBeat.i(58505);
        getCommonPperation().setTitle("网络诊断");
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mSvInfo = (ScrollView) findViewById(R.id.sv_info);
        mBtnSend = (Button) findViewById(R.id.btn_send_netease);
        initListener();
        AppMethodBeat.o(58505);
    }

    private void initListener() {
        AppMethodBeat.i(58506);
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(58530);
                VdsAgent.onClick(this, v);
                sendWithImage();
                AppMethodBeat.o(58530);
            }
        });
        mBtnSend.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppMethodBeat.i(58526);
                sendWithText();
                AppMethodBeat.o(58526);
                return true;
            }
        });
        AppMethodBeat.o(58506);
    }

    /**
     * 截屏带图发送
     */
    private void sendWithImage() {
        AppMethodBeat.i(58507);
        mBtnSend.setText(getString(R.string.setting_generating_screenshot));
        if (mIsGeneratingScreenshot) {
            AppMethodBeat.o(58507);
            return;
        }
        mIsGeneratingScreenshot = true;
        // Measuring and drawing the views runs on the main thread. Writing the PNG and inserting
        // it into MediaStore run on the Schedulers.io() scheduler. The share intent is then started
        // back on the main thread.
        Observable
                .create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                        AppMethodBeat.i(58527);
                        // The height is the sum of the children's heights, so the bitmap covers
                        // the whole scrolled content and not only the visible part of mSvInfo. If
                        // that height or the width is zero, createBitmap throws and the error
                        // consumer falls back to sendWithText.
                        int h = 0;
                        for (int i = 0; i < mSvInfo.getChildCount(); i++) {
                            h += mSvInfo.getChildAt(i).getHeight();
                            // Each child gets a white background so the ARGB_8888 image has no
                            // transparent areas behind the text.
                            mSvInfo.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
                        }
                        Bitmap bitmap = Bitmap.createBitmap(mSvInfo.getWidth(), h, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        mSvInfo.draw(canvas);
                        e.onNext(bitmap);
                        AppMethodBeat.o(58527);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<Bitmap, String>() {
                    @Override
                    public String apply(Bitmap bitmap) throws Exception {
                        AppMethodBeat.i(58524);
                        // The same file name is used on every run, so each screenshot overwrites
                        // the previous one in the external cache directory.
                        String path = getExternalCacheDir().getAbsolutePath() + "/netease.png";
                        FileOutputStream fos = new FileOutputStream(path);
                        // PNG is lossless, so the compressor ignores the quality value 80.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                        fos.flush();
                        fos.close();
                        // The returned string is a MediaStore content URI, or the plain file path
                        // if the insertion threw, in which case the chain fails and falls back to text.
                        String uri = insertImageToSystem(NeteaseActivity.this, path);
                        AppMethodBeat.o(58524);
                        if (path.equals(uri)) {
                            throw new IllegalStateException("image insert failed");
                        }
                        return uri;
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        AppMethodBeat.i(58528);
                        addSubscrebe(disposable);
                        AppMethodBeat.o(58528);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String uri) throws Exception {
                        AppMethodBeat.i(58532);
                        mIsGeneratingScreenshot = false;
                        mBtnSend.setText(getString(R.string.setting_send_netease));
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        // Uri.parse turns the string from insertImageToSystem into the stream that
                        // the chosen app receives.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                        shareIntent.setType("image/*");
                        startActivity(Intent.createChooser(shareIntent, null));
                        AppMethodBeat.o(58532);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppMethodBeat.i(58485);
                        // Any failure in the chain (creating the bitmap, writing the file or
                        // inserting it) resets the button and the flag, then shares the log as
                        // text instead.
                        mBtnSend.setText(getString(R.string.setting_send_netease));
                        mIsGeneratingScreenshot = false;
                        sendWithText();
                        AppMethodBeat.o(58485);
                    }
                });
        AppMethodBeat.o(58507);
    }

    private String insertImageToSystem(Context context, String imagePath) {
        AppMethodBeat.i(58508);
        try {
            // Registers the saved PNG with the system image store under the title netease.png with
            // an empty description, and returns its content URI as a string.
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, "netease.png", "");
            AppMethodBeat.o(58508);
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(58508);
        // After an exception the raw file path is returned, and the caller treats it as a
        // failure.
        return imagePath;
    }

    /**
     * 文本发送
     */
    private void sendWithText() {
        AppMethodBeat.i(58509);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Shares exactly what mTvInfo shows: the collected chunks while the diagnosis runs, or the
        // final log once it has finished.
        sendIntent.putExtra(Intent.EXTRA_TEXT, mTvInfo.getText());
        startActivity(Intent.createChooser(sendIntent, null));
        AppMethodBeat.o(58509);
    }

    private void getDomain() {
        AppMethodBeat.i(58510);
        // Each call creates a new presenter. Attaching this activity first is required so that the
        // result message has a view to reach.
        GetNetWorkDomainPresenter getNetWorkDomainPresenter = new GetNetWorkDomainImpl();
        getNetWorkDomainPresenter.attachView(this);
        getNetWorkDomainPresenter.getDomains();
        AppMethodBeat.o(58510);
    }

    //启动诊断
    private void startNetDiagno(List<String> domains) {
        AppMethodBeat.i(58511);
        String uid_name = "";
        User user = UserSession.getCurrentUser();
        if (user != null) {
            // For example, user id 12 with name amy gives "12 amy". With no signed-in user, the
            // value stays an empty string.
            uid_name = user.getUser_id() + " " + user.getUser_name();
        }
        mShowInfo = "";
        try {
            // Any exception from building or starting the service is only printed. The screen then
            // keeps its current text, and no log arrives.
            mNetDiagnoService = new LDNetDiagnoService(IeltsApp.getInstance(),
                    String.valueOf(AppConstants.getVersionCode()),
                    getString(R.string.app_name),
                    AppConstants.getVersionName(), uid_name, "", "diagnose.example", "", "", "", "", this, domains);
            // Both switches are set before execute so that they apply to this run.
            mNetDiagnoService.setIfUseJNICTrace(true);
            mNetDiagnoService.setIfUseJNICConn(false);
            mNetDiagnoService.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(58511);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        AppMethodBeat.i(58512);
        VdsAgent.onClick(this, v);
        int id = v.getId();

        AppMethodBeat.o(58512);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(58513);
        // super.onBackPressed is not called, so the back key always goes through showQuitDialog
        // instead of closing the screen directly.
        showQuitDialog();
        AppMethodBeat.o(58513);
    }

    public void showQuitDialog() {
        AppMethodBeat.i(58514);
        // While isShowing() reports true, leaving requires confirmation in a dialog. Otherwise the
        // activity finishes at once. The negative button only records the click.
        if (isShowing()) {
            new NormalDialog.Builder()
                    .setMessage(getString(R.string.setting_net_quit_hint))
                    .setPositiveText(getString(R.string.setting_net_quit_confirm))
                    .setNegativeText(getString(R.string.setting_net_quit_cancel))
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            AppMethodBeat.i(58433);
                            VdsAgent.onClick(this, v);
                            finish();
                            AppMethodBeat.o(58433);
                        }
                    })
                    .setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            AppMethodBeat.i(58484);
                            VdsAgent.onClick(this, v);
                            AppMethodBeat.o(58484);
                        }
                    })
                    .build(NeteaseActivity.this)
                    .show();
        } else {
            finish();
        }
        AppMethodBeat.o(58514);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(58515);
        super.onDestroy();
        // Stopping here ends any diagnosis still running when the screen closes. Setting the field
        // to null drops the reference.
        if (null != mNetDiagnoService) {
            mNetDiagnoService.stopNetDialogsis();
            mNetDiagnoService = null;
        }
        AppMethodBeat.o(58515);
    }

    @Override
    public void OnNetDiagnoFinished(String log) {
        AppMethodBeat.i(58516);
        // The final log replaces the collected text instead of being appended to it.
        mTvInfo.setText(log);
        hideLoading();
        refreshScrollView();
        AppMethodBeat.o(58516);
    }

    private void refreshScrollView() {
        AppMethodBeat.i(58517);
        // Posting delays fullScroll until the layout for the new text is done, so the scroll
        // reaches the new bottom and not the old one.
        mSvInfo.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(58531);
                mSvInfo.fullScroll(ScrollView.FOCUS_DOWN);
                AppMethodBeat.o(58531);
            }
        });
        AppMethodBeat.o(58517);
    }

    @Override
    public void OnNetDiagnoUpdated(String log) {
        AppMethodBeat.i(58518);
        // Each update is appended, so mTvInfo always shows the whole log so far.
        mShowInfo += log;
        mTvInfo.setText(mShowInfo);
        refreshScrollView();
        AppMethodBeat.o(58518);
    }

    @Override
    public void toast(String message) {
        AppMethodBeat.i(58519);
        // When getCommonPperation returns null, the message is dropped without being shown.
        if (getCommonPperation() != null) {
            getCommonPperation().showToast(message);
        }
        AppMethodBeat.o(58519);
    }

    @Override
    public void handleMessage(EventMessage eventMessage) {
        AppMethodBeat.i(58520);
        switch (eventMessage.what) {
            // domain list loaded
            case 10017:
                hideLoading();
                // The cast is unchecked. It depends on GetNetWorkDomainImpl having put the domain
                // list into obj.
                startNetDiagno((List<String>) eventMessage.obj);
                break;
        }
        AppMethodBeat.o(58520);
    }

    @Override
    protected int getContentViewLayoutID() {
        // This layout must contain tv_info, sv_info and btn_send_netease, which initView looks up.
        return R.layout.activity_netease;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
