/*
 * Binds game tiles for a room footer list. A full bind sets the name, icon, countdown visibility
 * and an optional tip badge. A partial bind with a payload only updates the countdown label. The
 * room info given to setRoomInfo picks a highlighted game: luckGame 1, 2 or 3 maps to a name and
 * an icon, and the tile whose game name matches shows that icon. setRoomInfo only stores the
 * value, so rows already shown change only after they are bound again.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.data.model.GameInfoEntity;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;

import java.util.List;

public class LiveRoomGameAdapter extends BaseQuickAdapter {

    /**
     * Stays null until setRoomInfo is called. A null value means no tile is highlighted.
     */
    private RoomInfoEntity roomInfo;

    public LiveRoomGameAdapter() {
        super(R.layout.game_list_item, null);
    }

    public void setRoomInfo(RoomInfoEntity mLiveRoomJoinInfo) {
        this.roomInfo =mLiveRoomJoinInfo;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindGameItem(helper, (GameInfoEntity) item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Every bind goes through updateCountdown, which chooses between a full and a
        // countdown-only bind.
        updateCountdown((BaseViewHolder) holder, position, payloads);
    }

    public void updateCountdown(BaseViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position);
        } else {
            TextView time = holder.getView(R.id.tv_time);
            GameInfoEntity item = (GameInfoEntity) getData().get(position);
            // The first payload is unboxed to an int, so callers must pass an Integer. Status
            // values other than 1 leave the row untouched.
            int status = (int) payloads.get(0);
            if (status == 1) {
                // The time is parsed as an integer on each update. "3" shows "3". "1" shows "1"
                // and hides it a second later. "0" or less hides the label at once. A non-numeric
                // time throws NumberFormatException.
                if (Integer.parseInt(item.getTime()) >= 1) {
                    time.setText(item.getTime());
                    time.setVisibility(View.VISIBLE);
                    time.setBackgroundResource(R.mipmap.icon_game_countdown_bg);
                    if(Integer.parseInt(item.getTime()) == 1){
                        // A Handler built without a looper uses the current thread's looper. Binds
                        // run on the main thread, so the hide runs there one second later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                time.setVisibility(View.GONE);
                            }
                        }, 1000);
                    }
                } else {
                    time.setVisibility(View.GONE);
                }
            }
        }
    }

    protected void bindGameItem(BaseViewHolder holder, GameInfoEntity item) {
        if (item == null) {
            return;
        }

        TextView gameNoTv = (TextView) holder.getView(R.id.tv_game_name);
        TextView time = (TextView) holder.getView(R.id.tv_time);
        ImageView tipsIv = holder.getView(R.id.iv_tips);

        if (!TextUtils.isEmpty(item.getGame_name())) {
            gameNoTv.setText(item.getGame_name());
            // The countdown label appears only for the game named "蓄力飞镖" and only when it has a
            // time. An empty game name leaves the title and label as the recycled view had them.
            if (TextUtils.equals(item.getGame_name(), "蓄力飞镖") && !TextUtils.isEmpty(item.getTime())) {
                time.setVisibility(View.VISIBLE);
            } else {
                time.setVisibility(View.GONE);
            }
        }

        // The tip badge shows only on the tile whose name equals the highlighted game's name. An
        // empty name matches no tile.
        if (TextUtils.isEmpty(getLuckGameName()) || !TextUtils.equals(getLuckGameName(), item.getGame_name())) {
            tipsIv.setVisibility(View.GONE);
        } else {
            tipsIv.setImageResource(getLuckGameIcon());
            tipsIv.setVisibility(View.VISIBLE);
        }

        ImageView gameIconIv = (ImageView) holder.getView(R.id.iv_game_icon);
        LogUtils.log("LiveRoomGameAdapter", "convert: 2020/8/31=-====>" + item.getIcon_url());
        ImageLoader.getInstance().loadImage(mContext, item.getIcon_url(), gameIconIv);
    }

    /**
     * Maps luckGame values 1, 2 and 3 to game names. A null roomInfo or any other value gives "",
     * which disables the highlight.
     */
    private String getLuckGameName() {
        if (roomInfo == null) {
            return "";
        }
        if(roomInfo.getLuckGame() == 1){
            return "砸金蛋";
        }else if(roomInfo.getLuckGame() == 2){
            return "大航海";
        }else if(roomInfo.getLuckGame() == 3){
            return "动感足球";
        }

        return "";
    }

    /**
     * This is called only after getLuckGameName returned a non-empty name, so roomInfo is non-null
     * and luckGame is 1 to 3 here.
     */
    private int getLuckGameIcon() {
        if(roomInfo.getLuckGame() == 1){
            return R.mipmap.icon_game_smash_eggs;
        }else if(roomInfo.getLuckGame() == 2){
            return R.mipmap.icon_game_navigation;
        }else if(roomInfo.getLuckGame() == 3){
            return R.mipmap.icon_game_football;
        }

        return 0;
    }
}
