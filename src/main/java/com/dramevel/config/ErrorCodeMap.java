/*
 * Translates small signed result codes into the codes reported to callers, using a fixed table
 * filled once when the class loads. Any code not in the table, positive or negative, maps to 1002.
 */
package com.dramevel.config;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodeMap {
    public static Map<Integer, Integer> codeMap;
    static {
        AppMethodBeat.i(25413);
        codeMap = new HashMap<>();
        codeMap.put(1, 3001);
        codeMap.put(2, 1008);
        codeMap.put(3, 2004);
        codeMap.put(4, 2005);
        codeMap.put(5, 1009);
        codeMap.put(6, 1002);
        codeMap.put(-1, 1006);
        codeMap.put(-2, 1007);
        codeMap.put(-3, 1002);
        codeMap.put(-4, 1002);
        codeMap.put(-5, 1002);
        codeMap.put(-6 , 1002);
        AppMethodBeat.o(25413);
    }
    /**
     * E.g. 2 maps to 1008, -1 maps to 1006, and 7 falls through to the default 1002.
     */
    public static int mapErrorCode(int code) {
        AppMethodBeat.i(25412);
        if (codeMap.containsKey(code)) {
            int result = codeMap.get(code);
            AppMethodBeat.o(25412);
            return result;
        }
        AppMethodBeat.o(25412);
        return 1002;
    }
}
