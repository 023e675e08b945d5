/*
 * Plays a recorded class over the RTMPT connection that BaseConnectClient manages. Once connected,
 * it asks for the class named by "ClassID" with "playNew". Server calls arrive at the ServerInvoke
 * methods as Object arrays, and each reads its values from fixed positions and forwards them to
 * the IConnectPlayBackMsg callback. Connection and play errors go to IConnectError with code -1,
 * and getShapeByPage requests one page's shapes with "shapesRq".
 */
package com.dramevel.koo_rtmpt;

import android.util.Log;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectPlayBackMsg;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.utils.ConnectParams;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Map;

public class PlayBackConnectClient extends BaseConnectClient {
    /**
     * Static and shared by every instance; filled once by the first constructor that finds it
     * null.
     */
    public static Map<String,String> rtmptMethohMap;
    private final IConnectSuccess mIConnectSuccess;
    private IConnectError mIConnectError;
    private IConnectFailure mIConnectFailure;
    private IConnectPlayBackMsg mIConnectCallBack;


    public PlayBackConnectClient(Map<String, String> loginParams, String connectUrl, int port, String appName, boolean encrypted, IConnectSuccess iConnectSuccess, IConnectFailure iConnectFailure, IConnectError iConnectError, IConnectCallBack iConnectCallBack) {
        super(loginParams, connectUrl, port, appName, encrypted);
        AppMethodBeat.i(36566);
        if (rtmptMethohMap==null){
            rtmptMethohMap = ConnectParams.getPlayBackMethodNameMap();
        }
        this.mIConnectSuccess = iConnectSuccess;
        this.mIConnectError = iConnectError;
        this.mIConnectFailure = iConnectFailure;
        // Set only when the given callback is an IConnectPlayBackMsg, otherwise null, so message
        // deliveries below check it first.
        if (iConnectCallBack instanceof IConnectPlayBackMsg){
            this.mIConnectCallBack = (IConnectPlayBackMsg) iConnectCallBack;
        }else {
            this.mIConnectCallBack = null;
        }
        AppMethodBeat.o(36566);
    }

    @Override
    protected Map<String, String> getConnectMethodMap() {
        AppMethodBeat.i(36569);
        // Fetches the playback method-name table from ConnectParams on each call.
        Map<String, String> playBackMethodNameMap = ConnectParams.getPlayBackMethodNameMap();
        AppMethodBeat.o(36569);
        return playBackMethodNameMap;
    }

    @Override
    protected void connectSuccess() {
        AppMethodBeat.i(36567);
        // Uses the "ClassID" key, which differs in case from the "ClassId" key read by
        // LocalCacheClient.
        sendRtmptMsg("playNew",new Object[]{loginParams.get("ClassID")});
        AppMethodBeat.o(36567);
    }

    @Override
    protected void connectException(String msg) {
        AppMethodBeat.i(36568);
        if (mIConnectError != null) {
            mIConnectError.onError(-1, msg);
        }
        AppMethodBeat.o(36568);
    }

    public void ServerInvokeInitRecord(Object[] params) {
        AppMethodBeat.i(36570);
        // The total time is at index 2 and is parsed from its string form; for example {a, b,
        // 3600} gives 3600L.
        long totalTime = Long.parseLong(String.valueOf(params[2]));
        if (mIConnectCallBack!=null){
            mIConnectCallBack.initRecord(totalTime,"2015-08-25 00:00:00");
        }
        AppMethodBeat.o(36570);
    }

    public void ServerInvokeSendRoomInfo(Object[] params){
        AppMethodBeat.i(36571);
        // The room map is at index 1; a null map returns with no callback.
        Map map = (Map)params[1];
        if (map==null){
            AppMethodBeat.o(36571);
            return;
        }
        String title = String.valueOf(map.get("title"));
        if (mIConnectCallBack!=null){
            mIConnectCallBack.roomInfo(title);
        }
        AppMethodBeat.o(36571);
    }

    public void ServerInvokeDocsAll(Object[] arr) {
        AppMethodBeat.i(36572);
        // The document list is at index 1.
        ArrayList docAll = (ArrayList) arr[1];
        if (mIConnectCallBack!=null){
            mIConnectCallBack.getDocsAll(docAll);
        }
        AppMethodBeat.o(36572);
    }

    public void ServerInvokeAddFileAttachList(Object[] arr){
        AppMethodBeat.i(36573);
        // Unlike the other handlers, the list is read from index 0.
        ArrayList rs = (ArrayList) arr[0];
        if (mIConnectCallBack!=null){
            mIConnectCallBack.fileAttachList(rs);
        }
        Log.d("AddFileAttachList", "AddFileAttachList");
        AppMethodBeat.o(36573);
    }

    public void ServerInvokePlayBackData(Object[] param) {
    }

    public void ServerInvokePlayError(Object[] arr) {
        // The server's arguments are ignored, and a fixed "playerr" message is reported.
        AppMethodBeat.i(36574);
        if (mIConnectError != null) {
            mIConnectError.onError(-1, "playerr");
        }
        AppMethodBeat.o(36574);
    }

    public void ServerInvokeShapeIndex(Object[] param) {
        AppMethodBeat.i(36575);
        // A null array returns at once. A short array, a wrong type or a null map falls into the
        // catch, which sends an empty list instead.
        if (param==null){
            AppMethodBeat.o(36575);
            return;
        }
        try {
            Map params = (Map) param[1];
            ArrayList list = (ArrayList) params.get("pageId");
            if (mIConnectCallBack!=null){
                mIConnectCallBack.shapeIndex(list);
            }
        }catch (Exception e){
            ArrayList<Object> list = new ArrayList<>();
            if (mIConnectCallBack!=null){
                mIConnectCallBack.shapeIndex(list);
            }
        }
        AppMethodBeat.o(36575);
    }

    public void ServerInvokeShapesRs(Object[] arr){
        AppMethodBeat.i(36576);
        // The page id is at index 1 and the shapes are at index 2.
        String pid = (String) arr[1];
        ArrayList shapes = (ArrayList) arr[2];
        if (mIConnectCallBack!=null){
            mIConnectCallBack.onShapeRs(pid,shapes);
        }
        AppMethodBeat.o(36576);
    }

    public void ServerInvokeKickoutNotify(Object[] arr){
        AppMethodBeat.i(36577);
        if (mIConnectCallBack!=null){
            mIConnectCallBack.kickOut();
        }
        AppMethodBeat.o(36577);
    }

    public void ServerInvokePlayBackInfo(Object[] arr){
        AppMethodBeat.i(36578);
        // The playback info list is at index 1.
        ArrayList backInfo = (ArrayList) arr[1];
        if (mIConnectCallBack!=null){
            mIConnectCallBack.playBackInfo(backInfo);
        }
        AppMethodBeat.o(36578);
    }

    public void ServerInvokeShapesAll(Object[] arr){
    }

    public void ServerInvokePlaybackCutData(Object[] arr){
        AppMethodBeat.i(36579);
        // The cut text is at index 1 and is forwarded even when blank, unlike the local client.
        String vodInfo = (String) arr[1];
       if (mIConnectCallBack!=null){
           mIConnectCallBack.playbackCutData(vodInfo);
       }
        AppMethodBeat.o(36579);
    }
    public void getShapeByPage(String pageId){
        AppMethodBeat.i(36580);
        // Sends the page id as the only argument of "shapesRq".
        sendRtmptMsg("shapesRq",new Object[]{pageId});
        AppMethodBeat.o(36580);
    }

    @Override
    public void release() {
        AppMethodBeat.i(36581);
        super.release();
        mIConnectError = null;
        mIConnectFailure = null;
        AppMethodBeat.o(36581);
    }
}
