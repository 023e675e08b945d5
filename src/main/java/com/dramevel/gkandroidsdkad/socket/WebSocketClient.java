/*
 * One WebSocket connection to an ad service address, made with OkHttp. Every event reaches the
 * listener on the main thread, where SocketClient's callbacks change the ad view; a listener set
 * after connect() still receives the events of that connection.
 */
package com.dramevel.gkandroidsdkad.socket;

import android.os.Handler;
import android.os.Looper;

import com.dramevel.gkandroidsdkad.websocket.WebSocketListener;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;

public class WebSocketClient {

    /**
     * Shared by every instance, so all connections reuse one connection pool and dispatcher; a
     * read timeout of 0 turns the read timeout off, letting an idle socket stay open between
     * pushes.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(0L, TimeUnit.MILLISECONDS)
            .build();

    private final String url;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The live connection; post checks each event's socket against it on the main thread, and
     * disconnect clears it.
     */
    private WebSocket webSocket;
    /**
     * Volatile because setListener may run on any thread while the main thread reads it; each
     * event reads it when it runs, not when it was posted.
     */
    private volatile WebSocketListener listener;

    public WebSocketClient(String url) {
        this.url = url;
    }

    public void setListener(WebSocketListener listener) {
        this.listener = listener;
    }

    public void connect() {
        Request request = new Request.Builder().url(url).build();
        // A second connect replaces the field without closing the earlier socket, and post then
        // drops that socket's later events because they no longer match.
        webSocket = client.newWebSocket(request, new okhttp3.WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, final Response response) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOpen(response);
                    }
                }, ws);
            }

            @Override
            public void onMessage(WebSocket ws, final String text) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMessage(text);
                    }
                }, ws);
            }

            @Override
            public void onMessage(WebSocket ws, final ByteString bytes) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMessageBytes(bytes);
                    }
                }, ws);
            }

            @Override
            public void onClosing(WebSocket ws, final int code, final String reason) {
                // Answers the server's close frame at once with a normal close on OkHttp's thread,
                // so the handshake finishes and onClosed follows; the listener hears of it only
                // afterwards.
                ws.close(1000, null);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClosing(code, reason);
                    }
                }, ws);
            }

            @Override
            public void onClosed(WebSocket ws, final int code, final String reason) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClosed(code, reason);
                    }
                }, ws);
            }

            @Override
            public void onFailure(WebSocket ws, final Throwable t, final Response response) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(t, response);
                    }
                }, ws);
            }
        });
    }

    /**
     * Events of a connection that was already replaced or closed by disconnect() are dropped.
     */
    private void post(final Runnable event, final WebSocket from) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Events that arrive while no listener is set are discarded, not kept for later.
                if (from == webSocket && listener != null) {
                    event.run();
                }
            }
        });
    }

    /**
     * False when not connected or the message could not be queued.
     */
    public boolean send(String text) {
        // OkHttp's send also returns false once the socket is closing or its outgoing queue is
        // full.
        return webSocket != null && webSocket.send(text);
    }

    public void disconnect() {
        // Clearing the field before close makes post drop the closing, closed or failure events
        // this close causes, so the listener is not told of a disconnect it asked for.
        WebSocket ws = webSocket;
        webSocket = null;
        if (ws != null) {
            ws.close(1000, "disconnect");
        }
    }
}
