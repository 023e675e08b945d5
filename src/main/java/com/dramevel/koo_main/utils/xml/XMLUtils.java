/*
 * Reads XML strings with Android's pull parser. One method turns each cut element into a
 * MediaCutVo holding an id, a start time and an end time. The other returns the text that follows
 * a postLogEnable start tag. Both walk the events until END_DOCUMENT and share no state.
 */
package com.dramevel.koo_main.utils.xml;

import android.util.Xml;

import com.dramevel.koo_main.module.vod.MediaCutVo;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XMLUtils {

    /**
     * 解析xml数据
     */
    public static List<MediaCutVo> resolveMediaCutInfo(String xml) {
        AppMethodBeat.i(33231);
        List<MediaCutVo> list = new ArrayList<>();
        // Null or blank input returns null rather than an empty list, so callers must handle both
        // a null result and an empty one.
        if (xml == null || xml.trim().isEmpty()) {
            AppMethodBeat.o(33231);
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes());
            int eventType = parser.getEventType();
            parser.setInput(inputStream, "utf-8");
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Event 0 is START_DOCUMENT and is passed over; only START_TAG events named cut
                // are acted on.
                if (eventType == 0) {
                } else if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("cut")) {
                        MediaCutVo mediaCutVo = new MediaCutVo();
                        mediaCutVo.setCutId(parser.getAttributeValue(null, "id"));
                        // A cut with a missing or non-numeric startTime or endTime is skipped;
                        // the cuts after it are still read.
                        try {
                            mediaCutVo.setStartTime(Long.parseLong(parser
                                    .getAttributeValue(null, "startTime")));
                            mediaCutVo.setEndTime(Long.parseLong(parser
                                    .getAttributeValue(null, "endTime")));
                            list.add(mediaCutVo);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(33231);
        return list;
    }

    /**
     * 获取日志上传开关参数
     */
    public static String getLogEnableVal(String xml) {
        AppMethodBeat.i(33232);
        String result = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes());
            parser.setInput(inputStream, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == 0) {
                } else if (eventType == XmlPullParser.START_TAG) {
                    // If postLogEnable appears more than once, the last one wins; if it never
                    // appears, the result stays null.
                    if (parser.getName().equals("postLogEnable")) {
                        // The event right after the start tag is taken as the value; for an empty
                        // element that event is the end tag, whose text is null.
                        parser.next();
                        result = parser.getText();
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            AppMethodBeat.o(33232);
            return "";
        }
        AppMethodBeat.o(33232);
        return result;
    }
}
