/*
 * Music screen with two lists. The top list holds server songs and is refreshed, paged and
 * searched through MusicViewModel, whose answers arrive on LiveBus keys. Tapping a song plays it
 * into the room through the RTC engine and records it in AppConfig, and its report button opens a
 * reason picker. The bottom list holds songs scanned from the device's media store into the local
 * music database, and rows that are not uploaded open UploadMusicActivity. An upload-update event
 * reloads that list.
 */
package com.normemex.voice.liveroom.ui.music;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MusicEntity;
import com.normemex.voice.liveroom.data.model.OnlineMusicEntity;
import com.normemex.voice.liveroom.rtc.engine.AudioEngineManager;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.MusicViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 房间音乐: the room's songs from the server (paged, searched), a tap plays one into the room through the RTC
 * engine's audio mixing, 举报 reports one; below, the songs found on this device, each to upload.
 */
public class MusicActivity extends AbsLifecycleActivity<MusicViewModel> {

    /**
     * Picked by index: the report type sent is the index plus 1, so 低俗色情 at index 1 sends type 2
     * along with its text.
     */
    private static final String[] REPORT_REASONS = {"侵权", "低俗色情", "音质差", "其他"};

    private SmartRefreshLayout refreshLayout;
    private EditText searchEdit;
    /**
     * Set by load and read when the list arrives: true replaces the rows and false appends them as
     * the next page. It holds whatever the most recent load call set.
     */
    private boolean refreshing;
    private BaseQuickAdapter<OnlineMusicEntity, BaseViewHolder> onlineAdapter;
    private BaseQuickAdapter<MusicEntity, BaseViewHolder> localAdapter;

    public static Intent newInstance(Context context) {
        return new Intent(context, MusicActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        searchEdit = findViewById(R.id.et_search);
        refreshLayout = findViewById(R.id.refresh_layout);
        onlineAdapter = new BaseQuickAdapter<OnlineMusicEntity, BaseViewHolder>(R.layout.item_online_music) {
            @Override
            protected void convert(BaseViewHolder helper, OnlineMusicEntity item) {
                helper.setText(R.id.tv_name, item.getMusic_name()).setText(R.id.tv_singer, item.getMusic_singer())
                        .addOnClickListener(R.id.tv_report);
            }
        };
        // A row tap plays that row. The report button is a child view, so its tap goes to the
        // child listener below instead.
        onlineAdapter.setOnItemClickListener((adapter, view, position) -> play(position));
        // tv_report is the only child click this adapter registers, so every child click here
        // means report.
        onlineAdapter.setOnItemChildClickListener((adapter, view, position) -> report(onlineAdapter.getItem(position)));
        setUpList(R.id.rv_music, onlineAdapter);
        localAdapter = new BaseQuickAdapter<MusicEntity, BaseViewHolder>(R.layout.item_local_music) {
            @Override
            protected void convert(BaseViewHolder helper, MusicEntity item) {
                // Indexed by uploadState 0 to 3. State 1 with progress 40 shows "上传中40%", and a
                // state outside 0 to 3 throws an out-of-bounds error.
                String[] states = {"上传", "上传中" + item.getUploadProgress() + "%", "已上传", "重新上传"};
                helper.setText(R.id.tv_name, item.getTitle()).setText(R.id.tv_singer, item.getArtist())
                        .setText(R.id.tv_upload, states[item.getUploadState()]).addOnClickListener(R.id.tv_upload);
            }
        };
        localAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MusicEntity music = localAdapter.getItem(position);
            // Only state 0 (not uploaded) and state 3 (the 重新上传 label) open the upload screen.
            // Taps on rows that are uploading or already uploaded do nothing.
            if (music.getUploadState() == 0 || music.getUploadState() == 3) {
                startActivity(UploadMusicActivity.newInstance(this, music));
            }
        });
        setUpList(R.id.rv_local, localAdapter);
        // Pull-down, search and load-more all go through load, which picks the plain list or the
        // search results based on the search box.
        refreshLayout.setOnRefreshListener(layout -> load(true));
        refreshLayout.setOnLoadMoreListener(layout -> load(false));
        findViewById(R.id.tv_search).setOnClickListener(v -> load(true));
        findViewById(R.id.tv_scan).setOnClickListener(v -> scanLocalMusic());
        // The local list is filled from the database first, then the first server page is
        // requested.
        showLocalMusic();
        load(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void dataObserver() {
        // Both the refresh and load-more indicators are stopped on every answer, so whichever one
        // is running ends. A null list leaves the rows unchanged.
        LiveBus.getDefault().get(mViewModel.musicListKey, List.class).observe(this, list -> {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (list == null) return;
            if (refreshing) {
                onlineAdapter.setNewData((List<OnlineMusicEntity>) list);
            } else {
                onlineAdapter.addData((List<OnlineMusicEntity>) list);
            }
        });
        LiveBus.getDefault().get(mViewModel.reportKey, String.class).observe(this, ToastUtils::show);
        // Any upload update reloads the whole local list from the database instead of patching the
        // one row.
        LiveBus.getDefault().get(MusicEvents.UPDATE_MUSIC, MusicEntity.class).observe(this, music -> showLocalMusic());
    }

    private void setUpList(int id, BaseQuickAdapter<?, ?> adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    /** The plain list, or with a word in the search box its search results; refresh starts at the first page. */
    private void load(boolean refresh) {
        // Recorded before the request so the observer knows whether to replace or append.
        refreshing = refresh;
        // The trimmed search box decides the mode: empty text loads the plain list, and any other
        // text searches for that word.
        String word = searchEdit.getText().toString().trim();
        if (word.isEmpty()) {
            mViewModel.loadMusicList(refresh);
        } else {
            mViewModel.searchMusic(refresh, word);
        }
    }

    private void play(int position) {
        OnlineMusicEntity music = onlineAdapter.getItem(position);
        // Mixes the song's URL into the room audio through the engine; the song is not played by a
        // local player.
        AudioEngineManager.getInstance().getRtcEngine().startAudioMixing(music.getMusic_url(), false, false, 1);
        // Marks the host as playing, and stores both the list position and the song id in
        // AppConfig as the current track.
        MicStatusManager.getInstance().getHostStatus().setSelfPlayingMusic(true);
        AppConfig.setMusicIndex(position);
        AppConfig.setMusicPlayId(music.getId());
        ToastUtils.show("正在播放：" + music.getMusic_name());
    }

    private void report(OnlineMusicEntity music) {
        new AlertDialog.Builder(this).setTitle("举报歌曲").setItems(REPORT_REASONS, (dialog, which) ->
                mViewModel.reportMusic(which + 1, AppConfig.getUserInfo().getUid(), REPORT_REASONS[which], String.valueOf(music.getId())))
                .show();
    }

    /** Adds the device's songs (the media store's music) that are not kept yet. */
    private void scanLocalMusic() {
        // Without storage read permission, the method asks for it and returns without scanning.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "扫描本地音乐需要读取存储权限", 1, Manifest.permission.READ_EXTERNAL_STORAGE);
            return;
        }
        MusicDatabaseManager db = MusicDatabaseManager.getInstance(getApplicationContext());
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE};
        // The cursor indexes below follow the columns array: 0 title, 1 artist, 2 file path, 3
        // duration, 4 size. Changing the order breaks them.
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Skips any song whose file path is already in the database, so repeated scans add
                // no duplicates.
                if (!db.findByUrl(cursor.getString(2)).isEmpty()) continue;
                // Each new song is saved with the current time in milliseconds as its last field.
                db.save(new MusicEntity(null, cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3),
                        cursor.getLong(4), 0, 0, 0, true, System.currentTimeMillis()));
            }
        }
        // Reloads the list once after the loop, not once per song.
        showLocalMusic();
    }

    /**
     * Replaces the local rows with everything currently in the database.
     */
    private void showLocalMusic() {
        localAdapter.setNewData(MusicDatabaseManager.getInstance(getApplicationContext()).findAll());
    }
}
