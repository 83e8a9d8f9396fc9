/*
 * Plays another user in a room for the tests. It creates that user in the replacement server's
 * store, enters the room over HTTP, then keeps a chat stream open. A daemon thread parses each
 * line of the stream into a JSON frame and queues it. join and say post frames as this user, and
 * expect drains the queue while the app's main looper keeps running.
 */
package com.normemex.voice;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.normemex.voice.server.ReplacementServer;
import com.normemex.voice.server.Store;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A second user's phone in a room: it enters on the server and reads the room's chat socket. */
public final class RoomDevice {
    /**
     * A zero read timeout disables the timeout, so the long-lived chat stream is not cut off while
     * the room is quiet.
     */
    private final OkHttpClient http = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
    private final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
    private final ReplacementServer server;
    private final String rid;
    public final Store.User user;

    public RoomDevice(ReplacementServer server, String rid, String mobile, String nickname) throws IOException {
        this.server = server;
        this.rid = rid;
        user = server.store.addUser(mobile);
        user.nickname = nickname;
        // Only the server-side effect of entering matters, so the response is closed at once.
        call(new Request.Builder().url(server.url() + "room/roomLive/enterRoom?rid=" + rid)).close();
        Response stream = call(new Request.Builder().url(server.url() + "nschat/connect?rid=" + rid));
        // Each non-empty line of the stream is one JSON frame; blank lines are skipped, and the
        // loop ends when the server closes the stream.
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(stream.body().byteStream()))) {
                for (String line; (line = lines.readLine()) != null; ) {
                    if (!line.isEmpty()) frames.add(new Gson().fromJson(line, JsonObject.class));
                }
            } catch (IOException ended) {
                // the server closed the stream
            }
        });
        // As a daemon, the reader does not keep the JVM alive after the tests end.
        reader.setDaemon(true);
        reader.start();
    }

    /** Tells the room this user came in (message 1001). */
    public void join() throws IOException {
        // rid is inserted without quotes, so it must be numeric for the frame to be valid JSON.
        post("{\"msghead\":{\"msgid\":1001,\"rid\":" + rid + "},\"msgbody\":{}}");
    }

    public void say(String content) throws IOException {
        // content is inserted raw, so a test must pass text without quotes or backslashes.
        post("{\"msghead\":{\"msgid\":3,\"rid\":" + rid + "},\"msgbody\":{\"content\":\"" + content + "\"}}");
    }

    /** The next frame with this msgid (skipping others), within 5 s; the main looper runs meanwhile. */
    public JsonObject expect(int msgid) throws InterruptedException {
        // Polls in 20 ms slices, each preceded by TestServer.idle(20) so the app's posted work
        // keeps running; frames with another msgid are dropped, not put back.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            TestServer.idle(20);
            JsonObject frame = frames.poll(20, TimeUnit.MILLISECONDS);
            if (frame != null && frame.getAsJsonObject("msghead").get("msgid").getAsInt() == msgid) return frame;
        }
        throw new AssertionError("no frame " + msgid);
    }

    private void post(String frame) throws IOException {
        call(new Request.Builder().url(server.url() + "nschat/send")
                .post(RequestBody.create(MediaType.get("application/json"), frame))).close();
    }

    private Response call(Request.Builder request) throws IOException {
        // Every request, including the stream, carries this user's token header.
        return http.newCall(request.header("token", user.token).build()).execute();
    }
}
