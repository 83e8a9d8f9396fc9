/*
 * Names the LiveBus keys that find-friends posts on and listens to; a poster and a subscriber only
 * meet when they use the same string. VOICE_SAVED is the key RecordVoiceActivity hands to
 * saveVoice and then watches.
 */
package com.normemex.voice.friend.common;

/** Event keys of find-friends. */
public final class RXEventKey {
    private RXEventKey() {
    }

    public static final String FRIEND_LIST = "friend_list";
    public static final String NO_MORE_DATA = "friend_no_more_data";
    public static final String LIKE_RESULT = "friend_like_result";
    public static final String SHOW_TIP_DIALOG = "friend_show_tip_dialog";
    public static final String FRIEND_INFO = "friend_info";
    public static final String USER_HAS_VOICE = "friend_user_has_voice";
    public static final String AUDIO_PLAY_COMPLETE = "friend_audio_play_complete";
    public static final String VOICE_SAVED = "friend_voice_saved";
}
