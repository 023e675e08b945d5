/*
 * Converts chat messages between a TextFlow-style XML body and per-line token lists.
 * parseMessageLines reads each <p> into a list of text runs, link texts and bracketed emoji names
 * like [smile.png], and stores any mp3 clip in instance fields. toSLChatMessage calls it and then
 * reads those fields, so the two must run in that order on the single shared instance.
 * toTextFlowXml goes the other way, turning typed text into <p> elements of <span> text and <img>
 * emoji whose source lets parseMessageLines recover the same bracketed name.
 */
package com.dramevel.salelivechat.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.salelivechat.module.SLChatMessageModle;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ChatMessageParser {
	/**
	 * Created once in the static initializer; the private constructor leaves getInstance as the
	 * only way to obtain it.
	 */
	private static ChatMessageParser instance;

	static {
		AppMethodBeat.i(41032);
		instance = new ChatMessageParser();
		AppMethodBeat.o(41032);
	}

	private ChatMessageParser() {

	}

	public static ChatMessageParser getInstance() {
		return instance;
	}

	/**
	 * 将web消息体转换成本地消息体
	 */
	public SLChatMessageModle toSLChatMessage(ChatWebModle chatMessage, boolean isWhiteBoardSend, boolean isHistory) {
		AppMethodBeat.i(41029);
		if (chatMessage == null) {
			AppMethodBeat.o(41029);
			return null;
		}
		SLChatMessageModle smm = new SLChatMessageModle();
		smm.setName(chatMessage.getName());
		smm.setMsgSource(chatMessage.getMsgSource());
		smm.setTime(chatMessage.getTime());
		smm.setRole(chatMessage.getType());
		// A message with XML text is type 0 unless its body held an mp3 element with both source
		// and duration, which makes it type 1 with those record values. Empty text means a locally
		// recorded clip taken from getRecordData.
		if (!TextUtils.isEmpty(chatMessage.getMsg())) {
			List<List<String>> messageLines = parseMessageLines(chatMessage.getMsg(), isWhiteBoardSend, isHistory);
			smm.setMsgList(messageLines);
			if (hasRecord && (null != recordUrl & null != recordDuration)) {
				smm.setMsgType(1);
				smm.setRecordDuration(recordDuration);
				smm.setRecordUrl(recordUrl);
			} else {
				smm.setMsgType(0);
			}
		} else {
			smm.setMsgType(1);
			smm.setLocatRecord(true);
			// Any exception while reading the record data makes the whole conversion return null
			// rather than a half-filled model.
			try {
				smm.setRecordDuration(chatMessage.getRecordData().getDuration());
				smm.setRecordUrl(chatMessage.getRecordData().getUrl());
				smm.setRecordId(chatMessage.getRecordData().getId());
			} catch (Exception e) {
				AppMethodBeat.o(41029);
				return null;
			}
		}
		AppMethodBeat.o(41029);
		return smm;
	}

	/**
	 * 构建文本消息体
	 */
	public String toTextFlowXml(String previewMsg, Context context) {
		AppMethodBeat.i(41030);
		String msgXml;
		List<List<String>> messageLines = EmojiTextUtils.splitEmojiLines(previewMsg);
		StringWriter writer = new StringWriter();
		XmlSerializer serializer;
		try {
			serializer = XmlPullParserFactory.newInstance().newSerializer();
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, "TextFlow");
			serializer.attribute("", " whiteSpaceCollapse", "preserve");
			serializer.attribute("", " version", "3.0.0");
			serializer.attribute("", " xmlns", "http://ns.adobe.com/textLayout/2008");
			for (int j = 0; j < messageLines.size(); j++) {
				serializer.startTag(null, "p");
				List<String> msgLine = messageLines.get(j);
				for (int i = 0; i < msgLine.size(); i++) {
					String msg = msgLine.get(i);
					// For example "[smile.png]" is stripped of its brackets to "smile.png", and
					// the source becomes FACE_IMAGE_BASE_URL + "smile.png?v=1.0".
					if (msg.startsWith("[") && msg.endsWith(".png]")) {
						serializer.startTag(null, "img");
						if (msg.length() > 1) {
							msg = msg.substring(1, msg.length() - 1);
						}
						serializer.attribute("", "source", BarrageStyle.FACE_IMAGE_BASE_URL + msg + "?v=1.0");
						serializer.endTag(null, "img");
					} else {
						serializer.startTag(null, "span");
						serializer.text(msgLine.get(i));
						serializer.endTag(null, "span");
					}
				}
				serializer.endTag(null, "p");
			}
			serializer.endTag(null, "TextFlow");
			serializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the serializer throws, the writer keeps whatever was written before the failure; only
		// a wholly empty result triggers the toast.
		msgXml = writer.toString();
		if (TextUtils.isEmpty(msgXml)) {
			ToastUtils.showToast(context, "非法字符，请重新输入");
		}
		AppMethodBeat.o(41030);
		return msgXml;
	}

	/**
	 * Set by each parseMessageLines call and read right after it by toSLChatMessage; they describe
	 * only the most recently parsed message.
	 */
	private boolean hasRecord = false;
	private String recordUrl;
	private String recordDuration;

	/**
	 * 解析消息体
	 */
	public List<List<String>> parseMessageLines(String message, boolean isWhiteBoardSend, boolean isHistory) {
		AppMethodBeat.i(41031);
		List<List<String>> messageLines = new ArrayList<List<String>>();
		InputStream inputSteam = new ByteArrayInputStream(message.getBytes());
		XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		int event;
		List<String> msgList = null;
		// Reset here so a message without an mp3 element does not inherit the previous message's
		// record.
		hasRecord = false;
		recordUrl = null;
		recordDuration = null;
		try {
			pullParser.setInput(inputSteam, "UTF-8"); // 设置输入流 并指明编码方式
			event = pullParser.getEventType(); // 产生第一个事件
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					break;

				case XmlPullParser.START_TAG:
					// msgList is null outside a <p>, so span, a, img and mp3 tags that are not
					// inside a paragraph are ignored.
					if ("p".equals(pullParser.getName())) {
						msgList = new ArrayList<String>();
					}
					if (null != msgList) {
						if ("span".equals(pullParser.getName())) { // 判断当前是否是指定的标签，是则用nextText获取内容
							// nextText reads the element's text and moves past its end tag, so
							// that END_TAG never reaches the switch.
							String text = pullParser.nextText();
							msgList.add(text);
						}
						if ("a".equals(pullParser.getName())) {
							String text = pullParser.nextText();
							// Only for history messages sent from the whiteboard, the link text is
							// wrapped in fixed start and end marker strings.
							if (isWhiteBoardSend && isHistory) {
								text = "<!@#$%&**&%KoolearnChatTagStart>" + text + "<koolearnChatTagEnd!@#$%&**&%>";
							}
							msgList.add(text);
						}

						if ("img".equals(pullParser.getName())) {
							String src = pullParser.getAttributeValue(null, "source");
							// The file name is taken between the last slash and the first question
							// mark, so a source of base/smile.png?v=1.0 gives [smile.png].
							int startIndex = src.lastIndexOf("/");
							int endIndex = src.length();
							if (src.contains("?")) {
								endIndex = src.indexOf("?");
							}
							src = src.substring(startIndex + 1, endIndex);
							msgList.add("[" + src + "]");
						}

						if ("mp3".equals(pullParser.getName())) {
							hasRecord = true;
							recordUrl = pullParser.getAttributeValue(null, "source");
							recordDuration = pullParser.getAttributeValue(null, "duration");
							msgList.add("");
						}
					}
					break;

				case XmlPullParser.END_TAG:
					if ("p".equals(pullParser.getName())) {
						// Each closed paragraph becomes one line of the result; on a parse error,
						// the lines closed so far are still returned.
						messageLines.add(msgList);
						msgList = null;
					}
					break;

				default:
					break;
				}
				event = pullParser.next(); // 获取下一个事件
			}
		} catch (Exception e1) {
			e1.printStackTrace(); // 输出错误信息
		}
		AppMethodBeat.o(41031);
		return messageLines;
	}

}
