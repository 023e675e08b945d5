/*
 * Stand-in for the RTMPT client that the live SDK was built with (it ships obfuscated, so it is not
 * to be had). The handshake, the RTMP codec and AMF are red5-client's RTMPTClient. Its own tunnel
 * runs on Apache HttpClient 4.5, whose classes clash with the org.apache.http ones that Android
 * carries, so the tunnel posts (/open, /send, /idle, /close) go through HttpURLConnection here.
 * It keeps what the connect clients rely on: every call the server makes on the client,
 * and every connection error (as "Exception"), reaches the callback handed to connect(), whole
 * numbers as Integer.
 */
package org.red5.server.net.rtmp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.red5.client.net.rtmp.ClientExceptionHandler;
import org.red5.client.net.rtmp.OutboundHandshake;
import org.red5.client.net.rtmp.RTMPConnManager;
import org.red5.client.net.rtmpt.RTMPTClient;
import org.red5.client.net.rtmpt.RTMPTClientConnection;
import org.red5.server.api.Red5;
import org.red5.server.api.service.IPendingServiceCallback;
import org.red5.server.api.service.IServiceCall;
import org.red5.server.net.ICommand;
import org.red5.server.net.rtmp.message.Header;
import org.red5.server.service.PendingCall;

public class RTMPClient extends RTMPTClient {

    private boolean encrypted;
    private volatile IPendingServiceCallback callback;
    private volatile Tunnel tunnel;

    public RTMPClient() {
        setExceptionHandler(new ClientExceptionHandler() {
            @Override
            public void handleException(Throwable throwable) {
                deliver("Exception", new Object[]{String.valueOf(throwable)});
            }
        });
    }

    /** true tunnels through https, false through http. */
    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    /** The default parameters, with the tcUrl written for the given protocol. */
    public Map<String, Object> makeDefaultConnectionParams(String server, int port, String application, String protocol) {
        Map<String, Object> params = makeDefaultConnectionParams(server, port, application);
        params.put("tcUrl", protocol + "://" + server + ":" + port + "/" + application);
        return params;
    }

    @Override
    public void connect(String server, int port, Map<String, Object> connectionParams,
                        IPendingServiceCallback connectCallback, Object[] conArgs) {
        callback = connectCallback;
        super.connect(server, port, connectionParams, connectCallback, conArgs);
    }

    @Override
    protected synchronized void startConnector(String server, int port) {
        tunnel = new Tunnel((encrypted ? "https://" : "http://") + server + ":" + port);
        tunnel.start();
    }

    @Override
    protected void onCommand(RTMPConnection conn, Channel channel, Header source, ICommand command) {
        IServiceCall call = command.getCall();
        String name = call.getServiceMethodName();
        if (callback == null || name == null || name.startsWith("_") || name.startsWith("on")) {
            super.onCommand(conn, channel, source, command);
        } else {
            deliver(name, call.getArguments());
        }
    }

    @Override
    public synchronized void disconnect() {
        callback = null;
        if (tunnel != null) {
            tunnel.stopRequested = true;
        }
        super.disconnect();
    }

    private void deliver(String name, Object[] args) {
        IPendingServiceCallback target = callback;
        for (int i = 0; args != null && i < args.length; i++) {
            // AMF0 carries every number as a double; the callers read whole numbers as Integer
            if (args[i] instanceof Double && (Double) args[i] == Math.rint((Double) args[i])
                    && Math.abs((Double) args[i]) <= Integer.MAX_VALUE) {
                args[i] = ((Double) args[i]).intValue();
            }
        }
        if (target != null) {
            target.resultReceived(new PendingCall(name, args));
        }
    }

    /** The RTMPT poll loop: queued RTMP bytes go out with /send, else /idle asks for the server's. */
    private final class Tunnel extends Thread {
        private final String base;
        private String sessionId;
        private long count;
        volatile boolean stopRequested;

        Tunnel(String base) {
            this.base = base;
        }

        @Override
        public void run() {
            RTMPTClientConnection conn = null;
            try {
                sessionId = new String(post("/open/1", new byte[]{0}), "UTF-8").trim();
                conn = (RTMPTClientConnection) RTMPConnManager.getInstance()
                        .createConnection(RTMPTClientConnection.class, sessionId);
                conn.setHandler(RTMPClient.this);
                conn.setDecoder(getDecoder());
                conn.setEncoder(getEncoder());
                OutboundHandshake handshake = new OutboundHandshake();
                handshake.setHandshakeType((byte) 3);
                conn.setAttribute("rtmp.handshake", handshake);
                conn.writeRaw(handshake.generateClientRequest1());
                setConnection(conn);
                Red5.setConnectionLocal(conn);
                while (!conn.isClosing() && !stopRequested) {
                    IoBuffer pending = conn.getPendingMessages(32768);
                    byte[] reply;
                    if (pending != null && pending.limit() > 0) {
                        byte[] out = new byte[pending.remaining()];
                        pending.get(out);
                        reply = post("/send/" + sessionId + "/" + (++count), out);
                    } else {
                        reply = post("/idle/" + sessionId + "/" + (++count), new byte[]{0});
                    }
                    IoBuffer data = IoBuffer.wrap(reply);
                    if (conn.hasAttribute("rtmp.handshake")) {
                        messageReceived(data);
                        continue;
                    }
                    // the first byte is the server's polling delay
                    data.skip(1);
                    List<?> messages = conn.decode(data);
                    if (messages == null || messages.isEmpty()) {
                        Thread.sleep(250);
                    } else {
                        for (Object message : messages) {
                            messageReceived(message);
                        }
                    }
                }
                post("/close/" + sessionId + "/" + (++count), new byte[]{0});
                connectionClosed(conn);
            } catch (Throwable e) {
                if (!stopRequested) {
                    handleException(e);
                }
            } finally {
                Red5.setConnectionLocal(null);
            }
        }

        private byte[] post(String path, byte[] body) throws IOException {
            HttpURLConnection http = (HttpURLConnection) new URL(base + path).openConnection();
            try {
                http.setRequestMethod("POST");
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/x-fcs");
                http.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(body);
                }
                if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("RTMPT " + path + ": HTTP " + http.getResponseCode());
                }
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                try (InputStream in = http.getInputStream()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        reply.write(buf, 0, n);
                    }
                }
                return reply.toByteArray();
            } finally {
                http.disconnect();
            }
        }
    }
}
