/*
 * Holds a map of extra values plus several flags and strings, with getters for each. Setter and
 * getter names don't line up by field, and the map is only ever merged into or copied out.
 */
package com.huawei.a.a;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class b {
    private String e;
    private String f;
    private boolean a;
    private boolean b;

    private boolean c;
    private boolean d;
    private String h = "";
    private String i = "";
    private String j = "";

    private HashMap<Object, String> extras = new HashMap<>();

    /**
     * 添加额外的信息。
     * @param info 额外信息
     */
    public void addExtras(HashMap<Object, String> info) {
        AppMethodBeat.i(50738);
        if(this.extras != null && info != null) {
            // putAll overwrites the values of keys already present; a null argument is ignored.
            this.extras.putAll(info);
        }
        AppMethodBeat.o(50738);
    }

    /**
     * 克隆一份额外的信息
     * @return 额外信息
     */
    public HashMap<Object, String> copyExtras() {
        AppMethodBeat.i(50737);
        // Returns a new map on each call, so callers can change it without affecting the stored
        // one; the values themselves are shared.
        HashMap<Object, String> map = new HashMap<>();
        map.putAll(this.extras);
        AppMethodBeat.o(50737);
        return map;
    }

    /**
     * The names are offset: a(boolean) writes the field read by b(), b(boolean) the one read by
     * c(), and c(boolean) the one read by d(). a() reads field a, which nothing in this class
     * assigns, so it stays false.
     */
    public void a(boolean uploadEnabled) {
        this.b = uploadEnabled;
    }

    public boolean a() {
        return a;
    }

    public void b(boolean foreground) {
        this.c = foreground;
    }

    public boolean b() {
        return b;
    }

    public void c(boolean crashed) {
        this.d = crashed;
    }

    public boolean c() {
        return c;
    }

    public boolean d() {
        return d;
    }

    public String f() {
        return e;
    }

    public String g() {
        return f;
    }

    public String h() {
        return h;
    }

    public String i() {
        return i;
    }

    public String j() {
        return j;
    }
}
