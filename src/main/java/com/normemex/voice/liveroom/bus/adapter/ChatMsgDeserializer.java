/*
 * Turns a live-room socket message in JSON into a ChatMsgEntity for Gson. deserialize hands
 * straight to parseMsg, which reads the "msghead" object and parses it into a MsgHeadEntiry. The
 * head's message id then picks which body class the "msgbody" object is parsed into. Both parts
 * reach the entity factories as JSON text rather than as trees. Any exception on the way is logged
 * and swallowed, so callers get a partly filled entity instead of an error; only non-object input
 * yields null.
 */
package com.normemex.voice.liveroom.bus.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.liveroom.data.model.WealthRankMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.AccountChangeMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.AllowMicMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.AwardMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.BaseHeadLineMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.BaseMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.BuyNobleRunwayMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ChangeBgMsgBody;
import com.normemex.voice.liveroom.data.model.chat.ChangeRoomChatBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.ClearScoreBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.DialogBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.DiscountBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.DrawCardEntity;
import com.normemex.voice.liveroom.data.model.chat.EnterMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ExitRoomBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GamePrizeMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GameStatusMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMoreMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMoreRunwayMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.HeadLineMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.InviteUpMicBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.LockMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.MicLockBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.MsgHeadEntiry;
import com.normemex.voice.liveroom.data.model.chat.NotifyMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.RedPackMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.SpeakMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.SpringSportMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.StockGiftMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.SystemMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.TimeUpdateBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.TopicMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.UserUpLevelMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.VipMsgBodyEntity;

import java.lang.reflect.Type;

/**
 * Holds no fields, so one instance can be reused across any number of parses.
 */
public class ChatMsgDeserializer implements JsonDeserializer<ChatMsgEntity> {

    @Override
    public ChatMsgEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // typeOfT and context are passed on, but parseMsg never reads them; all nested parsing
        // goes through the entity factories and fresh Gson instances.
        return parseMsg(json, typeOfT, context);
    }

    /**
     * Returns null only for non-object input; every other path returns the entity created below,
     * whatever failed along the way.
     */
    public ChatMsgEntity parseMsg(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Arrays, primitives and JSON null stop here, before getAsJsonObject could throw.
        if (!json.isJsonObject()) {
            return null;
        }
        // Created before the try so the catch can fall through to returning it; a failure keeps
        // whatever fields were set before it happened.
        ChatMsgEntity model = new ChatMsgEntity();
        try {
            JsonObject root = json.getAsJsonObject();
            // If either key is missing, get returns null and toString throws NullPointerException,
            // which the catch turns into an entity with neither head nor body. Otherwise toString
            // re-serialises the subtree to JSON text for the factories.
            String msgHeadJsonStr = root.get("msghead").toString();
            String msgBodyJsonStr = root.get("msgbody").toString();
            LogUtils.debug("chatPaser", "msg:" + root);
            LogUtils.debug("msgHeadJsonStr = " + msgHeadJsonStr);
            LogUtils.debug("msgBodyJsonStr = " + msgBodyJsonStr);
            int type;
            // The head is parsed first because its msgid alone decides the body class; a null head
            // would throw on getMsgid and be caught below.
            MsgHeadEntiry msghead = MsgHeadEntiry.objectFromData(msgHeadJsonStr);
            model.msghead = msghead;
            type = msghead.getMsgid();
            // 根据消息id解析消息体
            switch (type) {
                // Ids with no case fall to default and leave msgbody unassigned, so consumers must
                // expect a head with no matching body.
                case 2: {
                    model.msgbody = ExitRoomBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                }
                // All seven ids, including the negative -33, produce a SpeakMsgBodyEntity; the
                // head kept on the model still holds the exact id, so callers can tell them apart.
                case -33:
                case 3:
                case 14:
                case 15:
                case 16:
                case 17:
                case 3001:
                    model.msgbody = SpeakMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 34:
                    model.msgbody = SystemMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 36:
                    model.msgbody = StockGiftMsgEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 86:
                    model.msgbody = GameStatusMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 218:
                    model.msgbody = NotifyMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                // P2P ids (18, 107, 108, 113 to 115) and P2Room ids (102 to 106, 109 to 112)
                // interleave, so a new id in the 102 to 115 range must be placed in the right
                // group deliberately.
                case 18:
                case 107:
                case 108:
                case 113:
                case 114:
                case 115:
                    model.msgbody = P2PMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 102:
                case 103:
                case 104:
                case 105:
                case 106:
                case 109:
                case 110:
                case 111:
                case 112:
                    model.msgbody = P2RoomMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 1001:
                    model.msgbody = EnterMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    // If the parsed body is null, this toString throws and the catch takes over,
                    // though the head has already been stored on the model.
                    LogUtils.debug("msgbody = " + model.msgbody.toString());
                    break;
                case 9:
                    model.msgbody = AwardMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 8:
                case 11:
                    // Records the arrival time in milliseconds for ids 8 and 11 before their body
                    // is parsed.
                    LogUtils.debug("AAAAAAAAA", "收到送礼socket ： time = " + System.currentTimeMillis());
                    model.msgbody = GiftMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 19:
                    // Id 19 has no dedicated class; a plain Gson parse into BaseMsgBodyEntity
                    // keeps only the fields that base type declares, and a new Gson is built for
                    // each such message.
                    model.msgbody = new Gson().fromJson(msgBodyJsonStr, BaseMsgBodyEntity.class);
                    break;
                case 10:
                case 27:
                    model.msgbody = UserUpLevelMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 74:
                case 78:
                case 90:
                    model.msgbody = GamePrizeMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                // Id 26 yields the same GamePrizeMsgBodyEntity as ids 74, 78 and 90, through its
                // own case.
                case 26:
                    model.msgbody = GamePrizeMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 101:
                    model.msgbody = VipMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 24:
                    model.msgbody = AccountChangeMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 25:
                    // The body is parsed twice: first as the base headline type only to read its
                    // type field, then again into the chosen class. For example, type 30 gives
                    // GiftMoreRunwayMsgBodyEntity, 31 gives BuyNobleRunwayMsgBodyEntity, and any
                    // other value gives HeadLineMsgBodyEntity.
                    BaseHeadLineMsgBodyEntity model1 = new Gson().fromJson(msgBodyJsonStr, BaseHeadLineMsgBodyEntity.class);
                    if (model1.getType() == 30) {
                        //连击礼物
                        model.msgbody = GiftMoreRunwayMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    } else if (model1.getType() == 31) {
                        //贵族
                        model.msgbody = BuyNobleRunwayMsgBodyEntity.objectFromData(msgBodyJsonStr);
                        LogUtils.debug("-----贵族跑道----");
                    } else {
                        //普通跑道
                        model.msgbody = HeadLineMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    }
                    break;
                case 131:
                    model.msgbody = GiftMoreMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 132:
                    model.msgbody = AllowMicMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 133:
                    model.msgbody = MicLockBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 134: // 邀请上麦
                    model.msgbody = InviteUpMicBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 135:
                    model.msgbody = ChangeRoomChatBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 136:
                    model.msgbody = SpringSportMsgEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 137: // 红包信息
                    model.msgbody = RedPackMsgEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 139:
                    model.msgbody = TimeUpdateBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 140:
                    model.msgbody = WealthRankMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 141:
                    model.msgbody = DialogBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 142:
                    model.msgbody = DrawCardEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 143:
                    model.msgbody = DiscountBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                // Ids 116 to 120 are listed out of numeric order; 117 and 119 share
                // GrabHatInfoBodyEntity.
                case 116:
                    model.msgbody = LockMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 118:
                    model.msgbody = ClearScoreBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 117:
                case 119:
                    model.msgbody = GrabHatInfoBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 44:
                    model.msgbody = TopicMsgBodyEntity.objectFromData(msgBodyJsonStr);
                    break;
                case 120:
                    model.msgbody = ChangeBgMsgBody.objectFromData(msgBodyJsonStr);
                    break;
                // An unknown id is not treated as an error: nothing is logged or thrown, and the
                // head-only entity is returned.
                default:
                    break;
            }
        } catch (Exception ex) {
            // Catching Exception means any failure from the factories or from Gson ends here and
            // is only logged, so this adapter never passes a parse error back to its caller.
            LogUtils.error(ex.getMessage());
        }
        // Also returned after a caught failure, so a non-null result does not mean the body
        // parsed.
        return model;
    }

}
