/*
 * Builds five fixed string-to-string lookup tables, one per method, each filled with literal pairs
 * and returned as a new HashMap on every call. Callers can therefore change their copy without
 * affecting other callers, but each call rebuilds the whole table. The methods share no state and
 * need no call order. Keys are matched exactly, including case, and get on an absent key returns
 * null. Most values carry a ServerInvoke prefix, but a value is not always the key with that
 * prefix added, so each pair must be read as written rather than derived.
 */
package com.dramevel.koo_rtmpt.utils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class ConnectParams {

	/**
	 * Shares most keys with getLiveMethodNameMap but also holds UserListNotify,
	 * WhiteboardVideoExchangeBC, StudentRcvFlowerNum and OpenStudentMediaRs, which that table
	 * lacks. The order of the put calls has no effect, since HashMap iteration order does not
	 * follow insertion; a repeated key would keep only the last value put.
	 */
	public final static Map<String,String> getMiniLiveMethodNameMap(){
        AppMethodBeat.i(36616);
	    Map<String,String> methodNameMap = new HashMap<String,String>();
	    methodNameMap.put("GetFlexVerRs","ServerInvokeGetFlexVersion");  
    	methodNameMap.put("UserRs","ServerInvokeGetUserRs");
    	// Example of a value not built from its key: a lookup of EnableEnter returns
    	// ServerInvokeGetClassStatus, not ServerInvokeEnableEnter.
    	methodNameMap.put("EnableEnter","ServerInvokeGetClassStatus");
    	methodNameMap.put("UserListNotify","ServerInvokeUserListNotify");
    	methodNameMap.put("EnableChat","ServerInvokeEnableChat");
    	methodNameMap.put("UserNum","ServerInvokeUserNum");
    	methodNameMap.put("UserNumBC","ServerInvokeUserNumBC");
    	methodNameMap.put("WhiteboardVideoExchangeBC","ServerInvokeWhiteboardVideoExchangeBC");
    	methodNameMap.put("EnableDocPagedBC","ServerInvokeEnableDocPagedBC");
    	methodNameMap.put("StudentRcvFlowerNum","ServerInvokeStudentRcvFlowerNum");
    	methodNameMap.put("SvrTimeNotify","ServerInvokeSvrTimeNotify");
    	methodNameMap.put("DocsAllRs","ServerInvokeGetDocs");
    	methodNameMap.put("ShowPageBC","ServerInvokeShowPage");
    	methodNameMap.put("GetRoomInfoRs","ServerInvokeGetRoomInfoRs");
    	methodNameMap.put("UserInNotify","ServerInvokeUserIn");
    	methodNameMap.put("ChatMsgBC","ServerInvokeGetChatMsg");
    	methodNameMap.put("ChatBC","ServerInvokeGetChat");
    	methodNameMap.put("ShapesAllRs","ServerInvokeGetAllShapes");
    	methodNameMap.put("KickUserRs","ServerInvokeKickUserRs");
    	methodNameMap.put("UserOutNotify","ServerInvokeUserOut");
    	// Values keep their own casing apart from the key: LoginBlock yields
    	// ServerInvokeLoginblock, and PraiseBC yields ServerInvokePraiseBc.
    	methodNameMap.put("LoginBlock","ServerInvokeLoginblock");
    	methodNameMap.put("PraiseBC","ServerInvokePraiseBc");
    	methodNameMap.put("GetChatMsgACK","ServerInvokeGetHistoryChatMsgACK");
    	methodNameMap.put("PlayMusic","ServerInvokePlayMusic");
    	methodNameMap.put("ShapesChangeBC","ServerInvokeShapesChange");
    	methodNameMap.put("NotifyOpenCameraRs","ServerInvokeNotifyVideoStatus");
    	methodNameMap.put("NotifySpeakStatusRs","ServerInvokeNotifySpeakStatus");
    	methodNameMap.put("SwitchMGBroadcast","ServerInvokeSwitchMGBroadcast");
    	methodNameMap.put("UpdateDoc","ServerInvokeUpdateDoc");
    	// The one value in this table without the ServerInvoke prefix; the same pair appears in
    	// getLiveMethodNameMap.
    	methodNameMap.put("LaserPenInfoBC","ClientFunc_OnLaserPenInfo");
    	methodNameMap.put("SendGiftRs","ServerInvokeSendGiftRs");
    	methodNameMap.put("ClearShapesBC","ServerInvokeClearShapesBC");
    	methodNameMap.put("GetShapesRS","ServerInvokeGetShapesRS");
    	methodNameMap.put("ShapesPageAll","ServerInvokeShapesPageAll");
    	methodNameMap.put("AddFileAttachList","ServerInvokeAddFileAttachList");
    	methodNameMap.put("AddFileAttachRs","ServerInvokeAddFileAttachRs");
    	methodNameMap.put("StartVoting","ServerInvokeStartVoting");
    	methodNameMap.put("StopVoting","ServerInvokeStopVoting");
    	// These two keys start with a lower-case letter, and because lookups are case-sensitive,
    	// VoteDecide or DelFileAttachRs would return null.
    	methodNameMap.put("voteDecide","ServerInvokeVoteDecide");
    	methodNameMap.put("delFileAttachRs","ServerInvokedelFileAttachRs");
    	methodNameMap.put("DeleteTextBookBC","ServerInvokeDeleteTextBookBC");
    	methodNameMap.put("HandUpBC","ServerInvokeHandUpBC");
    	methodNameMap.put("ClassMediaTypeBC","ServerInvokeClassMediaTypeBC");
    	methodNameMap.put("ClassPauseStatusBC","ServerInvokeClassPauseStatusBC");
    	methodNameMap.put("StartClassBC","ServerInvokeStartClassBC");
    	methodNameMap.put("EndClassBC","ServerInvokeEndClassBC");
    	methodNameMap.put("OpenStudentMediaRs","ServerInvokeOpenStudentMediaRs");
    	methodNameMap.put("OpenDesktopShareBC","ServerInvokeOpenDesktopShareBC");
    	methodNameMap.put("CloseDesktopShareBC","ServerInvokeCloseDesktopShareBC");
    	methodNameMap.put("WBAddPageBC","ServerInvokeWBAddPageBC");
    	methodNameMap.put("GetUserBaseInfoRs","ServerInvokeGetUserBaseInfoRs");
    	methodNameMap.put("GetMGTestSpeedInfoRs","ServerInvokeGetMGTestSpeedInfoRs");
    	methodNameMap.put("AdminKickOut","ServerInvokeAdminKickOut");
    	AppMethodBeat.o(36616);
	    return methodNameMap;
    }

	/**
	 * Repeats most pairs of getMiniLiveMethodNameMap and adds keys such as DisableSendMsgRS,
	 * GetUserConnectInfoRs, BarrageControlBC, the LuckyMoney and voice-chat keys and
	 * UserIdTypeNotify, with OpenStudentMediaForPermitBC in place of OpenStudentMediaRs.
	 */
	public final static Map<String,String> getLiveMethodNameMap(){
        AppMethodBeat.i(36617);
	    Map<String,String> methodNameMap = new HashMap<String,String>();
	    methodNameMap.put("GetFlexVerRs","ServerInvokeGetFlexVersion");
	    methodNameMap.put("UserNum","ServerInvokeUserNum");
    	methodNameMap.put("UserRs","ServerInvokeGetUserRs");
    	methodNameMap.put("EnableEnter","ServerInvokeGetClassStatus");
    	methodNameMap.put("UserInNotify","ServerInvokeUserIn");
    	methodNameMap.put("EnableChat","ServerInvokeEnableChat");
    	methodNameMap.put("DocsAllRs","ServerInvokeGetDocs");
    	methodNameMap.put("ShowPageBC","ServerInvokeShowPage");
    	methodNameMap.put("ChatMsgBC","ServerInvokeGetChatMsg");
    	methodNameMap.put("ChatBC","ServerInvokeGetChat");
    	methodNameMap.put("ShapesAllRs","ServerInvokeGetAllShapes");
    	methodNameMap.put("KickUserRs","ServerInvokeKickUserRs");
    	methodNameMap.put("UserOutNotify","ServerInvokeUserOut");
    	methodNameMap.put("LoginBlock","ServerInvokeLoginblock");
    	methodNameMap.put("PraiseBC","ServerInvokePraiseBc");
    	methodNameMap.put("GetChatMsgACK","ServerInvokeGetHistoryChatMsgACK");
    	methodNameMap.put("PlayMusic","ServerInvokePlayMusic");
    	methodNameMap.put("ShapesChangeBC","ServerInvokeShapesChange");
    	methodNameMap.put("NotifyOpenCameraRs","ServerInvokeNotifyVideoStatus");
    	methodNameMap.put("NotifySpeakStatusRs","ServerInvokeNotifySpeakStatus");
    	methodNameMap.put("SwitchMGBroadcast","ServerInvokeSwitchMGBroadcast");
    	methodNameMap.put("UpdateDoc","ServerInvokeUpdateDoc");
    	methodNameMap.put("LaserPenInfoBC","ClientFunc_OnLaserPenInfo");
    	methodNameMap.put("SendGiftRs","ServerInvokeSendGiftRs");
    	methodNameMap.put("ClearShapesBC","ServerInvokeClearShapesBC");
    	methodNameMap.put("GetShapesRS","ServerInvokeGetShapesRS");
    	methodNameMap.put("ShapesPageAll","ServerInvokeShapesPageAll");
    	methodNameMap.put("AddFileAttachList","ServerInvokeAddFileAttachList");
    	methodNameMap.put("AddFileAttachRs","ServerInvokeAddFileAttachRs");
    	methodNameMap.put("StartVoting","ServerInvokeStartVoting");
    	methodNameMap.put("StopVoting","ServerInvokeStopVoting");
    	methodNameMap.put("voteDecide","ServerInvokeVoteDecide");
    	methodNameMap.put("delFileAttachRs","ServerInvokedelFileAttachRs");
    	methodNameMap.put("DeleteTextBookBC","ServerInvokeDeleteTextBookBC");
    	methodNameMap.put("HandUpBC","ServerInvokeHandUpBC");
    	methodNameMap.put("ClassMediaTypeBC","ServerInvokeClassMediaTypeBC");
    	methodNameMap.put("ClassPauseStatusBC","ServerInvokeClassPauseStatusBC");
    	methodNameMap.put("StartClassBC","ServerInvokeStartClassBC");
    	methodNameMap.put("EndClassBC","ServerInvokeEndClassBC");
    	methodNameMap.put("EnableDocPagedBC","ServerInvokeEnableDocPagedBC");
    	// Replaces the OpenStudentMediaRs key of the mini table, so a lookup of OpenStudentMediaRs
    	// in this table returns null.
    	methodNameMap.put("OpenStudentMediaForPermitBC","ServerInvokeOpenStudentMediaForPermitBC");
    	methodNameMap.put("OpenDesktopShareBC","ServerInvokeOpenDesktopShareBC");
    	methodNameMap.put("CloseDesktopShareBC","ServerInvokeCloseDesktopShareBC");
    	methodNameMap.put("GetRoomInfoRs","ServerInvokeGetRoomInfoRs");
    	methodNameMap.put("DisableSendMsgRS","ServerInvokeDisableSendMsgRS");
    	methodNameMap.put("AdminKickOut","ServerInvokeAdminKickOut");
    	methodNameMap.put("GetUserBaseInfoRs","ServerInvokeGetUserBaseInfoRs");
    	methodNameMap.put("GetUserConnectInfoRs","ServerInvokeGetUserConnectInfoRs");
    	methodNameMap.put("GetMGTestSpeedInfoRs","ServerInvokeGetMGTestSpeedInfoRs");
    	methodNameMap.put("BarrageControlBC","ServerInvokeBarrageControlBC");
    	methodNameMap.put("SetPraiseRs","ServerInvokeSetPraiseRs");
    	methodNameMap.put("OpenMediaDocBC","ServerInvokeOpenMediaDocBC");
    	methodNameMap.put("PublishNoticeBC","ServerInvokePublishNoticeBC");
    	methodNameMap.put("UserNumBC","ServerInvokeUserNumBC");
    	methodNameMap.put("WBAddPageBC","ServerInvokeWBAddPageBC");
    	methodNameMap.put("LuckyMoneyBC","ServerInvokeLuckyMoneyBC");
    	// The suffix here is upper-case RS, so a lookup of GrabLuckyMoneyRs would not match, while
    	// GrabLuckyMoneyBC on the next line is a separate key.
    	methodNameMap.put("GrabLuckyMoneyRS","ServerInvokeGrabLuckyMoneyRS");
    	methodNameMap.put("GrabLuckyMoneyBC","ServerInvokeGrabLuckyMoneyBC");
    	methodNameMap.put("UserIdTypeNotify","ServerInvokeUserIdTypeNotify");
    	methodNameMap.put("OpenVoiceChatBC","ServerInvokeOpenVoiceChatBC");
    	methodNameMap.put("CloseVoiceChatBC","ServerInvokeCloseVoiceChatBC");
    	methodNameMap.put("ChatVoiceBC","ServerInvokeChatVoiceBC");
    	methodNameMap.put("SvrTimeNotify","ServerInvokeSvrTimeNotify");
    	AppMethodBeat.o(36617);
	    return methodNameMap;
    }

	/**
	 * Every pair in this table follows one rule: the value is ServerInvoke plus the key with its
	 * first letter capitalised, so shapesRs becomes ServerInvokeShapesRs. Because the keys start
	 * in lower case, addFileAttachList here and AddFileAttachList in the live tables are different
	 * keys with the same value.
	 */
	public final static Map<String,String> getPlayBackMethodNameMap(){
        AppMethodBeat.i(36618);
	    new HashMap<String,String>();
	    Map<String,String> methodNameMap = new HashMap<String,String>();
	    methodNameMap.put("initRecord", "ServerInvokeInitRecord");

	    methodNameMap.put("sendRoomInfo", "ServerInvokeSendRoomInfo");
	    methodNameMap.put("docsAll", "ServerInvokeDocsAll");
	    methodNameMap.put("shapesAll", "ServerInvokeShapesAll");
	    methodNameMap.put("addFileAttachList", "ServerInvokeAddFileAttachList");
	    methodNameMap.put("playBackData", "ServerInvokePlayBackData");
	    methodNameMap.put("playError", "ServerInvokePlayError");
	    methodNameMap.put("shapeIndex", "ServerInvokeShapeIndex");
	    methodNameMap.put("shapesRs", "ServerInvokeShapesRs");
	    methodNameMap.put("kickoutNotify", "ServerInvokeKickoutNotify");
	    methodNameMap.put("playBackInfo", "ServerInvokePlayBackInfo");
	    methodNameMap.put("playbackCutData", "ServerInvokePlaybackCutData");
	    AppMethodBeat.o(36618);
	    return methodNameMap;
    }

	/**
	 * Returns the smallest table, where each value is ServerInvoke followed by the key unchanged,
	 * such as ChatLoginRs giving ServerInvokeChatLoginRs.
	 */
	public final static Map<String,String> getChatMethodNameMap(){
        AppMethodBeat.i(36619);
	    new HashMap<String,String>();
	    Map<String,String> methodNameMap = new HashMap<String,String>();
	    methodNameMap.put("ChatBCEx","ServerInvokeChatBCEx");
	    methodNameMap.put("ChatBCVoiceEx","ServerInvokeChatBCVoiceEx");
	    methodNameMap.put("ChatLoginRs","ServerInvokeChatLoginRs");
	    methodNameMap.put("ChatRepeatLogin","ServerInvokeChatRepeatLogin");
	    AppMethodBeat.o(36619);
	    return methodNameMap;
	}

	/**
	 * The keys here only partly overlap the live tables and sometimes differ from them in spelling
	 * or case, so the same value can sit under different keys in different tables.
	 */
	public final static Map<String,String> getLiveVerMethodNameMap(){
        AppMethodBeat.i(36620);
	    new HashMap<String,String>();
	    Map<String,String> methodNameMap = new HashMap<String,String>();
	    methodNameMap.put("ClassStatusBC", "ServerInvokeClassStatusBC");
		methodNameMap.put("LoginRs","ServerInvokeLoginRs");
		methodNameMap.put("PublishStreamBC","ServerInvokePublishStreamBC");
    	// This key ends in Bc, not BC as in the live tables, yet it gives the same value
    	// ServerInvokeUserNumBC; a lookup of UserNumBC in this table returns null.
    	methodNameMap.put("UserNumBc", "ServerInvokeUserNumBC");
		// These three keys start lower-case and end in Rq, so they do not match the
		// GetUserBaseInfoRs, GetUserConnectInfoRs or GetMGTestSpeedInfoRs keys of the live tables.
		methodNameMap.put("getUserBaseInfoRq", "ServerInvokeGetUserBaseInfoRq");
		methodNameMap.put("getUserConnectInfoRq","ServerInvokeGetUserConnectInfoRq");
		methodNameMap.put("getMGTestSpeedInfoRq","ServerInvokeGetMGTestSpeedInfoRq");
		methodNameMap.put("RepeatLogin","ServerInvokeRepeatLogin");
		// The value spells chat with a lower-case c while the key has ChatBCEx, another pair where
		// the value cannot be derived from the key.
		methodNameMap.put("MasterChatBCEx","ServerInvokeMasterchatBCEx");
		methodNameMap.put("ChatEnableBC","ServerInvokeChatEnableBC");
		methodNameMap.put("UserInNotify","ServerInvokeUserIn");
		methodNameMap.put("PublishNoticeBC","ServerInvokePublishNoticeBC");
    	// PlayMusicBC maps to ServerInvokePlayMusic, the value that PlayMusic has in the other two
    	// live tables, so two different keys share one value across tables.
    	methodNameMap.put("PlayMusicBC","ServerInvokePlayMusic");
		methodNameMap.put("StopPlayMusic","ServerInvokeStopPlayMusic");
		AppMethodBeat.o(36620);
	    return methodNameMap;
	}

}
