/*
 * Shows a message as HTML in a height-limited WebView with a close button, and hands close clicks
 * and link taps to an OnTopNewsClick callback. BaseLayout supplies the layout id hook and view
 * binding. initView binds the web view and button, and initData configures the WebView and
 * attaches the handlers. showMsg estimates the text height, sizes the WebView, loads the wrapped
 * HTML and makes the view visible; cleanMsg empties the WebView and hides the view again.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dramevel.koo_core.util.StrUtils;
import com.dramevel.koo_core.util.screen.ScreenUtil;
import com.dramevel.koo_main.R;

public class TopNewsView extends BaseLayout {
    /**
     * Inline CSS prefix put in front of every message by formatMsgToHtml; classes such as msg and
     * urlmsg only take effect if the message HTML uses them.
     */
    public static String topmsgStyle = "<span style='word-break:break-all'><style>span{body{bgcolor:#faffbd}color:black;}#name{color:#ffffff;font-size:14;}#title{color:red;font-size:14;} .msg{color:#ffffff;font-size:14;}.urlmsg{color:#2d83da;font-size:14;}a:link{text-decoration:none;}</style>";
    private JWebView mWebView;//消息内容
    private Button mCloseBtn;//关闭按钮
    private OnTopNewsClick mOnTopNewsClick;


    public void setOnTopNewsClick(OnTopNewsClick onTopNewsClick) {
        mOnTopNewsClick = onTopNewsClick;
    }

    public TopNewsView(Context context) {
        super(context);
    }

    public TopNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopNewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        mWebView = (JWebView) bindViewId(R.id.web_view);
        mCloseBtn = (Button) bindViewId(R.id.close_btn);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_topnews;
    }

    @Override
    protected void initData() {
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");//设置字符编码
        mWebView.setBackgroundColor(Color.BLACK);
        WebSettings set = mWebView.getSettings();
        set.setSavePassword(false);
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        initEvent();
    }

    private void initEvent(){
        //设置关闭按钮事件
        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnTopNewsClick != null) mOnTopNewsClick.onCloseBtnClick();
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//拦截链接点击，交给回调处理
                if(mOnTopNewsClick != null) mOnTopNewsClick.onLinkedClick(url);
                return true;
            }
        });
    }

    /**
     * 将消息填充到view内
     * @param message 消息内容
     * @param userName 消息来源
     * @param text 用于计算高度的文本
     */
    public void showMsg(String message, String userName, String text){
        int width = ScreenUtil.getScreenWidth(mContext);
        int w = ScreenUtil.pxToDp(mContext,width);//换算后的屏幕宽度
        RelativeLayout.LayoutParams relLayout = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        // The estimate uses the screen width in dp minus 50, 7 per ASCII letter or digit, 14 per
        // other character and 18 per line.
        int height = getHeightFromText(text,w - 50,7,14,18) ;
        mWebView.isScroll = false;
        // Caps the height at 50 dp and sets isScroll only in that case; for example, a computed 87
        // becomes 50.
        if(height > 50){
            mWebView.isScroll = true;
            height = 50;
        }
        // Blank text gives a height of 0, which collapses the WebView to zero pixels.
        relLayout.height = ScreenUtil.dpToPx(mContext,height);
        mWebView.setLayoutParams(relLayout);
        String data = formatMsgToHtml(userName,message);
        // The HTML is passed as a string with an empty base URL, declared as text/html in UTF-8.
        mWebView.loadDataWithBaseURL("",data, "text/html", "UTF-8", "");
        this.setVisibility(View.VISIBLE);
    }

    public static String formatMsgToHtml(String user,String msg){
        // replaceAll takes a regex, but these tags contain no special characters; for example,
        // <p>hi</p> becomes hi<br/>. A null msg throws NullPointerException.
        String htmlMsg = msg.replaceAll("<p>","").replaceAll("</p>","<br/>");
        return "<span style='word-break:break-all'>"+topmsgStyle + htmlMsg + "</span>";
    }

    /**
     * 获取不同文本需要的高度(根据字母、中文个数计算)
     */
    public int getHeightFromText(String text,int screenWidth,int charWidth,int fontSize, int lineHeight){
        // Returns 0 for blank text, so showMsg sizes the box to nothing.
        if(StrUtils.isBlank(text)) return 0;
        int newTotalH = 15;//顶部已经有了15个高度
        // split drops trailing empty strings, so text ending in a newline loses that last empty
        // line; the check below adds one line back.
        String[] strArray = text.split("\n");
        newTotalH += strArray.length * lineHeight;

        if(text.endsWith("\n")){
            newTotalH += lineHeight;
        }
        for(String str : strArray){
            if(StrUtils.isBlank(str)) continue;
            int strWidth0 = getLetterNumber(str);
            // ASCII letters and digits cost charWidth each and every other character costs
            // fontSize, so abc你好 with 7 and 14 gives 3*7 + 2*14 = 49.
            int strWidth = strWidth0 * charWidth + ( str.length() - strWidth0 ) * fontSize;
            if(strWidth > screenWidth){
                double h = strWidth / screenWidth;
                newTotalH += lineHeight * Math.ceil(h * 1.0);
            }

        }
        return newTotalH;
    }


    /**
     * 返回字母个数
     */
    public int getLetterNumber(String str){
        // Counts only ASCII 0-9, a-z and A-Z; Chinese characters, spaces and punctuation fall to
        // the wider fontSize in getHeightFromText.
        char[] strChar = str.toCharArray();
        int num = 0;
        for(int i = 0; i < strChar.length; i++){
            if(strChar[i] >= '0' && strChar[i] <= '9') num++;
            else if( (strChar[i] >= 'a' && strChar[i] <= 'z' ) || (strChar[i] >= 'A' && strChar[i] <= 'Z' ) ) num++;
        }
        return num;
    }

    public void cleanMsg(){
        // Loading an empty page clears the old message before the view is hidden.
        mWebView.loadData("", "text/html", "UTF-8");
        this.setVisibility(View.GONE);
    }

    public interface OnTopNewsClick{
        void onCloseBtnClick();
        void onLinkedClick(String url);
    }



}
