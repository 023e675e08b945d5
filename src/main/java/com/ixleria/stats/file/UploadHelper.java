/*
 * Sends stats data over HTTP POST. uploadFiles streams a map of files as one multipart/form-data
 * request and reports success only on status 200. postLog posts a JSON string with a device-id
 * header and returns the first line of a 200 response. Each call opens, uses and closes its own
 * connection, and the two methods share no state.
 */
package com.ixleria.stats.file;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixleria.stats.StatsConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class UploadHelper {
    /**
     * Builds the multipart body by hand. Each existing file gets a boundary line, a part header
     * carrying the map key as field name and the file's name, the raw bytes, and a CRLF. A closing
     * boundary ends the body. IO failures propagate to the caller, but the finally block still
     * closes the stream and disconnects. A null map sends only the closing boundary.
     */
    public static boolean uploadFiles(String serverUrl, Map<String, File> files) throws IOException {
        AppMethodBeat.i(25302);
        // A random UUID is used as the boundary, so it is very unlikely to occur inside file
        // content and cut a part short.
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--";
        String LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";
        String CHARSET = "UTF-8";

        URL url = new URL(serverUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        conn.setReadTimeout(30 * 1000); // 读取超时
        conn.setConnectTimeout(30 * 1000);
        conn.setDoInput(true); // 允许输入
        conn.setDoOutput(true); // 允许输出
        conn.setUseCaches(false); // 不允许使用缓存
        conn.setRequestMethod("POST"); // 请求方式
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Charsert", CHARSET); // 设置编码
        // The boundary declared here must match the one written before each part and in the
        // terminator, or the server cannot split the parts.
        conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
        conn.setRequestProperty("Accept-Encoding", "gzip");



        // getOutputStream connects, so every request property must be set before this line.
        DataOutputStream output = new DataOutputStream(conn.getOutputStream());

        StringBuilder sb;
        try {
            // file
            if (files != null) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    File file = null;
                    // Files that no longer exist are skipped without any error, and the request
                    // still goes out with the remaining parts.
                    if (entry != null && (file = entry.getValue()).exists()) {
                        sb = new StringBuilder();
                        // Example part header for key "file" and file a.log: --<boundary>, then
                        // Content-Disposition: form-data; name="file"; filename="a.log", then the
                        // Content-Type line, then an empty line that separates the headers from
                        // the content.
                        sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
                        sb.append("Content-Disposition: form-data; name=\"")
                                .append(entry.getKey().toString())
                                .append("\"; filename=\"")
                                .append(file.getName())
                                .append("\"")
                                .append(LINE_END);
                        sb.append("Content-Type: application/octet-stream; charset=").append(CHARSET)
                                .append(LINE_END);
                        sb.append(LINE_END);
                        output.write(sb.toString().getBytes());
                        InputStream is = new FileInputStream(file);
                        try {
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            // Copies in 1 KB chunks; a 2,500-byte file is written as 1024, 1024 and
                            // 452 bytes.
                            while ((len = is.read(buffer)) != -1) {
                                output.write(buffer, 0, len);
                            }
                        } finally {
                            is.close();
                        }
                        // The CRLF ends this part's content, so the next boundary starts on its
                        // own line.
                        output.write(LINE_END.getBytes());
                    }
                }
            }

            // 请求结束标志
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            // The terminator has the form --<boundary>-- and tells the server no more parts
            // follow.
            output.write(end_data);
            output.flush();
            // getResponseCode sends the request and waits for the reply. Any code other than 200,
            // including other 2xx codes, returns false.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return true;
            } else {
                return false;
            }
        } finally {
            // Runs on both return paths and when an exception is thrown.
            output.close();
            conn.disconnect();
            AppMethodBeat.o(25302);
        }
    }

    /**
     * Returns the first line of a 200 response body. It returns "" for any other status or any
     * exception; exceptions are logged, not thrown. With a null or empty jsonString no body is
     * written, but the request is still sent when the response code is read.
     */
    public static String postLog(String jsonString, Context context) {
        AppMethodBeat.i(25303);
        String ret = "";
        BufferedReader reader = null;
        try {
            URL url = new URL(StatsConfig.logUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            // The device id from DeviceInfo travels as a request header, not in the JSON body.
            conn.addRequestProperty("imei", DeviceInfo.getDeviceId(context));
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("accept", "application/json");

            if (jsonString != null && !TextUtils.isEmpty(jsonString)) {
                // The length is counted in bytes of the same default-charset encoding used by the
                // write below, so the header and body agree even for multi-byte characters.
                conn.setRequestProperty("Content-Length", String.valueOf(jsonString.getBytes().length));
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(jsonString.getBytes());
                outputStream.flush();
                outputStream.close();
                Log.i("statsLib--", "code:" + conn.getResponseCode());
            }

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                // Only one line is read, so the rest of a multi-line response body is dropped.
                ret = reader.readLine();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("statsLib--", e.toString());
        } finally {
            // reader stays null when the status was not 200 or an exception came first.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(25303);
        }
        return ret;
    }

}
