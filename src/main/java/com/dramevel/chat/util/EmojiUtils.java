/*
 * Works on text that holds emoji markers of the form [name.png], where name is letters and
 * underscores, matched case-insensitively. replaceEmojiWithImage covers each marker with an image
 * span loaded from the assets and leaves the characters themselves unchanged. splitEmojiLines cuts
 * text into lines of plain-text and marker cells, which ChatConfig.toTextFlowXml turns into XML.
 */
package com.dramevel.chat.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;

import com.dramevel.chat.BarrageStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description emoji工具类，功能:
 * 1. 把文本中的emoji标记替换为图片
 * 2. 把文本按emoji标记分割
 */
public class EmojiUtils {

    /**
     * @param str      纯文本
     * @param emojSize emoji图标的尺寸
     * @return SpannableStringBuilder
     * @Description 把含有emoji文本的文本替换为图片
     */
    public static SpannableStringBuilder replaceEmojiWithImage(Context context, String str, int emojSize) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        Pattern patten = Pattern.compile("\\[([a-z_]+?)\\.png]", Pattern.CASE_INSENSITIVE);
        try {
            replaceEmojiRecursive(context, ssb, emojSize, patten, 0);
        } catch (Exception e) {
            // Any failure while loading or replacing is logged, and the builder is returned with
            // whatever spans were set before the failure.
            Log.e("replaceStringWithImage", e.getMessage());
        }

        return ssb;
    }

    /**
     * @Description 执行对emoji文本的加载以及替换
     */
    public static void replaceEmojiRecursive(Context context, SpannableStringBuilder ssb, int emojSize, Pattern patten, int indexOfStart) throws Exception {
        // Each call rescans from the start and skips matches before indexOfStart. It then sets one
        // span and recurses from that span's end, so the recursion depth grows with the number of
        // emojis.
        Matcher matcher = patten.matcher(ssb);
        while (matcher.find()) {
            Drawable drawable;
            String key = matcher.group();
            if (matcher.start() < indexOfStart) {
                continue;
            }
            String name;
            if (key.length() > 5) {
                String removeStart = key.substring(1);
                // Drops the leading "[" and the trailing ".png]", so "[smile.png]" gives "smile".
                name = removeStart.substring(0, removeStart.length() - 5);
            } else {
                name = key;
            }
            // 获取资源图片
            drawable = ChatDrawableUtils.loadAssetDrawable(context, BarrageStyle.FACE_DIR + "/" + name + ".png");
            if (drawable == null) {
                // A marker with no matching asset stays as plain text, and the loop moves on to
                // the next match.
                continue;
            } else {
                int newLeft = 10;
                int newTop = 4;
                int newRight = emojSize + 10;
                int newBottom = emojSize + 4;
                // Places the image 10 px from the left and 4 px from the top of its span box, as a
                // square of emojSize pixels.
                drawable.setBounds(newLeft, newTop, newRight, newBottom);
            }

            ImageSpan imageSpan = new ImageSpan(drawable);
            int start = matcher.start();
            int end = start + key.length();
            // 替换
            ssb.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (end < ssb.length()) {
                replaceEmojiRecursive(context, ssb, emojSize, patten, end);
            }
            // The recursive call has handled all later matches, so this loop stops here.
            break;
        }
    }

    /**
     * @Description 把含有emoji文本的文本按照[key]进行分割，分为N段
     */
    public static List<List<String>> splitEmojiLines(String raw) {
        List<List<String>> data = new ArrayList<>();
        Pattern patten = Pattern.compile("\\[([a-z_]+?)\\.png]", Pattern.CASE_INSENSITIVE);
        // Only "\n" splits lines, so a "\r" before it stays in that line's text.
        String[] contentRows = raw.split("\n");
        for (int i = 0; i < contentRows.length; i++) {
            List<String> lineData = new ArrayList<>();
            String singleLine = contentRows[i];
            Matcher matcher = patten.matcher(singleLine);
            int lastEndIndex = 0;
            // For example, "hi[a.png]yo" yields the cells "hi", "[a.png]" and "yo".
            while (matcher.find()) {
                String key = matcher.group();
                if (matcher.start() > singleLine.length()) {
                    continue;
                }
                int start = matcher.start();
                if (start == 0) {
                    lineData.add(key);
                    lastEndIndex = matcher.end();
                    continue;
                }
                // Markers that sit right next to each other add no empty text cell between them.
                if (lastEndIndex != start) {
                    lineData.add(singleLine.substring(lastEndIndex, start));
                }
                lineData.add(key);
                lastEndIndex = matcher.end();
            }
            // An empty line still adds one empty cell, so every line has at least one cell.
            if (lastEndIndex == 0 || lastEndIndex < singleLine.length()) {
                lineData.add(singleLine.substring(lastEndIndex, singleLine.length()));
            }

            data.add(lineData);
        }
        return data;
    }


}
