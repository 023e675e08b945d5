package com.dramevel.koo_main.config;

/**
 * Keys of the shared configuration held by Configurater: the application context, the ready flag,
 * the API host and the endpoint addresses that LoadConfig reads from the raw config file.
 */
public enum ConfigType {
    APPLICATION_CONTEXT,
    CONFIG_READY,
    API_HOST,
    proxyurl,
    mgurl,
    logurl,
    assertsurl,
    playbackmcuurl,
    miniplaybackmcuurl,
    livevarproxyurl,
    classmodeurl,
    roominfourl,
    streamurl,
    chatproxyurl,
    seturl,
    advertisInfoUrl,
    vmsurl,
    voiceupload,
    providerurl,
    topmsgurl,
    playtypeurl,
    newseturl,
    miniproxyurl,
    minimediaurl,
    filesurl,
    kooapi,
    adapi,
    couponUrl,
    reportUrl,
    lianmaiUrl,
    getUserIpUrl
}
