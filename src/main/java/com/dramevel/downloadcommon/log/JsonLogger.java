/*
 * Static logger configured through two builders. Config.commit installs the settings and an
 * OkHttpClient, and Entry.commit stamps the time and passes its JSON to record(). Under the class
 * lock, record() logs the entry, appends it to a file and queues it. It posts the queue when the
 * count is reached or the interval has passed. Entries committed before any Config.commit are
 * dropped.
 */
package com.dramevel.downloadcommon.log;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Collects status entries as JSON. Each entry is appended to a local file when saving is on, and
 * the pending entries are posted as one JSON array to the configured address once the upload
 * count is reached or the upload interval (in minutes) has passed.
 */
public class JsonLogger {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static Config config;
    /**
     * pending and lastUpload are changed only inside the synchronized record(), which keeps
     * concurrent commits from interleaving.
     */
    private static JSONArray pending = new JSONArray();
    /**
     * The clock starts at class load, so the first interval is measured from then rather than from
     * Config.commit.
     */
    private static long lastUpload = System.currentTimeMillis();
    private static OkHttpClient client;

    public static Config createBuilder(Context context, String url) {
        return new Config(context, url);
    }

    public static Entry createInfoBuilder() {
        return new Entry();
    }

    public static class Config {
        private final Context context;
        private final String url;
        private boolean debug;
        private boolean upload;
        private boolean saveLocal;
        /**
         * With the default count of 1 and 0 minutes, each entry is posted as soon as it is
         * recorded.
         */
        private int uploadCount = 1;
        private int uploadMinutes;

        Config(Context context, String url) {
            this.context = context.getApplicationContext();
            this.url = url;
        }

        public Config setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Config setUpload(boolean upload) {
            this.upload = upload;
            return this;
        }

        public Config setSaveLocal(boolean saveLocal) {
            this.saveLocal = saveLocal;
            return this;
        }

        /**
         * An upload happens when either threshold is met. For example, with count 10 and 5
         * minutes, either the 10th pending entry or the first entry recorded after 5 minutes sends
         * the batch.
         */
        public Config setUploadPolicy(int count, int minutes) {
            this.uploadCount = count;
            this.uploadMinutes = minutes;
            return this;
        }

        public void commit() {
            config = this;
            // Each commit replaces both the active settings and the HTTP client.
            client = new OkHttpClient();
        }
    }

    public static class Entry {
        private final JSONObject json = new JSONObject();

        /**
         * If a put fails, it is logged and skipped, and the entry goes on without that key.
         */
        private Entry put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (Exception e) {
                Log.e("JsonLogger", "put " + key, e);
            }
            return this;
        }

        public Entry setContent(String content) {
            return put("content", content);
        }

        public Entry setLevel(int level) {
            return put("level", level);
        }

        public Entry setSource(String source) {
            return put("source", source);
        }

        public Entry setExtra(String extra) {
            return put("extra", extra);
        }

        public void commit() {
            // The time is taken at commit, not when the Entry was created.
            put("time", System.currentTimeMillis());
            record(json);
        }
    }

    private static synchronized void record(JSONObject entry) {
        // config is read once, so a single record call uses one consistent Config.
        Config c = config;
        if (c == null) {
            return;
        }
        if (c.debug) {
            Log.d("JsonLogger", entry.toString());
        }
        if (c.saveLocal) {
            // The file is opened in append mode, and each entry becomes one line in the app's
            // private files directory.
            try (FileWriter writer = new FileWriter(new File(c.context.getFilesDir(), "jsonlog.txt"), true)) {
                writer.write(entry.toString() + "\n");
            } catch (IOException e) {
                Log.e("JsonLogger", "save", e);
            }
        }
        // Entries are queued only while upload is on, so nothing builds up in pending otherwise.
        if (!c.upload) {
            return;
        }
        pending.put(entry);
        long now = System.currentTimeMillis();
        // Example with count 5 and 2 minutes: a 3rd entry 30 s after the last upload stays queued.
        // The 5th entry, or any entry recorded 120000 ms or more after the last upload, sends the
        // batch.
        if (pending.length() < c.uploadCount && now - lastUpload < c.uploadMinutes * 60000L) {
            return;
        }
        Request request = new Request.Builder().url(c.url).post(RequestBody.create(JSON, pending.toString())).build();
        // The queue and the timer are reset before the request completes, so a failed upload loses
        // those entries rather than retrying them.
        pending = new JSONArray();
        lastUpload = now;
        // enqueue runs the request on OkHttp's own threads, so record() does not wait on the
        // network while holding the lock.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("JsonLogger", "upload", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is not needed; closing the response releases its connection.
                response.close();
            }
        });
    }
}
