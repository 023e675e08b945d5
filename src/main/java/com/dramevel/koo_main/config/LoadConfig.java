/*
 * Reads one of two raw JSON resources, chosen by the param module's isNeibu flag, and parses it
 * with fastjson into a RawConfig. It then copies each URL field into the shared Configurater map
 * through the matching with* call. It does not call configure(), so the ready flag must still be
 * set before Configurater.getConfiguration can read these values.
 */
package com.dramevel.koo_main.config;

import com.alibaba.fastjson.JSON;
import com.dramevel.koo_core.storage.StorageUtils;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LoadConfig {

    /**
     * 初始化config文件里面的各类地址
     */
    public static void loadRawConfig() {
        AppMethodBeat.i(32744);

        String configStr;
        // isNeibu true selects R.raw.config_lan and false selects R.raw.config; both are parsed
        // the same way afterwards.
        if (AppManager.getParamModule().isNeibu()){
            configStr = StorageUtils.readRawResource(AppManager.getContext(), R.raw.config_lan);
        }else {
            configStr = StorageUtils.readRawResource(AppManager.getContext(), R.raw.config);
        }
        // Keys missing from the JSON leave the matching RawConfig field null.
        RawConfig rawConfig = JSON.parseObject(configStr,RawConfig.class);
         // Every with* call runs even for a null field, so a null overwrites any value already
         // stored under that key. The 28 calls each write a distinct ConfigType key, so their
         // order does not change the result. API_HOST is not touched here.
         GK.getConfigurater()
                 .withProxyUrl(rawConfig.getProxyurl())
                 .withLiveVarProxyUrl(rawConfig.getLivevarproxyurl())
                 .witChatProxyUrl(rawConfig.getChatproxyurl())
                 .witchClassModeUrl(rawConfig.getClassmodeurl())
                 .withAssetsUrl(rawConfig.getAssertsurl())
                 .withMGUrl(rawConfig.getMgurl())
                 .withPlayBackMcuUrl(rawConfig.getPlaybackmcuurl())
                 .withMiniPlayBackMcuUrl(rawConfig.getMiniPlaybackmcuurl())
                 .withSetUrl(rawConfig.getSeturl())
                 .withRoomInfoUrl(rawConfig.getRoominfourl())
                 .withLogUrl(rawConfig.getLogurl())
                 .withStreamUrl(rawConfig.getStreamurl())
                 .withAdvertUrl(rawConfig.getAdvertisInfoUrl())
                 .withVmsUrl(rawConfig.getVmsurl())
                 .withVoiceupload(rawConfig.getVoiceupload())
                 .withProviderUrl(rawConfig.getProviderurl())
                 .withTopMsgUrl(rawConfig.getTopmsgurl())
                 .withPlayTypeUrl(rawConfig.getPlaytypeurl())
                 .withNewSetUrl(rawConfig.getNewseturl())
                 .withMiniProxyUrl(rawConfig.getMiniproxyurl())
                 .withMiniMediaUrl(rawConfig.getMinimediaurl())
                 .withFilesUrl(rawConfig.getFilesurl())
                 .withKooApi(rawConfig.getKooapi())
                 .withAdApi(rawConfig.getAdapi())
                 .withCouponUrl(rawConfig.getCouponUrl())
                 .withReportUrl(rawConfig.getReportUrl())
                 .withLianmaiUrl(rawConfig.getLianmaiUrl())
                 .withGetUserIpUrl(rawConfig.getGetUserIpUrl())
        ;

        AppMethodBeat.o(32744);
    }


}
