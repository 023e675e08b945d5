/*
 * Shows a full-screen dialog that loads a web page in an embedded WebView, with a back image that
 * closes it. showUrl stores the address and calls show; on the first show onCreate builds the
 * views and loads the stored url, and on later calls the existing views load it at once.
 * Dismissing clears the title and loads a blank page, so the next show starts empty.
 */
package com.dramevel.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevel.res.R;

public class WebViewDialog extends Dialog{
	
	private ImageView backButton;
	private TextView titleView;
	private WebView webView;
	private String title;
	private String url;
	
	public WebViewDialog(Context context) {
		super(context, R.style.MyDialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_webview);
		this.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.backImage);
		titleView = (TextView) findViewById(R.id.webTitle);
		webView = (WebView) findViewById(R.id.chatWebView);
		// title and url are read here, so showUrl must set them before the first show triggers
		// onCreate.
		titleView.setText(title);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Link taps load in this same view instead of leaving the dialog.
				view.loadUrl(url);
				return false;
			}
		});
		
		WebSettings localWebSettings = webView.getSettings();
		localWebSettings.setJavaScriptEnabled(true); 
		localWebSettings.setSavePassword(false);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebViewDialog.this.dismiss();
			}
		});
		
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (titleView != null && webView != null) {
					titleView.setText("");
					// Loading a blank page on dismiss replaces the old page so it does not stay
					// loaded while the dialog is hidden.
					webView.loadUrl("about:blank");
				}
			}
		});
	}

	public void showUrl(String url) {
		this.title = "";
		this.url = url;

		// The views exist only once onCreate has run; before that, show() below creates them and
		// initViews loads the url.
		if (titleView != null && webView != null) {
			titleView.setText(title);
			webView.loadUrl(url);
		}
		show();
	}
	
	@Override
	public void cancel() {
		// Cancelling goes straight to dismiss, so the dismiss listener's clean-up also runs on
		// back press or outside taps.
		dismiss();
	}
}
