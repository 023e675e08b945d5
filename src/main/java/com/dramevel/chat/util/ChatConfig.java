/*
 * Converts chat messages between a TextFlow-style XML markup and in-app models, using one eagerly
 * created singleton. parseRichText turns the XML into lines of text cells. As a side effect, it
 * records whether the message had an mp3 tag, along with that tag's URL and duration.
 * toChatMessage calls it and then reads those fields to choose between the text and voice types.
 * toTextFlowXml goes the other way and turns plain text with [name.png] emoji markers into that
 * XML. The record fields always describe the most recent parse, so they must be read right after
 * it.
 */
package com.dramevel.chat.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.modle.ChatMessageModle;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.salelivechat.emoji.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * @Description 对聊天的配置 以及 一些解析
 */
public class ChatConfig {

    private static ChatConfig instance = new ChatConfig();

    /**
     * Set only by parseRichText, reset at the start of every call, and read by toChatMessage.
     */
    private boolean hasRecord = false;
    private String recordUrl;
    private String recordDuration;

    private ChatConfig() {
    }

    public static ChatConfig getInstance() {
        return instance;
    }

    /**
     * Returns null for a null input, and also for a message with no text whose record data cannot
     * be read.
     */
    public ChatMessageModle toChatMessage(ChatWebModle webModle,boolean tagA, boolean tagB) {
        ChatMessageModle messageModle = null;
        if (webModle == null) {
            return null;
        }
        messageModle = new ChatMessageModle();
        messageModle.setName(webModle.getName());
        messageModle.setAccountType(webModle.getAccountType());
        messageModle.setMsgSource(webModle.getMsgSource());
        messageModle.setTime(webModle.getTime());
        messageModle.setType(webModle.getType());
        if (!TextUtils.isEmpty(webModle.getMsg())) {
            // Must run before the check below, because that check reads the record fields this
            // call sets.
            messageModle.setMsgList(parseRichText(webModle.getMsg(), tagA, tagB));
            // A text message that held an mp3 tag with both a source and a duration becomes type 1
            // and carries that recording; any other text message is type 0.
            if (hasRecord && recordDuration != null & recordUrl != null) {
                messageModle.setMsgType(1);
                messageModle.setRecordDuration(recordDuration);
                messageModle.setRecordUrl(recordUrl);
            } else {
                messageModle.setMsgType(0);
            }
        } else {
            // An empty text is handled as a voice message whose details come from the separate
            // record data.
            messageModle.setMsgType(1);
            try {
                messageModle.setRecordDuration(webModle.getRecordData().getDuration());
                messageModle.setRecordUrl(webModle.getRecordData().getUrl());
                messageModle.setRecordId(webModle.getRecordData().getId());
            } catch (Exception e){
                // Any failure here, such as missing record data, drops the whole message.
                return null;
            }
        }
        return messageModle;
    }

    /**
     * 文本转TextFlow类型的xml
     */
    public String toTextFlowXml(String content, Context context) {
        List<List<String>> data = EmojiUtils.splitEmojiLines(content);

        StringWriter writer = new StringWriter();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlSerializer serializer = factory.newSerializer();
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", true);

            serializer.startTag(null, "TextFlow");
            {

                serializer.attribute("", " whiteSpaceCollapse", "preserve");
                serializer.attribute("", " version", "3.0.0");
                serializer.attribute("", " xmlns", "http://ns.adobe.com/textLayout/2008");
                for (int i = 0; i < data.size(); i++) {
                    serializer.startTag(null, "p");
                    {
                        List<String> lineData = data.get(i);
                        for (int k = 0; k < lineData.size(); k++) {
                            String cell = lineData.get(k);
                            // Only cells shaped like the emoji markers from splitEmojiLines become
                            // images; all other cells are written as span text.
                            if (cell.startsWith("[") && cell.endsWith(".png]")) {
                                // 是一个表情
                                serializer.startTag(null, "img");
                                {
                                    if (cell.length() > 1) {
                                        // Strips the brackets, so "[smile.png]" becomes
                                        // "smile.png". That name is then joined to the base URL
                                        // with a "?v=1.0" suffix.
                                        cell = cell.substring(1, cell.length() - 1);
                                    }
                                    serializer.attribute("", "source", BarrageStyle.FACE_IMAGE_BASE_URL + cell + "?v=1.0");
                                }
                                serializer.endTag(null, "img");
                            } else {
                                // 是一个普通字符串
                                serializer.startTag(null, "span");
                                serializer.text(lineData.get(k));
                                serializer.endTag(null, "span");
                            }

                        }
                    }
                    serializer.endTag(null, "p");
                }
            }
            serializer.endTag(null, "TextFlow");

            serializer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = writer.toString();
        // An empty result means the serializer wrote nothing, and the user gets a toast asking for
        // new input.
        if (TextUtils.isEmpty(result)){
            ToastUtils.showToast(context,"非法字符，请重新输入");
        }
        return result;
    }

    /**
     * Each p element becomes one list of cells, in document order. Elements outside a p are
     * ignored because lineData is null there.
     */
    public List<List<String>> parseRichText(String xml,boolean tagA, boolean tagB) {
        List<List<String>> data = new ArrayList<>();

        ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes());
        XmlPullParser parser = Xml.newPullParser();
        List<String> lineData = null;
        // Reset first, so record details never carry over from an earlier message into this one.
        hasRecord = false;
        recordUrl = null;
        recordDuration = null;

        try {
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Opening a p starts a new line; the matching end tag below adds that line
                        // to the result.
                        if ("p".equals(parser.getName())) {
                            // 添加一组第二轴

                            lineData = new ArrayList<>();
                        }
                        if (lineData != null) {
                            // nextText reads the element's text and moves to its end tag, so the
                            // loop never sees that closing event.
                            if ("span".equals(parser.getName())) {
                                // 添加一组的 x;
                                lineData.add(parser.nextText());
                            }

                            if ("a".equals(parser.getName())) {
                                String tagContent = parser.nextText();
                                // When both flags are true, the link text is wrapped in fixed
                                // start and end marker strings; otherwise only the plain link text
                                // is kept.
                                lineData.add(tagA & tagB ? "<!@#$%&**&%KoolearnChatTagStart>" + tagContent + "<koolearnChatTagEnd!@#$%&**&%>" : tagContent);
                            }

                            if ("img".equals(parser.getName())) {
                                // 添加一组的 x;
                                String rawValue = parser.getAttributeValue(null, "source");
                                // Takes the text between the last slash and the first question
                                // mark, so ".../smile.png?v=1.0" gives "smile.png". It is stored
                                // as "[smile.png]" to match the emoji marker format.
                                int lastLineLoc = rawValue.lastIndexOf("/");
                                int dotLoc = rawValue.length();
                                if (rawValue.contains("?")) {
                                    dotLoc = rawValue.indexOf("?");
                                }
                                String emojiName = rawValue.substring(lastLineLoc + 1, dotLoc);
                                lineData.add("[" + emojiName + "]");

                            }
                            if ("mp3".equals(parser.getName())) {
                                // 添加一组的 x;
                                hasRecord = true;
                                recordUrl = parser.getAttributeValue(null, "source");
                                recordDuration = parser.getAttributeValue(null, "duration");
                                // An empty cell keeps the audio's place in the line, while its URL
                                // and duration go into the fields that toChatMessage reads.
                                lineData.add("");
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        if ("p".equals(parser.getName())) {
                            // 结束一组第二轴
                            data.add(lineData);
                            lineData = null;
                        }

                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // A parse error ends parsing, and the lines finished up to that point are still
            // returned.
            e.printStackTrace();
        }

        return data;
    }

}
