/*
 * Recognises emoji tokens of the form [name.png], where name is letters and underscores in any
 * case. buildEmojiSpannable covers each token with an ImageSpan of the matching bundled image
 * through replaceEmojiSpans. splitEmojiLines cuts plain text into lines of alternating text runs
 * and emoji tokens, which ChatMessageParser serializes.
 */
package com.dramevel.salelivechat.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;

import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.util.ChatDrawableUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiTextUtils {

    public static SpannableStringBuilder buildEmojiSpannable(Context context, String text,
                                                             int size,boolean clear) {
        AppMethodBeat.i(41033);
        SpannableStringBuilder reultPreview = new SpannableStringBuilder(text);
        Pattern patternPreview = Pattern.compile("\\[([a-z_]+?)\\.png]", Pattern.CASE_INSENSITIVE);

        try {
            // Any failure while loading or spanning is logged, and the builder is returned with
            // whatever spans were set before it.
            replaceEmojiSpans(context, reultPreview, size, patternPreview, 0,clear);
        } catch (Exception e) {
            Log.e("replaceStringWithImage", e.getMessage());
        }
        AppMethodBeat.o(41033);
        return reultPreview;
    }

    public static void replaceEmojiSpans(Context context, SpannableStringBuilder text, int size,
                                         Pattern patternPreview, int startIndex,boolean clear) throws Exception {
        AppMethodBeat.i(41034);
        Matcher m = patternPreview.matcher(text);
        while (m.find()) {
            String srcName = m.group();
            // The matcher restarts from the beginning on each recursive call, so matches before
            // startIndex were already handled and are skipped.
            if (m.start() < startIndex) {
                continue;
            }
            String fileName = srcName;
            // Drops the leading bracket and the trailing .png] (5 characters), so [smile.png]
            // loads FACE_DIR/smile.png.
            if (srcName.length() > 5) {
            	fileName = srcName.substring(1);
            	fileName = fileName.substring(0, fileName.length() - 5);
			}
            Drawable d=ChatDrawableUtils.loadAssetDrawable(context, BarrageStyle.FACE_DIR+"/"+fileName+".png");
            // A missing image leaves the token as plain text, and the loop tries the next match.
            if(d==null)continue;
            if(clear){
            	// For size 40, clear gives bounds 10,4 to 59,53, a 49-pixel square shifted right
            	// and down; otherwise the bounds are 0,0 to 31,31.
            	d.setBounds(10, 4, size+10+9, size+4+9);
            }else {
            	d.setBounds(0, 0, size-9, size-9);
			}
            
            ImageSpan span = new ImageSpan(d);
            int endIndex = m.start() + srcName.length();
            text.setSpan(span, m.start(), endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (endIndex < text.length()) {
                // Each level spans one token, recurses from its end and then breaks, so recursion
                // depth grows with the number of tokens.
                replaceEmojiSpans(context, text, size, patternPreview, endIndex,clear);
            }
            break;
        }
        AppMethodBeat.o(41034);
    }
    
    public static List<List<String>> splitEmojiLines(String message) {
    	AppMethodBeat.i(41035);
    	List<List<String>> lines = new ArrayList<List<String>>();
    	Pattern patternPreview = Pattern.compile("\\[([a-z_]+?)\\.png]", Pattern.CASE_INSENSITIVE);
    	// split drops trailing empty strings, so trailing newlines add no lines, while an empty
    	// line in the middle becomes a line holding one empty string.
    	String[] msgLines = message.split("\n");
    	for (int i = 0; i < msgLines.length; i++) {
			List<String> line = new ArrayList<String>();
			String msgstr = msgLines[i];
			Matcher m = patternPreview.matcher(msgstr);
			int startIndex = 0;
			while (m.find()) {
				String srcName = m.group();
				if (m.start() > msgstr.length()) {
					continue;
				}
				int matcherStart = m.start();
				// For example, hi[smile.png]yo gives hi, [smile.png], yo; a token at the start or
				// right after another token adds no empty text before it.
				if (matcherStart == 0) {
					line.add(srcName);
					startIndex = m.end();
				} else {
					if (startIndex != matcherStart) {
						line.add(msgstr.substring(startIndex, matcherStart));
					}
					line.add(srcName);
					startIndex = m.end();
				}
			}
			// The remaining text is added when nothing matched or when text follows the last
			// token, so a line with no emoji becomes one element.
			if (startIndex == 0 || startIndex < msgstr.length()) {
				line.add(msgstr.substring(startIndex, msgstr.length()));
			}
			lines.add(line);
		}
    	AppMethodBeat.o(41035);
    	return lines;
    }

}
