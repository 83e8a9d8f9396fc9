// TEMP skeleton so RoomLauncher compiles; the lead drops it at merge.
package com.normemex.voice.liveroom.data.model;

public class MusicEntity {
}
