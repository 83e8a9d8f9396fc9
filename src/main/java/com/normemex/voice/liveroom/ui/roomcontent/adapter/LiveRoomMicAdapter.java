/*
 * Renders each seat row from its OnlineMicEntity plus adapter-wide state: a lock list, heart-game
 * fields and team-PK fields. Most setters change that state and then call notifyDataSetChanged, so
 * convert runs again for every seat. convert turns the row's layout position into the server seat
 * number and reads that seat's lock at the number minus one. It then builds the seat's name line
 * and a game line joined from a side mark, a heart mark and the shared game suffix.
 */
package com.normemex.voice.liveroom.ui.roomcontent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.HeartResultSvgaEntity;
import com.normemex.voice.liveroom.data.model.MicLockStatusEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's 8 seats, in the screen's order: who sits on each (and if muted, speaking), or the seat's number when it
 * is free (and if locked); in the heart game the chosen heart and the result, in the team PK the seat's side.
 */
public class LiveRoomMicAdapter extends BaseQuickAdapter<OnlineMicEntity, BaseViewHolder> {

    /**
     * Lock states in server seat order: the lock of seat n sits at index n - 1.
     */
    private final List<MicLockStatusEntity> locks = new ArrayList<>();
    private HeartResultSvgaEntity heartAnimation;
    /**
     * 0 means no heart game, which leaves every heart mark empty; any other value shows the marks.
     */
    private int heartStatus;
    /**
     * Layout position of the seat chosen in the heart game, -1 when none.
     */
    private int heartSelect = -1;
    /**
     * Matched as text against each seat number once heartShown is set.
     */
    private String heartResult;
    private boolean heartShown;
    private boolean pkOn;
    /**
     * Suffix added to the game line of every seat, such as a PK score; empty when nothing is
     * shown.
     */
    private String game = "";
    private View startButton;

    public LiveRoomMicAdapter(Context context) {
        super(R.layout.room_live_item_mic);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineMicEntity item) {
        int site = LiveRoomHelper2.toServerMicIndex(helper.getLayoutPosition());
        // A lock list shorter than the seat number counts the seat as unlocked: with 3 locks, seat
        // 5 skips the lookup.
        boolean locked = locks.size() >= site && locks.get(site - 1).getLock_status() == 1;
        // A seat with no uid shows its number as free or locked text; a taken seat shows the
        // nickname, wrapped in the muted text when isMute is 1.
        helper.setText(R.id.tv_mic_name, TextUtils.isEmpty(item.getUid())
                ? mContext.getString(locked ? R.string.room_mic_locked : R.string.room_mic_empty, site)
                : item.getIsMute() == 1 ? mContext.getString(R.string.room_mic_muted, item.getNickname()) : item.getNickname());
        // The selected state on the head marks a speaking user.
        helper.getView(R.id.iv_mic_head).setSelected(item.isSpeak());
        // During a PK, seats 1 to 4 are blue and seats 5 to 8 red.
        String side = pkOn ? (site <= 4 ? "蓝" : "红") : "";
        // Once the result is shown and reads, say, "2,6", seats 2 and 6 get the pair mark;
        // otherwise the chosen seat gets the filled heart and the rest the outline.
        String heart = heartStatus == 0 ? "" : heartShown && heartResult != null && heartResult.contains(String.valueOf(site)) ? "牵手" : heartSelect == helper.getLayoutPosition() ? "♥" : "♡";
        helper.setText(R.id.tv_mic_game, side + heart + game);
    }

    public void setLockList(List<MicLockStatusEntity> list) {
        updateLockList(list);
    }

    public void updateLockList(List<MicLockStatusEntity> list) {
        // Skips the copy when handed its own list, since clearing first would empty it before
        // addAll.
        if (list != locks) {
            locks.clear();
            locks.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** A user moved from one seat to another (server seat numbers): the moved seat is redrawn. */
    public void changeMicPosition(int fromSite, int toSite, String uid) {
        // Redraws just the destination seat, mapped from server seat number to layout position.
        notifyItemChanged(LiveRoomHelper2.toClientMicIndex(toSite));
    }

    public void onSelfDownMic() {
        // The user's own heart choice is cleared when they leave their seat.
        heartSelect = -1;
        notifyDataSetChanged();
    }

    public HeartResultSvgaEntity getHeartAnimation() {
        return heartAnimation;
    }

    public void setHeartAnimation(HeartResultSvgaEntity animation) {
        heartAnimation = animation;
    }

    public void setHeartSelect(int status, int position) {
        heartStatus = status;
        heartSelect = position;
        notifyDataSetChanged();
    }

    /**
     * With refresh false the new state waits for the next redraw.
     */
    public void setHeartGameInfo(int status, GrabHatInfoBodyEntity info, boolean refresh) {
        heartStatus = status;
        heartResult = info.getHeartResult();
        if (refresh) notifyDataSetChanged();
    }

    public void setHeartStatus(int status) {
        heartStatus = status;
        notifyDataSetChanged();
    }

    public void setHeartResult(int status, String result) {
        heartStatus = status;
        heartResult = result;
        notifyDataSetChanged();
    }

    public void showHeartResult() {
        heartShown = true;
        notifyDataSetChanged();
    }

    public void showHeartGameResult(int status, GrabHatInfoBodyEntity info) {
        setHeartResult(status, info.getHeartResult());
        showHeartResult();
    }

    /** The host's start button of the running game: shown while no game runs. */
    public void setStartButton(View button) {
        startButton = button;
        // Visible only while heartStatus is 0 and no PK runs; this is checked only here, so later
        // game changes don't move it.
        if (startButton != null) startButton.setVisibility(heartStatus == 0 && !pkOn ? View.VISIBLE : View.GONE);
    }

    public void resetGame() {
        // Clears the heart game and the suffix but leaves the PK flag as it is.
        heartStatus = 0;
        heartSelect = -1;
        heartResult = null;
        heartShown = false;
        game = "";
        notifyDataSetChanged();
    }

    public void setTeamPkInfo(int status, GrabHatInfoBodyEntity info, boolean refresh) {
        // Any nonzero status turns the PK sides on.
        setPkStatus(status, status != 0);
        updatePkScore(status, info);
    }

    public void setPkStatus(int status, boolean on) {
        pkOn = on;
        notifyDataSetChanged();
    }

    public void setPkClosed(boolean closed) {
        if (closed) clearPunishResult();
    }

    public void onPkStarted() {
        game = "";
        setPkStatus(1, true);
    }

    public void updatePkScore(int status, GrabHatInfoBodyEntity info) {
        // Blue 3 and red 5 give the suffix " 3:5" on every seat.
        game = " " + info.getBlueScore() + ":" + info.getRedScore();
        notifyDataSetChanged();
    }

    public void setDrawCardIcon(String url) {
        game = " 抽卡";
        notifyDataSetChanged();
    }

    public void clearPunishResult() {
        // Ends the PK side marks along with the suffix.
        pkOn = false;
        game = "";
        notifyDataSetChanged();
    }
}
