// Replacement for the app's backend (see ReplacementServer): the Mine tab's pages. Log out, auto replies
// (with their picture's upload token), feedback, and the settings pages' password and block list.
package com.normemex.voice.server;

import com.normemex.voice.server.ReplacementServer.ApiError;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class MineRoutes {
    private MineRoutes() {
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/oAuth/regLogin/loginOut", call -> {
            store.signOut(call.requireUser());
            return null;
        });

        server.route("/ucenter/autoResponse/getAutoResponseInfo", call -> reply(store, call));
        server.route("/ucenter/autoResponse/getAutoResponseUploadToken", call -> {
            Store.User user = call.requireUser();
            String token = UUID.randomUUID().toString();
            String key = "autoResponse/" + user.uid + "/" + token + "." + call.param("suffix");
            store.uploadTokens.put(token, key);
            return Collections.singletonList(Map.of("token", token, "key", key));
        });
        server.route("/ucenter/autoResponse/modifyAutoResponseInfo", call -> {
            Store.AutoReply reply = reply(store, call);
            String text = call.param("response_text") == null ? "" : call.param("response_text");
            if (text.length() > 45) throw new ApiError(40001, "回复内容不能超过45个字");
            reply.response_text = text;
            String image = call.param("response_image");
            if (image != null && !image.isEmpty()) reply.response_image = image;
            else if ("1".equals(call.param("is_delimage"))) reply.response_image = "";
            if (call.param("response_third") != null) reply.response_third = call.param("response_third");
            if (call.param("status") != null) reply.status = call.param("status");
            return null;
        });

        server.route("/ucenter/reportBlack/userFeedBack", call -> {
            Store.User user = call.requireUser();
            String content = call.param("back_content");
            if (content == null || content.isEmpty()) throw new ApiError(40001, "请填写反馈内容");
            store.feedbacks.add(new String[]{user.uid, call.param("user_qq"), content});
            return Collections.singletonList(Map.of("qq", "800000000", "wechat", "voice_service", "phone", "400-000-0000"));
        });

        server.route("/common/message/msgPassWordSend", call -> {
            String mobile = call.param("mobile");
            if (mobile == null || store.userByMobile(mobile) == null) throw new ApiError(40001, "该手机号未注册");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.smsCodes.put(mobile, code);
            ReplacementServer.LOG.info("SMS to " + mobile + ": 验证码 " + code);
            return null;
        });
        server.route("/oAuth/userVerify/resetPWD", call -> {
            String mobile = call.param("mobile");
            String code = mobile == null ? null : store.smsCodes.get(mobile);
            if (code == null || !code.equals(call.param("code"))) throw new ApiError(40002, "验证码错误");
            String pwd = call.param("pwd1");
            if (pwd == null || pwd.length() < 6 || pwd.length() > 16) throw new ApiError(40001, "密码须为6-16位");
            if (!pwd.equals(call.param("pwd2"))) throw new ApiError(40001, "两次输入的密码不一致");
            store.smsCodes.remove(mobile);
            store.passwords.put(store.userByMobile(mobile).uid, sha256(pwd));
            return null;
        });

        server.route("/ucenter/reportBlack/getUserBlackList", call -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String uid : blocked(store, call.requireUser())) {
                list.add(Map.of("uid", uid, "nickname", store.user(uid).nickname));
            }
            return list;
        });
        server.route("/ucenter/reportBlack/setBlack", call -> {
            Set<String> blocked = blocked(store, call.requireUser());
            if (store.user(call.param("uid")) == null) throw new ApiError(40400, "用户不存在");
            int type = "1".equals(call.param("type")) ? 1 : 2;
            if (type == 1) blocked.add(call.param("uid"));
            else blocked.remove(call.param("uid"));
            if (type == 1) store.follows.getOrDefault(call.requireUser().uid, new HashSet<>()).remove(call.param("uid"));
            return Map.of("type", type);
        });
    }

    /** The caller's auto reply of the call's type (a new, empty one the first time). */
    private static Store.AutoReply reply(Store store, ReplacementServer.Call call) {
        String type = "2".equals(call.param("type")) ? "2" : "1";
        return store.autoReplies.computeIfAbsent(call.requireUser().uid + ":" + type, k -> {
            Store.AutoReply reply = new Store.AutoReply();
            reply.type = type;
            return reply;
        });
    }

    private static Set<String> blocked(Store store, Store.User user) {
        return store.blocked.computeIfAbsent(user.uid, k -> Collections.synchronizedSet(new HashSet<>()));
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
