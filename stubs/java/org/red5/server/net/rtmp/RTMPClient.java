/*
 * Stand-in for the RTMPT client that the live SDK was built with (it ships obfuscated, so it is not
 * to be had). The tunnel, the handshake and AMF are red5-client's RTMPTClient (https: RTMPTSClient);
 * this class only adds what the connect clients rely on: every call the server makes on the client,
 * and every connection error (as "Exception"), reaches the callback handed to connect().
 */
package org.red5.server.net.rtmp;

import java.util.Map;

import org.red5.client.net.rtmp.ClientExceptionHandler;
import org.red5.client.net.rtmps.RTMPTSClient;
import org.red5.client.net.rtmpt.RTMPTClientConnector;
import org.red5.server.api.service.IPendingServiceCallback;
import org.red5.server.api.service.IServiceCall;
import org.red5.server.net.ICommand;
import org.red5.server.net.rtmp.message.Header;
import org.red5.server.service.PendingCall;

public class RTMPClient extends RTMPTSClient {

    private boolean encrypted;
    private volatile IPendingServiceCallback callback;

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
        if (encrypted) {
            super.startConnector(server, port);
        } else {
            connector = new RTMPTClientConnector(server, port, this);
            connector.start();
        }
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
        super.disconnect();
    }

    private void deliver(String name, Object[] args) {
        IPendingServiceCallback target = callback;
        if (target != null) {
            target.resultReceived(new PendingCall(name, args));
        }
    }
}
