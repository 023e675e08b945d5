/*
 * Hosts a chat message list together with a slide-up web panel that opens links tapped in
 * messages. It inflates the layout, wires a RecyclerView to a ChatMessageAdapter, and then creates
 * the animations and listeners that the panel depends on. Most public methods hand straight off to
 * the adapter. sendWebMessage converts a ChatWebModle into a ChatMessageModle on a background
 * executor before adding it. A tapped link opens in the embedded WebView when webEnabled is set,
 * in a WebViewDialog otherwise, and shows a toast instead when setNetState has marked the network
 * as unavailable.
 */
package com.dramevel.chat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.res.R;
import com.dramevel.chat.adapter.ChatMessageAdapter;
import com.dramevel.chat.adapter.ChatMessageAdapter.OnTextClickListener;
import com.dramevel.chat.adapter.ChatMessageAdapter.OnUploadFailedListener;
import com.dramevel.chat.listener.ChatShowViewClickListener;
import com.dramevel.chat.util.ChatConfig;
import com.dramevel.chat.modle.ChatMessageModle;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.salelivechat.emoji.ToastUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImChatShowView extends RelativeLayout {
	private RecyclerView recyclerView;
	private List<ChatMessageModle> messages;
	private ChatMessageAdapter adapter;
	/**
	 * Runs ChatWebLoader tasks; it is created once in initView and shared by all sendWebMessage
	 * calls.
	 */
	private ThreadPoolExecutor executor;
	private TranslateAnimation showAnimation;// 创建一个动画
	private TranslateAnimation hideAnimation;// 创建一个动画
	private RelativeLayout webLayout;
	private ImageView closeWebView, webLoadingView;
	private WebView webView;
	private RotateAnimation loadingAnimation;
	protected Context context;
	private ChatShowViewClickListener showViewClickListener = null;
	private boolean webEnabled ;// 是否打开web页面
	private boolean messageEnabled = true;
	/**
	 * Shows tapped links only when webEnabled is false.
	 */
	private WebViewDialog webDialog;
	/**
	 * Starts as true, so links open until setNetState(false) is called.
	 */
	private boolean netAvailable = true;// 网络是否可用
	
	
	public ImChatShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context) ;
	}

	public ImChatShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context) ;
	}
	
	/**
	 * Both constructors end here; the findViewById lookups below rely on the inflate call having
	 * attached layout_imcontent to this view first.
	 */
	private void initView(Context context) {
		this.context = context ;
		webDialog = new WebViewDialog(context);

		LayoutInflater.from(context).inflate(
				R.layout.layout_imcontent,
				this, true);
		webLayout = (RelativeLayout) findViewById(R.id.layoutWeb);
		closeWebView = (ImageView) findViewById(R.id.closeWeb);
		webLoadingView = (ImageView) findViewById(R.id.webLoadingView);
		webView = (WebView) findViewById(R.id.chatWeb);
		recyclerView = (RecyclerView)findViewById(R.id.im_content_rc);

		LinearLayoutManager l = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(l);
		l.setOrientation(LinearLayoutManager.VERTICAL);
		// This list is handed to the adapter and only read through it, so adapter methods such as
		// addMessage and addMessageToEnd are what change the displayed messages.
		messages = new LinkedList<ChatMessageModle>() ;
		adapter = new ChatMessageAdapter(context , messages ,recyclerView) ;
		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Reports a tap anywhere on the list to showViewClickListener. It checks ACTION_DOWN only,
		// so it fires once per gesture and not on every move event.
		recyclerView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(showViewClickListener != null){
						showViewClickListener.onShowViewClick();
					}
				}
				// Returning false leaves the event unconsumed, so the RecyclerView still scrolls
				// and item clicks still work.
				return false;
			}
		});
		
		// With a core size of 0 and an unbounded queue, the pool never grows past one worker, so
		// web messages are converted one at a time in submission order; that worker exits after 1
		// second idle.
		if (executor == null)
			executor = new ThreadPoolExecutor(0, 300, 1, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>());
		initAnimations() ;
		initListeners() ;
	}
	
	public void setNetState(boolean available) {
		netAvailable = available;
	}
	
	private void initListeners() {
		adapter.setTextClickListener(new OnTextClickListener() {
			// The checks run in order: messageEnabled, then netAvailable, then webEnabled picks
			// between the in-panel WebView and the dialog.
			public void onTextClick(String url) {
				if(messageEnabled){
					if (netAvailable) {
						if (webEnabled) {//如果聊天窗允许打开web页面
							// showAnimation slides the panel up from one panel height below its
							// resting place over 400 ms.
							webLayout.startAnimation(showAnimation);
							webLayout.setVisibility(View.VISIBLE);
							webView.loadUrl(url);
							VdsAgent.loadUrl(webView, url);
						}else{
							webDialog.showUrl(url);
						}
					} else {
						// When offline the URL is dropped and only the sendRecordFaild toast is
						// shown.
						ToastUtils.showToast(context, R.string.sendRecordFaild);
					}
				}
			}
		});
		closeWebView.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// hideAnimation slides the panel down by its own height before it is set to GONE.
				webLayout.startAnimation(hideAnimation);
				webLayout.setVisibility(View.GONE);
				if (webView != null) {
					// Loading a blank page ends any audio, video or scripts the closed page was
					// running.
					webView.loadUrl("about:blank");
					VdsAgent.loadUrl(webView,"about:blank");
				}
			}
		});

		// Settings are applied before the clients are attached, so JavaScript and the cache mode
		// are already in force for the first page load.
		ImChatShowView.this.configWebSettings(webView);

		webView.setWebViewClient(new WebViewClient() {
			// Every link followed inside the page is loaded into this same WebView, so navigation
			// never leaves the panel.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				VdsAgent.loadUrl(view, url);
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.i("onProgressChanged", "onPageStarted = ");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.i("onProgressChanged", "onPageFinished = ");
			}
		});
		WebChromeClient chromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				VdsAgent.onProgressChangedStart(view, newProgress);
				// The spinner is hidden and its endless rotation cleared only when progress
				// reaches 100.
				if (newProgress == 100) {
					Log.i("onProgressChanged", "onProgressChanged = " + newProgress+" GONE  ");
					webLoadingView.clearAnimation();
					webLoadingView.setVisibility(View.GONE);
				} else {
					Log.i("onProgressChanged", "onProgressChanged = 0");
					// The visibility check makes sure the spin starts only once per load, even
					// though progress is reported many times (for example 10, 40, 70).
					if (webLoadingView.getVisibility() == View.GONE) {
						webLoadingView.setVisibility(View.VISIBLE);
						webLoadingView.startAnimation(loadingAnimation);
					}
				}
				super.onProgressChanged(view, newProgress);
				VdsAgent.onProgressChangedEnd(view, newProgress);
			}

		};
		webView.setWebChromeClient(chromeClient);
		VdsAgent.setWebChromeClient(webView, chromeClient);
	}

	/**
	 * It extends Thread, but sendWebMessage passes it to the executor as a Runnable, so run()
	 * executes on the pool's worker and start() is never called.
	 */
	public class ChatWebLoader extends Thread{
		private ChatWebModle webModel ;
		
		public ChatWebLoader(ChatWebModle model) {
			this.webModel = model;
		}

		@Override
		public void run() {
			super.run();
			// The third argument is true only for message types 1 and 2. A null result means the
			// model could not be converted, and it is dropped.
			ChatMessageModle messageModle = ChatConfig.getInstance().toChatMessage(webModel ,true ,(webModel.getType() == 1 || webModel.getType() == 2));
			if (messageModle != null) {
				// A model with an empty msg is marked not recorded and appended with
				// addMessageToEnd; any other model goes through addMessage.
				if (TextUtils.isEmpty(webModel.getMsg()) ) {
					messageModle.setRecorded(false);
					adapter.addMessageToEnd(messageModle);
				}else{
					adapter.addMessage(messageModle);
				}
			}
		}
	}
	
	/**
	 * 设置播放媒体的相对路径
	 */
	public void setMediaPlayPath(String basePath) {
		// This makes the path end with a slash, so "media" becomes "media/" and "media/" is
		// unchanged. A null basePath throws here.
		if(!basePath.endsWith("/"))basePath += "/";
		adapter.setVoiceBasePath(basePath);
	}
	//是否在聊天窗内打开网页
	public void setWebEnabled(boolean enabled) {
		this.webEnabled = enabled;
	}
	public void addMessage(String message) {
		adapter.storeMessage(message);
	}
	public void removeMessage(String msgid){
		adapter.storeMessageReply(msgid);
	}
	public void stopVoicePlayback() {
		adapter.stopVoicePlayback();
	}
	/**
	 * The adapter keeps a single upload-failed listener, so each call replaces the one from the
	 * previous call.
	 */
	public void addMessageWithCallback(String message, OnUploadFailedListener listener) {
		adapter.storeMessageFlag(message);
		adapter.setUploadFailedListener(listener);
	}
	public void sendWebMessage(ChatWebModle sendModel){
		// This returns at once; the conversion and the adapter update happen later on the executor
		// thread.
		executor.execute(new ChatWebLoader(sendModel));
	}
	public void refreshMessages(){
		if(adapter != null){
			adapter.refreshAndScroll();
		}
	}
	public void scrollToBottom(){
		adapter.scrollToBottom();
	}
	
	public void setOnShowViewClickListener(ChatShowViewClickListener listener){
		showViewClickListener = listener;
	}
	
	private void initAnimations() {
		// Arguments are fromX, toX, fromY, toY, all relative to the panel's own size; Y goes from
		// 1.0 to 0, a slide up by one full height.
		showAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		showAnimation.setDuration(400);
		hideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		hideAnimation.setDuration(400);
		// The spinner turns 0 to 360 degrees around its own centre (0.5, 0.5) once every 450 ms at
		// constant speed.
		loadingAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		loadingAnimation.setInterpolator(new LinearInterpolator());
		loadingAnimation.setDuration(450);
		// The spinner turns until clearAnimation is called at 100% progress.
		loadingAnimation.setRepeatCount(Animation.INFINITE);
		loadingAnimation.setFillAfter(true);
	}

	private void configWebSettings(WebView webView) {
		// Scripts and DOM storage are on, zoom is off, and wide viewport plus overview mode fit
		// the page to the panel width. File access and caching are off, and LOAD_NO_CACHE fetches
		// every page from the network.
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings()
				.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSavePassword(false);
	}
}
