/*
 * Maps raw integer type and status codes from SysConstant onto live-type and live-status enums. It
 * also answers yes-or-no questions about the session from global state in AppManager: the
 * parameter module's play mode, customer name, network-type setting and Wi-Fi-only option, plus
 * the static network type and module-permission map. isWifi, is4G and isNetOk feed the combined
 * checks isNeedFreePlay and isCan4GPlay, and isPermisionModule also shows a toast when it finds a
 * closed module.
 */
package com.dramevel.koo_main.utils;

import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.module.ModulePermisionData;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class StatusUtils {
	
	/**
	 * The unknown code and any unlisted code both fall back to VIDEO, so the result cannot tell an
	 * unknown type from a real video type.
	 */
	public static LiveTypeEnum getLiveType(int liveType){
		switch (liveType) {
		case SysConstant.classLiveType_unkown:
			return LiveTypeEnum.VIDEO;
		case SysConstant.classLiveType_Audio:
			return LiveTypeEnum.AUDIO;
        case SysConstant.classLiveType_video:
            return LiveTypeEnum.VIDEO;
        case SysConstant.classLiveType_ShareDesk:
            return LiveTypeEnum.SHAREDESK;
        case SysConstant.classLiveType_BigVideo:
            return LiveTypeEnum.BIGVIDEO;
		default:
			return LiveTypeEnum.VIDEO;
		}
	}
	
	/**
	 * Unlisted status codes fall back to NOLIVE, the same result as the not-started code.
	 */
	public static LiveStatusEnum getLiveStatus(int classStatus){
		switch (classStatus) {
		case SysConstant.classMode_NoStart:
			return LiveStatusEnum.NOLIVE;
		case SysConstant.classMode_Live:
            return LiveStatusEnum.LIVING;
        case SysConstant.classMode_Over:
            return LiveStatusEnum.OVER;
        case SysConstant.classMode_Pause:
            return LiveStatusEnum.PAUSE;

        default:
			return LiveStatusEnum.NOLIVE;
			
		}
	}
	
	/**
	 * Enum constants compare exactly by identity, and a null type returns false.
	 */
	public static Boolean isVideoType(LiveTypeEnum type){
		AppMethodBeat.i(33132);
		if(type == LiveTypeEnum.VIDEO){
			AppMethodBeat.o(33132);
			return true;
		}else{
			AppMethodBeat.o(33132);
			return false;
		}
	}

	public static Boolean isAudioType(LiveTypeEnum type){
		AppMethodBeat.i(33133);
		if(type == LiveTypeEnum.AUDIO){
			AppMethodBeat.o(33133);
			return true;
		}else{
			AppMethodBeat.o(33133);
			return false;
		}
	}

    public static Boolean isShareDeskType(LiveTypeEnum type){
        AppMethodBeat.i(33134);
        if(type == LiveTypeEnum.SHAREDESK){
            AppMethodBeat.o(33134);
            return true;
        }else{
            AppMethodBeat.o(33134);
            return false;
        }
    }
	
	public static Boolean isClassLive(LiveStatusEnum status){
		AppMethodBeat.i(33135);
		if(status == LiveStatusEnum.LIVING){
			AppMethodBeat.o(33135);
			return true;
		}else{
			AppMethodBeat.o(33135);
			return false;
		}
	}
	public static Boolean isNoStartClassLive(LiveStatusEnum status){
		AppMethodBeat.i(33136);
		if(status == LiveStatusEnum.NOLIVE){
			AppMethodBeat.o(33136);
			return true;
		}else{
			AppMethodBeat.o(33136);
			return false;
		}
	}

	public static Boolean isOverClassLive(LiveStatusEnum status){
		AppMethodBeat.i(33137);
		if(status == LiveStatusEnum.OVER){
			AppMethodBeat.o(33137);
			return true;
		}else{
			AppMethodBeat.o(33137);
			return false;
		}
	}

	public static boolean isLocalPlay(){
		AppMethodBeat.i(33138);
		boolean localPlay = AppManager.getParamModule().getPlayMode()==SysConstant.PLAY_MODE_LOCAL;
		AppMethodBeat.o(33138);
		return localPlay;
	}

	public static boolean isCustomerKoo(){
		AppMethodBeat.i(33139);
		// The literal comes first, so a null customer name yields false instead of throwing; the
		// same holds for the other customer checks.
		boolean customerKoo = "koo".equals(AppManager.getParamModule().getCustomer());
		AppMethodBeat.o(33139);
		return customerKoo;
	}

	public static boolean isXDF_shark(){
		AppMethodBeat.i(33140);
		boolean shark = "xdf_shark".equals(AppManager.getParamModule().getCustomer());
		AppMethodBeat.o(33140);
		return shark;
	}

	public static boolean isCustomerGroup(){
		AppMethodBeat.i(33141);
		boolean customerGroup = "xdf_group".equals(AppManager.getParamModule().getCustomer());
		AppMethodBeat.o(33141);
		return customerGroup;
	}
	
	public static boolean isFreePlayUser(){
		AppMethodBeat.i(33142);
		// Reads the network type set in the parameter module, not the live AppManager.netWorkType
		// used by isWifi, so a setting of 1 marks a free-play user whatever the current connection
		// is.
		boolean freePlayUser = AppManager.getParamModule().getNetWorkType()==1;
		AppMethodBeat.o(33142);
		return freePlayUser;
	}

	public static boolean isNeedFreePlay(){
		AppMethodBeat.i(33143);
		// Example: a free-play user on 4G (netWorkType 0) gets true, while the same user on Wi-Fi
		// (1) or offline (-1) gets false.
		if (isFreePlayUser() && !isWifi() && isNetOk()) {
			AppMethodBeat.o(33143);
            return true;
		}else{
			AppMethodBeat.o(33143);
			return false;
		}
	}
	
	public static boolean isWifi(){
		return AppManager.netWorkType==1;
	}
	
	public static boolean is4G(){
		return AppManager.netWorkType==0;
	}
	
	/**
	 * Any value other than -1 counts as connected, so a code that is neither 1 nor 0 passes
	 * isNetOk while failing both isWifi and is4G.
	 */
	public static boolean isNetOk(){
		return AppManager.netWorkType!=-1;
	}
	
	public static boolean isOnlyWifiPlay(){
		AppMethodBeat.i(33144);
		boolean onlyWifyPlay = AppManager.getParamModule().isOnlyWifyPlay();
		AppMethodBeat.o(33144);
		return onlyWifyPlay;
	}
	
	public static boolean isCan4GPlay(){
		AppMethodBeat.i(33145);
		// Blocks only when all three conditions hold: off Wi-Fi, the Wi-Fi-only setting on, and
		// not a free-play user. Being offline also counts as off Wi-Fi here.
		if (!isWifi() && isOnlyWifiPlay() && !isFreePlayUser()) {
			AppMethodBeat.o(33145);
            return false;
		}else{
			AppMethodBeat.o(33145);
			return true;
		}
	}
	
	
	
	public static boolean isPermisionModule(String key){
		AppMethodBeat.i(33146);
		if(AppManager.modulePermisionDic!=null){
			// A null map or an absent key counts as open. Only a key mapped to
			// ModulePermisionData.isClose shows the try-listen toast and returns true.
			if(AppManager.modulePermisionDic.containsKey(key)&&AppManager.modulePermisionDic.get(key).intValue()==ModulePermisionData.isClose){
				ToastUtil.showShort(AppManager.getContext(), R.string.tryListenTip);
				AppMethodBeat.o(33146);
				return true;
			}
		}
		AppMethodBeat.o(33146);
		return false;
	}
}
