/*
 * Carries string parameters, including a class id and a download id, in public mutable fields;
 * every field starts null except customer, whose fixed default callers may overwrite, and toString
 * prints all six quoted, a null one as 'null'.
 */
package com.ixleria.klivedownloadlib.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class LiveParamEntity {

    public String classId;
    public String p;
    public String customer = "koo";
    public String exStr;
    public String exparam;
    public String downId;

    @Override
    public String toString() {
        AppMethodBeat.i(26492);
        String s = "LiveParamEntity{" +
                "classId='" + classId + '\'' +
                ", p='" + p + '\'' +
                ", customer='" + customer + '\'' +
                ", exStr='" + exStr + '\'' +
                ", exparam='" + exparam + '\'' +
                ", downId='" + downId + '\'' +
                '}';
        AppMethodBeat.o(26492);
        return s;
    }
}
