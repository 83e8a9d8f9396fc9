// Stand-in for the Agora RTC SDK (io.agora.rtc): its native voice engine can't load on the JVM. Only the
// constants the app reads.
package io.agora.rtc;

public class Constants {
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
}
