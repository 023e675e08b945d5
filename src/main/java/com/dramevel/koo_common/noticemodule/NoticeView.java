/*
 * Notice panel: a vertical list of notices, an empty-state layout, and a web panel hidden until
 * the user clicks a link. setNotice turns raw NoticeData into a NoticeDataModule and appends it to
 * the adapter. A link click in any row slides the web panel up and loads the URL, and the close
 * button slides the panel down and hides it. All views are created once in initView from the
 * inflated layout.
 */
package com.dramevel.koo_common.noticemodule;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.util.WebViewHelper;

import java.io.ByteArrayInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class NoticeView extends RelativeLayout {

    private NoticeAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;
    private WebView webView;
    private RelativeLayout webLayout;
    private TranslateAnimation showAnimation, hideAnimation;
    private ImageView closeButton;
    private ProgressBar progressBar;
    private RelativeLayout emptyLayout;//空布局

    public NoticeView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout must be inflated before any findViewById call. The animations are built before
     * the click listeners that use them can fire.
     */
    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_notice, this);
        emptyLayout = findViewById(R.id.layoutBackNoitem);
        recyclerView = findViewById(R.id.noticeRecycle);
        webView = findViewById(R.id.noticeWeb);
        webLayout = findViewById(R.id.layoutWeb);
        closeButton = findViewById(R.id.closeWeb);
        progressBar = findViewById(R.id.progressBar);

        initAnimations();

        adapter = new NoticeAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                webLayout.startAnimation(hideAnimation);
                webLayout.setVisibility(GONE);
            }
        });

        //启用webView JavaScript支持
        webView.getSettings().setJavaScriptEnabled(true);
        WebViewHelper.setupSettings(webView);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hides the bar when loading reaches 100%.
                if(newProgress == 100){
                    progressBar.setVisibility(GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        adapter.setOnLinkClickListener(new NoticeAdapter.OnLinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                webLayout.startAnimation(showAnimation);
                webLayout.setVisibility(VISIBLE);
                webView.loadUrl(url);
            }
        });
    }

    private void initAnimations(){
        // Slides the panel from one full own height below its place (fromY 1) up to its place over
        // 400 ms. hideAnimation runs the same path in reverse.
        showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(400);

        hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1f);
        hideAnimation.setDuration(400);
    }

    /**
     * The empty layout is hidden once the list has an item. Nothing in this class shows it again.
     */
    public void setNotice(NoticeData data){
        adapter.addNotice(parseNotice(data));
        if(adapter.getItemCount() > 0){
            emptyLayout.setVisibility(GONE);
        }
    }

    /**
     * Builds a notice in two passes over the XML. The pull parser finds the publisher name, and a
     * regex then strips the title, the name and the wrapper tags, leaving the message HTML.
     */
    private NoticeDataModule parseNotice(NoticeData data){
        NoticeDataModule notice = new NoticeDataModule();
        notice.setNotifySec(data.getNotifySec());
        String xmlContent = data.getXmlContent();
        ByteArrayInputStream inxml = new ByteArrayInputStream(xmlContent.getBytes());
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inxml ,"UTF-8");
            for (int event = parser.getEventType();event != XmlPullParser.END_DOCUMENT;event = parser.next()){
                switch (event){
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("span".equals(parser.getName())){
                            // Only the first attribute is checked, so <span id="name">Host</span>
                            // matches. A span with no attributes throws here, which ends parsing
                            // inside the catch, and the name stays null.
                            if(parser.getAttributeValue(0).equals("name")){
                                notice.setPromulgatorName(parser.nextText());
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Pattern pattern = Pattern.compile("<span id=\"title\">.+?</span>"
                + "|<span id=\"name\">.+?</span>"
                + "|<p>"
                + "|</p>"
                + "|<TextFlow .+?>"
                + "|</TextFlow>"
        );
        Matcher matcher = pattern.matcher(xmlContent);
        while(matcher.find()){
            // Each match is removed everywhere it occurs in the string. The matcher keeps scanning
            // the original text, so later matches still line up.
            xmlContent = xmlContent.replace(matcher.group(), "");
        }
        notice.setNoticeMsg(xmlContent);
        return notice;
    }
}
