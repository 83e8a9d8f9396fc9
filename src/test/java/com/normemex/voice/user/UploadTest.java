/*
 * Checks MineRepository's two upload paths against TestServer with a signed-in user: an avatar
 * upload and an album photo upload, each made from a small file written to a temporary folder.
 * Each test watches a LiveBus channel named in the repository call, starts the upload, and waits
 * until a value is posted there. It then checks what the app and the server's store hold.
 */
package com.normemex.voice.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;

import com.normemex.voice.TestServer;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.server.Store;
import com.normemex.voice.user.data.source.MineRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * The five bytes written as the picture; the avatar test expects the served file to return
     * exactly these.
     */
    private static final byte[] PICTURE = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};

    @Rule
    public TestServer server = new TestServer();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anUploadedAvatarIsStoredAndBecomesTheUsersHeadImage() throws Exception {
        Store.User user = server.signedInUser(1);
        MutableLiveData<String> uploaded = LiveBus.get().get("avatar_uploaded", String.class);

        new MineRepository().fetchUploadToken(picture(), "avatar_uploaded");
        TestServer.waitUntil(() -> uploaded.getValue() != null);

        // The posted value is the uploaded file's URL. It must equal the app's current user's head
        // image and the server's stored record, and fetching it must return PICTURE.
        String url = uploaded.getValue();
        assertEquals(url, AppConfig.currentUser().getHeadimage());
        assertEquals(url, server.server.store.user(user.uid).headimage);
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(PICTURE, served.body().bytes());
        }
    }

    @Test
    public void anAlbumPhotoIsReportedStoredWhenTheUploadHostAnswersStatus1() throws Exception {
        Store.User user = server.signedInUser(1);
        MutableLiveData<Boolean> stored = LiveBus.get().get("album_uploaded", Boolean.class);

        new MineRepository().uploadPhoto(picture(), "album_uploaded");
        TestServer.waitUntil(() -> stored.getValue() != null);

        assertTrue(stored.getValue());
        // An album photo must leave the user's head image empty.
        assertEquals("", server.server.store.user(user.uid).headimage);
    }

    /**
     * Writes PICTURE to a new picture.jpg in the temporary folder and returns its path.
     * TemporaryFolder.newFile fails on a name that already exists, so each test calls this only
     * once.
     */
    private String picture() throws Exception {
        File file = folder.newFile("picture.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PICTURE);
        }
        return file.getPath();
    }
}
