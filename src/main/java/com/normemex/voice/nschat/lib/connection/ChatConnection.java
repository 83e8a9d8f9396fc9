package com.normemex.voice.nschat.lib.connection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One connection to the room chat server, on the API server's host and port: a long-lived GET that the server
 * writes frames to, one JSON object a line (empty lines keep it alive), and a POST for each frame sent.
 */
public final class ChatConnection {

    /** What the connection reports, on its own thread. */
    public interface Listener {
        void onConnecting();

        void onConnected();

        void onFrame(String frame);

        /** The connection could not be made (channelBroken false) or broke after it was made (true). */
        void onDisconnected(boolean channelBroken);
    }

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();

    private final String baseUrl;
    private final String token;
    private volatile Call stream;
    private volatile boolean closed;

    public ChatConnection(String baseUrl, String token) {
        this.baseUrl = baseUrl;
        this.token = token;
    }

    public void connect(String rid, Listener listener) {
        new Thread(() -> read(rid, listener), "nschat-" + rid).start();
    }

    private void read(String rid, Listener listener) {
        listener.onConnecting();
        boolean opened = false;
        stream = CLIENT.newCall(request("nschat/connect?rid=" + rid).build());
        if (closed) stream.cancel();
        try (Response response = stream.execute()) {
            if (!"x-ndjson".equals(response.body().contentType().subtype())) throw new IOException("refused");
            opened = ConnectionState.isConnected = true;
            listener.onConnected();
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream(), StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                listener.onFrame(line);
            }
        } catch (IOException | RuntimeException e) {
            // ends below
        }
        if (closed) return;
        if (!opened) ConnectionState.isConnected = false;
        listener.onDisconnected(opened);
    }

    /** Sends one frame; a frame the server refuses or can't get is lost. */
    public void send(String frame) {
        CLIENT.newCall(request("nschat/send").post(RequestBody.create(JSON, frame)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    public void close() {
        closed = true;
        ConnectionState.isConnected = false;
        if (stream != null) stream.cancel();
    }

    private Request.Builder request(String path) {
        Request.Builder builder = new Request.Builder().url(baseUrl + path);
        return token == null ? builder : builder.header("token", token);
    }
}
