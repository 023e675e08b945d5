package start;

import com.dramevel.config.AppConfig;
import com.ixleria.ielts2019.utils.function.ApiConfig;
import com.ixleria.stats.StatsConfig;
import com.ixleria.stats.upload.ServerConfig;

import java.io.File;

import stubs.ad.AdServer;
import stubs.api.ApiServer;
import stubs.live.LiveRoomServer;
import stubs.liveapi.LiveApiServer;
import stubs.server.FileServer;
import stubs.server.UploadServer;

/**
 * Starts the stand-in servers of stubs/ on this machine and points the program's address
 * settings at them, before the application is created.
 */
final class StandIns {
    static FileServer files;
    static UploadServer uploads;
    static LiveRoomServer liveRooms;
    static LiveApiServer liveApi;
    static AdServer ads;
    static ApiServer api;

    private StandIns() {
    }

    /**
     * synchronized, so that two callers cannot both find files null and start a second set of
     * servers.
     */
    static synchronized void start() {
        // files is assigned first, so if a later server fails to start, a repeat call still
        // returns here without starting the rest.
        if (files != null) {
            return;
        }
        try {
            files = new FileServer(new File("stubs/java/stubs/server/files"));
            String base = files.start();
            // All four file addresses hang off one base; the download, dqs and strategy ones end
            // in a slash, the log one does not.
            AppConfig.downloadUrl = base + "class/";
            AppConfig.dqsUrl = base + "dqs/";
            AppConfig.strategyUrl = base + "strategy/";
            AppConfig.logUrl = base + "log";

            uploads = new UploadServer();
            String uploadBase = uploads.start();
            StatsConfig.logUrl = uploadBase + "dev/upload_log";
            ServerConfig.uploadUrl = uploadBase + "vmsupload2";
            // The same upload base is also handed over as a system property, under the name
            // ApiConfig defines.
            System.setProperty(ApiConfig.LOG_UPLOAD_URL_PROPERTY, uploadBase);

            // Started with port 0; the port actually used is read back with getPort for the log
            // line below.
            liveRooms = LiveRoomServer.start(0);
            liveApi = new LiveApiServer();
            liveApi.start();
            ads = new AdServer();
            // The ad server is given its fixed PORT instead.
            ads.start(AdServer.PORT);
            api = new ApiServer();
            String apiBase = api.start();
            System.out.println("stand-ins: files " + base + ", uploads " + uploadBase + ", live rooms 127.0.0.1:"
                    + liveRooms.getPort() + ", live API 127.0.0.1:" + LiveApiServer.PORT + ", ads " + ads.baseUrl() + ", app API " + apiBase);
        } catch (Exception e) {
            throw new IllegalStateException("a stand-in server did not start", e);
        }
    }
}
