// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player, native, served by no registry): plays through android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

import java.io.IOException;

public class IjkMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private boolean prepared;

    /** Like ijkplayer's default start-on-prepared, playback begins once preparing ends. */
    public IjkMediaPlayer() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
        });
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        if (prepared) player.start();
    }

    public void stop() {
        prepared = false;
        player.reset();
    }

    public void release() {
        player.release();
    }
}
