/*
 * Boots the app's libraries in onCreate, which runs once in each process and picks its work by the
 * name of the current process. The main process gets the database, network, push, crash recovery,
 * live-room reporting and statistics. The webview process gets only the database and network, and
 * the live process gets its own crash reporting. Every process then sets up downloads, analytics,
 * the X5 web core and APK updates. The class also acts as the download library's URL provider and
 * keeps static handles to itself and to the application context for other code.
 */
package com.ixleria.ielts2019;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.multidex.MultiDex;

import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.deeplink.DeeplinkCallback;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadUrlProvider;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.DownloadCallback;
import com.ixleria.ielts2019.db.DbHelper;
import com.ixleria.ielts2019.download.apkdownloader.ApkDownloader;
import com.ixleria.ielts2019.download.apkdownloader.entity.UpdateError;
import com.ixleria.ielts2019.download.apkdownloader.http.OKHttpUpdateHttpService;
import com.ixleria.ielts2019.download.apkdownloader.listener.UpdateCallback;
import com.ixleria.ielts2019.home.MainActivity;
import com.ixleria.ielts2019.home.my.mycourse.live.LiveEvaluateActivity;
import com.ixleria.ielts2019.home.my.mycourse.live.LiveEvaluateReceiver;
import com.ixleria.ielts2019.home.progress.LiveProgressPresenter;
import com.ixleria.ielts2019.model.LiveEvaluate;
import com.ixleria.ielts2019.model.UploadLiveingPeriodTimeProgress;
import com.ixleria.ielts2019.model.UploadLiveingProgress;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.utils.AppConstants;
import com.ixleria.ielts2019.utils.function.ApiConfig;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.FileUtils;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.MessageBus;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.StorageRoots;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.ixleria.ielts2019.utils.function.provider.AppCrashInit;
import com.ixleria.ielts2019.utils.function.provider.DownloadHelper;
import com.ixleria.ielts2019.utils.function.provider.OkHttpLogger;
import com.ixleria.kpush.KPush;
import com.ixleria.kpush.OnPushHandleListener;
import com.ixleria.kpush.PushModel;
import com.ixleria.logs.LogManager;
import com.ixleria.stats.StatsAgent;
import com.tencent.mars.xlog.Klog;
import com.tencent.mars.xlog.KlogUploadSpec;
import com.tencent.mars.xlog.MonitorActivityLifeCallback;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.zxy.recovery.core.Recovery;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import net.ixleria.lib.net.NetworkManager;

public class IeltsApp extends BaseApplication implements DownLoadUrlProvider {

    /**
     * Assigned in onCreate, before any process-specific setup, so it is null until onCreate has
     * run in the current process.
     */
    private static IeltsApp ieltsApp;
    public static boolean isOpenLog = false;

    public static IeltsApp getIeltsApp() {
        return ieltsApp;
    }

    /**
     * True only when API_ENV is 1, so with the value 3 in BuildConfig this returns false.
     */
    public static boolean isNeiBuEve() {
        return BuildConfig.API_ENV == 1;
    }

    /**
     * True only when API_ENV is 3, which matches the value in BuildConfig.
     */
    public static boolean isReleaseEve() {
        return BuildConfig.API_ENV == 3;
    }

    public IeltsApp(Application application, int appTheme, boolean enableBg, long activityJumpInterval, long pageVisitedInterval, Intent restartIntent) {
        super(application, appTheme, enableBg, activityJumpInterval, pageVisitedInterval, restartIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fixes the default time zone at GMT+8 for the whole process, so date formatting and
        // Calendar math ignore the device's own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));

        // The name decides which branch below runs. If the lookup fails it is empty, so xlog setup
        // is skipped and none of the three branches match.
        String processName = getProcessName(mContext);
        initXlog(processName);

        AppCrashInit.initBugly(getInstance());

        initgrowingIO();

        // Assigned after crash reporting and analytics are set up but before the per-process
        // branch, so code started from the branches can already reach getIeltsApp.
        ieltsApp = this;
        if (processName.equals("com.ixleria.ielts2019:webview")) {
            initDataBase();//初始化GREENDao

            initNetLib();
        } else if (processName.equals("com.ixleria.ielts2019:live")) {
            AppCrashInit.initBuglyLive(mContext);
        } else if (processName.equals("com.ixleria.ielts2019")) {

            initDataBase();//初始化GREENDao

            initNetLib();

            initXinGe();

            initRecovery();

            initLiveReport();

            StatsAgent.init(mContext, AppConstants.getChannel());
        }
        // From here on the steps run in every process, including one whose name could not be
        // resolved.
        initDownloadLib();
        initDownLoadPath();
        initUmengAnalytics();

        initX5();


        initUpdate();


        // Registered in every process, although xlog itself is configured only in the main
        // process.
        getBaseApplication().registerActivityLifecycleCallbacks(new MonitorActivityLifeCallback());
        closeAndroidPDialog();
        // Set only after every step above has returned, so an exception in any of them leaves the
        // flag unset.
        SessionUtils.setAppInitialized(true);
    }

    /**
     * On API 28 and later it fetches the current ActivityThread through reflection and sets its
     * private mHiddenApiWarningShown flag to true, so the platform acts as if its hidden-API
     * warning had already been shown. Earlier versions return at once, and any reflection failure
     * is only printed.
     */
    private void closeAndroidPDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class aClass = Class.forName("android.app.ActivityThread");
            Method declaredMethod = aClass.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化apk升级
    private void initUpdate() {
        // Update checks use GET, downloads run only on Wi-Fi and automatic mode is off. Any
        // failure with a non-null error is shown as a toast of its detail message. init comes
        // last, so every option above is in place when the updater starts.
        ApkDownloader.get()
                .debug(true)
                .isWifiOnly(true)
                .isGet(true)
                .isAutoMode(false)
                .setOnUpdateFailureListener(new UpdateCallback() {
                    @Override
                    public void onFailure(UpdateError error) {
                        if (error != null) {
                            toast(error.getDetailMsg());
                        }
                    }
                })
                .setIUpdateHttpService(new OKHttpUpdateHttpService())
                .init(getInstance());
    }

    //加载三方库
    private void initDownloadLib() {
        // Hands this object, as the DownLoadUrlProvider, to the helper together with the shared
        // request headers.
        DownloadHelper.init(mContext, this, AppConstants.getHeaders());
    }

    //初始化路径
    private void initDownLoadPath() {
        // Paths are derived only when SessionUtils returns none, so an already stored root is
        // kept. The video root is the first cacheable storage root. The live root is the same
        // string with every VIDEO replaced by LIVE, so /sdcard/x/VIDEO becomes /sdcard/x/LIVE. If
        // no root is available, nothing is set.
        if (SessionUtils.getDownloadRootPath() == null) {
            List<String> roots = StorageRoots.getCanCachePaths(mContext);
            if (roots != null && roots.size() > 0) {
                SessionUtils.setDownloadRootPath(roots.get(0));

                SessionUtils.setLiveDownloadRootPath(roots.get(0).replace("VIDEO","LIVE"));
            }

        }
        // The directories are created on every start, whether the paths were just derived or were
        // already stored.
        FileUtils.createDir(SessionUtils.getDownloadRootPath());
        FileUtils.createDir(SessionUtils.getLiveDownloadRootPath());

        // The attachment root is checked on its own, so it is filled in even when the video root
        // was already stored. It is built from the same first root by replacing VIDEO with
        // ATTACHMENT.
        if (SessionUtils.getAttachDownloadRootPath() == null) {
            List<String> roots = StorageRoots.getCanCachePaths(mContext);
            if (roots != null && roots.size() > 0) {
                SessionUtils.setAttachDownloadRootPath(roots.get(0).replace("VIDEO","ATTACHMENT"));
            }
        }
        FileUtils.createDir(SessionUtils.getAttachDownloadRootPath());
    }


    //注册下载
    public void registerDownLoadCallBack() {
        // Not called from onCreate, and each call passes a new DownloadCallback to the download
        // manager.
        DownLoadManager.getInstance(mContext).addListener(new DownloadCallback(getInstance()));
    }

    private void initX5() {
        //初始化x5
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {


            @Override
            public void onCoreInitFinished() {
                Logger.e("X5", "onCoreInitFinished: ");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Logger.e("X5", "onViewInitFinished: " + b);
            }
        };

        // Starts setting up the X5 web environment. The callback only logs when the core and the
        // view have finished.
        QbSdk.initX5Environment(mContext, cb);
    }

    private void initRecovery() {
        {
            // Crash recovery is turned on only when the environment value is 0 or 1. It then
            // restarts at MainActivity in the foreground and restores the activity stack, with
            // silent mode off.
            if (getBaseInstance().getBuildConfigEnv() == 0 || getBaseInstance().getBuildConfigEnv() == 1) {
                Recovery.getInstance()
                        .debug(true)
                        .recoverInBackground(false)
                        .mainPage(MainActivity.class)
                        .recoverEnabled(true)
                        .silent(false, Recovery.SilentMode.RECOVER_ACTIVITY_STACK)
                        .init(mContext);
            }

        }
    }

    //初始化gio
    private void initgrowingIO() {
        //GIO初始化放在网络初始化之前
        GrowingIO.startWithConfiguration(getApplication(),
                new Configuration()
                        .trackAllFragments()
                        .setDebugMode(!AppUtils.isOnline())
                        .setTestMode(!AppUtils.isOnline())
                        .setChannel(AppConstants.getChannel())
                        .setDeeplinkCallback(new DeeplinkCallback() {
                            @Override
                            public void onReceive(Map<String, String> param, int duration) {
                                // Debug and test modes above are on whenever AppUtils reports the
                                // app as not online. A zero duration makes the callback read the
                                // TargetPage parameter, and any other duration is only logged.
                                if (duration == 0) {
                                    if (param != null) {

                                        String value = param.get("TargetPage");
                                        if ("LiveCalendar".equals(value)) {

                                        }
                                    }
                                } else {
                                    Logger.e("GIO_DEEP_LINK", duration + "");
                                }
                            }
                        }));
    }

    //接收直播间的上报：直播中的进度和直播时长交给上传，课后评价打开评价页
    private void initLiveReport() {
        // The RxBus subscription is never disposed, so it stays active for the life of the main
        // process.
        new LiveEvaluateReceiver().register(mContext, 1000);
        MessageBus.RxBus.getInstance().toObservable(Message.class).subscribe(new Consumer<Message>() {
            @Override
            public void accept(Message message) {
                // Each what value expects a specific obj type: 10039 an UploadLiveingProgress,
                // 100391 an UploadLiveingPeriodTimeProgress and 10040 a LiveEvaluate. Any other
                // obj type throws ClassCastException in the subscriber. A fresh presenter handles
                // each upload, and other what values are ignored.
                if (message.what == 10039) {
                    new LiveProgressPresenter().uploadLiveingProgress((UploadLiveingProgress) message.obj);
                } else if (message.what == 100391) {
                    new LiveProgressPresenter().uploadLiveingPeriodTime((UploadLiveingPeriodTimeProgress) message.obj);
                } else if (message.what == 10040) {
                    LiveEvaluate live = (LiveEvaluate) message.obj;
                    // Starting an activity from the application context requires
                    // FLAG_ACTIVITY_NEW_TASK. The group id is narrowed to int for the liveGroupId
                    // extra.
                    mContext.startActivity(new Intent(mContext, LiveEvaluateActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("product_id", live.productId).putExtra("liveId", live.liveId).putExtra("liveGroupId", (int) live.groupId));
                }
            }
        });
    }

    //初始化网络库
    private void initNetLib() {
        //网络库
        boolean isOnline = AppUtils.isOnline();
        // Builds the shared network client from ApiConfig's app id, secret and base URL plus the
        // common headers. HTTP DNS is used only when online.
        NetworkManager
                .getInstance(getBaseApplication())
                .context(getBaseApplication())
                .appId(ApiConfig.getInstance().getAppId())
                .securityKey(ApiConfig.getInstance().getAppSecret())
                .baseUrl(ApiConfig.getInstance().getBaseUrl())
                .headerMaps(AppConstants.getHeaders())
                .logger(new OkHttpLogger())
                .useHttpDns(isOnline)
                .init();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        // MultiDex is installed first, because classes in secondary dex files cannot load before
        // it. Tinker is installed after it.
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        AppCrashInit.installTinker(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public String joinDownLoadUrl(IxleriaDownLoadInfo ixleriaDownLoadInfo) {
        return "";
    }

    @Override
    public boolean getBuildConfigDebug() {
        return BuildConfig.DEBUG;
    }

    @Override
    public int getBuildConfigEnv() {
        return BuildConfig.API_ENV;
    }

    @Override
    public String getBuildConfigType() {
        return BuildConfig.BUILD_TYPE;
    }

    /**
     * Returns the Application held in mContext, while getIeltsApp returns this IeltsApp object.
     */
    public static Application getInstance() {
        return mContext;
    }

    private void initDataBase() {
        DbHelper.initDatabase(mContext);
        // The DAO session can only be fetched after the database is initialised, so these two
        // calls must stay in this order.
        daoSession = DbHelper.getDaoSession();
    }

    private void initUmengAnalytics() {
        // Turns off the analytics agent's automatic tracking of activity durations.
        MobclickAgent.openActivityDurationTrack(false);
    }


    @Override
    public String getDownLoadRootPath() {
        return SessionUtils.getDownloadRootPath();
    }

    @Override
    public void delteUser() {
        UserSession.logout();
    }

    @Override
    public void saveUser(User user) {
        UserSession.saveUser(user);
    }

    @Override
    public boolean isLogin() {
        return UserSession.hasLoginUser();
    }


    /**
     * Finds the current process name by matching its pid among the running app processes. It
     * returns an empty string when the list is null, no entry matches, the matching name is null,
     * or the lookup throws.
     */
    private String getProcessName(Context cxt) {

        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = null;
        try {
            runningApps = am.getRunningAppProcesses();
            if (runningApps == null) {
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == android.os.Process.myPid()) {
                    if (procInfo.processName != null) {
                        return procInfo.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    private void initXlog(String processName) {
        // Log setup runs only in the main process. Files go to FileUtils.getLogDir with the
        // ielts2019 prefix, at level 2 when online and level 1 otherwise.
        if (!processName.equals("com.ixleria.ielts2019")) {
            return;
        }
        int level = AppUtils.isOnline() ?
                2 : 1;
        Klog.getInstance()
                .level(level)
                .logDir(FileUtils.getLogDir())
                .setContext(getBaseApplication())
                .namePrefix("ielts2019")
                .init();
        // the log viewer lists this folder's files, and a pushed upload command sends them to the log upload address
        LogManager.getInstance().addNav("ielts2019", FileUtils.getLogDir());
        KlogUploadSpec.getInstance().setUploadDomainUrl(ApiConfig.getInstance().getLogUploadUrl());
    }


    private void initXinGe() {
        // Push is registered with the user id and sid as read at startup, with debug output and
        // other push channels turned on. Text messages go to PushReceiver.
        KPush.getInstance()
                .context(mContext)
                .userId(SessionUtils.getUserId())
                .sid(SessionUtils.getSid())
                .enableDebug(true)
                .enableOtherPush(true)
                .setHuaweiDebug(true)
                .pushHandleListener(new OnPushHandleListener() {
                    @Override
                    public void pushHandle(Context context, PushModel model) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("pushModel", model);
                        // The handler starts MainActivity carrying the PushModel under pushModel.
                        // The flag is needed because the given context may not be an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .receiveMessageListener(new PushReceiver())
                .init();
    }
}
