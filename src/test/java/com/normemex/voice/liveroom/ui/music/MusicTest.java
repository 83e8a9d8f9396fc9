/*
 * Drives the music screen under Robolectric against the in-process TestServer. The first test
 * lists, searches, plays and reports the room's songs. The other two upload a song found on the
 * device, once with the server up and once with it stopped. Before each test the
 * MusicDatabaseManager singleton is cleared, so no local data carries over between tests. Both
 * upload tests share uploadADeviceSong, which writes a file, serves it through the DeviceSongs
 * content provider, scans it, fills in the upload screen and runs UploadMusicService by hand. Each
 * test then checks what the server's store holds and what label the local row shows.
 */
package com.normemex.voice.liveroom.ui.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.TestServer;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.rtc.engine.AudioEngineManager;
import com.normemex.voice.liveroom.service.UploadMusicService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own
     * TestServer. Tests read server.server.store directly to see what the app sent.
     */
    @Rule
    public TestServer server = new TestServer();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test and clears the private static instance field of MusicDatabaseManager
     * through reflection, so the singleton held there does not carry over from an earlier test.
     */
    @Before
    public void freshDatabase() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = MusicDatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The first null is the receiver, which a static field ignores; the second null is the new
        // value.
        instance.set(null, null);
    }

    @Test
    public void listsSearchesPlaysAndReportsTheRoomsSongs() {
        server.signedInUser(1);
        AudioEngineManager.getInstance().init(app);
        MusicActivity screen = Robolectric.buildActivity(MusicActivity.class, MusicActivity.newInstance(app)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_music);
        // The adapter fills asynchronously, so the test polls until it holds the room's three
        // songs. That is the same count the failed-upload test finds still in the store.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 3);

        ((EditText) screen.findViewById(R.id.et_search)).setText("朴树");
        // Searching with the typed term narrows the three rows to one, and that row's name is
        // checked next.
        screen.findViewById(R.id.tv_search).performClick();
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("平凡之路", text(list, 0, R.id.tv_name));

        // Tapping the row plays it; the played song's id is read back from the global
        // AppConfig.musicPlayId.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(3, AppConfig.musicPlayId);
        // The report key opens an AlertDialog of choices, and item 0 picks the first. The report
        // reaches the server asynchronously, where it is kept as a map whose music_id is the
        // string "3".
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_report).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(0);
        TestServer.waitUntil(() -> server.server.store.musicReports.size() == 1);
        assertEquals("3", server.server.store.musicReports.get(0).get("music_id"));
    }

    @Test
    public void anUploadedLocalSongAppearsInTheList() throws IOException {
        MusicActivity screen = uploadADeviceSong();
        RecyclerView local = screen.findViewById(R.id.rv_local);
        // The uploaded song is at index 0 of the store's list, so the test waits on the head of
        // that list to carry the title typed in uploadADeviceSong.
        TestServer.waitUntil(() -> server.server.store.songs.get(0).music_name.equals("我的歌"));
        // The provider row carries 180000 for this song, while the store is expected to hold 180,
        // a factor of 1000 between the two.
        assertEquals(180, server.server.store.songs.get(0).duration);
        // The local row's upload label changes only after the server has answered, so it is
        // polled.
        TestServer.waitUntil(() -> "已上传".equals(text(local, 0, R.id.tv_upload)));

        // Searching with nothing typed reloads the full list: the three seeded songs plus the
        // upload, which is listed first.
        screen.findViewById(R.id.tv_search).performClick();
        RecyclerView list = screen.findViewById(R.id.rv_music);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("我的歌", text(list, 0, R.id.tv_name));
        assertTrue(server.server.store.songs.get(0).music_url.startsWith("music/"));
    }

    @Test
    public void aFailedUploadCanBeRetriedAndAddsNoSong() throws IOException {
        // With the server stopped before the upload, the request cannot reach it, and the local
        // row's label turns to the retry text.
        server.server.stop();
        MusicActivity screen = uploadADeviceSong();
        RecyclerView local = screen.findViewById(R.id.rv_local);
        TestServer.waitUntil(() -> "重新上传".equals(text(local, 0, R.id.tv_upload)));
        // The store still has only its three seeded songs, so a failed upload adds none.
        assertEquals(3, server.server.store.songs.size());
        // Tapping the retry label opens the upload screen again rather than resending in place.
        local.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_upload).performClick();
        assertEquals(UploadMusicActivity.class.getName(), TestServer.nextStarted().getComponent().getClassName());
    }

    /** Scans the device's one song into the music screen's local list and uploads it as 我的歌. */
    private MusicActivity uploadADeviceSong() throws IOException {
        server.signedInUser(1);
        // Writes 2048 zero bytes to a file in app storage, the same size the provider's row
        // reports.
        File song = new File(app.getFilesDir(), "my_song.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[2048]);
        }
        // The static path is set before the provider is registered, because query puts it into
        // every row it returns.
        DeviceSongs.path = song.getPath();
        // Registers DeviceSongs under the authority media, so queries to the media store's content
        // URIs are answered by it.
        Robolectric.setupContentProvider(DeviceSongs.class, "media");
        // The read-storage grant lets the scan read the device's media without a permission
        // request.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        MusicActivity screen = Robolectric.buildActivity(MusicActivity.class, MusicActivity.newInstance(app)).setup().get();
        RecyclerView local = screen.findViewById(R.id.rv_local);
        screen.findViewById(R.id.tv_scan).performClick();
        // Waits for a bound view holder as well as the count, since the row's upload label is
        // clicked next.
        TestServer.waitUntil(() -> local.getAdapter().getItemCount() == 1 && local.findViewHolderForAdapterPosition(0) != null);

        local.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_upload).performClick();
        // The upload label starts UploadMusicActivity. The test takes the intent recorded for it
        // and builds that screen itself.
        UploadMusicActivity upload = Robolectric.buildActivity(UploadMusicActivity.class, TestServer.nextStarted()).setup().get();
        ((EditText) upload.findViewById(R.id.et_title)).setText("我的歌");
        upload.findViewById(R.id.tv_upload).performClick();
        // The upload screen starts UploadMusicService, which Robolectric only records. The test
        // takes that intent and drives create and onStartCommand itself, with flags 0 and start id
        // 1.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(UploadMusicService.class, started).create().startCommand(0, 1);
        return screen;
    }

    /**
     * Returns null while the row has no view holder yet, so waitUntil predicates keep polling
     * instead of throwing.
     */
    private static String text(RecyclerView list, int row, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** The device's media store: one song. */
    public static class DeviceSongs extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself; uploadADeviceSong sets
         * the path before registering it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Builds the cursor over whatever projection the caller passed and adds one row in a
            // fixed order: a name, an artist, the path, 180000 and 2048. The values match the
            // columns only if the caller lists them in that same order. The uri, selection and
            // sort order are not read.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"my_song", "我", path, 180000L, 2048L});
            return cursor;
        }

        /**
         * The provider only serves reads: getType, insert, delete and update return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
