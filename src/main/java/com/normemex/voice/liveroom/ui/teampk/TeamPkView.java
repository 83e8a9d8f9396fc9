package com.normemex.voice.liveroom.ui.teampk;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;

/** The team PK scoreboard above the seats: blue and red scores, the punishment topic, the winner. */
public class TeamPkView extends AppCompatTextView {
    private String topic = "";
    private String score = "";
    private String result = "";

    public TeamPkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPunishTopic(String punishTopic) {
        topic = punishTopic;
        show();
    }

    /** pkResult: 1 blue won, 2 red won, else a draw. */
    public void showPkResult(int pkResult) {
        result = pkResult == 1 ? "蓝队胜" : pkResult == 2 ? "红队胜" : "平局";
        show();
    }

    public void updateTeamInfo(GrabHatInfoBodyEntity info) {
        score = "蓝 " + info.getBlueScore() + " : " + info.getRedScore() + " 红";
        show();
    }

    private void show() {
        setText(score + " " + result + " " + topic);
    }
}
