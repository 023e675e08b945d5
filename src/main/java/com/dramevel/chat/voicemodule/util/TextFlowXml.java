/*
 * Builds a small XML TextFlow document that points to an mp3 source with its duration, and can
 * link a file name to that source for a later download. buildTextFlow records the link only when
 * PrefsStore already has an entry keyed by the file name, as FileDownloader writes after saving a
 * named file. mp3File is then stored under md5(fileName + fileName), the key
 * FileDownloader.download reads as the URL to fetch.
 */
package com.dramevel.chat.voicemodule.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class TextFlowXml {
    public static String buildTextFlow(long duration, String mp3File, String fileName) {
        AppMethodBeat.i(40580);
        // getString returns "" for a missing key, so this comparison cannot throw on absence.
        if(!PrefsStore.getString(fileName).equals("")){
            PrefsStore.putString(Md5Util.md5(fileName+fileName),mp3File);
        }
        String xml = writeTextFlow(duration,mp3File);
        AppMethodBeat.o(40580);
        return xml;
    }

    private static String writeTextFlow(long duration,String mp3File) {
        AppMethodBeat.i(40581);
        String xml = null;
        StringWriter writer = new StringWriter();
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlSerializer serializer = pullParserFactory.newSerializer();
            serializer.setOutput(writer);
            // The true argument writes standalone="yes" into the XML declaration, along with the
            // utf-8 encoding.
            serializer.startDocument("utf-8", true);
            serializer.startTag(null, "TextFlow");
            serializer.attribute("", " whiteSpaceCollapse", "preserve");
            serializer.attribute("", " version", "3.0.0");
            serializer.attribute("", " xmlns", "http://ns.adobe.com/textLayout/2008");
            serializer.startTag(null, "p");
            serializer.startTag(null, "mp3");
            serializer.attribute("", "duration", String.valueOf(duration));
            serializer.attribute("", "source", mp3File);
            serializer.endTag(null, "mp3");
            serializer.endTag(null, "p");
            serializer.endTag(null, "TextFlow");
            serializer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If serialization throws partway, whatever was written so far is still returned, possibly
        // an empty string.
        xml = writer.toString();
        AppMethodBeat.o(40581);
        return xml;
    }
}
