/*
 * Builds and checks chat message entities and decides whether the logged-in user may send a given
 * chat text. checkSendPermission applies rules in a fixed order: login, then, for non-anchors
 * only, a send interval and a length cap that both depend on wealth level, then a repeat-text
 * check and a mute check. Each refusal shows a toast and returns false. Only a successful check
 * updates the static last-time and last-text fields, which every caller in the process shares.
 */
package com.normemex.voice.liveroom.bus;

import android.text.TextUtils;

import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.MsgHeadEntiry;
import com.normemex.voice.liveroom.data.model.chat.SystemMsgBodyEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;

public class ChatMsgHelper {

    /**
     * Recomputed from the current user's wealth level on every checkSendPermission call, so only
     * the value from the latest call is kept.
     */
    private static long sendIntervalMs;
    /**
     * Time of the last accepted send; it starts at 0, so the first check always passes the
     * interval test.
     */
    private static long lastSendTime;
    private static String lastSentContent;

    /**
     * 创建系统消息
     */
    public static ChatMsgEntity createSystemMsg(int msgId, String content){
        // Only the head's msgid and the body's content are set; every other field keeps its
        // default.
        ChatMsgEntity msgEntity = new ChatMsgEntity();
        MsgHeadEntiry msgheadEntiry = new MsgHeadEntiry();
        msgheadEntiry.setMsgid(msgId);
        SystemMsgBodyEntity systemMsgBodyEntity = new SystemMsgBodyEntity();
        systemMsgBodyEntity.setContent(content);
        msgEntity.msghead = msgheadEntiry;
        msgEntity.msgbody = systemMsgBodyEntity;
        return msgEntity;
    }

    /**
     * 判断消息合法性
     */
    public static boolean isValidMsg(ChatMsgEntity msgEntity){
        LogUtils.log("chatMsg");
        // Accepts only a message that has both a head and a body, so callers can read msghead and
        // msgbody without null checks.
        return msgEntity != null && msgEntity.msghead != null && msgEntity.msgbody != null;
    }

    /**
     * 判断权限
     */
    public static boolean checkSendPermission(String content){
        // With no current user the method refuses before any rule runs and before the shared
        // fields are touched.
        UserEntity loginUser = AppConfig.currentUser;
        if (loginUser == null) {
            ToastUtils.show("当前账号未登陆！");
            return false;
        }
        long now = System.currentTimeMillis();
        // 1富以下 3秒间隔
        if (loginUser.getWealth_level() == 0) {
            // Examples: level 0 waits 3000 ms, level 5 waits 2000 ms, level 9 or a negative level
            // waits 1000 ms.
            sendIntervalMs = 3000;
        } else if (loginUser.getWealth_level() >= 1 && loginUser.getWealth_level() <= 8) {
            sendIntervalMs = 2000;
        } else {
            sendIntervalMs = 1000;
        }
        // Anchors (is_anchor not 0) skip the interval and length checks but still face the
        // repeat-text and mute checks.
        if (loginUser.getIs_anchor() == 0){
            if (now - lastSendTime < sendIntervalMs) {
                if (loginUser.getWealth_level() < 4) {
                    ToastUtils.show("您说话太快了，升级后发言频率可提高哦。");
                }else {
                    ToastUtils.show("您说话太快了，坐下来喝杯茶吧");
                }
                return false;
            }
            // Example: a level 2 user sending 20 characters is refused here; a level 3 user may
            // send up to 50.
            if (loginUser.getWealth_level() < 3 && content.length() > 15) {
                ToastUtils.show("3富以下最多输入15个字");
                return false;
            }
            if (loginUser.getWealth_level() >= 3 && content.length() > 50) {
                ToastUtils.show("聊天最多输入50个字");
                return false;
            }
        }
        // TextUtils.equals treats two nulls as equal and null against text as different, so the
        // first send after start never fails here.
        if (TextUtils.equals(content,lastSentContent)) {
            ToastUtils.show("两次不能发送相同内容");
            return false;
        }
        MicStatusManager micStatusManager = MicStatusManager.getInstance();
        if (micStatusManager.getHostStatus().isForbidden()) {
            ToastUtils.show("您已经被禁言");
            return false;
        }
        // Recorded only after every check passes, so a refused attempt neither resets the timer
        // nor changes the text compared next time.
        lastSentContent = content;
        lastSendTime = System.currentTimeMillis();
        return true;
    }
}
