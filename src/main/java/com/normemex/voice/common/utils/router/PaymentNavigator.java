package com.normemex.voice.common.utils.router;

import com.google.gson.Gson;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;

import java.util.ArrayList;
import java.util.List;

/** The way into the payment module. */
public final class PaymentNavigator {
    private PaymentNavigator() {
    }

    /** Prepares the payment SDK (a stand-in here: no payment service is part of this build). */
    public static void init() {
        LogUtils.d("PaymentNavigator", "init");
        AppConfig.needsPaymentInit = false;
    }

    // live room

    public static void startRoom(RoomInfoEntity room) {
        AppNavigator.enterRoom(new Gson().toJson(room));
    }

    /** Enters room, one of the hall list rooms (its entries), so that the room screen knows the list. */
    public static void startRoomWithList(RoomInfoEntity room, List<?> rooms) {
        int pos = 0;
        ArrayList<RoomInfoEntity> list = new ArrayList<>();
        for (Object entry : rooms) {
            RoomInfoEntity info = new Gson().fromJson(new Gson().toJson(entry), RoomInfoEntity.class);
            if (info.getRid() == room.getRid()) pos = list.size();
            list.add(info);
        }
        AppNavigator.enterRoom(new Gson().toJson(list), pos);
    }

    public static void enterRoom(String json) {
        AppNavigator.enterRoom(json);
    }
}
