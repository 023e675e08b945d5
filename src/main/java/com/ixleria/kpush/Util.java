/*
 * Loads a class by name and calls its init(Map) through reflection on a new no-argument instance.
 * Every exception, including the class being absent, is printed and swallowed, so the caller
 * carries on.
 */
package com.ixleria.kpush;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Map;

public class Util {
    public static void initAnnotation(Map<String, String> map) {
        AppMethodBeat.i(10009);
        try {
            // the annotation-processor-generated class fills the map with the annotated targets
            Class<?> cls = Class.forName("com.ixleria.kpush.KPush$$Annotation");
            cls.getMethod("init", new Class[]{Map.class}).invoke(cls.newInstance(), new Object[]{map});
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(10009);
    }
}
