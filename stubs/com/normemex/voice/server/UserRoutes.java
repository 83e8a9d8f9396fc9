// Replacement for the app's backend (see ReplacementServer): sign-in by SMS code, the user's profile,
// uploads, invite codes and labels.
package com.normemex.voice.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.normemex.voice.server.ReplacementServer.ApiError;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

final class UserRoutes {
    private UserRoutes() {
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] LABELS = {"唱歌", "游戏", "聊天", "电影", "旅行", "美食"};

    static void register(ReplacementServer server) {
        Store store = server.store;
        // recommended avatars: six plain images per sex, served under /files/
        int[][] colors = {{0x4A90E2, 0x50E3C2, 0x7ED321, 0x9013FE, 0x417505, 0x245A8A},
                {0xFF6A88, 0xF5A623, 0xFF3B30, 0xBD10E0, 0xE86CB0, 0xC2185B}};
        for (int sex = 1; sex <= 2; sex++) {
            for (int i = 0; i < 6; i++) store.files.put("avatar/" + sex + "_" + i + ".png", png(colors[sex - 1][i]));
        }

        server.route("/common/message/msgLoginSend", call -> {
            String mobile = mobile(call.param("mobile"));
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.smsCodes.put(mobile, code);
            // The code is only written to the log, where sign-in must read it; no text message
            // goes out to the number.
            ReplacementServer.LOG.info("SMS to " + mobile + ": 验证码 " + code);
            return Map.of("count", 1);
        });
        server.route("/common/appInfo/getNetEaseCodeStatus", call -> Map.of("status", 0));
        server.route("/oAuth/regLogin/login", call -> {
            String mobile = mobile(call.param("mobile"));
            String code = store.smsCodes.get(mobile);
            if (code == null || !code.equals(call.param("icode"))) throw new ApiError(40002, "验证码错误");
            store.smsCodes.remove(mobile);
            Store.User user = store.userByMobile(mobile);
            return withToken(store, user != null ? user : store.addUser(mobile));
        });
        server.route("/ucenter/user/getRecommendHeadImage", call -> {
            List<String> urls = new ArrayList<>();
            String sex = "2".equals(call.param("sex")) ? "2" : "1";
            for (int i = 0; i < 6; i++) urls.add(server.url() + "files/avatar/" + sex + "_" + i + ".png");
            return urls;
        });
        server.route("/common/uploadImage/getImageUploadToken", call -> {
            Store.User user = call.requireUser();
            List<Map<String, String>> tokens = new ArrayList<>();
            for (String suffix : call.param("suffix").split(",")) {
                String token = UUID.randomUUID().toString();
                String key = "upload/" + user.uid + "/" + token + "." + suffix;
                String type = call.param("type");
                store.uploadTokens.put(token, key + ("1".equals(type) ? "#avatar:" + user.uid : "0".equals(type) ? "#album:" + user.uid : ""));
                tokens.add(Map.of("token", token, "key", key));
            }
            return tokens;
        });
        // the upload host (Qiniu's form upload: fields token, key, file): answers {"status":1,"url":...}
        server.raw("/", call -> {
            String grant = call.param("token") == null ? null : store.uploadTokens.remove(call.param("token"));
            byte[] file = call.files.get("file");
            if (grant == null || file == null) return Map.of("status", 0);
            String key = grant.split("#")[0];
            store.files.put(key, file);
            String url = server.url() + "files/" + key;
            if (grant.contains("#avatar:")) store.user(grant.substring(grant.indexOf("#avatar:") + 8)).headimage = url;
            if (grant.contains("#album:")) store.addPhoto(grant.substring(grant.indexOf("#album:") + 7), url);
            return Map.of("status", 1, "url", url, "key", key);
        });
        server.route("/ucenter/user/updateUserInfo", call -> {
            Store.User user = call.requireUser();
            String sex = call.param("sex");
            if (sex != null && !sex.equals(user.sex) && !"0".equals(user.sex)) throw new ApiError(40004, "性别只允许修改一次哦~");
            String nickname = call.param("nickname");
            if (nickname != null) user.nickname = nickname;
            if (sex != null) user.sex = sex;
            if (call.param("signature") != null) user.signature = call.param("signature");
            if (call.param("birthday") != null) user.birthday = call.param("birthday");
            if (call.param("province") != null) user.province = call.param("province");
            if (call.param("city") != null) user.city = call.param("city");
            String headimage = call.param("headimage");
            if (headimage != null && !headimage.isEmpty()) user.headimage = headimage;
            user.is_perfect = 1;
            return null;
        });
        server.route("/task/taskCenter/bindCode", call -> {
            Store.User user = call.requireUser();
            Store.User inviter = store.user(call.param("code"));
            if (inviter == null || inviter == user || user.invitedBy != null) throw new ApiError(40003, "邀请码无效");
            user.invitedBy = inviter.uid;
            return null;
        });
        server.route("/chara/userLabel/getLabelList", call -> {
            List<Map<String, Object>> labels = new ArrayList<>();
            for (int i = 0; i < LABELS.length; i++) labels.add(Map.of("id", i + 1, "name", LABELS[i]));
            return labels;
        });
        server.route("/chara/userLabel/updateUserLabel", call -> {
            call.requireUser().labelIds = call.param("label_ids");
            return null;
        });
    }

    private static String mobile(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new ApiError(40001, "请输入正确手机号");
        return mobile;
    }

    /** The signed-in user with the session token (which other answers never show) and the own room (rid). */
    private static JsonObject withToken(Store store, Store.User user) {
        JsonObject json = new Gson().toJsonTree(user).getAsJsonObject();
        json.addProperty("token", user.token);
        Store.Room own = store.ownRoom(user.uid);
        if (own != null) json.addProperty("rid", Integer.parseInt(own.rid));
        return json;
    }

    static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 96, 96);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
