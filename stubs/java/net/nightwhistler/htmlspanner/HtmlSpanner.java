/*
 * Stand-in for the HtmlSpanner library (not served by a registry): turns an htmlcleaner tree into
 * a Spannable with plain Android spans. Blocks and <br> become line breaks, b/strong, i/em, u,
 * sub/sup and h1-h6 get their styles, and a <response> tag (a gap the user fills) is drawn
 * underlined: in green when answers are shown, in transparent ink when they are hidden.
 */
package net.nightwhistler.htmlspanner;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

import java.util.Arrays;
import java.util.List;

public class HtmlSpanner {
    private static final int ANSWER_COLOR = 0xFF26C689;
    private static final List<String> BLOCKS = Arrays.asList("p", "div", "li", "tr", "table", "ul", "ol",
            "h1", "h2", "h3", "h4", "h5", "h6", "blockquote");

    private final boolean answersVisible;

    /** Lets a long conversion be abandoned; null means it runs to the end. */
    public interface CancellationCallback {
        boolean isCancelled();
    }

    public HtmlSpanner() {
        this(null, false);
    }

    public HtmlSpanner(TextView textView) {
        this(textView, false);
    }

    public HtmlSpanner(TextView textView, boolean answersVisible) {
        this.answersVisible = answersVisible;
    }

    public static HtmlCleaner createHtmlCleaner() {
        CleanerProperties properties = new CleanerProperties();
        properties.setTranslateSpecialEntities(true);
        properties.setTransResCharsToNCR(false);
        properties.setOmitComments(true);
        return new HtmlCleaner(properties);
    }

    public Spannable fromTagNode(TagNode node, CancellationCallback cancellationCallback) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, node, cancellationCallback);
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder;
    }

    private void append(SpannableStringBuilder builder, Object node, CancellationCallback callback) {
        if (callback != null && callback.isCancelled()) {
            return;
        }
        if (node instanceof ContentNode) {
            builder.append(((ContentNode) node).getContent().replaceAll("\\s+", " "));
            return;
        }
        if (!(node instanceof TagNode)) {
            return;
        }
        TagNode tag = (TagNode) node;
        String name = tag.getName() == null ? "" : tag.getName().toLowerCase();
        if ("br".equals(name)) {
            builder.append('\n');
            return;
        }
        if ("script".equals(name) || "style".equals(name) || "head".equals(name)) {
            return;
        }
        // Unlike HtmlSpanner, which puts a bullet or number before each li, list items here get
        // only line breaks.
        boolean block = BLOCKS.contains(name);
        if (block) {
            newLine(builder);
        }
        int start = builder.length();
        for (Object child : tag.getAllChildren()) {
            append(builder, child, callback);
        }
        int end = builder.length();
        if (end > start) {
            style(builder, name, start, end);
        }
        if (block) {
            newLine(builder);
        } else if ("td".equals(name) || "th".equals(name)) {
            builder.append('\t');
        }
    }

    private void style(SpannableStringBuilder builder, String name, int start, int end) {
        // Unlike the library, links, images, font tags and style attributes get no spans here;
        // their text stays plain.
        switch (name) {
            case "b":
            case "strong":
                set(builder, new StyleSpan(Typeface.BOLD), start, end);
                break;
            case "i":
            case "em":
                set(builder, new StyleSpan(Typeface.ITALIC), start, end);
                break;
            case "u":
                set(builder, new UnderlineSpan(), start, end);
                break;
            case "sub":
                set(builder, new SubscriptSpan(), start, end);
                break;
            case "sup":
                set(builder, new SuperscriptSpan(), start, end);
                break;
            case "response":
                set(builder, new UnderlineSpan(), start, end);
                set(builder, new ForegroundColorSpan(answersVisible ? ANSWER_COLOR : Color.TRANSPARENT), start, end);
                break;
            default:
                if (name.length() == 2 && name.charAt(0) == 'h' && Character.isDigit(name.charAt(1))) {
                    set(builder, new StyleSpan(Typeface.BOLD), start, end);
                    set(builder, new RelativeSizeSpan(1.5f - (name.charAt(1) - '1') * 0.1f), start, end);
                }
        }
    }

    private static void set(SpannableStringBuilder builder, Object span, int start, int end) {
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void newLine(SpannableStringBuilder builder) {
        if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
            builder.append('\n');
        }
    }
}
