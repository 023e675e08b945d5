/*
 * Holds string, long and boolean fields, each with one setter and one getter, plus a map of extra
 * values guarded by a lock shared across every instance. Setter and getter letters rarely match:
 * b(String) writes the field that i() reads, and a(String) writes the one h() reads. reset()
 * resets a subset of the scalar fields, and clearExtras() empties the map while leaving the other
 * fields as they were.
 */
package com.huawei.a.a;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class c {
    private String b;

    private String c;
    private String s;
    private String w;

    private String d;

    private String e;
    private String f;
    private String i;
    private String t;
    private String j;
    private String g;
    private String h;

    private String l;

    private long k = 0L;
    private String r;

    private boolean p;
    private boolean m;
    private boolean n;
    private boolean o;

    private String q = "";
    private String u = "";
    /**
     * v starts true and is the only flag that reset() leaves alone; e(boolean) writes it and z()
     * reads it.
     */
    private boolean v = true;
    private String x = "";

    private HashMap<Object, String> extras = new HashMap<>();
    /**
     * The lock is static, so map updates on different instances also wait for each other.
     */
    private static Object lock = new Object();

    public String a() {
        return q;
    }

    public void a(long timestamp) {
        this.k = timestamp;
    }

    public void a(String traceId) {
        this.b = traceId;
    }

    /**
     * 增加数据集合
     * @param extras 增加的集合
     */
    public void addExtras(HashMap<Object, String> extras) {
        AppMethodBeat.i(50741);
        // putAll under the shared lock overwrites existing keys; null extras are ignored.
        synchronized (lock) {
            if (this.extras != null && extras != null) {
                this.extras.putAll(extras);
            }
        }
        AppMethodBeat.o(50741);
    }

    /**
     * a(boolean) and b() both use p, and c(boolean) and c() both use o, while b(boolean) sets the
     * flag that d() reads and d(boolean) sets the one that e() reads.
     */
    public void a(boolean paused) {
        this.p = paused;
    }

    public void b(String appId) {
        this.c = appId;
    }

    public void b(boolean reported) {
        this.n = reported;
    }

    public boolean b() {
        return p;
    }

    public void c(String deviceId) {
        this.d = deviceId;
    }

    public void c(boolean crashed) {
        this.o = crashed;
    }

    public boolean c() {
        return o;
    }

    public void d(String processName) {
        this.e = processName;
    }

    public void d(boolean background) {
        this.m = background;
    }

    public boolean d() {
        return n;
    }

    public void e(String netType) {
        this.f = netType;
    }

    public void e(boolean enabled) {
        this.v = enabled;
    }

    public boolean e() {
        return m;
    }

    public String f() {
        return u;
    }

    public void f(String brand) {
        this.h = brand;
    }

    public String g() {
        return x;
    }

    public void g(String osVersion) {
        this.i = osVersion;
    }

    public String h() {
        return b;
    }

    public void h(String appVersion) {
        this.s = appVersion;
    }

    public String i() {
        return c;
    }

    public void i(String osName) {
        this.t = osName;
    }

    public String j() {
        return d;
    }

    public void j(String packageName) {
        this.w = packageName;
    }

    public String k() {
        return e;
    }

    public void k(String sessionId) {
        this.r = sessionId;
    }

    public String l() {
        return f;
    }

    public void l(String carrier) {
        this.l = carrier;
    }

    public String m() {
        return t;
    }

    public void m(String deviceModel) {
        this.j = deviceModel;
    }

    public String n() {
        return s;
    }

    public void n(String channel) {
        this.g = channel;
    }

    public String o() {
        return w;
    }

    public String p() {
        return r;
    }

    public String q() {
        return l;
    }

    public long r() {
        return k;
    }

    public String s() {
        return j;
    }

    public String t() {
        return h;
    }

    public String u() {
        return i;
    }

    public String v() {
        return g;
    }

    /**
     * 重置数据
     */
    public synchronized void reset() {
        // Synchronized on the instance rather than on the static lock, so it can run alongside map
        // updates. It sets t, h, i, u, x, l, r, q and s to empty strings and clears all four flags
        // and the timestamp, but keeps b, c, d, e, f, g, j, w, v and the map.
        this.t = this.h = this.i = this.u = this.x = this.l = "";
        p = m = n = o = false;
        this.r = this.q = this.s = "";
        this.k = 0L;
    }

    /**
     * 清理数据
     */
    public void clearExtras() {
        AppMethodBeat.i(50740);
        synchronized (lock) {
            // Clears the same map object, so references returned earlier by getExtras() see it
            // empty.
            this.extras.clear();
        }
        AppMethodBeat.o(50740);
    }

    /**
     * 获取数据集合
     * @return 数据集合
     */
    public HashMap<Object, String> getExtras() {
        synchronized (lock) {
            // Returns the live map rather than a copy; the lock covers only reading the reference,
            // so later changes made through it happen outside the lock.
            return this.extras;
        }
    }

    public boolean z() {
        return v;
    }
}
