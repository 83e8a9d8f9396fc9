/*
 * Drives one MediaRecorder into a fixed cache file. The first tap on the record button either asks
 * for RECORD_AUDIO or starts recording with a once-a-second counter, and the next tap stops it and
 * keeps the length in whole seconds. Save is accepted only while not recording and after a good
 * take, and passes the file to the view model with VOICE_SAVED as the reply key. The observer here
 * finishes the screen when a non-null voice comes back, while a failed save arrives as null and
 * leaves the screen open.
 */
package com.normemex.voice.friend.ui;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.UserInfoVoiceEntity;
import com.normemex.voice.common.utils.CountDownUtil;
import com.normemex.voice.common.utils.EventKeys;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.friend.R;
import com.normemex.voice.friend.common.RXEventKey;

import java.io.File;
import java.io.IOException;

import pub.devrel.easypermissions.EasyPermissions;

/** Records the user's voice (MediaRecorder, tap to start and to stop), then saves it as their voice card. */
public class RecordVoiceActivity extends AbsLifecycleActivity<FindFriendViewModel> implements View.OnClickListener {

    /** An event key the opener gave: true comes on it once the voice is saved. */
    public static final String EXTRA_EVENT = "event_key";

    /**
     * Shows the running seconds; it is cancelled both on stop and on destroy.
     */
    private final CountDownUtil timer = new CountDownUtil();
    /**
     * Non-null exactly while recording; onClick uses it as the recording state.
     */
    private MediaRecorder recorder;
    private File file;
    private long startedAt;
    /**
     * Seconds in the last good take; it is 0 before any take and after a failed stop, which keeps
     * save from running.
     */
    private int duration;
    private TextView timeText;
    private View recordButton;

    @Override
    public int getLayoutId() {
        return R.layout.friend_activity_record_voice;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        timeText = findViewById(R.id.tv_time);
        recordButton = findViewById(R.id.iv_record);
        recordButton.setOnClickListener(this);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        // The same path every time, so each new take overwrites the last one.
        file = new File(getCacheDir(), "voice_record.m4a");
    }

    @Override
    protected void dataObserver() {
        LiveBus.getDefault().subscribe(RXEventKey.VOICE_SAVED, UserInfoVoiceEntity.class).observe(this, voice -> {
            if (voice != null) {
                // Opened without EXTRA_EVENT, for example from TipDialog, the screen only shows
                // the toast and closes.
                if (getIntent().hasExtra(EXTRA_EVENT)) LiveBus.getDefault().postEvent(getIntent().getStringExtra(EXTRA_EVENT), true);
                ToastUtils.show(getString(R.string.friend_voice_saved));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.iv_record) {
            if (recorder == null) startRecording(); else stopRecording();
        } else if (id == R.id.tv_save && recorder == null && duration > 0) {
            mViewModel.saveVoice(file, duration, RXEventKey.VOICE_SAVED);
        }
    }

    private void startRecording() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            // Only asks for the microphone and returns, with request code 1; nothing is recorded
            // on this tap.
            EasyPermissions.requestPermissions(this, getString(R.string.friend_record_permission), 1, Manifest.permission.RECORD_AUDIO);
            return;
        }
        LiveBus.getDefault().postEvent(EventKeys.KEY_USER_AUDIO_ISLISTEN, true);
        recorder = new MediaRecorder();
        // MediaRecorder needs the source, then the output format, then the encoder and file, all
        // before prepare; in another order it throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getPath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            // The recorder is released and nulled so that the next tap tries a fresh start instead
            // of a stop.
            recorder.release();
            recorder = null;
            ToastUtils.show(getString(R.string.friend_record_failed));
            return;
        }
        recorder.start();
        // elapsedRealtime is not moved by wall-clock changes, so the length measured from it stays
        // right.
        startedAt = SystemClock.elapsedRealtime();
        recordButton.setSelected(true);
        timeText.setText("0″");
        // The label only shows the counter's value; the stored duration is measured from
        // startedAt.
        timer.interval(1000, s -> timeText.setText(s + "″"));
    }

    private void stopRecording() {
        timer.cancel();
        boolean stopped = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example when stop follows start at once.
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        recorder.release();
        recorder = null;
        // 3.7 s gives 3700 / 1000 = 3; 0.4 s gives 0, which max raises to 1; a failed stop gives
        // 0, which blocks save.
        duration = stopped ? (int) Math.max(1, (SystemClock.elapsedRealtime() - startedAt) / 1000) : 0;
        recordButton.setSelected(false);
        timeText.setText(duration + "″");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        // A screen closed while recording still frees the recorder here.
        if (recorder != null) recorder.release();
    }
}
