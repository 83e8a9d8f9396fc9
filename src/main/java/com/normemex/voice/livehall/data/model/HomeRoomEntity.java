/*
 * Serves as both a room and a section title in the hall's room lists, through SectionEntity from
 * the BaseRecyclerViewAdapterHelper library. The no-argument constructor makes a room row whose
 * fields come from the server. The two-argument constructor makes a title row carrying a header
 * string and a drawable id. Equality and hashing look only at rid, so a list can match a room row
 * to the same room fetched again even when its other fields, such as usercount, have changed.
 */
package com.normemex.voice.livehall.data.model;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.Objects;

/** A room of the hall's lists; in the sectioned party list a row is either a room or a title (isHeader). */
public class HomeRoomEntity extends SectionEntity<HomeRoomEntity> {

    private String rid;
    private String status;
    private int is_lock;
    private String mobile_live_title;
    private String mobilelivetitle;
    private String phone_hall_poster;
    private String headimage;
    private String nickname;
    private int usercount;
    private int hour_rank;
    private DiyTag diy_tag;
    private int tag;
    private String gameTag;
    private boolean is_have_redpack;
    private boolean buildRoom;
    private int gameId;
    /** The room screen's kind of room, "1" a party room, "2" a radio; uid: its owner (the room screen tells the owner's radio by them). */
    private String room_type;
    private String uid;
    /**
     * Marked transient, so Java serialization skips it; it belongs only to title rows built in
     * code.
     */
    private transient int headerRes;

    public HomeRoomEntity() {
        // Passes isHeader false and no header text, so this row is drawn as a room.
        super(false, null);
    }

    public HomeRoomEntity(String header, int headerRes) {
        // Passes isHeader true with the title text; the room fields stay at their defaults.
        super(true, header);
        this.headerRes = headerRes;
    }

    /** A room's own picture tag, sized in pixels. */
    public static class DiyTag {
        private int dt_width;
        private int dt_height;
        private String dt_img;

        public int getDt_width() {
            return dt_width;
        }

        public int getDt_height() {
            return dt_height;
        }

        public String getDt_img() {
            return dt_img;
        }
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public String getMobile_live_title() {
        return mobile_live_title;
    }

    public String getMobilelivetitle() {
        return mobilelivetitle;
    }

    public String getPhone_hall_poster() {
        return phone_hall_poster;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUsercount() {
        return usercount;
    }

    public int getHour_rank() {
        return hour_rank;
    }

    public DiyTag getDiy_tag() {
        return diy_tag;
    }

    public int getTag() {
        return tag;
    }

    public String getGameTag() {
        return gameTag;
    }

    public boolean isIs_have_redpack() {
        return is_have_redpack;
    }

    public void setBuildRoom(boolean buildRoom) {
        this.buildRoom = buildRoom;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getRoomType() {
        return room_type;
    }

    public void setRoomType(String roomType) {
        this.room_type = roomType;
    }

    public int getHeaderRes() {
        return headerRes;
    }

    @Override
    public boolean equals(Object o) {
        // A room row equals any HomeRoomEntity with the same rid, and two rows whose rid are both
        // null also match. A title row (isHeader set on this object) equals nothing at all.
        return o instanceof HomeRoomEntity && !isHeader && Objects.equals(rid, ((HomeRoomEntity) o).rid);
    }

    @Override
    public int hashCode() {
        // Hashes rid alone, which agrees with equals for room rows. A null rid hashes to 0.
        return Objects.hashCode(rid);
    }
}
