/*
 * Shows a dialog, docked at the bottom or right of the screen, with a title and a QR code image
 * fetched from a URL. When the dialog is created, Glide fetches the image as a byte array, and the
 * bytes are written to a timestamped .jpg in the app cache directory. A handler on the main thread
 * then loads that cached file into the ImageView, or shows a failure toast. A long press on the
 * image checks write-storage permission, asking the host Activity with request code 10210 when
 * needed. It then copies the cached file into DCIM/Camera, and the handler toasts the result and
 * broadcasts a media scan. The host must forward permission results to onRequestPermissionsResult,
 * or a save that first needs a grant never runs.
 */
package com.dramevel.koo_common.qrcodewindow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dramevel.koo_common.R;
import com.dramevel.koo_common.util.DisplayUtils;
import com.dramevel.koo_common.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class QrCodeDialog extends Dialog
{
	private Window window;
	private ImageView closeButton;
	private TextView titleText;
	private ImageView qrCodeImage;
	private FrameLayout bodyLayout;
	/**
	 * Loaded in initAnimation with a 3000 ms duration; the handler clears any animation on the QR
	 * image before it shows a result.
	 */
	Animation enlargeAnimation;
	/**
	 * imagePath is set only once Glide delivers the bytes. saveDirectory and fileName are set by
	 * saveQrCodeToAlbum and then read by copyFile and notifyMediaScanner, so they must be set
	 * before those two run.
	 */
	private String title, qrCodeUrl, imagePath, saveDirectory, fileName;
	private Context context;

	/**
	 * Stays 0 until showAtGravity sets it; updateLayoutBackground treats any value other than
	 * BOTTOM as the side layout, so a plain show() gets the transverse background and a hidden
	 * close button.
	 */
	private int gravity;

	/**
	 * url and title are stored after the window is set up but before onCreate, which reads them
	 * when it binds the views.
	 */
	public QrCodeDialog(@NonNull Context context, String url, String title)
	{
		this(context, R.style.QrCodeDialog);
		this.qrCodeUrl = url;
		this.title = title;
	}

	/**
	 * setupWindow runs here rather than in onCreate, so window is non-null for showAtGravity
	 * before the dialog is first shown.
	 */
	public QrCodeDialog(@NonNull Context context, int themeResId)
	{
		super(context, themeResId);
		this.context = context;
		setupWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_qrcode);
		// Must run before initAnimation, which attaches the long-press listener to the qrCodeImage
		// found here.
		initViews();
		initAnimation();
	}

	@SuppressLint("RtlHardcoded")
	private void initViews()
	{
		closeButton = findViewById(R.id.close_iv);
		qrCodeImage = findViewById(R.id.qrcode_iv);
		titleText = findViewById(R.id.title_tv);
		bodyLayout = findViewById(R.id.qrcode_body_fl);

		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});

		titleText.setText(title);
		applyTextGradient(titleText);
		// On first display, showAtGravity's own call returns early because bodyLayout is still
		// null then, so this call is the one that applies the gravity-based background.
		updateLayoutBackground();

		// Asking for a byte array lets the result go straight to a file; the ImageView is filled
		// later from that file by the handler, not from this target.
		Glide.with(getContext()).as(byte[].class).load(qrCodeUrl).into(new SimpleTarget<byte[]>() {
			@Override
			public void onResourceReady(byte[] bitmap, Transition<? super byte[]> glideAnimation) {
				saveImage(bitmap, glideAnimation);
			}

			public void saveImage(byte[] bitmap, Transition<? super byte[]> glideAnimation) {
				// Each download gets a fresh name, e.g. a millisecond value of 12345 gives
				// <cacheDir>/12345.jpg.
				imagePath = context.getCacheDir().getPath() + File.separator + System.currentTimeMillis() + ".jpg";
				writeImageFile(imagePath, bitmap);
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initAnimation()
	{
		enlargeAnimation = AnimationUtils.loadAnimation(context, R.anim.view_scale_enlarge);
		// The 3000 ms value overrides any duration set in the animation resource.
		enlargeAnimation.setDuration(3000); //设置动画持续时间

		qrCodeImage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				checkPermissionAndSave();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	private void setupWindow()
	{
		window = getWindow();
		assert window != null;
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogBottomAnim);

		// Below KitKat the window goes full screen; from KitKat on it only makes the status bar
		// translucent.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
		{
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	private void applyTextGradient(TextView tv)
	{
		// Posting defers the work until after layout, so getWidth returns the measured width
		// rather than 0; the gradient runs across that width and is clamped past either end.
		tv.post(new Runnable()
		{
			@Override
			public void run()
			{
				int width = tv.getWidth();
				Log.i("main", "text width:" + width);
				Shader shader = new LinearGradient(
						0,
						0,
						width,
						0,
						Color.parseColor("#FF7A31"),
						Color.parseColor("#FC5169"),
						Shader.TileMode.CLAMP
				);
				tv.getPaint().setShader(shader);
				tv.invalidate();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			qrCodeImage.clearAnimation();
			if (msg.what == 0) {
				Glide.with(getContext()).load(imagePath).into(qrCodeImage);
			} else if (msg.what == 1) {
				ToastUtils.showToastText(context, "二维码显示失败");
			} else if (msg.what == 2) {
				ToastUtils.showToastText(context, "保存成功");
				notifyMediaScanner();
			} else if (msg.what == 3) {
				ToastUtils.showToastText(context, "保存失败");
			}
		}
	};

	private void notifyMediaScanner() {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// saveDirectory ends with a separator, so plain concatenation gives the full file path.
		intent.setData(Uri.fromFile(new File(saveDirectory + fileName)));
		context.sendBroadcast(intent);
	}

	public void showAtGravity(int gravity)
	{
		this.gravity = gravity;
		// BOTTOM gives full width and 310 dp height; RIGHT gives 370 dp width and full height; any
		// other gravity keeps the size and animation that were already set.
		if (gravity == Gravity.BOTTOM)
		{
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getContext(), 310));
			window.setWindowAnimations(R.style.DialogBottomAnim);
		}
		else if (gravity == Gravity.RIGHT)
		{
			window.setLayout(DisplayUtils.dpToPx(getContext(), 370), ViewGroup.LayoutParams.MATCH_PARENT);
			window.setWindowAnimations(R.style.DialogRightAnim);
		}
		window.setGravity(gravity);
		updateLayoutBackground();
		show();
	}

	private void updateLayoutBackground()
	{
		if (bodyLayout == null)
		{
			return;
		}

		if (gravity == Gravity.BOTTOM)
		{
			closeButton.setVisibility(View.VISIBLE);
			bodyLayout.setBackgroundResource(R.drawable.vertical_layer_bg);
		}
		else
		{
			closeButton.setVisibility(View.GONE);
			bodyLayout.setBackgroundResource(R.drawable.transverse_layer_bg);
		}
	}

	/**
	 * A Dialog gets no permission callback of its own, so the Activity must call this; only the
	 * first permission and result are checked against code 10210.
	 */
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 10210:
				if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					saveQrCodeToAlbum();
				} else {
					ToastUtils.showToastText(context, "没有权限，二维码保存失败！");
				}
				break;
			default:
				break;
		}
	}

	private void saveQrCodeToAlbum() {
		// Yields <external storage>/DCIM/Camera/ with a trailing separator.
		saveDirectory = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
		fileName = "导师微信" + new Date().getTime() + ".jpg";
		// If the download has not finished, imagePath is null and the long press saves nothing and
		// shows no toast.
		if (!TextUtils.isEmpty(imagePath)) {
			copyFile(imagePath, saveDirectory + fileName);
		}
	}

	public void checkPermissionAndSave() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(context,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				// context must be an Activity or this cast throws; the result arrives later in
				// that Activity, not here.
				ActivityCompat.requestPermissions((Activity) context,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						10210);
			} else {
				saveQrCodeToAlbum();
			}
		} else {
			saveQrCodeToAlbum();
		}
	}

	/**
	 * Called from the Glide callback and reports through the handler: an empty path or unmounted
	 * external storage sends 1, even though the file goes to the cache directory.
	 */
	private void writeImageFile(String path, byte[] bitmapByte){
		try{
			if (TextUtils.isEmpty(path)){
				handler.sendEmptyMessage(1);
			}else if(Environment.getExternalStorageState().equals
					(Environment.MEDIA_MOUNTED)){
				FileOutputStream fos=new FileOutputStream(path);
				try {
					fos.write(bitmapByte);
				} finally {
					fos.close();
				}
				// Sent only after the stream is closed, so the file is complete when the handler
				// loads it.
				handler.sendEmptyMessage(0);
				Log.i("main", "filePath:" + path);
			}else{
				handler.sendEmptyMessage(1);
			}
		}catch (IOException e){
			handler.sendEmptyMessage(1);
			e.printStackTrace();
		}
	}

	/**
	 * Copies the file in 1024-byte chunks, sending 2 on success and 3 on any exception.
	 */
	public void copyFile(String oldPath, String newPath) {
		try {
			File oldFile = new File(oldPath);
			// These early returns send no message, so the user sees no toast in these cases.
			if (!oldFile.exists()) {
				Log.e("--Method--", "copyFile:  oldFile not exist.");
				return;
			} else if (!oldFile.isFile()) {
				Log.e("--Method--", "copyFile:  oldFile not file.");
				return;
			} else if (!oldFile.canRead()) {
				Log.e("--Method--", "copyFile:  oldFile cannot read.");
				return;
			}
			File saveFolder = new File(saveDirectory);
			// mkdir creates only the last folder level and its result is unchecked; if the folder
			// is still absent, the FileOutputStream throws and code 3 is sent.
			if (!saveFolder.exists() && !saveFolder.isDirectory()) {
				saveFolder.mkdir();
			}
			FileInputStream fileInputStream = new FileInputStream(oldPath);
			try {
				FileOutputStream fileOutputStream = new FileOutputStream(newPath);
				try {
					byte[] buffer = new byte[1024];
					int byteRead;
					while ((byteRead = fileInputStream.read(buffer)) != -1) {
						fileOutputStream.write(buffer, 0, byteRead);
					}
					fileOutputStream.flush();
				} finally {
					fileOutputStream.close();
				}
			} finally {
				fileInputStream.close();
			}
			handler.sendEmptyMessage(2);
		} catch (Exception e) {
			handler.sendEmptyMessage(3);
			e.printStackTrace();
		}
	}
}
