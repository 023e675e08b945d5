/*
 * Reads one field from a pipe-separated parameter string. splitField splits on a literal '|' and
 * returns the field at a zero-based index, throwing a checked Exception when the index falls
 * outside the fields; the named getters fix the index at 0 to 4.
 */
package com.dramevel.koo_core.param;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ParamSplitter {


    public static String splitField(String param, int splitIndex) throws Exception {
        AppMethodBeat.i(39171);
        // The pipe is escaped because split takes a regex, and split drops trailing empty fields,
        // so "a|b||" yields only two fields and index 2 throws.
        String params[] = param.split("\\|");
        if (splitIndex < 0 || splitIndex >= params.length) {
            Exception e = new Exception("参数解析错误");
            AppMethodBeat.o(39171);
            throw e;
        }
        String result = params[splitIndex];
        AppMethodBeat.o(39171);
        return result;
    }

    public static String getThirdField(String param) throws Exception {
        AppMethodBeat.i(39172);
        String result = splitField(param, 2);
        AppMethodBeat.o(39172);
        return result;
    }

    public static String getFirstField(String param) throws Exception {
        AppMethodBeat.i(39173);
        String result = splitField(param, 0);
        AppMethodBeat.o(39173);
        return result;
    }

    public static String getSecondField(String param) throws Exception {
        AppMethodBeat.i(39174);
        String result = splitField(param, 1);
        AppMethodBeat.o(39174);
        return result;
    }

    public static String getFourthField(String param) throws Exception {
        AppMethodBeat.i(39175);
        String result = splitField(param, 3);
        AppMethodBeat.o(39175);
        return result;
    }

    public static String getFifthField(String param) throws Exception {
        AppMethodBeat.i(39176);
        String result = splitField(param, 4);
        AppMethodBeat.o(39176);
        return result;
    }


}
