/*
 * Edits the title and content of a room from the management info passed to it as JSON. Saving
 * sends the edited texts, the room id and the unchanged tag to updateRoomTopic. A code of 200
 * posts the response on ROOM_MANAGE_UPDATED and closes the page; any other code shows the server's
 * message and keeps the page open for another try.
 */
package com.normemex.voice.liveroom.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normemex.voice.arch.mvvm.base.BaseActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.RoomManageInfoEntity;
import com.normemex.voice.common.network.ApiClient;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.RxSchedulers;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.remote.LiveRoomApi;

/**
 * The room-management page for the user's own closed room: its title and content as the room dialog set them,
 * saved with its theme through the room API; once saved, ROOM_MANAGE_UPDATED lets the dialog enter the room.
 */
public class RoomManageActivity extends BaseActivity {

    /**
     * This extra holds a RoomManageInfoEntity as JSON. Without it Gson returns null and filling
     * the fields below fails.
     */
    public static final String EXTRA_INFO = "info";

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_manage;
    }

    @Override
    protected void initToolBar() {
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText(R.string.room_manage_title);
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finish());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        RoomManageInfoEntity info = new Gson().fromJson(getIntent().getStringExtra(EXTRA_INFO), RoomManageInfoEntity.class);
        EditText title = findViewById(R.id.et_title);
        EditText content = findViewById(R.id.et_content);
        title.setText(info.getTopic_title());
        content.setText(info.getTopic_content());
        // The texts are read at the moment of the click, and the rid and tag come unchanged from
        // the passed info.
        findViewById(R.id.tv_save).setOnClickListener(v -> ApiClient.getInstance().create(LiveRoomApi.class)
                .updateRoomTopic(info.getRid(), title.getText().toString(), content.getText().toString(), info.getTag())
                .compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // A response that arrives with any code other than 200 is shown as a toast
                        // and the page stays open.
                        if (response.getCode() != 200) {
                            ToastUtils.show(response.getMessage());
                            return;
                        }
                        // The response is posted before finish so that the waiting room dialog can
                        // go on into the room.
                        LiveBus.get().post(CommonEventKeys.ROOM_MANAGE_UPDATED, response);
                        finish();
                    }
                }));
    }
}
