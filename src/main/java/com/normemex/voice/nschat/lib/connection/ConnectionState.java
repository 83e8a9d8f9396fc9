package com.normemex.voice.nschat.lib.connection;

/** Whether the chat server was reached: true from a connection's start until it is closed or can't be made. */
public final class ConnectionState {
    public static volatile boolean isConnected;

    private ConnectionState() {
    }
}
