/*
 * Replays a cached class from local files in place of a server connection. connect builds a
 * LocalObject on the "Localpath" folder and loads the "ClassId" data on a worker thread.
 * initPlayBackData then gathers the documents, record length, title, shape page index, cut file
 * and playback info, and posts them to the main handler, where the ServerInvoke methods pass each
 * one to the ILocalCacheMsg callback. getShapeByPage loads one page's shapes on a cache thread and
 * uses mLocalObject, so it needs connect to have run first.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_core.handler.MainHandler;
import com.dramevel.koo_core.util.StrUtils;
import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.cache.LocalCacheUtils;
import com.dramevel.koo_rtmpt.cache.LocalObject;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.callback.ILocalCacheMsg;
import com.dramevel.koo_rtmpt.task.ThreadTask;
import com.dramevel.koo_rtmpt.utils.ConnectParams;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocalCacheClient extends BaseConnectClient {
    /**
     * Static and shared by every instance; the first constructor to find it null fills it from the
     * playback method-name table.
     */
    public static Map<String,String> rtmptMethohMap;
    private LocalObject mLocalObject;
    private final IConnectSuccess mIConnectSuccess;
    private final IConnectError mIConnectError;
    private final IConnectFailure mIConnectFailure;
    /**
     * Set only when the given callback is an ILocalCacheMsg, otherwise null, so each delivery
     * below checks it before calling.
     */
    private final ILocalCacheMsg mIConnectCallBack;
    private String mLocalCacheFileRoomPath;
    private String classId;
    private Object playBackDicData;


    public LocalCacheClient(Map<String, String> loginParams, String connectUrl, int port, String appName, boolean encrypted, IConnectSuccess iConnectSuccess, IConnectFailure iConnectFailure, IConnectError iConnectError, IConnectCallBack iConnectCallBack) {
        super(loginParams, connectUrl, port, appName, encrypted);
        AppMethodBeat.i(36485);
        if (rtmptMethohMap==null){
            rtmptMethohMap = ConnectParams.getPlayBackMethodNameMap();
        }
        this.mIConnectSuccess = iConnectSuccess;
        this.mIConnectError = iConnectError;
        this.mIConnectFailure = iConnectFailure;
        if (iConnectCallBack instanceof ILocalCacheMsg){
            this.mIConnectCallBack = (ILocalCacheMsg) iConnectCallBack;
        }else {
            this.mIConnectCallBack = null;
        }
        // Keys are matched exactly, so "Localpath" and "ClassId" must be spelled this way in
        // loginParams; a missing key leaves the field null.
        mLocalCacheFileRoomPath = loginParams.get("Localpath");
        classId = loginParams.get("ClassId");
        AppMethodBeat.o(36485);
    }

    @Override
    protected Map<String, String> getConnectMethodMap() {
        return null;
    }

    @Override
    public void connect() {
        AppMethodBeat.i(36486);
         // Each call replaces the previous LocalObject, which later getShapeByPage calls then read
         // from.
         mLocalObject = new LocalObject(mLocalCacheFileRoomPath);
        ThreadTask.execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(36480);
                // If the load fails, the listener gets playError with code -1 and the exception
                // message, and initPlayBackData is skipped.
                try {
                    mLocalObject.loadData(classId);
                } catch (Exception e) {
                    if (mIConnectCallBack!=null){
                        mIConnectCallBack.playError(-1,e.getMessage());
                    }
                    AppMethodBeat.o(36480);
                    return;
                }
                initPlayBackData();
                AppMethodBeat.o(36480);
            }
        });

        AppMethodBeat.o(36486);
    }

    /**
     * Runs on the worker thread and reads all the data there, then posts a single Runnable so the
     * callbacks run on the main thread in a fixed order: docs, record, room, shape index, cut
     * data, playback info.
     */
    private void initPlayBackData(){
        AppMethodBeat.i(36487);
        playBackDicData = mLocalObject.loadPlayBackInfo();
        ArrayList docList = mLocalObject.getDocsInfo();
        if (docList!=null&&docList.size()>0){
            for (Object o : docList) {
                HashMap data = (HashMap)o;
                // Documents with a blank BKFile keep their entry unchanged; only the others get
                // their background path rewritten.
                if (StrUtils.isBlank((String)data.get("BKFile"))){
                    continue;
                }
                String docId = (String)data.get("DocID");
                // Builds the local path as root/classId/docId/xxxx.png; for example, root "/c/",
                // class "42" and doc "7" give "/c/42/7/xxxx.png".
                data.put("BKFile",StrUtils.ensureTrailingSlash(mLocalCacheFileRoomPath)+classId+"/"+docId+"/xxxx.png");
            }
        }
        // The value is passed through String.valueOf before parsing, so an Integer 3600 becomes
        // 3600L; a null value becomes "null", and parseLong then throws NumberFormatException.
        long totalTime = Long.parseLong(String.valueOf(mLocalObject.getRecordinfo().get("totalTime")));
        // A missing title becomes the text "null", because String.valueOf is called on an Object.
        String title = String.valueOf(mLocalObject.getRoomInfo().get("title"));
        ArrayList shapePageIndexDict = mLocalObject.getShapeIndexInfo();
        ArrayList playBackDicData = mLocalObject.loadPlayBackInfo();
        // Reads cut.xml from the class folder; a missing or unreadable file yields "", which
        // ServerInvokePlaybackCutData then drops.
        String cutInfo = getCutInfoFromStr(StrUtils.ensureTrailingSlash(mLocalCacheFileRoomPath)+classId+"/cut.xml");
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(36481);
                ServerInvokeDocsAll(docList);
                ServerInvokeInitRecord(totalTime);
                ServerInvokeSendRoomInfo(title);
                ServerInvokeShapeIndex(shapePageIndexDict);
                ServerInvokePlaybackCutData(cutInfo);
                ServerInvokePlayBackInfo(playBackDicData);
                AppMethodBeat.o(36481);
            }
        });
        AppMethodBeat.o(36487);
    }

    /**
     * Concatenates the file's lines with no separator, since readLine strips line endings: "a\nb"
     * becomes "ab". Returns "" when the file is absent or reading throws.
     */
    private String getCutInfoFromStr(String filePath) {
        AppMethodBeat.i(36488);
        StringBuilder sb = new StringBuilder();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
       try {
           if (isFileExists(filePath)){
               fileReader = new FileReader(filePath);
               bufferedReader = new BufferedReader(fileReader);
               String tempStr = bufferedReader.readLine();
               while (tempStr!=null){
                   sb.append(tempStr);
                   tempStr = bufferedReader.readLine();
               }
           }
       }catch (Exception e){
           AppMethodBeat.o(36488);
           return "";
       }finally {
           // Closing the BufferedReader also closes the FileReader it wraps, so only one close is
           // made.
           try {
               if (bufferedReader != null) {
                   bufferedReader.close();
               } else if (fileReader != null) {
                   fileReader.close();
               }
           } catch (Exception ignored) {
           }
       }
        String content = sb.toString();
        AppMethodBeat.o(36488);
        return content;
   }

    /**
     * Checks existence only; a directory at the path also returns true.
     */
    public static boolean isFileExists(String filePath) {
        AppMethodBeat.i(36489);
        File file = new File(filePath);
        if (!file.exists()) {
            AppMethodBeat.o(36489);
            return false;
        }
        AppMethodBeat.o(36489);
        return true;
    }

    /**
     * Empty, because no network connection is made in local mode.
     */
    @Override
    protected void connectSuccess() {
    }

    @Override
    protected void connectException(String msg) {
    }

    /**
     * These ServerInvoke methods take typed values passed straight from initPlayBackData, not
     * positional server arrays.
     */
    public void ServerInvokeDocsAll(ArrayList arr){
        AppMethodBeat.i(36490);
        if (mIConnectCallBack!=null){
            mIConnectCallBack.getDocsAll(arr);
        }
        AppMethodBeat.o(36490);
    }

    public void ServerInvokeInitRecord(long totalTime){
        AppMethodBeat.i(36491);
        if (mIConnectCallBack!=null){
            // Passes the total time together with a fixed start-time string.
            mIConnectCallBack.initRecord(totalTime,"2015-08-25 00:00:00");
        }
        AppMethodBeat.o(36491);
    }

    public void ServerInvokeSendRoomInfo(String title){
        AppMethodBeat.i(36492);
        if (mIConnectCallBack!=null){
            mIConnectCallBack.roomInfo(title);
        }
        AppMethodBeat.o(36492);
    }

    public void ServerInvokeShapeIndex(ArrayList<Object> pageIds){
        AppMethodBeat.i(36493);
        // A null or empty page index is not forwarded.
        if (pageIds==null||pageIds.isEmpty()){
            AppMethodBeat.o(36493);
            return;
        }
        if (mIConnectCallBack!=null){
            mIConnectCallBack.shapeIndex(pageIds);
        }
        AppMethodBeat.o(36493);
    }

   /**
    * Forwards the shapes as given, without loading anything.
    */
   public void ServerInvokeShapesRs(String pageId,ArrayList<Object> shapes){
        AppMethodBeat.i(36494);
        if (mIConnectCallBack!=null)
        mIConnectCallBack.onShapeRs(pageId,shapes);
        AppMethodBeat.o(36494);
   }

    /**
     * The argument is ignored; any call just signals kickOut.
     */
    public void ServerInvokeKickoutNotify(Object[] arr){
        AppMethodBeat.i(36495);
        if (mIConnectCallBack!=null){
            mIConnectCallBack.kickOut();
        }
        AppMethodBeat.o(36495);
    }

    public void ServerInvokePlayBackInfo(ArrayList<Object> arr){
        AppMethodBeat.i(36496);
        if (mIConnectCallBack!=null){
            mIConnectCallBack.playBackInfo(arr);
        }
        AppMethodBeat.o(36496);
    }

    public void ServerInvokePlaybackCutData(String fileContent){
        AppMethodBeat.i(36497);
        // Blank content is dropped, so a class without cut.xml produces no cut-data callback.
        if (StrUtils.isBlank(fileContent)){
            AppMethodBeat.o(36497);
            return;
        }
        if (mIConnectCallBack!=null){
            mIConnectCallBack.playbackCutData(fileContent);
        }
        AppMethodBeat.o(36497);
    }

    /**
     * Loads on the cache thread pool and always answers with onShapeRs on the main thread: null
     * shapes when the load returns null, otherwise this page's entry formatted by
     * LocalCacheUtils.formatPlayBackData.
     */
    public void getShapeByPage(final String pageId){
        AppMethodBeat.i(36498);
        ThreadTask.excuteCahce(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(36484);
                (new Object[1])[0] = pageId;
                Object shapes = mLocalObject.loadDataByPageId(classId, pageId);
                if (shapes == null) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(36482);
                            if (mIConnectCallBack!=null){
                                mIConnectCallBack.onShapeRs(pageId, null);
                            }
                            AppMethodBeat.o(36482);
                        }
                    });
                    AppMethodBeat.o(36484);
                    return;
                }
                HashMap allShapes = (HashMap) shapes;
                // The loaded map is keyed by page id, so the requested page's shapes are taken out
                // of it.
                HashMap pageShapes = (HashMap) allShapes.get(pageId);
                ArrayList pageData = LocalCacheUtils.formatPlayBackData(pageShapes);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(36483);
                        if (mIConnectCallBack!=null){
                            mIConnectCallBack.onShapeRs(pageId, pageData);
                        }
                        AppMethodBeat.o(36483);
                    }
                });
                AppMethodBeat.o(36484);
            }
        });
        AppMethodBeat.o(36498);
    }
}
