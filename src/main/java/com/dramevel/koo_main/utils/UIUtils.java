/*
 * Wraps reads and changes of Android View visibility, shows network and free-play toasts through
 * ToastUtil based on StatusUtils checks, and hides the soft keyboard for a view. The toggles build
 * on isVisable: swapVisable flips between VISIBLE and INVISIBLE, and swapVisableGone flips between
 * VISIBLE and GONE.
 */
package com.dramevel.koo_main.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dramevel.koo_main.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class UIUtils {
	
	/**
	 * Only VISIBLE counts; an INVISIBLE or GONE view returns false, and a null view throws.
	 */
	public static boolean isVisable(View view){
		AppMethodBeat.i(33162);
		if(view.getVisibility() == View.VISIBLE){
            AppMethodBeat.o(33162);
			return true;
		}else{
            AppMethodBeat.o(33162);
			return false;
		}
	}

	public static void setVisable(View v){
		AppMethodBeat.i(33163);
		v.setVisibility(View.VISIBLE);
		AppMethodBeat.o(33163);
	}
	
	public static void setInVisable(View v){
		AppMethodBeat.i(33164);
		v.setVisibility(View.INVISIBLE);
		AppMethodBeat.o(33164);
	}

	/**
	 * A GONE view counts as not visible, so swapping it makes it VISIBLE rather than INVISIBLE.
	 */
	public static void swapVisable(View v){
		AppMethodBeat.i(33165);
		if(isVisable(v)){
			setInVisable(v);
		}else{
			setVisable(v);
		}
		AppMethodBeat.o(33165);
	}

	public static void swapVisableGone(View v){
		AppMethodBeat.i(33166);
		if(isVisable(v)){
			setGone(v);
		}else{
			setVisable(v);
		}
		AppMethodBeat.o(33166);
	}

	public static void setGone(View v){
		AppMethodBeat.i(33167);
		v.setVisibility(View.GONE);
		AppMethodBeat.o(33167);
	}
	
	public static boolean isGone(View v){
		AppMethodBeat.i(33168);
		if(v.getVisibility() == View.GONE){
			AppMethodBeat.o(33168);
			return true;
		}else{
			AppMethodBeat.o(33168);
			return false;
		}
	}
	
	/**
	 * When there is no connection, it shows the no-network toast and then returns true.
	 */
	public static boolean isNoNetWorkTip(final Context context){
		AppMethodBeat.i(33169);
		if(StatusUtils.isNetOk()){
			AppMethodBeat.o(33169);
			return false;
		}else{
			ToastUtil.showShort(context, R.string.nonetworktip);
			AppMethodBeat.o(33169);
			return true;
		}
	}
	
	/**
	 * Shows a toast and returns true only for a free-play user on 4G; Wi-Fi, offline or any other
	 * code returns false.
	 */
	public static boolean isFreeUserOperSwitchLine(final Context context){
		AppMethodBeat.i(33170);
		if(StatusUtils.isFreePlayUser() && StatusUtils.is4G()){
			ToastUtil.showShort(context, R.string.freeswitchavtip);
			AppMethodBeat.o(33170);
			return true;
		}else{
			AppMethodBeat.o(33170);
			return false;
		}
	}

	/**
	 * Same test as the Context overload, but shows no toast.
	 */
	public static boolean isFreeUserOperSwitchLine(){
		AppMethodBeat.i(33171);
		if(StatusUtils.isFreePlayUser() && StatusUtils.is4G()){
			AppMethodBeat.o(33171);
			return true;
		}else{
			AppMethodBeat.o(33171);
			return false;
		}
	}
	
	/**
	 * Same condition as isFreeUserOperSwitchLine; only the toast text differs.
	 */
	public static boolean isFreeUserOperSwitchAV(final Context context){
		AppMethodBeat.i(33172);
		if(StatusUtils.isFreePlayUser() && StatusUtils.is4G()){
			ToastUtil.showShort(context, R.string.freesonlyaudiotip);
			AppMethodBeat.o(33172);
			return true;
		}else{
			AppMethodBeat.o(33172);
			return false;
		}
	}

	public static void hideSoftKeyboard(View mEditText){
		AppMethodBeat.i(33173);
		InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view supplies the window token of the window whose keyboard is hidden, and flag 0
		// passes no extra hide options.
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        AppMethodBeat.o(33173);
	}

}
