// Replacement for the app's backend (see ReplacementServer): the hall's lists (online users, party rooms,
// room classes, followed rooms), room locks and quick matches, over a starting set of rooms and users; the
// user's own room (from wealth level 6) and hosted rooms; the task centre's tasks and rewards.
package com.normemex.voice.server;

import com.normemex.voice.server.ReplacementServer.ApiError;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Seeds the shared Store with rooms, room owners and online users on registration, then serves the
 * hall, room-setting and task-centre routes from it. Room lists go through rooms(), which filters
 * and sorts by usercount from highest to lowest, and then page(), which copies one page out. Room
 * themes travel as create-room tags, which setTag and tagOf turn into a room's tag and gameTag and
 * back again. taskState works out each task's state: a state recorded in taskStates wins, and
 * otherwise it comes from the user's data or, for a group's bonus, from the group's other tasks.
 */
final class HallRoutes {
    private HallRoutes() {
    }

    private static final String[] TITLES = {"深夜电台", "交友派对", "唱歌接龙", "情感树洞", "开黑组队", "故事会"};
    private static final String[] CITIES = {"北京", "上海", "广州", "成都", "杭州"};
    private static final String[] STARS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座"};
    /** The room themes: tag, name. */
    private static final String[][] TAGS = {{"1", "故事社"}, {"2", "情感"}, {"3", "聊聊"}, {"4", "伴听"}, {"5", "陪玩"},
            {"heartgame", "心动"}, {"teamgame", "团战"}};
    private static final String[] TITLE_ENDS = {"小屋", "夜话", "派对", "时光", "乐园"};
    /** The tasks: task_id, type (group), title, give_num, video_type; the first of a group is its bonus. */
    private static final Object[][] TASKS = {
            {100, 1, "完成全部新手任务", 200, 0}, {101, 1, "完善个人资料", 50, 0}, {102, 1, "上传头像", 50, 0},
            {103, 1, "录制声音名片", 50, 0}, {104, 1, "首次充值", 100, 0}, {105, 1, "邀请好友", 100, 0},
            {106, 1, "查看消息", 20, 0},
            {200, 2, "完成全部每日任务", 100, 0}, {201, 2, "找朋友聊天", 10, 0}, {202, 2, "进入派对房间", 10, 0},
            {203, 2, "上麦聊天", 20, 0}, {204, 2, "给主播送礼", 20, 0}, {205, 2, "在房间发言", 10, 0},
            {206, 2, "关注房主", 10, 0},
            {300, 3, "完成全部进阶任务", 300, 0}, {301, 3, "单笔充值6元", 60, 0}, {302, 3, "累计充值30元", 100, 0},
            {303, 3, "观看视频", 30, 1}, {304, 3, "派对停留30分钟", 50, 0}};

    static void register(ReplacementServer server) {
        Store store = server.store;
        // Seeding runs before any route is added, so the first request already sees the rooms,
        // owners and online users.
        seed(store);

        // sex() turns anything other than "1" or "2" (a missing value too) into "0", which keeps
        // every user. Pages here are a fixed 20 long.
        server.route("/room/roomMatch/getOnlineList", call -> page(store.online.stream()
                .filter(u -> "0".equals(sex(call.param("sex"))) || u.sex.equals(sex(call.param("sex"))))
                .collect(Collectors.toList()), num(call, "page"), 20));
        server.route("/room/roomList/index", call -> Map.of(
                "recommendRoom", page(partyRooms(store, num(call, "roomType")), 0, 50),
                "follow", followed(store, call.user)));
        server.route("/room/roomList/getRecommendRoom", call ->
                page(partyRooms(store, num(call, "roomType")), num(call, "page"), num(call, "pagesize")));
        server.route("/room/roomList/allFollow", call -> Map.of("follow", page(followed(store, call.requireUser()).stream()
                .filter(r -> num(call, "type") == 0 || r.room_type == num(call, "type"))
                .collect(Collectors.toList()), num(call, "page"), num(call, "pagesize"))));
        server.route("/room/roomList/getRoomClass", call -> store.roomClasses);
        server.route("/room/roomList/getRoomClassList", call -> page(rooms(store, r -> r.room_class == num(call, "room_class")),
                num(call, "page"), num(call, "pagesize")));
        server.route("/room/indexBannel/getList", call -> store.banners);
        server.route("/room/roomLock/getIsLock", call -> Map.of("is_lock", String.valueOf(room(store, call).is_lock)));
        server.route("/room/roomLock/verifyRoomLock", call -> {
            Store.Room room = room(store, call);
            // A room with a null password lets any pass through. A set password fails on a missing
            // pass, since equals(null) is false.
            if (room.password != null && !room.password.equals(call.param("pass"))) throw new ApiError(40301, "密码错误");
            return null;
        });
        server.route("/room/roomMatch/getHotRoom", call -> hottest(store, r -> true));
        // Only rooms whose gameTag is "grapHat" count here: seeded rooms where i % 4 == 1, and
        // rooms created with the "heartgame" tag.
        server.route("/room/roomMatch/heartBeat", call -> hottest(store, r -> "grapHat".equals(r.gameTag)));
        server.route("/room/roomMatch/setMatch", call -> {
            store.matchSex.put(call.requireUser().uid, sex(call.param("sex")));
            return null;
        });
        server.route("/room/roomMatch/getMatchRes", call -> {
            // The preference saved by setMatch is used here. Without a setMatch call it defaults
            // to "0", which matches any sex.
            String sex = store.matchSex.getOrDefault(call.requireUser().uid, "0");
            List<Store.Online> found = store.online.stream().filter(u -> "0".equals(sex) || u.sex.equals(sex))
                    .collect(Collectors.toList());
            if (found.isEmpty()) throw new ApiError(40400, "暂时没有匹配到");
            // Math.random() * size, truncated, gives an index from 0 to size - 1, so every
            // candidate has an equal chance.
            Store.Online match = found.get((int) (Math.random() * found.size()));
            return Map.of("uid", match.uid, "nickname", match.nickname);
        });

        server.route("/room/roomSet/getRoomTagList", call -> {
            Store.User user = call.requireUser();
            List<Map<String, String>> tags = new ArrayList<>();
            for (String[] tag : TAGS) tags.add(Map.of("tag", tag[0], "name", tag[1], "tag_img", ""));
            Store.Room own = store.ownRoom(user.uid);
            // A HashMap is used because host_room can be null, and Map.of rejects null values.
            Map<String, Object> info = new HashMap<>();
            info.put("tag_list", tags);
            // The same threshold of wealth level 6 that openLive enforces.
            info.put("allow_add", user.wealth_level >= 6 ? 1 : 0);
            info.put("host_room", own == null ? null : Map.of("rid", own.rid, "status", own.status, "title", own.mobile_live_title,
                    "content", own.mobile_live_title, "tag", tagOf(own), "host_nickname", own.nickname));
            return info;
        });
        server.route("/room/roomSet/getRandTitle", call -> Map.of("title",
                tagName(call.param("tag")) + TITLE_ENDS[(int) (Math.random() * TITLE_ENDS.length)]));
        server.route("/room/roomSet/openLive", call -> {
            Store.User user = call.requireUser();
            if (user.wealth_level < 6) throw new ApiError(40301, "等级达到6级才可以创建");
            String tag = call.param("tag");
            // Called only to check the tag, so an unknown tag fails before the room is touched.
            tagName(tag);
            String title = call.param("title");
            if (title == null || title.trim().isEmpty()) throw new ApiError(40002, "请输入房间标题");
            Store.Room room = store.ownRoom(user.uid);
            // A user keeps at most one own room: a later openLive retitles and re-tags the same
            // rid. A new room takes its rid from the nextRid counter.
            if (room == null) {
                room = new Store.Room();
                room.rid = String.valueOf(store.nextRid.getAndIncrement());
                room.uid = user.uid;
                room.nickname = user.nickname;
                room.headimage = user.headimage;
                store.rooms.add(room);
            }
            room.mobile_live_title = title;
            setTag(room, tag);
            // Status "1" marks the room live, which hottest() requires for a quick match.
            room.status = "1";
            return Map.of("rid", room.rid);
        });
        server.route("/room/roomManage/getHostRooomList", call -> {
            Store.User user = call.requireUser();
            Set<String> hosted = store.hostedRooms.getOrDefault(user.uid, Collections.emptySet());
            // Covers both the rooms the user owns and those listed in hostedRooms. Seeding gives
            // 800006 room 20006 this way.
            return rooms(store, r -> r.uid.equals(user.uid) || hosted.contains(r.rid));
        });

        server.route("/task/taskCenter/getTaskList", call -> {
            Store.User user = call.requireUser();
            List<Map<String, Object>> tasks = new ArrayList<>();
            for (int i = 0; i < TASKS.length; i++) {
                Object[] task = TASKS[i];
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("task_id", task[0]);
                row.put("type", task[1]);
                row.put("title", task[2]);
                row.put("give_num", task[3]);
                row.put("video_type", task[4]);
                // sort is the task's index in TASKS, so the app keeps the table's order.
                row.put("sort", i);
                row.put("task_staus", taskState(store, user, i));
                tasks.add(row);
            }
            return Map.of("task_list", tasks);
        });
        server.route("/task/taskCenter/receiveTaskReward", call -> {
            Store.User user = call.requireUser();
            for (int i = 0; i < TASKS.length; i++) {
                // task_id arrives as a string and is matched against each id's text, so "101"
                // finds task 101.
                if (!String.valueOf(TASKS[i][0]).equals(call.param("task_id"))) continue;
                int state = taskState(store, user, i);
                // Only state 1 can be claimed: 2 answers "already claimed" and 0 answers "not
                // finished".
                if (state != 1) throw new ApiError(40201, state == 2 ? "奖励已领取" : "任务还未完成");
                // Recording 2 under "uid:task_id" makes taskState return 2 from then on. merge
                // starts the gold at give_num when the user had none.
                store.taskStates.put(user.uid + ":" + TASKS[i][0], 2);
                store.gold.merge(user.uid, (Integer) TASKS[i][3], Integer::sum);
                return null;
            }
            throw new ApiError(40400, "任务不存在");
        });
    }

    /**
     * 0 to do, 1 done (reward to claim), 2 claimed. The profile and avatar tasks are done by the user's data,
     * the others by what the store has recorded; a group's bonus is done once all its tasks are.
     */
    private static int taskState(Store store, Store.User user, int i) {
        // A recorded state overrides the derived one, so a claimed task stays 2 even if the data
        // behind it changes.
        Integer state = store.taskStates.get(user.uid + ":" + TASKS[i][0]);
        if (state != null) return state;
        if ((int) TASKS[i][0] == 101) return user.is_perfect == 1 ? 1 : 0;
        if ((int) TASKS[i][0] == 102) return user.headimage.isEmpty() ? 0 : 1;
        // Apart from tasks 101 and 102, a task that is not a bonus stays 0 until a state is
        // recorded for it.
        if ((int) TASKS[i][0] % 100 != 0) return 0;
        // Example: task 100 at index 0 checks tasks 101 to 106 and stops at 200, whose type
        // differs. A claimed task (2) counts as done. Members are never bonuses, so the recursion
        // goes only one level deep.
        for (int j = i + 1; j < TASKS.length && TASKS[j][1].equals(TASKS[i][1]); j++) {
            if (taskState(store, user, j) == 0) return 0;
        }
        return 1;
    }

    private static String tagName(String tag) {
        for (String[] known : TAGS) {
            if (known[0].equals(tag)) return known[1];
        }
        throw new ApiError(40001, "请选择一个主题吧");
    }

    /** Sets a room's theme from a create-room tag: a theme number, or a game. */
    static void setTag(Store.Room room, String tag) {
        // "3" gives tag 3 and gameTag "". "heartgame" gives tag 0 and gameTag "grapHat".
        // "teamgame" gives tag 0 and keeps "teamgame" as its gameTag.
        room.tag = tag.matches("\\d+") ? Integer.parseInt(tag) : 0;
        room.gameTag = "heartgame".equals(tag) ? "grapHat" : tag.matches("\\d+") ? "" : tag;
    }

    /** The create-room tag of a room: its game, else its theme number. */
    private static String tagOf(Store.Room room) {
        // Seeded rooms with gameTag "grapHat" come back as "heartgame" whatever their numeric tag.
        // gameTag must be non-null here.
        return "grapHat".equals(room.gameTag) ? "heartgame" : room.gameTag.isEmpty() ? String.valueOf(room.tag) : room.gameTag;
    }

    /**
     * 60 party rooms (every third also in class 5, some heartbeat games, one locked), two radio rooms (20061, and 20062
     * on air: its owner on the host seat, the second room of class 5) and 30
     * users online; the rooms' hosts and the users online are users of the store too (profile, follow, messages).
     * Each room's owner signs in by the phone 135000 + rid and holds 1000 diamonds. Every fifth user online is in
     * a room, and sits there (but in 20001, which stays empty): on the host seat of 20006, as its host, else on seat 1.
     */
    private static void seed(Store store) {
        store.roomClasses.add(Map.of("class_name", "关注", "class_type", 0));
        store.roomClasses.add(Map.of("class_name", "交友", "class_type", 5));
        // Room i gets rid 20001 + i and owner uid 900001 + i. usercount falls from 3000 (20001) by
        // 37 a room to 743 (20062). Indexes 60 and 61 (20061, 20062) get room_type 2.
        for (int i = 0; i < 62; i++) {
            Store.Room room = new Store.Room();
            room.rid = String.valueOf(20001 + i);
            room.uid = String.valueOf(900001 + i);
            room.nickname = "房主" + (i + 1);
            room.mobile_live_title = TITLES[i % TITLES.length] + (i + 1);
            room.usercount = 3000 - i * 37;
            room.tag = i % 5 + 1;
            // gameTag is "grapHat" for i % 4 == 1, which covers rids 20002, 20006, 20010 and so
            // on.
            room.gameTag = i % 4 == 1 ? "grapHat" : "";
            room.hour_rank = i < 5 ? i + 1 : 0;
            room.is_have_redpack = i % 10 == 3;
            // i % 3 == 0 puts rooms 20001, 20004, 20007 and so on in class 5. Index 7 is rid
            // 20008, the room given a password.
            room.room_class = i % 3 == 0 ? 5 : 1;
            if (i == 7) room.setPassword("1234");
            if (i >= 60) room.room_type = 2;
            store.rooms.add(room);
            Store.User owner = store.seedUser(room.uid, room.nickname);
            owner.is_perfect = 1;
            // For room 20001 the phone is "13500020001".
            owner.phone = "135000" + room.rid;
            store.diamonds.put(owner.uid, 1000L);
        }
        Store.Room onAir = store.room("20062");
        onAir.seats[0] = onAir.uid;
        onAir.online.add(onAir.uid);
        onAir.room_class = 5;
        // At 2950, 20062 sorts between 20002 (2963) and 20003 (2926) in every list by usercount.
        onAir.usercount = 2950;
        for (int i = 0; i < 30; i++) {
            Store.Online user = new Store.Online();
            user.uid = String.valueOf(800001 + i);
            user.nickname = (i % 2 == 0 ? "小哥哥" : "小姐姐") + (i + 1);
            // Even i gives sex "1" and odd i gives "2". Ages cycle from 18 to 29.
            user.sex = i % 2 == 0 ? "1" : "2";
            user.age = String.valueOf(18 + i % 12);
            user.constellation = STARS[i % STARS.length];
            user.city = CITIES[i % CITIES.length];
            user.online_time = (i + 1) + "分钟前在线";
            user.label_list.add(Map.of("label_name", i % 3 == 0 ? "唱歌" : "聊天"));
            // i = 0, 5, 10, 15, 20 and 25 report rooms 20001, 20006, 20011, 20016, 20021 and
            // 20026.
            if (i % 5 == 0) {
                user.in_room = 1;
                user.rid = 20001 + i;
            }
            store.online.add(user);
            Store.User known = store.seedUser(user.uid, user.nickname);
            known.sex = user.sex;
            known.city = user.city;
            // The birthday is today minus the age in years, so an age worked out from it matches
            // the listed age.
            known.birthday = LocalDate.now().minusYears(Integer.parseInt(user.age)).toString();
            known.is_perfect = 1;
            // i > 0 skips 800001, so 20001 stays empty even though that user reports in_room. i ==
            // 5 puts 800006 on seat 0 of 20006.
            if (user.in_room == 1 && i > 0) {
                Store.Room room = store.room(String.valueOf(user.rid));
                room.online.add(user.uid);
                room.seats[i == 5 ? 0 : 1] = user.uid;
                if (i == 5) store.hostedRooms.put(user.uid, Set.of(room.rid));
            }
        }
    }

    private static String sex(String sex) {
        return "1".equals(sex) || "2".equals(sex) ? sex : "0";
    }

    private static int num(ReplacementServer.Call call, String name) {
        String value = call.param(name);
        // A missing or empty value reads as 0. Non-numeric text makes parseInt throw
        // NumberFormatException.
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static Store.Room room(Store store, ReplacementServer.Call call) {
        Store.Room room = store.room(call.param("rid"));
        if (room == null) throw new ApiError(40400, "房间不存在");
        return room;
    }

    private static List<Store.Room> rooms(Store store, Predicate<Store.Room> which) {
        // Every room list is sorted by usercount, highest first. The sort is stable, so rooms with
        // equal counts keep the store's order.
        return store.rooms.stream().filter(which).sorted(Comparator.comparingInt((Store.Room r) -> r.usercount).reversed())
                .collect(Collectors.toList());
    }

    private static List<Store.Room> partyRooms(Store store, int roomType) {
        return rooms(store, r -> r.room_type == roomType);
    }

    /** The rooms whose owner, or the user on whose host seat, the user follows. */
    private static List<Store.Room> followed(Store store, Store.User user) {
        if (user == null) return Collections.emptyList();
        Set<String> follows = store.follows.getOrDefault(user.uid, Collections.emptySet());
        // && binds tighter than ||, so a room matches through its owner or through whoever is on
        // seat 0. Following 800006 lists 20006.
        return rooms(store, r -> follows.contains(r.uid) || r.seats[0] != null && follows.contains(r.seats[0]));
    }

    /** The fullest open room that is live and has no password. */
    private static Store.Room hottest(Store store, Predicate<Store.Room> which) {
        // After the sort, findFirst picks the highest usercount among rooms with is_lock 0 and
        // status "1".
        return rooms(store, which.and(r -> r.is_lock == 0 && "1".equals(r.status))).stream().findFirst()
                .orElseThrow(() -> new ApiError(40400, "暂无合适的房间"));
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        // Example: size 20 and page 2 give from 40. With 30 items, from is clipped to 30 and the
        // page is empty. The copy makes the list independent of the subList view.
        int from = Math.min(page * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }
}
