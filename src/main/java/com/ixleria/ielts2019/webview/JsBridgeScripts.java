/*
 * Builds `javascript:` strings that call the page's `window['ixleriaApp2jsBridge.callback']`
 * function with an object literal holding a result name, a numeric status, a token and, for two of
 * the three builders, a media URL. It also reads a token back out of a JSON parameter. Every
 * string value is passed through escapeJsString before it is spliced between single quotes, so the
 * text stays inside its JS string literal.
 */
package com.ixleria.ielts2019.webview;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class JsBridgeScripts {


    /**
     * Status is spliced in as a bare number and needs no escaping; a null token or audioUrl
     * arrives in the script as the text "null".
     */
    public static String stopRecordCallback(int status, String audioUrl, String token) {
        AppMethodBeat.i(55799);
        String scripts = "javascript:window['ixleriaApp2jsBridge.callback']({__name: 'XDFStopRecord',"
                + "__status:"+status+",__token:'" + escapeJsString(token) + "',__audioUrl:'"+ escapeJsString(audioUrl) + "'})";
        AppMethodBeat.o(55799);
        return scripts;
    }

    public static String testRecordCallback(int status, String token) {
        AppMethodBeat.i(55800);
        String scripts = "javascript:window['ixleriaApp2jsBridge.callback']({__name: 'XDFtestRecord',"
                + "__status: "+status+",__token:'" + escapeJsString(token) + "'})";
        AppMethodBeat.o(55800);
        return scripts;
    }

    /**
     * Returns "1" when param is null, lacks the substring "__token", or Gson throws on it.
     * Otherwise it returns the parsed top-level __token field, which is null when "__token" occurs
     * only inside a value or a nested object.
     */
    public static String parseToken(String param) {
        AppMethodBeat.i(55801);
        String __token = "1";
        if (param != null && param.contains("__token")) {
            try {
                Gson gson = new Gson();
                WebTokenJson token = gson.fromJson(param, WebTokenJson.class);
                __token = token.get__token();
            } catch (Exception e) {
            }
        }
        AppMethodBeat.o(55801);
        return __token;
    }

    public static String takeCameraCallback(int status, String token,String imageUrl) {
        AppMethodBeat.i(55802);
        String scripts = "javascript:window['ixleriaApp2jsBridge.callback']({__name: 'takeCamera',"
                + "__status:"+status+",__token:'" + escapeJsString(token) + "',__imageUrl:'"+ escapeJsString(imageUrl) + "'})";
        AppMethodBeat.o(55802);
        return scripts;
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        // The extra 16 characters leave headroom for escapes before the builder has to grow.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
