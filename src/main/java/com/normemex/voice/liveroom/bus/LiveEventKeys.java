/*
 * Defines the event-bus keys as static String fields. Each field comes from IdGenerator.generate
 * with one of the category arguments "chat", "ui", "live" or "net". The values are computed when
 * the class is initialized, one generate call per field, in the order the fields are written.
 * Because each value comes from a method call, none of them is a compile-time constant: other
 * classes read them at run time, and they cannot appear as switch case labels. Numbered KEY_n
 * fields come first, followed by named fields grouped by room area. Senders and listeners must
 * refer to the same field.
 */
package com.normemex.voice.liveroom.bus;

import com.normemex.voice.arch.mvvm.event.IdGenerator;

/**
 * 应用内事件总线 Key 集中定义（String 作为 EventKey）
 */
public class LiveEventKeys {


    /**
     * KEY_1 to KEY_3 are the only numbered keys generated with the "chat" category.
     */
    public static final String KEY_1 = IdGenerator.generate("chat");

    public static final String KEY_2 = IdGenerator.generate("chat");

    public static final String KEY_3 = IdGenerator.generate("chat");
    /**
     * KEY_4 through KEY_53 form an unbroken run of "ui" keys.
     */
    public static final String KEY_4 = IdGenerator.generate("ui");
    public static final String KEY_5 = IdGenerator.generate("ui");
    public static final String KEY_6 = IdGenerator.generate("ui");
    public static final String KEY_7 = IdGenerator.generate("ui");
    public static final String KEY_8 = IdGenerator.generate("ui");
    public static final String KEY_9 = IdGenerator.generate("ui");
    public static final String KEY_10 = IdGenerator.generate("ui");

    public static final String KEY_11 = IdGenerator.generate("ui");
    public static final String KEY_12 = IdGenerator.generate("ui");
    public static final String KEY_13 = IdGenerator.generate("ui");
    public static final String KEY_14 = IdGenerator.generate("ui");
    public static final String KEY_15 = IdGenerator.generate("ui");
    public static final String KEY_16 = IdGenerator.generate("ui");
    public static final String KEY_17 = IdGenerator.generate("ui");
    public static final String KEY_18 = IdGenerator.generate("ui");
    public static final String KEY_19 = IdGenerator.generate("ui");
    public static final String KEY_20 = IdGenerator.generate("ui");
    public static final String KEY_21 = IdGenerator.generate("ui");
    public static final String KEY_22 = IdGenerator.generate("ui");
    public static final String KEY_23 = IdGenerator.generate("ui");
    public static final String KEY_24 = IdGenerator.generate("ui");
    public static final String KEY_25 = IdGenerator.generate("ui");
    public static final String KEY_26 = IdGenerator.generate("ui");
    public static final String KEY_27 = IdGenerator.generate("ui");
    public static final String KEY_28 = IdGenerator.generate("ui");
    public static final String KEY_29 = IdGenerator.generate("ui");
    public static final String KEY_30 = IdGenerator.generate("ui");
    public static final String KEY_31 = IdGenerator.generate("ui");
    public static final String KEY_32 = IdGenerator.generate("ui");
    public static final String KEY_33 = IdGenerator.generate("ui");
    public static final String KEY_34 = IdGenerator.generate("ui");
    public static final String KEY_35 = IdGenerator.generate("ui");
    public static final String KEY_36 = IdGenerator.generate("ui");
    public static final String KEY_37 = IdGenerator.generate("ui");
    public static final String KEY_38 = IdGenerator.generate("ui");
    public static final String KEY_39 = IdGenerator.generate("ui");
    public static final String KEY_40 = IdGenerator.generate("ui");
    public static final String KEY_41 = IdGenerator.generate("ui");
    public static final String KEY_42 = IdGenerator.generate("ui");
    public static final String KEY_43 = IdGenerator.generate("ui");
    public static final String KEY_44 = IdGenerator.generate("ui");
    public static final String KEY_45 = IdGenerator.generate("ui");
    public static final String KEY_46 = IdGenerator.generate("ui");
    public static final String KEY_47 = IdGenerator.generate("ui");
    public static final String KEY_48 = IdGenerator.generate("ui");
    public static final String KEY_49 = IdGenerator.generate("ui");
    public static final String KEY_50 = IdGenerator.generate("ui");
    public static final String KEY_51 = IdGenerator.generate("ui");
    public static final String KEY_52 = IdGenerator.generate("ui");
    public static final String KEY_53 = IdGenerator.generate("ui");
    /**
     * KEY_54 through KEY_62 are the numbered keys generated with the "live" category.
     */
    public static final String KEY_54 = IdGenerator.generate("live");
    public static final String KEY_55 = IdGenerator.generate("live");
    public static final String KEY_56 = IdGenerator.generate("live");
    public static final String KEY_57 = IdGenerator.generate("live");
    public static final String KEY_58 = IdGenerator.generate("live");
    public static final String KEY_59 = IdGenerator.generate("live");
    public static final String KEY_60 = IdGenerator.generate("live");
    public static final String KEY_61 = IdGenerator.generate("live");
    public static final String KEY_62 = IdGenerator.generate("live");
    /**
     * KEY_63 through KEY_114 return to the "ui" category.
     */
    public static final String KEY_63 = IdGenerator.generate("ui");
    public static final String KEY_64 = IdGenerator.generate("ui");
    public static final String KEY_65 = IdGenerator.generate("ui");
    public static final String KEY_66 = IdGenerator.generate("ui");
    public static final String KEY_67 = IdGenerator.generate("ui");
    public static final String KEY_68 = IdGenerator.generate("ui");
    public static final String KEY_69 = IdGenerator.generate("ui");
    public static final String KEY_70 = IdGenerator.generate("ui");
    public static final String KEY_71 = IdGenerator.generate("ui");
    public static final String KEY_72 = IdGenerator.generate("ui");
    public static final String KEY_73 = IdGenerator.generate("ui");
    public static final String KEY_74 = IdGenerator.generate("ui");
    public static final String KEY_75 = IdGenerator.generate("ui");
    public static final String KEY_76 = IdGenerator.generate("ui");
    public static final String KEY_77 = IdGenerator.generate("ui");
    public static final String KEY_78 = IdGenerator.generate("ui");
    public static final String KEY_79 = IdGenerator.generate("ui");
    public static final String KEY_80 = IdGenerator.generate("ui");
    public static final String KEY_81 = IdGenerator.generate("ui");
    public static final String KEY_82 = IdGenerator.generate("ui");
    public static final String KEY_83 = IdGenerator.generate("ui");
    public static final String KEY_84 = IdGenerator.generate("ui");
    public static final String KEY_85 = IdGenerator.generate("ui");
    public static final String KEY_86 = IdGenerator.generate("ui");
    public static final String KEY_87 = IdGenerator.generate("ui");
    public static final String KEY_88 = IdGenerator.generate("ui");
    public static final String KEY_89 = IdGenerator.generate("ui");
    public static final String KEY_90 = IdGenerator.generate("ui");
    public static final String KEY_91 = IdGenerator.generate("ui");
    public static final String KEY_92 = IdGenerator.generate("ui");
    public static final String KEY_93 = IdGenerator.generate("ui");
    public static final String KEY_94 = IdGenerator.generate("ui");
    public static final String KEY_95 = IdGenerator.generate("ui");
    public static final String KEY_96 = IdGenerator.generate("ui");
    public static final String KEY_97 = IdGenerator.generate("ui");
    public static final String KEY_98 = IdGenerator.generate("ui");
    public static final String KEY_99 = IdGenerator.generate("ui");
    public static final String KEY_100 = IdGenerator.generate("ui");
    public static final String KEY_101 = IdGenerator.generate("ui");
    public static final String KEY_102 = IdGenerator.generate("ui");
    public static final String KEY_103 = IdGenerator.generate("ui");
    public static final String KEY_104 = IdGenerator.generate("ui");
    public static final String KEY_105 = IdGenerator.generate("ui");
    public static final String KEY_106 = IdGenerator.generate("ui");
    public static final String KEY_107 = IdGenerator.generate("ui");
    public static final String KEY_108 = IdGenerator.generate("ui");
    public static final String KEY_109 = IdGenerator.generate("ui");
    public static final String KEY_110 = IdGenerator.generate("ui");
    public static final String KEY_111 = IdGenerator.generate("ui");
    public static final String KEY_112 = IdGenerator.generate("ui");
    public static final String KEY_113 = IdGenerator.generate("ui");
    public static final String KEY_114 = IdGenerator.generate("ui");

    /**
     * KEY_115 is the only numbered key generated with the "net" category.
     */
    public static final String KEY_115 = IdGenerator.generate("net");

    /**
     * KEY_116 through KEY_185 are all "ui" keys, ending the numbered block.
     */
    public static final String KEY_116 = IdGenerator.generate("ui");
    public static final String KEY_117 = IdGenerator.generate("ui");
    public static final String KEY_118 = IdGenerator.generate("ui");
    public static final String KEY_119 = IdGenerator.generate("ui");
    public static final String KEY_120 = IdGenerator.generate("ui");
    public static final String KEY_121 = IdGenerator.generate("ui");
    public static final String KEY_122 = IdGenerator.generate("ui");
    public static final String KEY_123 = IdGenerator.generate("ui");
    public static final String KEY_124 = IdGenerator.generate("ui");
    public static final String KEY_125 = IdGenerator.generate("ui");
    public static final String KEY_126 = IdGenerator.generate("ui");
    public static final String KEY_127 = IdGenerator.generate("ui");
    public static final String KEY_128 = IdGenerator.generate("ui");
    public static final String KEY_129 = IdGenerator.generate("ui");
    public static final String KEY_130 = IdGenerator.generate("ui");
    public static final String KEY_131 = IdGenerator.generate("ui");
    public static final String KEY_132 = IdGenerator.generate("ui");
    public static final String KEY_133 = IdGenerator.generate("ui");
    public static final String KEY_134 = IdGenerator.generate("ui");
    public static final String KEY_135 = IdGenerator.generate("ui");
    public static final String KEY_136 = IdGenerator.generate("ui");
    public static final String KEY_137 = IdGenerator.generate("ui");
    public static final String KEY_138 = IdGenerator.generate("ui");
    public static final String KEY_139 = IdGenerator.generate("ui");
    public static final String KEY_140 = IdGenerator.generate("ui");
    public static final String KEY_141 = IdGenerator.generate("ui");
    public static final String KEY_142 = IdGenerator.generate("ui");
    public static final String KEY_143 = IdGenerator.generate("ui");
    public static final String KEY_144 = IdGenerator.generate("ui");
    public static final String KEY_145 = IdGenerator.generate("ui");
    public static final String KEY_146 = IdGenerator.generate("ui");
    public static final String KEY_147 = IdGenerator.generate("ui");
    public static final String KEY_148 = IdGenerator.generate("ui");
    public static final String KEY_149 = IdGenerator.generate("ui");
    public static final String KEY_150 = IdGenerator.generate("ui");
    public static final String KEY_151 = IdGenerator.generate("ui");
    public static final String KEY_152 = IdGenerator.generate("ui");
    public static final String KEY_153 = IdGenerator.generate("ui");
    public static final String KEY_154 = IdGenerator.generate("ui");
    public static final String KEY_155 = IdGenerator.generate("ui");
    public static final String KEY_156 = IdGenerator.generate("ui");
    public static final String KEY_157 = IdGenerator.generate("ui");
    public static final String KEY_158 = IdGenerator.generate("ui");
    public static final String KEY_159 = IdGenerator.generate("ui");
    public static final String KEY_160 = IdGenerator.generate("ui");
    public static final String KEY_161 = IdGenerator.generate("ui");
    public static final String KEY_162 = IdGenerator.generate("ui");
    public static final String KEY_163 = IdGenerator.generate("ui");
    public static final String KEY_164 = IdGenerator.generate("ui");
    public static final String KEY_165 = IdGenerator.generate("ui");
    public static final String KEY_166 = IdGenerator.generate("ui");
    public static final String KEY_167 = IdGenerator.generate("ui");
    public static final String KEY_168 = IdGenerator.generate("ui");
    public static final String KEY_169 = IdGenerator.generate("ui");
    public static final String KEY_170 = IdGenerator.generate("ui");
    public static final String KEY_171 = IdGenerator.generate("ui");
    public static final String KEY_172 = IdGenerator.generate("ui");
    public static final String KEY_173 = IdGenerator.generate("ui");
    public static final String KEY_174 = IdGenerator.generate("ui");
    public static final String KEY_175 = IdGenerator.generate("ui");
    public static final String KEY_176 = IdGenerator.generate("ui");
    public static final String KEY_177 = IdGenerator.generate("ui");
    public static final String KEY_178 = IdGenerator.generate("ui");
    public static final String KEY_179 = IdGenerator.generate("ui");
    public static final String KEY_180 = IdGenerator.generate("ui");
    public static final String KEY_181 = IdGenerator.generate("ui");
    public static final String KEY_182 = IdGenerator.generate("ui");
    public static final String KEY_183 = IdGenerator.generate("ui");
    public static final String KEY_184 = IdGenerator.generate("ui");
    public static final String KEY_185 = IdGenerator.generate("ui");

    // The keys the room code uses, by name.
    public static final String CHAT_EVENT = IdGenerator.generate("chat");
    /**
     * CHAT_EVENT through SEND_ROOM_MESSAGE are the named keys generated with "chat".
     */
    public static final String CHAT_CLICK_DIRECT = IdGenerator.generate("chat");
    public static final String CHAT_CLICK_VALUE = IdGenerator.generate("chat");
    public static final String SEND_ROOM_MESSAGE = IdGenerator.generate("chat");
    /**
     * SPEAK_CLICK through WELFARE_RED_PACK_UPDATE are generated with "ui".
     */
    public static final String SPEAK_CLICK = IdGenerator.generate("ui");
    public static final String EXIT_ROOM = IdGenerator.generate("ui");
    public static final String SELF_ON_HOST_MIC = IdGenerator.generate("ui");
    public static final String GAME_STAGE_END = IdGenerator.generate("ui");
    public static final String PK_COUNTDOWN = IdGenerator.generate("ui");
    public static final String RED_PACK_SHOW = IdGenerator.generate("ui");
    public static final String WELFARE_RED_PACK_UPDATE = IdGenerator.generate("ui");
    /**
     * These two named keys use the "live" category.
     */
    public static final String NOTIFICATION_SERVICE_STARTED = IdGenerator.generate("live");
    public static final String P2P_MSG_KEY = IdGenerator.generate("live");
    /**
     * A run of "net" keys from ROOM_INFO through WELFARE_RED_PACK_DETAIL.
     */
    public static final String ROOM_INFO = IdGenerator.generate("net");
    public static final String MIC_LIST = IdGenerator.generate("net");
    public static final String APPLY_MIC_LIST = IdGenerator.generate("net");
    public static final String PUBLIC_CHAT = IdGenerator.generate("net");
    public static final String HOUR_RANK_INFO = IdGenerator.generate("net");
    public static final String TOPIC_INFO = IdGenerator.generate("net");
    public static final String FOLLOW_STATE = IdGenerator.generate("net");
    public static final String CHANGE_MIC = IdGenerator.generate("net");
    public static final String ALLOW_MIC_RESULT = IdGenerator.generate("net");
    public static final String CANCEL_APPLY_MIC = IdGenerator.generate("net");
    public static final String ONLINE_USER_LIST = IdGenerator.generate("net");
    public static final String INVATE_LIST = IdGenerator.generate("net");
    public static final String FENS_DAY_LIST = IdGenerator.generate("net");
    public static final String FENS_MONTH_LIST = IdGenerator.generate("net");
    public static final String CHARM_DAY_LIST = IdGenerator.generate("net");
    public static final String CHARM_MONTH_LIST = IdGenerator.generate("net");
    public static final String BECKONING_RANK_LIST = IdGenerator.generate("net");
    public static final String ROOM_BG_LIST = IdGenerator.generate("net");
    public static final String ESSENCE_ROOM_BG_LIST = IdGenerator.generate("net");
    public static final String MY_ROOM_BG_LIST = IdGenerator.generate("net");
    public static final String CHANGE_ROOM_BG = IdGenerator.generate("net");
    public static final String BUY_ROOM_BG = IdGenerator.generate("net");
    public static final String WELFARE_RED_PACK_GRAB = IdGenerator.generate("net");
    public static final String WELFARE_RED_PACK_DETAIL = IdGenerator.generate("net");
    /**
     * Unlike the neighbouring red-pack keys, this one is generated with "ui", not "net".
     */
    public static final String WELFARE_RED_PACK_CHECK = IdGenerator.generate("ui");
    /**
     * EVENT_USE_COUPON through FANS_RANK_LIST use "net" again.
     */
    public static final String EVENT_USE_COUPON = IdGenerator.generate("net");
    public static final String RAND_HITCHHIKE = IdGenerator.generate("net");
    public static final String USER_HITCHHIKE_LIST = IdGenerator.generate("net");
    public static final String LIVE_TITLE_UPDATE = IdGenerator.generate("net");
    public static final String DEL_USER_HITCHHIKE = IdGenerator.generate("net");
    public static final String FANS_RANK_LIST = IdGenerator.generate("net");

    // seats
    public static final String APPLY_MIC = IdGenerator.generate("net");
    /**
     * The seat keys from APPLY_MIC through LOCK_MIC use "net".
     */
    public static final String HANG_UP_MIC = IdGenerator.generate("net");
    public static final String LEAVE_MIC = IdGenerator.generate("net");
    public static final String LEAVE_MIC_FAILED = IdGenerator.generate("net");
    public static final String DOWN_MIC = IdGenerator.generate("net");
    public static final String DOWN_MIC_STATE = IdGenerator.generate("net");
    public static final String HOST_MUTE_RESULT = IdGenerator.generate("net");
    public static final String MIC_ACTION_RESULT = IdGenerator.generate("net");
    public static final String LOCK_MIC = IdGenerator.generate("net");
    /**
     * APPLY_MIC_GRANTED through USER_CLICKED switch to the "ui" category.
     */
    public static final String APPLY_MIC_GRANTED = IdGenerator.generate("ui");
    public static final String APPLY_RED_DOT = IdGenerator.generate("ui");
    public static final String DRAW_RESULT = IdGenerator.generate("ui");
    public static final String GAME_INFO_UPDATE = IdGenerator.generate("ui");
    public static final String GRAB_MIC_GRANTED = IdGenerator.generate("ui");
    public static final String HEART_GAME = IdGenerator.generate("ui");
    public static final String HOLD_MIC = IdGenerator.generate("ui");
    public static final String HOLD_MIC_GRANTED = IdGenerator.generate("ui");
    public static final String PK_PUNISH = IdGenerator.generate("ui");
    public static final String PK_PUNISH_RESULT = IdGenerator.generate("ui");
    public static final String SELECT_HEART = IdGenerator.generate("ui");
    public static final String MIC_QUEUE_CLICK = IdGenerator.generate("ui");
    public static final String SHOW_MIC_USER_INFO = IdGenerator.generate("ui");
    public static final String SHOW_USER_CARD = IdGenerator.generate("ui");
    /**
     * Separate from STEALTH_USER_CLICK further down; each field gets its own generate call, so a
     * sender and its listener must use the same one.
     */
    public static final String STEALTH_USER_CLICKED = IdGenerator.generate("ui");
    public static final String TEAM_PK_GAME = IdGenerator.generate("ui");
    public static final String UNFOLLOWED_MIC_USER = IdGenerator.generate("ui");
    public static final String USER_CLICKED = IdGenerator.generate("ui");
    // gifts
    public static final String GIFT_CLICK = IdGenerator.generate("ui");
    /**
     * The EVENT_ keys and CHARGE_PAGE_CLOSED use "ui".
     */
    public static final String EVENT_SHOW_COUPON_BUTTON = IdGenerator.generate("ui");
    public static final String EVENT_SHOW_PROP_INFO = IdGenerator.generate("ui");
    public static final String EVENT_OPEN_STEALTH_INFO = IdGenerator.generate("ui");
    public static final String EVENT_OPEN_USER_INFO = IdGenerator.generate("ui");
    public static final String EVENT_SEND_TRUTH_RED_PACK = IdGenerator.generate("ui");
    /**
     * A separate field from FOLLOW_HOST below, with its own generate call.
     */
    public static final String EVENT_FOLLOW_HOST = IdGenerator.generate("ui");
    public static final String EVENT_FOLLOW_SUCCESS = IdGenerator.generate("ui");
    public static final String CHARGE_PAGE_CLOSED = IdGenerator.generate("ui");
    /**
     * GIFT_LIST through FOLLOW_RESULT use "net".
     */
    public static final String GIFT_LIST = IdGenerator.generate("net");
    public static final String STOCK_GIFT_LIST = IdGenerator.generate("net");
    public static final String SEND_GIFT_RESULT = IdGenerator.generate("net");
    public static final String FOLLOW_RESULT = IdGenerator.generate("net");
    /**
     * Back to "ui" from GIFT_RANK_CLICK onward, except DELETE_ROOM_BG.
     */
    public static final String GIFT_RANK_CLICK = IdGenerator.generate("ui");
    public static final String ONLINE_COUNT_CLICK = IdGenerator.generate("ui");
    public static final String FOLLOW_HOST = IdGenerator.generate("ui");
    public static final String ROOM_SHARE = IdGenerator.generate("ui");
    /**
     * ROOM_SHARE and ROOM_SHARED are two distinct fields with separate generate calls.
     */
    public static final String ROOM_SHARED = IdGenerator.generate("ui");
    /**
     * The one "net" key inside this run of "ui" keys.
     */
    public static final String DELETE_ROOM_BG = IdGenerator.generate("net");
    public static final String STEALTH_USER_CLICK = IdGenerator.generate("ui");
    public static final String ONLINE_USER_CLICK = IdGenerator.generate("ui");
    // footer (RoomFooterLayout, RoomMicLayout): taps the room handles, and the mic results
    public static final String PRIVATE_SPEAK_CLICK = IdGenerator.generate("ui");
    /**
     * The footer click keys from MUSIC_CLICK through SHOW_MIC_POINT all use "ui".
     */
    public static final String MUSIC_CLICK = IdGenerator.generate("ui");
    public static final String PIC_CLICK = IdGenerator.generate("ui");
    public static final String SHARE_CLICK = IdGenerator.generate("ui");
    public static final String PLAY_INTRODUCTION_CLICK = IdGenerator.generate("ui");
    public static final String EMOJI_CLICK = IdGenerator.generate("ui");
    public static final String LOCK_CLICK = IdGenerator.generate("ui");
    public static final String GAME_CLICK = IdGenerator.generate("ui");
    public static final String BECKONING_CLICK = IdGenerator.generate("ui");
    public static final String TEAM_PK_CLICK = IdGenerator.generate("ui");
    public static final String PUBLIC_MSG_CLICK = IdGenerator.generate("ui");
    public static final String MIC_CLICK = IdGenerator.generate("ui");
    public static final String MIC_APPLY_POINT = IdGenerator.generate("ui");
    public static final String SHOW_MIC_POINT = IdGenerator.generate("ui");
    /**
     * The mic results and GAME_LIST use "net".
     */
    public static final String MIC_ROLE_CHANGED = IdGenerator.generate("net");
    public static final String MIC_CALL_RESULT = IdGenerator.generate("net");
    public static final String MIC_STATE_RESULT = IdGenerator.generate("net");
    public static final String GAME_LIST = IdGenerator.generate("net");
    // radio broadcasting
    public static final String SHARE_RESPONSE = IdGenerator.generate("net");
    /**
     * A single "ui" key among the broadcasting keys.
     */
    public static final String ROOM_BACKGROUND_CHANGED = IdGenerator.generate("ui");
    /**
     * BROADCAST_STATE_CHANGED and ROOM_STATE_CHANGED use "live".
     */
    public static final String BROADCAST_STATE_CHANGED = IdGenerator.generate("live");
    public static final String ROOM_STATE_CHANGED = IdGenerator.generate("live");
    // room header (float/close sheet)
    public static final String CLOSE_ROOM = IdGenerator.generate("ui");
}
