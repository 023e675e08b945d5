/*
 * Bundle of configuration values fixed at construction through a single 19-argument constructor.
 * Most fields are final; only netWorkType and isOnlyWifyPlay have setters, so they are the only
 * values that can change afterwards. The constructor copies every argument unchanged except exp,
 * which becomes an empty string when null, so getExp never returns null while the other reference
 * getters can. Construction is bracketed by Matrix trace marks.
 */
package com.dramevel.koo_main.module;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class ParamModule {

    private final boolean isNeibu;
    private final boolean isDebug;
    private final boolean isForeEnter;
    private final String specifyUrl;
    private final String evaluateUrl;
    private final String localPlayPath;
    private final String customer;
    private final String classid;
    private final String exp; //卡顿标识参数
    private final String sep;
    private final Object evaluteObj;
    private final int playMode;
    private boolean isOnlyWifyPlay;
    /**
     * The initializer 60 is always replaced by the constructor argument, so it never reaches a
     * constructed object.
     */
    private int proDataInterval = 60;
    private final String p;       ////卡顿上传的参数
    private final Object proObj;  ////卡顿上传的自定义参数
    private final String appid;

    ////网络状态
    private int netWorkType = 0;
    //是否支持评价
    private boolean isSupportEvaluate = true;


    /**
     * Parameter order differs from field order and mixes many same-typed arguments, for example
     * customer and classid side by side, so swapping two Strings or booleans at a call site still
     * compiles and silently stores the wrong values.
     */
    public ParamModule(boolean isNeibu, String evaluateUrl, boolean isDebug, String specifyUrl, boolean isOnlyWifyPlay,
                       String localPlayPath, String customer, String classid, String exp, int playMode,
                       String sep, Object evaluteObj, int proDataInterval, int netWorkType, boolean isForeEnter,
                       boolean isSupportEvaluate, String p, Object proObj, String appid) {
        AppMethodBeat.i(33072);
        this.isNeibu = isNeibu;
        this.evaluateUrl = evaluateUrl;
        this.isDebug = isDebug;
        this.specifyUrl = specifyUrl;
        this.isOnlyWifyPlay = isOnlyWifyPlay;
        this.localPlayPath = localPlayPath;
        this.customer = customer;
        this.classid = classid;
        // Normalizes null to an empty string, so callers of getExp can use the value without a
        // null check.
        this.exp = exp == null ? "" : exp;
        this.playMode = playMode;
        this.sep = sep;
        this.evaluteObj = evaluteObj;
        this.proDataInterval = proDataInterval;
        this.netWorkType = netWorkType;
        this.isForeEnter = isForeEnter;
        this.isSupportEvaluate = isSupportEvaluate;
        this.p = p;
        this.proObj = proObj;
        this.appid = appid;
        AppMethodBeat.o(33072);
    }

    public boolean isNeibu() {
        return isNeibu;
    }

    public String getEvaluateUrl() {
        return evaluateUrl;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public String getSpecifyUrl() {
        return specifyUrl;
    }

    public boolean isOnlyWifyPlay() {
        return isOnlyWifyPlay;
    }

    public String getLocalPlayPath() {
        return localPlayPath;
    }

    public String getCustomer() {
        return customer;
    }

    public String getClassid() {
        return classid;
    }

    public String getExp() {
        return exp;
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * Both branches yield the stored value: null when sep is null, otherwise sep itself.
     */
    public String getSep() {
        if (sep == null)
            return null;
        return sep;
    }

    public Object getEvaluteObj() {
        return evaluteObj;
    }

    public int getProDataInterval() {
        return proDataInterval;
    }

    public int getNetWorkType() {
        return netWorkType;
    }

    /**
     * Replaces the constructor value with no range check; this and setOnlyWifyPlay are the only
     * mutators.
     */
    public void setNetWorkType(int netWorkType) {
        this.netWorkType = netWorkType;
    }

    public void setOnlyWifyPlay(boolean onlyWifyPlay) {
        this.isOnlyWifyPlay = onlyWifyPlay;
    }

    public boolean isForeEnter() {
        return isForeEnter;
    }

    public boolean isSupportEvaluate() {
        return isSupportEvaluate;
    }

    public String getP() {
        return p;
    }

    public Object getProObj() {
        return proObj;
    }

    public String getAppid() {
        return appid;
    }
}
