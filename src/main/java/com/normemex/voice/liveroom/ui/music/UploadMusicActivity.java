/*
 * Shows a device song's title and artist for editing, checks that neither is blank, and sets its
 * type from the accompaniment radio button (2 when checked, otherwise 1). It then passes the
 * edited entity to UploadMusicService in an Intent and closes, so the upload runs in the service
 * and not on this screen.
 */
package com.normemex.voice.liveroom.ui.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;

import com.normemex.voice.arch.mvvm.base.BaseActivity;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MusicEntity;
import com.normemex.voice.liveroom.service.UploadMusicService;

/** 上传音乐: the song's name, singer and kind (1 原唱, 2 伴奏), then UploadMusicService uploads it. */
public class UploadMusicActivity extends BaseActivity {

    /**
     * Comes from the "music" parcelable extra that newInstance puts in; the screen cannot work
     * without it.
     */
    private MusicEntity music;

    public static Intent newInstance(Context context, MusicEntity music) {
        return new Intent(context, UploadMusicActivity.class).putExtra("music", music);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_music;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Opening this screen without the extra leaves music null, and the next lines dereference
        // it.
        music = getIntent().getParcelableExtra("music");
        EditText title = findViewById(R.id.et_title);
        EditText artist = findViewById(R.id.et_artist);
        title.setText(music.getTitle());
        artist.setText(music.getArtist());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_upload).setOnClickListener(v -> {
            // Both fields are trimmed before the check, so text made only of spaces counts as
            // empty and stops the upload.
            if (title.getText().toString().trim().isEmpty() || artist.getText().toString().trim().isEmpty()) {
                ToastUtils.show("请填写歌名和歌手");
                return;
            }
            music.setTitle(title.getText().toString().trim());
            music.setArtist(artist.getText().toString().trim());
            // The accompaniment button checked gives type 2; otherwise the type is 1.
            music.setMusicType(((RadioButton) findViewById(R.id.rb_accompany)).isChecked() ? 2 : 1);
            // The service receives the edited entity through the Intent extra. The screen closes
            // right away and the upload continues in the service.
            startService(new Intent(this, UploadMusicService.class).putExtra("music", music));
            finish();
        });
    }
}
