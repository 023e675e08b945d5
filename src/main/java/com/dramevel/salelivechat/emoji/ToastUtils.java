/*
 * Shows short, vertically centered toasts with custom layouts: a text-only one and a chat one with
 * text plus an image. Each call inflates a fresh view with the application context and builds a
 * new Toast. The static fields keep only the views and toast of the latest call.
 */
package com.dramevel.salelivechat.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dramevel.res.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ToastUtils {
	
	/**
	 * 显示Toast
	 * @param context
	 * */
	public static void showToast(Context context,int stringId){
		AppMethodBeat.i(41036);
		String message = context.getString(stringId);
		showToast(context,message);
		AppMethodBeat.o(41036);
	}
	
	private static TextView toastText;
	private static Toast toast;
	private static TextView toastChatText;
	private static ImageView toastChatImage;
	private static Toast chatToast;
	/**
	 * 显示Toast 
	 * @param context message
	 * */
	public static void showToast(Context context,String message){
		AppMethodBeat.i(41037);
		// The application context is used for inflation and for the Toast, so neither keeps a
		// reference to a passed-in activity.
		context = context.getApplicationContext();
		View view = LayoutInflater.from(context).inflate(R.layout.sl_toastview, null);
		toastText = (TextView) view.findViewById(R.id.toastText);
		toast = new Toast(context);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		// Concatenating with an empty string shows a null message as the text null.
		toastText.setText(""+message);
		toast.show();
		VdsAgent.showToast(toast);
		AppMethodBeat.o(41037);
	}
	/**
	 * 
	 * 聊天图文提醒
	 */
	public static void showChatToast(Context context ,String message,int imageID){
		AppMethodBeat.i(41038);
		context = context.getApplicationContext();
		View view = LayoutInflater.from(context).inflate(R.layout.sl_chat_toastview, null);
		toastChatText = (TextView) view.findViewById(R.id.toastChatText);
		toastChatImage = (ImageView) view.findViewById(R.id.toastChatImage);
		chatToast = new Toast(context);
		chatToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		chatToast.setDuration(Toast.LENGTH_SHORT);
		chatToast.setView(view);
		toastChatText.setText(""+message);
		// imageID is set as the image view's background, not as its image source.
		toastChatImage.setBackgroundResource(imageID);
		chatToast.show();
		VdsAgent.showToast(chatToast);
		AppMethodBeat.o(41038);
	}
	
}
