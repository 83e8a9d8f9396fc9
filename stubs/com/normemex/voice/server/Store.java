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
        public String phone;
        public String nickname = "";
        public String headimage = "";
        public String sex = "0";
        public String birthday = "";
        public String province = "";
        public String city = "";
        public String signature = "";
        public int is_perfect;
        /** Wealth level: from 6 a user may create a room. */
        public int wealth_level;
        /** 1 once the one-yuan pack is paid; is_charge 1 once another charge is paid (the gift panel's offers). */
        public int is_one_bag;
        public int is_charge;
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
    public User addUser(String phone) {
        User user = seedUser(String.valueOf(nextUid.getAndIncrement()), "");
        user.phone = phone;
        return user;
    }

    /** A user of the starting data (the hall's online users, the rooms' hosts), with no phone to sign in by unless given one. */
    User seedUser(String uid, String nickname) {
        User user = new User();
        user.uid = uid;
        user.nickname = nickname;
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
            if (mobile.equals(user.phone)) return user;
        }
        return null;
    }

    User userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    List<User> users() {
        return new ArrayList<>(users.values());
    }

    // the Mine tab's pages

    /** A user's automatic reply; the field names are the app's AutoGetDefaultResponseEntity. */
    public static final class AutoReply {
        public String type;
        public String response_text = "";
        public String response_image = "";
        public String response_third = "";
        public String status = "0";
    }

    /** Auto replies by uid + ":" + type ("1" to a follow, "2" to a gift). */
    public final Map<String, AutoReply> autoReplies = new ConcurrentHashMap<>();
    /** Feedback received: {uid, qq, content}. */
    public final List<String[]> feedbacks = new CopyOnWriteArrayList<>();
    /** The uids each user has blocked. */
    public final Map<String, Set<String>> blocked = new ConcurrentHashMap<>();
    /** Login passwords by uid (SHA-256, hex). */
    final Map<String, String> passwords = new ConcurrentHashMap<>();

    /** Ends the user's session: the token stops working and the next sign-in answers a new one. */
    void signOut(User user) {
        tokens.remove(user.token);
        user.token = UUID.randomUUID().toString();
        tokens.put(user.token, user);
    }

    // hall

    /** A room of the hall (see the app's HomeRoomEntity); a password locks it. */
    public static final class Room {
        public String rid;
        public String uid;
        public String nickname = "";
        public String headimage = "";
        public String mobile_live_title = "";
        public String phone_hall_poster = "";
        /** "1" live, "0" idle. */
        public String status = "1";
        public int is_lock;
        /** 1: free seats, an applicant goes up without the host (upmic). */
        public int allow_mic;
        public int usercount;
        public int tag;
        public String gameTag = "";
        public int hour_rank;
        public boolean is_have_redpack;
        /** 1 a party room (the party tab), 2 a radio room. */
        public int room_type = 1;
        /** The class tab (room_class) it is listed under. */
        public transient int room_class;
        transient String password;
        /** Who is in the room (uids, in order of entry) and who sits on its 9 seats (0 is the host's); its chat streams. */
        public final transient Set<String> online = new CopyOnWriteArraySet<>();
        public final transient String[] seats = new String[9];
        final transient int[] mutes = new int[9];
        final transient int[] locks = new int[9];
        final transient List<ChatSocket.Conn> chat = new CopyOnWriteArrayList<>();

        public void setPassword(String password) {
            this.password = password;
            is_lock = password == null ? 0 : 1;
        }

        /** Who applied for a seat (uid to the seat asked for, "" for any), in order of applying. */
        public final transient Map<String, String> applies = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());
        /** Users the host invited onto a seat (uid to the seat, "" for any): their upmic takes it. */
        public final transient Map<String, String> invites = new ConcurrentHashMap<>();
        /** Seated users the host muted: they can't open their mic themselves. */
        final transient Set<String> hostMuted = new CopyOnWriteArraySet<>();
        /** Its topic, heat (all its gifts' worth) and background (room header). */
        public String topic_title = "";
        public String topic_content = "";
        public long hot_price;
        public int back_id;
        /** Public chat: 1 open, 2 closed (only the host speaks). */
        public transient int chat_type = 1;
        /** Its heart game and team PK (RoomFooterRoutes). */
        public final transient RoomFooterRoutes.Game game = new RoomFooterRoutes.Game();
    }

    /** Someone online, for the hall's home tab (see the app's RoomOnLineEntity). */
    public static final class Online {
        public String uid;
        public String nickname;
        public String headimage = "";
        /** "1" man, "2" woman. */
        public String sex;
        public String age;
        public String constellation;
        public String city;
        public String online_time;
        public String signature = "";
        public int in_room;
        public int rid;
        public List<Map<String, String>> label_list = new ArrayList<>();
    }

    public final List<Room> rooms = new CopyOnWriteArrayList<>();
    public final List<Online> online = new CopyOnWriteArrayList<>();
    /** The room classes of the hall's class tabs: class_name, class_type. */
    public final List<Map<String, Object>> roomClasses = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> banners = new CopyOnWriteArrayList<>();
    /** Whom each user follows: uid to the uids followed. */
    public final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    /** The sex each user asked an online match for ("0" any). */
    final Map<String, String> matchSex = new ConcurrentHashMap<>();

    public Room room(String rid) {
        for (Room room : rooms) {
            if (room.rid.equals(rid)) return room;
        }
        return null;
    }

    // profile: albums, prologues, voices, visits ("visitor>visited"), reports, dynamics
    public final Map<String, List<Photo>> albums = new ConcurrentHashMap<>();
    final AtomicInteger nextPhotoId = new AtomicInteger(1);
    public final Map<String, String> prologues = new ConcurrentHashMap<>();
    public final Map<String, Voice> voices = new ConcurrentHashMap<>();
    public final List<String> visits = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    public final Map<String, List<Dynamic>> dynamics = new ConcurrentHashMap<>();

    /** An album photo (see the app's AlbumBean). */
    public static final class Photo {
        public int id;
        public String thumb_url;
        public String url;
    }

    /** A voice introduction (see the app's UserInfoVoiceEntity). */
    public static final class Voice {
        public String sound_url;
        public int duration;
    }

    /** A posted dynamic (see the app's DynamicEntity). */
    public static final class Dynamic {
        public String dynamicid;
        public String content;
        public String datetime;
    }

    public List<Photo> album(String uid) {
        return albums.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    /** Adds a photo at url to uid's album. */
    void addPhoto(String uid, String url) {
        Photo photo = new Photo();
        photo.id = nextPhotoId.getAndIncrement();
        photo.thumb_url = photo.url = url;
        album(uid).add(photo);
    }

    // find friends (voice cards are the voices above)
    /** Who each user liked, by uid; two users who liked each other are friends. */
    public final Map<String, Set<String>> likes = new ConcurrentHashMap<>();

    public boolean isFriend(String uid, String other) {
        return likes.getOrDefault(uid, Set.of()).contains(other) && likes.getOrDefault(other, Set.of()).contains(uid);
    }

    // hall: own rooms, hosted rooms, the task centre

    final AtomicInteger nextRid = new AtomicInteger(30001);
    /** The rooms each user hosts besides the own room: uid to rids. */
    public final Map<String, Set<String>> hostedRooms = new ConcurrentHashMap<>();
    /** Task states set by what users did: uid + ":" + task_id to 1 (done, reward to claim) or 2 (claimed). */
    public final Map<String, Integer> taskStates = new ConcurrentHashMap<>();
    /** The coins each user has been paid, by uid. */
    public final Map<String, Integer> gold = new ConcurrentHashMap<>();

    /** Whether the user may host the room (take its host seat): its owner, or one it lists as host. */
    public boolean hosts(Room room, String uid) {
        return room.uid.equals(uid) || hostedRooms.getOrDefault(uid, Set.of()).contains(room.rid);
    }

    /** The room the user created, or null. */
    public Room ownRoom(String uid) {
        for (Room room : rooms) {
            if (room.uid.equals(uid)) return room;
        }
        return null;
    }
    // room extras

    /** A room red pack: total coins split into shares; grabbed holds each grabber's coins. */
    public static final class RedPack {
        public String red_id;
        public String rid;
        public String src_nickname;
        public int total;
        public int shares;
        public final Map<String, Integer> grabbed = new ConcurrentHashMap<>();
    }

    public final Map<String, RedPack> redPacks = new ConcurrentHashMap<>();
    /** Coins each user won from red packs, by uid. */
    public final Map<String, Integer> coins = new ConcurrentHashMap<>();
    final AtomicInteger nextRedPackId = new AtomicInteger(1);

    /** A private message (the IM stand-in's). */
    public static final class ImMessage {
        public String from;
        public String to;
        public String text;
    }

    public final List<ImMessage> imMessages = new CopyOnWriteArrayList<>();
    // room gifts: the gift tabs (hot, exclusive, stock), diamonds, stock, the heat each user received, orders
    /** A gift (see the app's GiftEntity). */
    public static final class Gift {
        public int gid;
        public String name;
        public String price;
        public String type = "0";
        public String tab = "";
        public String desc = "";
        public String streamer_num = "0";
        public int have;
        public int remaintime;
        public int num;
    }

    public final List<List<Gift>> giftTabs = new CopyOnWriteArrayList<>();
    public final Map<String, Long> diamonds = new ConcurrentHashMap<>();
    /** Each user's stock gifts (gid to count). */
    public final Map<String, Map<Integer, Integer>> stock = new ConcurrentHashMap<>();
    public final Map<String, Long> heat = new ConcurrentHashMap<>();
    /** Free flowers left per user (1 unless sent). */
    final Map<String, Integer> flowers = new ConcurrentHashMap<>();
    /** Charge orders: id to {uid, amount, status}. */
    public final Map<String, String[]> orders = new ConcurrentHashMap<>();
    /** Each user's wealth level (0 unless set), shown with their entrance. */
    public final Map<String, Integer> wealthLevels = new ConcurrentHashMap<>();
    /** The car each user rides into rooms (car id, none unless set), shown with their entrance; its badge is on the resource host. */
    public final Map<String, Integer> cars = new ConcurrentHashMap<>();
    // room header
    /** Who shared which room ("uid>rid"), as the app reports each share done. */
    public final List<String> shares = new CopyOnWriteArrayList<>();

    /** Room backgrounds: free (type "0") and for sale (type "3", with prices). */
    public final List<RoomBg> roomBgs = new CopyOnWriteArrayList<>(List.of(
            new RoomBg(1, "星空", "0", 0), new RoomBg(2, "海滩", "0", 0), new RoomBg(3, "城堡", "3", 100), new RoomBg(4, "花园", "3", 300)));
    /** The backgrounds each uid bought: back_id to the end time (ms). */
    public final Map<String, Map<Integer, Long>> ownedBgs = new ConcurrentHashMap<>();

    public static final class RoomBg {
        public final int id;
        public final String title;
        public final String type;
        public final String img_extend = "png";
        /** Diamonds for 7 days; 15 and 30 days cost 2 and 4 times as much. */
        public final transient long price;

        RoomBg(int id, String title, String type, long price) {
            this.id = id;
            this.title = title;
            this.type = type;
            this.price = price;
        }
    }

    // room footer
    /** The room games: name, page, countdown (蓄力飞镖 only). */
    public final List<String[]> games = List.of(new String[]{"砸金蛋", "eggs", ""}, new String[]{"大航海", "voyage", ""}, new String[]{"蓄力飞镖", "darts", "30"});
    // room ranks

    /** Every gift sent in a room: rid, sender, receiver, its worth in diamonds and when (ms). */
    public final List<GiftRecord> giftRecords = new CopyOnWriteArrayList<>();

    public static final class GiftRecord {
        public final String rid, from, to;
        public final long worth, time = System.currentTimeMillis();

        public GiftRecord(String rid, String from, String to, long worth) {
            this.rid = rid;
            this.from = from;
            this.to = to;
            this.worth = worth;
        }
    }

    // music: the room's song list (newest first) and the reports on its songs
    public final List<Song> songs = new CopyOnWriteArrayList<>(List.of(new Song(3, "平凡之路", "朴树", "music/3.mp3", 301),
            new Song(2, "后来", "刘若英", "music/2.mp3", 341), new Song(1, "晴天", "周杰伦", "music/1.mp3", 269)));
    public final AtomicInteger nextSongId = new AtomicInteger(4);
    public final List<Map<String, String>> musicReports = new CopyOnWriteArrayList<>();

    /** A song of the room's music list (the app's OnlineMusicEntity); music_url: its file key under /files/. */
    public static final class Song {
        public final int id;
        public final String music_name;
        public final String music_singer;
        public final String music_url;
        public final int duration;

        Song(int id, String music_name, String music_singer, String music_url, int duration) {
            this.id = id;
            this.music_name = music_name;
            this.music_singer = music_singer;
            this.music_url = music_url;
            this.duration = duration;
        }
    }
}
