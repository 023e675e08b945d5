/*
 * Chooses the stats upload host from StatsConfig.logLevel and exposes uploadUrl as that host plus
 * "/vmsupload2". The choice is made once, in the static initializer, when the class is first used,
 * so logLevel must already be set by then. Later changes to logLevel do not change uploadUrl.
 * Levels 2 and 3 select one host; 0, 1 and any other value select the other.
 */
package com.ixleria.stats.upload;

import com.ixleria.stats.StatsConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ServerConfig {

    private static ServerConfig instance = null;
    public static String uploadUrl;
    private String baseUrl;

    static {
        AppMethodBeat.i(25330);
        // Builds the singleton during class initialization, so the constructor's switch reads
        // logLevel exactly at that moment.
        uploadUrl = getInstance().getBaseUrl() + "/vmsupload2";
        AppMethodBeat.o(25330);
    }

    private String getBaseUrl() {
        return baseUrl;
    }

    private ServerConfig() {
        AppMethodBeat.i(25328);
        switch (StatsConfig.logLevel){
            case 0:
                setBaseUrl("https://analysis.internal.example");
                break;
            case 1:
                setBaseUrl("https://analysis.internal.example");
                break;
            case 2:
                setBaseUrl("https://analysis.example");
                break;
            case 3:
                setBaseUrl("https://analysis.example");
                break;
            default:
                setBaseUrl("https://analysis.internal.example");
                break;
        }
        AppMethodBeat.o(25328);
    }

    private void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Creates the instance lazily on the first call and returns the same one afterwards.
     */
    private static ServerConfig getInstance(){
        AppMethodBeat.i(25329);
        if(instance == null){
            instance = new ServerConfig();
        }
        AppMethodBeat.o(25329);
        return instance;
    }

}
