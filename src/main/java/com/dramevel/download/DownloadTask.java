package com.dramevel.download;

import android.content.Context;
import android.util.Log;

import com.dramevel.config.AppConfig;
import com.dramevel.config.BuildVersion;
import com.dramevel.downloader.Downloader;
import com.dramevel.task.DbManager;
import com.dramevel.downloadcheck.ConfigFetcher;
import com.dramevel.downloadcheck.DownloadUtils;
import com.dramevel.downloadcheck.LocalStore;
import com.dramevel.downloadcheck.ObjectUtils;
import com.dramevel.downloadcheck.ParseUtils;
import com.dramevel.downloadcheck.SizeFetcher;
import com.dramevel.downloadcheck.config.StatReporter;
import com.dramevel.downloadcheck.handler.MainThread;
import com.dramevel.listener.DownloadView;
import com.dramevel.downloadcommon.b.DownloadInfo;
import com.dramevel.downloadcommon.greendao.DownLoadInfoManager;
import com.dramevel.downloadcommon.module.ErrorCodes;
import com.dramevel.downloadcommon.c.SimpleListener;
import com.dramevel.downloadcommon.c.StateListener;
import com.dramevel.downloadcommon.e.XmlDocParser;
import com.dramevel.downloadcommon.utils.DebugLog;
import com.dramevel.downloadcommon.utils.FileDeleter;
import com.dramevel.downloadcommon.utils.FileType;
import com.dramevel.downloadcommon.utils.SpeedMonitor;
import com.dramevel.downloadcommon.utils.UrlUtils;
import com.dramevel.downloadcommon.utils.XunleiChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadTask {
    /**
     * 下载要执行的文件列表
     */
    private List<DownloadInfo> fileList;

    /**
     * 下载参数
     */
    private DownloadParams params;

    private Downloader downloader;
    /**
     * 下载视图
     */
    private DownloadView view;

    private Context context;

    private ConfigFetcher configFetcher;
    /**
     * 下载进度
     */
    private long downloadedSize = 0;

    /**
     * 总大小
     */
    private long totalSize = 0;

    /**
     * 下载开始时，记录下载的大小
     */
    private SpeedMonitor progressTracker;

    private long lastUpdateTime = 0;

    private int currentIndex = 0;

    private int status = Stop;

    /**
     * 是否恢复 默认false
     */
    private boolean resumeEnabled = false;
    private boolean storageChecked = false;

    private String key;
    private String savePath;

    /**
     * 是否重下标记
     */
    private boolean redownload = false;
    private int retryCount = 0;
    public final int maxRetryCount = 3;

    private XmlDocParser configParser;

    public long startOffset = 0;

    private String statGroup = "";
    private String statName = "name";
    private Long startTime;

    private boolean restartPending = false;
    private boolean cleanPending = false;

    private static final int Stop = 2;
    private static final int Going = 1;
    private static final int Start = 0;

    private void bindView(DownloadView view){
        this.view = view;
        this.configFetcher = new ConfigFetcher();
        this.configFetcher.setListener(this.view);
    }

    /**
     * 初始化
     */
    public void init(Context context, String key, String savePath, long totalSize, DownloadView view) {
        DebugLog.log("download version:" + BuildVersion.getVersion());
        this.context = context;
        this.key = key;
        this.savePath = savePath;
        this.context = context;
        this.totalSize = totalSize;
        DownLoadInfoManager.init(context, "koodownload");
        LocalStore.initPrefs(context);
        bindView(view);
        this.downloader = new Downloader();
        this.progressTracker = new SpeedMonitor(context, new SpeedMonitor.SpeedListener() {
            @Override
            public void onSpeed(final long speed) {
                MainThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        view.onSpeedChanged(key, speed);
                    }
                });
            }
        });
        initData();
        StatReporter.init(context, AppConfig.logUrl);
    }

    /**
     * 开始下载
     *
     * @param resumeEnabled true 断点续传
     */
    public void start(boolean resumeEnabled) {
        this.resumeEnabled = resumeEnabled;
        if (status == Going || status == Start) {
            log("call start repeat ");
            return;
        }
        log("call start ");
        status = Start;
        fetchParams();

        progressTracker.start(downloadedSize);
        recordStartTime();
        calcDownloadedSize();
        startOffset = downloadedSize;
    }

    private void restart() {
        if (restartPending && status != Stop) {
            log("restart  ok");
            status = Stop;
            start(resumeEnabled);
        } else {
            log("nextDown restart cur is stop");
        }
    }

    /**
     * 停止下载
     */
    public void stop() {
        log("call stop");
        if (status == Stop || restartPending) {
            if (cleanPending) {
                log("call stop clean");
                cleanFiles();
            } else {
                stopView();
            }
            restartPending = false;
        } else {
            if (downloader != null) {
                downloader.pauseDownload();
            }
            stopView();
            reportStop();
        }
        markStopped();
    }

    private void cleanFiles() {
        DbManager.removeTask(key);
        if (!DownloadUtils.isListEmpty(fileList)) {
            FileDeleter.delete(savePath, new SimpleListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onStop() {}
            });
            fileList.clear();
        }
        cleanPending = false;
    }

    /**
     * DB数据读取
     */
    private void initData() {
        downloadedSize = 0;
        fileList = DownLoadInfoManager.queryByDownId(key);
        if (!DownloadUtils.isListEmpty(fileList)) {
            String fileName = fileList.get(0).getUrl();
            if (!(savePath.endsWith(fileName))) {
                savePath = savePath + "/" + fileName;
            }
        }
        calcDownloadedSize();
        log("call initData");
    }

    /**
     * 计算文件下载大小
     */
    private void calcDownloadedSize() {
        downloadedSize = 0;

        List<DownloadInfo> copy = new CopyOnWriteArrayList<>(fileList);
        if (!DownloadUtils.isListEmpty(copy)) {
            for (DownloadInfo df : copy) {
                downloadedSize += df.getEnd();
            }
        }
    }

    private void updateProgress() {
        progressTracker.setCurrentSize(downloadedSize);
    }

    /**
     * 获取 关键参数
     * <p>
     * url
     * statSource
     */
    private void fetchParams() {
        configFetcher.loadUrl(key, new ConfigFetcher.ConfigListener() {
            @Override
            public void onLoaded(String classId, String statSource, String customer, String decodedClassId, String userInfo) {
                log("onGetParamsSuccess " + classId + " " + statSource + " " + customer + " " + decodedClassId);

                if (params == null) {
                    params = new DownloadParams();
                }
                params.setClassId(decodedClassId);
                params.setCustomer(customer);
                params.setParam(statSource);
                params.setExStr(classId);
                params.setUserInfoSEx(userInfo);

                params.setExtra(DownloadUtils.buildQuery(params));

                if (params.getClassId() == null || params.getExStr() == null) {
                    log("onGetParamsSuccess error " + classId + " " + statSource + " " + customer + " " + decodedClassId);
                    status = Stop;
                    stop();
                    return;
                }

                startDown();

                if (statSource != null) {
                    try {
                        statGroup = ParseUtils.getPart(statSource, 1);
                        statName = ParseUtils.getPart(statSource, 2);
                    } catch (Exception ex) {
                    }
                }
            }


            @Override
            public void onError(final int code, Exception e) {
                String msg = e != null ? e.getMessage() : "";
                log("onGetParamError " + msg);
                MainThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        view.onError(key, code, e);
                    }
                });
                stop();
            }
        });
    }

    /**
     * 开始下载
     */
    private void startDown() {
        log("startDown ");

        if (status == Stop) {
            log("startDown but cur status is Stop return ");
            return;
        }
        restartPending = false;

        checkRedownloadFlag();

        log("startDown ");

        log("startDown to view");
        view.onStart(key);

        if (DownloadUtils.isTaskListEmpty(fileList)) {
            if (!(savePath.endsWith(params.getClassId()))) {
                savePath = savePath + "/" + params.getClassId();
            }

            /**
             * 通过预下载接口，返回需要下载文件的大小
             */
            SizeFetcher sizeFetcher = new SizeFetcher();
            sizeFetcher.getDownSize(params.getExtra(), new SizeFetcher.SizeListener() {
                @Override
                public void onSize(final long size) {
                    log("onDownSizeResult size=" + size);
                    totalSize = size;
                    if (size != 0) {
                        MainThread.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                view.onSizeKnown(key, size);
                            }
                        });
                        if (status == Stop) {
                            log("onDownSizeResult but cur status is Stop return ");
                            return;
                        }
                        downloadConfig();
                        status = Going;
                    } else {
                        log("downLoadConfig onError down size is 0");
                        MainThread.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                view.onError(key, ErrorCodes.ERROR_DOWNLOAD_FAILED, new Exception("获取下载资源大小为0"));
                            }
                        });
                        markStopped();
                    }
                }

                @Override
                public void onError(final int code, Exception e) {
                    MainThread.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            view.onError(key, code, e);
                        }
                    });
                    status = Stop;
                    markStopped();
                }

                @Override
                public void onCutExist(boolean success) {
                    if (success) {
                        prefetchFile();
                    }
                }
            });
        } else if (DownloadUtils.hasUnfinishedXml(fileList)) {
            downloadConfig();
        } else if (!DownloadUtils.isXmlParsed(key)) {
            parseConfig();
        } else {
            currentIndex = 0;
            downloadNext();
        }
    }

    private void prefetchFile() {
        String sourceName = DownloadUtils.buildCutXmlPath(params.getClassId());
        downloader.startDownload(sourceName, "", params, 0L, savePath, new Downloader.DownloadListener() {
            @Override
            public void onProgress(long filePosition) {
            }

            @Override
            public void onSizeKnown(long totalSize) {
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(int code, Exception e) {
            }
        });
    }

    /**
     * 下载配置文件
     */
    private void downloadConfig() {
        log("downLoadConfig");

        String configUrl = DownloadUtils.buildNewXmlPath(params.getClassId());
        String configName = DownloadUtils.buildNewXmlName(params.getClassId());

        DownloadInfo target = DownloadUtils.findXmlTask(fileList);
        if (target == null) {
            final DownloadInfo info = new DownloadInfo();
            info.setMd5(configUrl);
            info.setFileName(configName);
            info.setLocalPath(key);
            info.setUrl(params.getClassId());
            info.setStart(0L);
            info.setEnd(0L);
            fileList.add(info);
            DbManager.insertTask(info);
            log("savaDataToDB over");
            target = info;
        }
        configUrl = DownloadUtils.rewriteCdnUrl(configUrl, resumeEnabled);
        final DownloadInfo xmlTask = target;
        this.downloader.startDownload(configUrl, configName, params, target.getStart(), this.savePath, new Downloader.DownloadListener() {
            @Override
            public void onProgress(long filePosition) {
                xmlTask.setEnd(filePosition);
                DbManager.updateTask(xmlTask);
            }

            @Override
            public void onSizeKnown(long totalSize) {
                xmlTask.setStart(totalSize);
                DbManager.updateTask(xmlTask);
            }

            @Override
            public void onCancelled() {
                log("downLoadConfig onPause");
                status = Stop;
                if (cleanPending) {
                    cleanFiles();
                } else {
                    MainThread.getInstance().post(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
                markStopped();
            }

            @Override
            public void onFinished() {
                log("downLoadConfig onFinished");
                parseConfig();
            }

            @Override
            public void onError(final int code, Exception e) {
                String msg = (e == null) ? "" : e.getMessage();
                log(" downLoadConfig onError " + code + " " + msg);
                MainThread.getInstance().post(new Runnable() {
                    public void run() {
                        view.onError(key, code, e);
                    }
                });
                status = Stop;
                markStopped();
            }
        });
    }

    /**
     * 解析XML文件
     * - 获取所以的节点的对比数据，并加入数据库中，
     * - 循环得到需要下载的文件,加入下载列表
     */
    private void parseConfig() {
        log("parseConfig");
        String configPath = savePath + "/" + DownloadUtils.buildNewXmlName(params.getClassId());

        configParser = new XmlDocParser(configPath, savePath, params.getClassId());
        configParser.start(new StateListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPause() {
                log("endParser");
                loadDbEntries();
                if (status == Stop) {
                    log("endParser stop");
                    if (cleanPending) {
                        cleanFiles();
                    } else {
                        MainThread.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                    return;
                }
                currentIndex = 0;
                downloadNext();
            }

            @Override
            public void onError(final int code, Exception e) {
                log("parseConfig error " + code + e.getMessage());
                progressTracker.stop();
                status = Stop;
                markStopped();
            }

            @Override
            public void onFinish() {
                log("onSaveDone over ");
                DownloadUtils.markXmlParsed(key);
            }
        });
    }

    /**
     * 获取 所以的 对比数据
     * - 生成下载队列
     * - 配置文件更新
     */
    private void loadDbEntries() {
        log("initDB");
        List<String> comparisonIds = new ArrayList<>();
        Set<String> pageIds = configParser.getPageIds();
        Set<String> flvUrls = configParser.getFlvUrls();
        Map<String, String> docFiles = ParseUtils.prefixValues(configParser.getDocFiles());

        for (String id : pageIds) {
            if (id != null && id.length() == 8) {
                String docId = UrlUtils.getPrefix(id);
                String pageSegment = UrlUtils.getSegment(id);
                String name = docFiles.get(docId);
                if (ObjectUtils.isEmpty(name)) {
                    continue;
                }
                String data = name.replace("xxxx", pageSegment);
                comparisonIds.add(data);
            }
        }
        for (String id : flvUrls) {
            String name = id.replace("", "");
            String data = DownloadUtils.buildFilePath(params.getClassId(), name);
            comparisonIds.add(data);
        }
        for (String docId : docFiles.keySet()) {
            String docFile = docFiles.get(docId);
            LocalStore.getInstance().saveKeyDocMap(this.key, docId, docFile);
        }
        List<DownloadInfo> dbData = DbManager.createTasks(comparisonIds, params.getClassId(), this.key);
        fileList.addAll(dbData);
    }

    private void downloadNext() {
        /** 判断是否下完 */
        log("nextDown index=" + currentIndex + " allCount=" + fileList.size());

        if (status == Stop) {
            log("nextDown stop");
            status = Stop;
            MainThread.getInstance().post(new Runnable() {
                @Override
                public void run() {

                }
            });
            markStopped();
            return;
        }

        if (fileList.size() <= 1) {
            log("nextDown wait size = " + fileList.size());
            return;
        }

        if (currentIndex >= fileList.size()) {
            log("onDownFinish index=" + currentIndex + " allCount=" + fileList.size());
            status = Stop;
            MainThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    view.onComplete(key);
                }
            });
            reportFinish();
            markStopped();
            return;
        }

        final DownloadInfo info = fileList.get(currentIndex);
        if (info.getStart() == info.getEnd() && info.getStart() != 0) {
            log("nextDown go on  index=" + currentIndex + " curSize=" + info.getEnd() + " totalSize=" + info.getStart());
            currentIndex++;
            downloadNext();
            return;
        }


        String configName = UrlUtils.getFileName(info.getMd5());
        String savePath = this.savePath;
        if (FileType.PNG == UrlUtils.getFileType(configName)) {
            String docId = LocalStore.getInstance().getKeyDocMap(key, info.getMd5());
            savePath = this.savePath + "/" + docId;
        }

        String configUrl = info.getMd5();
        if (FileType.PNG == UrlUtils.getFileType(configName)) {
            configUrl = ParseUtils.stripPrefix(configUrl);
        } else {
            configUrl = DownloadUtils.rewriteCdnUrl(configUrl, resumeEnabled);
            if (redownload && !resumeEnabled) {
                configUrl = DownloadUtils.toPlayUrl(configUrl);
            }
        }

        log("nextDown url=" + configUrl);
        downloader.startDownload(configUrl, configName, params, info.getStart(), savePath, new Downloader.DownloadListener() {
            @Override
            public void onProgress(long filePosition) {
                if (status == Stop) {
                    return;
                }

                retryCount = 0;
                info.setEnd(filePosition);
                DbManager.updateTask(info);
                calcDownloadedSize();
                updateProgress();

                // 下载大小达到总大小时只通知99%的进度
                MainThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        long curSize = downloadedSize;
                        if (downloadedSize >= totalSize) {
                            curSize = (long) (totalSize * 0.99);
                        }
                        view.onProgress(key, curSize);
                    }
                });
            }

            @Override
            public void onSizeKnown(long totalSize) {
                log("nextDown index=" + currentIndex + " onTotalSize=" + totalSize);
                info.setStart(totalSize);
                DbManager.updateTask(info);
            }

            @Override
            public void onCancelled() {
                log("nextDown onPause");
                status = Stop;
                if (cleanPending) {
                    cleanFiles();
                } else {
                    MainThread.getInstance().post(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
                markStopped();
            }

            @Override
            public void onFinished() {
                currentIndex++;
                log("nextDown onFinished and nextDown " + currentIndex);
                downloadNext();
            }

            @Override
            public void onError(final int code, Exception e) {
                progressTracker.stop();

                String msg = (e == null) ? "" : e.getMessage();
                log("nextDown onError " + code + " " + msg);

                if (redownload) {
                    log("nextDown onError redownload1 reCount=" + retryCount);
                    redownload = false;
                    restartPending = true;
                    reportSwitch();
                    MainThread.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restart();
                        }
                    }, 2000);
                } else {
                    log("nextDown onError redownload2 reCount=" + retryCount);
                    if (retryCount < maxRetryCount) {
                        retryCount++;
                        restartPending = true;
                        MainThread.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                restart();
                            }
                        }, 2000);
                    } else {
                        MainThread.getInstance().post(new Runnable() {
                            public void run() {
                                view.onError(key, code, e);
                            }
                        });
                        markStopped();
                    }
                }
            }
        });
    }

    private void markStopped() {
        progressTracker.stop();
        status = Stop;
    }

    private void checkRedownloadFlag() {
        if (AppConfig.logEnabled) {
            if (!storageChecked) {
                storageChecked = true;
                XunleiChecker.checkXunlei(AppConfig.strategyUrl, params.getExStr(), new XunleiChecker.CheckCallback() {
                    @Override
                    public void onResult(boolean redownloadFlag) {
                        redownload = redownloadFlag;
                    }

                    @Override
                    public void onError(Exception e) {
                        redownload = false;
                    }
                });
            }
        } else {
            redownload = false;
        }
    }

    private void recordStartTime() {
        startTime = ParseUtils.currentTimeMillis();
    }

    private void reportStop() {
        try {
            if (startTime == null) {
                return;
            }
            long costTime = (ParseUtils.currentTimeMillis() - startTime) / 1000L;
            startTime = null;
            double downloadTotalSize = downloadedSize - startOffset;
            downloadTotalSize = downloadTotalSize / (1024 * 1024);
            downloadTotalSize = ParseUtils.roundDouble(downloadTotalSize, 2);
            if (downloadTotalSize == 0) {
                return;
            }
            reportStat("stopdown|" + getCdnTag() + "|" + downloadTotalSize + "|" + costTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void reportFinish() {
        try {
            long costTime = (ParseUtils.currentTimeMillis() - startTime) / 1000L;
            startTime = null;
            double downloadTotalSize = downloadedSize - startOffset;
            downloadTotalSize = downloadTotalSize / (1024 * 1024);
            downloadTotalSize = ParseUtils.roundDouble(downloadTotalSize, 2);
            reportStat("finishdown|" + getCdnTag() + "|" + downloadTotalSize + "|" + costTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void reportSwitch() {
        try {
            reportStat("switchdown|xunlei|baishan");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportStat(String data) {
        StatReporter.reportStatus(data, getStatPrefix(), statGroup);
    }

    private String getCdnTag() {
        if (redownload) {
            return "";
        } else {
            return "baishan";
        }
    }

    private String getStatPrefix() {
        if (params == null) {
            return statName + "||";
        } else {
            return statName + "|" + params.getClassId() + "|";
        }
    }

    private void log(String s) {
        String head = "[GKdownload_update_V2019051001";
        if (params != null) {
            head = head + "|" + params.getClassId() + "|" + statName;
        }
        head += "]";
        Log.d(head, s);
    }

    private void stopView() {
        if (view != null) {
            log("call stop to view");
            status = Stop;
            view.onCancel(key);
        }
    }

}
