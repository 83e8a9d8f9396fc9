// Replacement for the app's backend (see ReplacementServer): its data, in memory.
package com.normemex.voice.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public final class Store {

    /** A user; the field names are the JSON keys the app reads. */
    public static final class User {
        public String uid;
        public transient String token;
        public String mobile;
        public String nickname = "";
        public String headimage = "";
        public String sex = "0";
        public String birthday = "";
        public String province = "";
        public String city = "";
        public int is_perfect;
        transient String labelIds = "";
        transient String invitedBy;
    }

    /** A start-screen ad (see the app's AdvertiseEntity). */
    public static final class Ad {
        public String ad_type;
        public String pic_url;
        public String rid = "0";
        public String link_url = "";
        public String down_time = "3";
    }

    private final AtomicInteger nextUid = new AtomicInteger(100001);
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> tokens = new ConcurrentHashMap<>();
    public final List<Ad> ads = new CopyOnWriteArrayList<>();
    /** The last SMS code sent to each phone number; a sign-in spends it. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Upload tokens handed out, with the file key each one may write. */
    final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    /** Files served under /files/, by key. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** A new user for this phone number, signed in with a new token. */
    public User addUser(String mobile) {
        User user = new User();
        user.uid = String.valueOf(nextUid.getAndIncrement());
        user.mobile = mobile;
        user.token = UUID.randomUUID().toString();
        users.put(user.uid, user);
        tokens.put(user.token, user);
        return user;
    }

    public User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) return user;
        }
        return null;
    }

    User userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** A party room: its owner, who is in it (uids, in order of entry) and who sits on its 9 seats (0 is the host's). */
    public static final class Room {
        public int rid;
        public String mobile_live_title;
        public String roomowner_uid;
        public int room_type = 1;
        public String phone_hall_poster = "";
        public final Set<String> online = new CopyOnWriteArraySet<>();
        final String[] seats = new String[9];
        final int[] mutes = new int[9];
        final int[] locks = new int[9];
        /** The room chat socket's open streams (ChatSocket). */
        final List<ChatSocket.Conn> chat = new CopyOnWriteArrayList<>();
    }

    private final AtomicInteger nextRid = new AtomicInteger(1001);
    final Map<Integer, Room> rooms = new ConcurrentHashMap<>();

    public Room addRoom(User owner, String title) {
        Room room = new Room();
        room.rid = nextRid.getAndIncrement();
        room.roomowner_uid = owner.uid;
        room.mobile_live_title = title;
        rooms.put(room.rid, room);
        return room;
    }

    public Room room(String rid) {
        try {
            return rooms.get(Integer.parseInt(rid.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
