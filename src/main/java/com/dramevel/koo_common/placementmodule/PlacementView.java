/*
 * Shows a placement message as colored, clickable rich text and opens its links in an in-app web
 * dialog. setPlacementMsg first has parseMessage split the XML-like input into title, name and
 * body fields, then has renderMessage join them as HTML, color the title and name ranges and swap
 * each link span for a UrlClickSpan. Those spans send the link to the single PlacementDialog made
 * in initView, and the close button hides the whole view. The three text fields are state shared
 * by the two steps, so parsing must run before rendering.
 */
package com.dramevel.koo_common.placementmodule;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class PlacementView extends RelativeLayout {
    public PlacementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(39704);
        initView(context);
        AppMethodBeat.o(39704);
    }

    public PlacementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(39703);
        initView(context);
        AppMethodBeat.o(39703);
    }

    /**
     * Filled by parseMessage and read by renderMessage; titleText carries a trailing space when
     * set, and its length marks where the name color starts.
     */
    private String titleText = "";
    private String nameText = "";
    private String bodyText = "";

    private TextView messageText;
    private ImageView closeButton;

    /**
     * Created once in initView and reused for every link tap, so all links open in the same
     * dialog.
     */
    private PlacementDialog dialog;

    private class UrlClickSpan extends ClickableSpan {
        private String url;

        UrlClickSpan(String url) {
            this.url = url;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            AppMethodBeat.i(39701);
            // linkColor is set before calling super because ClickableSpan's own updateDrawState
            // paints the text in ds.linkColor and underlines it.
            ds.linkColor= Color.parseColor("#0433FF");
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            AppMethodBeat.o(39701);
        }

        @Override
        @Instrumented
        public void onClick(View widget) {
            AppMethodBeat.i(39702);
            VdsAgent.onClick(this, widget);
            // Opens the link in this view's dialog instead of the default URLSpan behavior of
            // handing it to another app.
            dialog.showUrl(url);
            AppMethodBeat.o(39702);
        }
    }
    private void initView(Context context) {
        AppMethodBeat.i(39705);
        //填充视图
        LayoutInflater.from(context).inflate(R.layout.view_placement, this);

        //绑定控件
        messageText = findViewById(R.id.placementMsg);
        closeButton = findViewById(R.id.closeBtn);

        //创建对话框
        dialog = new PlacementDialog(context);

        //监听
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(39700);
                VdsAgent.onClick(this, v);
                // GONE removes the banner from layout so it takes no space; nothing in this class
                // makes it visible again.
                setVisibility(GONE);
                AppMethodBeat.o(39700);
            }
        });
        AppMethodBeat.o(39705);
    }

    //外界设置展位信息内容
    public void setPlacementMsg(String message) {
        AppMethodBeat.i(39706);
        //解析字符串
        parseMessage(message);

        //渲染信息
        if (messageText != null) {
            renderMessage(messageText);
        }
        AppMethodBeat.o(39706);
    }

    private void renderMessage(TextView tv) {
        AppMethodBeat.i(39707);
        // Title and name come first so their character ranges start at 0; for example titleText
        // "Notice " and nameText "Host" give a title range of 0 to 7 and a name range of 7 to 11.
        // Those offsets match only while fromHtml keeps both pieces at their raw length, with no
        // tags or entities inside them.
        Spanned html = Html.fromHtml(titleText + nameText + bodyText);

        tv.setText(html);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        // Setting a movement method makes TextView keep its text as a Spannable, which the
        // instanceof check below relies on, and lets clickable spans receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the highlight that LinkMovementMethod draws behind a pressed link.
        tv.setHighlightColor(Color.TRANSPARENT);
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv.getText();
            // The URL spans are read from the displayed text, not the copy, so their start and end
            // can still be taken from sp after the copy's spans are cleared.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Drops every span fromHtml created, styling and URLSpans alike, so only the colors
            // and click spans added below remain.
            style.clearSpans();

            //设置前景色
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2600")), 0, titleText.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFB00")), titleText.length(),
                    titleText.length() + nameText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            for (URLSpan url : urls) {
                String u = url.getURL();
                // Each link keeps its original character range but now routes clicks through
                // UrlClickSpan.
                style.setSpan(new UrlClickSpan(u), sp.getSpanStart(url), sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The text must be set again because the spans were added to a copy, not to the
            // TextView's own text.
            tv.setText(style);
        }

        AppMethodBeat.o(39707);
    }

    private void parseMessage(String message) {
        AppMethodBeat.i(39708);
        // Both are reset so a message without a title or name span does not show the previous one;
        // bodyText needs no reset because it is always overwritten at the end.
        titleText = "";
        nameText = "";

        InputStream inputStream = new ByteArrayInputStream(message.getBytes());
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inputStream, "UTF-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG: {
                        String tag = parser.getName();
                        if ("span".equals(tag)) {
                            // Only the value of the first attribute is compared, so a span with
                            // id="title" matches; nextText returns the span's text and leaves the
                            // parser on its end tag.
                            if (parser.getAttributeValue(0).equals("title"))
                                titleText = parser.nextText() + " ";
                            else if (parser.getAttributeValue(0).equals("name"))
                                nameText = parser.nextText();
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG:
                        break;
                }

                type = parser.next();
            }
        } catch (Exception e) {
            // A parse error ends the loop but keeps any title or name read before it, and the
            // regex step below still runs on the raw message.
            e.printStackTrace();
        }

        //剔除字符串中无用的标签
        String regex = "<span id=\"title\">.+?</span>" +
                        "|<span id=\"name\">.+?</span>" +
                        "|<p>" +
                        "|</p>" +
                        "|<TextFlow .+?>" +
                        "|</TextFlow>";
        Pattern pa = Pattern.compile(regex);
        Matcher m = pa.matcher(message);
        // The matcher keeps scanning the original string while each found text is removed
        // everywhere in message, so a later repeat of the same text removes nothing more.
        while (m.find()) {
            message = message.replace(m.group(), "");
        }

        bodyText = message;
        AppMethodBeat.o(39708);
    }
}
