/*
 * Holds one process-wide map from ConfigType names to values. The fluent with* setters fill it,
 * and getConfiguration reads it back once configure() has set the ready flag. The map is static,
 * and the single instance is created lazily through the nested Holder. Its constructor seeds
 * CONFIG_READY as false, so a fresh map reports not ready. Each with* call writes its own key, so
 * their order among themselves does not matter, but configure() must come before any
 * getConfiguration, which otherwise throws. Most methods bracket their body with AppMethodBeat.i
 * and o calls carrying a per-method id, which record entry and exit for Matrix method tracing.
 */
package com.dramevel.koo_main.config;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.WeakHashMap;

public class Configurater {

    /**
     * Keys are held weakly, so an entry lasts only while its String key is strongly reachable
     * elsewhere; names from ConfigType.name() stay reachable through the enum constants
     * themselves.
     */
    private static final WeakHashMap<String, Object> GK_CONFIG;


    static {
        AppMethodBeat.i(32737);
        // This runs before Holder can call the constructor, because getInstance, a static method
        // of this class, first triggers this class's initialization; the constructor's put
        // therefore never sees a null map.
        GK_CONFIG = new WeakHashMap<>();
        AppMethodBeat.o(32737);
    }

    /**
     * Private, so the only instance is the one Holder creates.
     */
    private Configurater() {
        AppMethodBeat.i(32702);
        GK_CONFIG.put(ConfigType.CONFIG_READY.name(), false);
        AppMethodBeat.o(32702);
    }

    public static Configurater getInstance() {
        AppMethodBeat.i(32703);
        Configurater configurater = Holder.INSTANCE;
        AppMethodBeat.o(32703);
        return configurater;
    }

    /**
     * Returns the live static map itself, not a copy, so GK's reads and writes go straight into
     * this configuration and skip the ready check.
     */
    final WeakHashMap<String, Object> getGKConfigs() {
        return GK_CONFIG;
    }


    /**
     * Removes CONFIG_READY too, so a later getConfiguration call throws the not-ready exception
     * until configure() runs again, because the constructor does not run again.
     */
    public static void cleanConfigurater() {
        AppMethodBeat.i(32704);
        // Also drops the context stored by GK.init and every URL, so reads of those keys return
        // null until they are set again.
        GK_CONFIG.clear();
        AppMethodBeat.o(32704);
    }

    /**
     * Only flips the flag; it does not check that any URL was set, and calling it again leaves the
     * flag true.
     */
    public final void configure() {
        AppMethodBeat.i(32705);
        GK_CONFIG.put(ConfigType.CONFIG_READY.name(), true);
        AppMethodBeat.o(32705);
    }

    /**
     * Each with* method puts its argument under one ConfigType name, replacing any earlier value
     * for that key; null is stored like any other value, and the same instance is returned so
     * calls can be chained.
     */
    public final Configurater withApiHost(String host) {
        AppMethodBeat.i(32706);
        GK_CONFIG.put(ConfigType.API_HOST.name(), host);
        AppMethodBeat.o(32706);
        return this;
    }

    public final Configurater withProxyUrl(String proxyurl) {
        AppMethodBeat.i(32707);
        GK_CONFIG.put(ConfigType.proxyurl.name(), proxyurl);
        AppMethodBeat.o(32707);
        return this;
    }

    public final Configurater withMGUrl(String mgurl) {
        AppMethodBeat.i(32708);
        GK_CONFIG.put(ConfigType.mgurl.name(), mgurl);
        AppMethodBeat.o(32708);
        return this;
    }

    /**
     * Stores under ConfigType.assertsurl, so readers must use that constant rather than one
     * spelled like this method.
     */
    public final Configurater withAssetsUrl(String assetsurl) {
        AppMethodBeat.i(32709);
        GK_CONFIG.put(ConfigType.assertsurl.name(), assetsurl);
        AppMethodBeat.o(32709);
        return this;
    }

    public final Configurater withPlayBackMcuUrl(String playbackmcuurl) {
        AppMethodBeat.i(32710);
        GK_CONFIG.put(ConfigType.playbackmcuurl.name(), playbackmcuurl);
        AppMethodBeat.o(32710);
        return this;
    }

    public final Configurater withMiniPlayBackMcuUrl(String miniplaybackmcuurl){
        AppMethodBeat.i(32711);
        GK_CONFIG.put(ConfigType.miniplaybackmcuurl.name(), miniplaybackmcuurl);
        AppMethodBeat.o(32711);
        return this;
    }

    public final Configurater withLiveVarProxyUrl(String livevarproxyurl) {
        AppMethodBeat.i(32712);
        GK_CONFIG.put(ConfigType.livevarproxyurl.name(), livevarproxyurl);
        AppMethodBeat.o(32712);
        return this;
    }

    public final Configurater witchClassModeUrl(String classmodeurl) {
        AppMethodBeat.i(32713);
        GK_CONFIG.put(ConfigType.classmodeurl.name(), classmodeurl);
        AppMethodBeat.o(32713);
        return this;
    }

    public final Configurater withRoomInfoUrl(String roominfourl) {
        AppMethodBeat.i(32714);
        GK_CONFIG.put(ConfigType.roominfourl.name(), roominfourl);
        AppMethodBeat.o(32714);
        return this;
    }
    public final Configurater withStreamUrl(String streamurl) {
        AppMethodBeat.i(32715);
        GK_CONFIG.put(ConfigType.streamurl.name(), streamurl);
        AppMethodBeat.o(32715);
        return this;
    }

    public final Configurater witChatProxyUrl(String chatproxyurl) {
        AppMethodBeat.i(32716);
        GK_CONFIG.put(ConfigType.chatproxyurl.name(), chatproxyurl);
        AppMethodBeat.o(32716);
        return this;
    }

    public final Configurater withSetUrl(String seturl) {
        AppMethodBeat.i(32717);
        GK_CONFIG.put(ConfigType.seturl.name(), seturl);
        AppMethodBeat.o(32717);
        return this;
    }

    /**
     * Stores under ConfigType.advertisInfoUrl, not under a constant named after this method.
     */
    public final Configurater withAdvertUrl(String advertUrl) {
        AppMethodBeat.i(32718);
        GK_CONFIG.put(ConfigType.advertisInfoUrl.name(), advertUrl);
        AppMethodBeat.o(32718);
        return this;
    }

    public final Configurater withVmsUrl(String vmsurl) {
        AppMethodBeat.i(32719);
        GK_CONFIG.put(ConfigType.vmsurl.name(), vmsurl);
        AppMethodBeat.o(32719);
        return this;
    }

    public final Configurater withVoiceupload(String voiceupload) {
        AppMethodBeat.i(32720);
        GK_CONFIG.put(ConfigType.voiceupload.name(), voiceupload);
        AppMethodBeat.o(32720);
        return this;
    }

    public final Configurater withLogUrl(String logUrl) {
        AppMethodBeat.i(32721);
        GK_CONFIG.put(ConfigType.logurl.name(), logUrl);
        AppMethodBeat.o(32721);
        return this;
    }
    public final Configurater withProviderUrl(String providerUrl) {
        AppMethodBeat.i(32722);
        GK_CONFIG.put(ConfigType.providerurl.name(), providerUrl);
        AppMethodBeat.o(32722);
        return this;
    }
    public final Configurater withTopMsgUrl(String topmsgurl) {
        AppMethodBeat.i(32723);
        GK_CONFIG.put(ConfigType.topmsgurl.name(), topmsgurl);
        AppMethodBeat.o(32723);
        return this;
    }

    public final Configurater withPlayTypeUrl(String playtypeurl) {
        AppMethodBeat.i(32724);
        GK_CONFIG.put(ConfigType.playtypeurl.name(), playtypeurl);
        AppMethodBeat.o(32724);
        return this;
    }

    public final Configurater withNewSetUrl(String newseturl) {
        AppMethodBeat.i(32725);
        GK_CONFIG.put(ConfigType.newseturl.name(), newseturl);
        AppMethodBeat.o(32725);
        return this;
    }

    public final Configurater withMiniProxyUrl(String miniproxyurl) {
        AppMethodBeat.i(32726);
        GK_CONFIG.put(ConfigType.miniproxyurl.name(), miniproxyurl);
        AppMethodBeat.o(32726);
        return this;
    }

    public final Configurater withMiniMediaUrl(String minimediaurl) {
        AppMethodBeat.i(32727);
        GK_CONFIG.put(ConfigType.minimediaurl.name(), minimediaurl);
        AppMethodBeat.o(32727);
        return this;
    }

    public final Configurater withFilesUrl(String filesurl) {
        AppMethodBeat.i(32728);
        GK_CONFIG.put(ConfigType.filesurl.name(), filesurl);
        AppMethodBeat.o(32728);
        return this;
    }

    public final Configurater withKooApi(String kooapi) {
        AppMethodBeat.i(32729);
        GK_CONFIG.put(ConfigType.kooapi.name(), kooapi);
        AppMethodBeat.o(32729);
        return this;
    }

    public final Configurater withAdApi(String adapi) {
        AppMethodBeat.i(32730);
        GK_CONFIG.put(ConfigType.adapi.name(), adapi);
        AppMethodBeat.o(32730);
        return this;
    }

    public final Configurater withCouponUrl(String couponUrl) {
        AppMethodBeat.i(32731);
        GK_CONFIG.put(ConfigType.couponUrl.name(), couponUrl);
        AppMethodBeat.o(32731);
        return this;
    }

    public final Configurater withReportUrl(String reportUrl) {
        AppMethodBeat.i(32732);
        GK_CONFIG.put(ConfigType.reportUrl.name(), reportUrl);
        AppMethodBeat.o(32732);
        return this;
    }

    public final Configurater withLianmaiUrl(String lianmaiUrl) {
        AppMethodBeat.i(32733);
        GK_CONFIG.put(ConfigType.lianmaiUrl.name(), lianmaiUrl);
        AppMethodBeat.o(32733);
        return this;
    }

    public final Configurater withGetUserIpUrl(String getUserIpUrl) {
        AppMethodBeat.i(32734);
        GK_CONFIG.put(ConfigType.getUserIpUrl.name(), getUserIpUrl);
        AppMethodBeat.o(32734);
        return this;
    }

    /**
     * Treats an absent CONFIG_READY as not ready and throws the RuntimeException.
     */
    private void checkConfiguration() {
        AppMethodBeat.i(32735);
        // Boolean.TRUE.equals gives false for a missing key, a stored false or any non-Boolean
        // value, so only a stored Boolean true passes.
        final boolean isReady = Boolean.TRUE.equals(GK_CONFIG.get(ConfigType.CONFIG_READY.name()));
        if (!isReady) {
            RuntimeException exception = new RuntimeException("Configuration is not ready,cal configure");
            // The exit record is written before the throw so that the i call for this id still
            // gets its matching o.
            AppMethodBeat.o(32735);
            throw exception;
        }
        AppMethodBeat.o(32735);
    }

    /**
     * Checks readiness first, then returns whatever is stored, or null for a key never set; the
     * cast to T is unchecked, so a wrong T fails with ClassCastException at the caller's
     * assignment, not here. Example: after withKooApi("k") and configure(),
     * getConfiguration(ConfigType.kooapi) returns "k"; before configure() it throws.
     */
    final <T> T getConfiguration(Enum<ConfigType> key) {
        AppMethodBeat.i(32736);
        checkConfiguration();
        Object forObjectKey = (T) GK_CONFIG.get(key.name());
        AppMethodBeat.o(32736);
        return (T)forObjectKey;
    }


    /**
     * Lazy holder: the JVM initializes this nested class once, only when getInstance first reads
     * INSTANCE, so every caller gets the same object without locking.
     */
    private static class Holder {
        private static final Configurater INSTANCE;

        static {
            AppMethodBeat.i(32701);
            INSTANCE = new Configurater();
            AppMethodBeat.o(32701);
        }
    }

}
