/*
 * Holds one gift record from the live-room data layer, along with coupon, draw, win, naming and
 * firework display fields, all set through plain getters and setters with no validation. Beyond
 * storage it only does two things: getItemType lets a multi-type list adapter choose a layout from
 * gid, and toString renders most fields as text. Nothing is derived, and setters never update
 * related fields; for example, changing gid leaves the nested Discount's own gid untouched. Every
 * field keeps its Java default (0, false or null) until a setter or deserializer fills it.
 */
package com.normemex.voice.liveroom.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Implements MultiItemEntity so the same object can sit in an adapter that switches row layouts by
 * the value getItemType returns.
 */
public class GiftEntity extends BaseEntity implements MultiItemEntity {

    /* 优惠券相关 */
    private int tid;//优惠券id
    private String title;//优惠券名称
    private String img_url;//优惠券图片地址
    private String expire_time;//优惠券有效期
    private String ticket_desc;//优惠券描述
    /**
     * Null until set; getDiscount returns this same reference, so changes made through it change
     * this entity's discount.
     */
    private Discount discount;//商品优惠价格；
    /**
     * Defaults to false and changes only through setUsedCoupon.
     */
    private boolean usedCoupon;//是否使用过优惠券

    /**
     * Drives getItemType: the value 2 selects view type 0 and any other value selects 1.
     */
    private int gid;
    private String name;
    private String type;
    /**
     * price, profit, hotprice and win_total_price are held as String, so any sum or comparison
     * needs the caller to parse them; total_price, by contrast, is an int.
     */
    private String price;
    private String profit;
    private String tab;
    private String newtab;
    private int restype;
    private String isshow;
    private String show_time;
    private String addtime;
    private String desc;
    /**
     * streamer_num is text, while streamerNum below is a separate int; no setter keeps the two in
     * step.
     */
    private String streamer_num;
    private String streamer_level;
    private int issvg; //是否是svg（0否，1是）
    private int x;
    private int y;

    /**
     * giftCategory and giftPageIndex are also absent from toString.
     */
    private int giftCategory;//礼物类型
    private int giftPageIndex;//礼物分页位置

    /**
     * num, count, giftcount and number are four independent ints; none is computed from another,
     * so a caller that updates one quantity must set the others itself.
     */
    private int num;
    /**
     * Explicitly starts false; because the accessors are isSelected and setSelected, bean-style
     * tools see this property as "selected".
     */
    private boolean isSelected = false;

    private String giftname; //礼物名称
    private int giftcount; //礼物数量
    /**
     * Read through isIsrunway, so bean-style tools name this property "isrunway".
     */
    private boolean isrunway; //是否需要走跑道
    /**
     * An int id, read through isUserdrawid rather than a get-prefixed method.
     */
    private int userdrawid; //用户可抽奖ID
    private String msg; //消息
    private int count;
    private String hotprice;
    private String time;
    /* 中奖信息 */
    private int win_multiple;
    private int win_number;
    private String win_total_price;

    /* 抽奖信息 */
    private int multiple;
    private int number;
    private int total_price;

    /**
     * group and isGroup are separate ints, and nothing here ties the value of isGroup to group.
     */
    private int group;
    private int isGroup;
    private int streamerId;
    private int streamerNum;

    /**
     * have, send, remaintime, remain and lengthtime are plain ints with no range checks; the
     * setters store zero or negative values exactly as given.
     */
    private int have;
    private int send;
    private int remaintime;
    private int remain;
    private int lengthtime;

    /*打call*/
    private String naming_event;
    private String naming_user_uid;
    private String naming_anchor_uid;
    private String naming_user_nickname;
    private String naming_anchor_nickname;

    /**
     * hint_icon, banner_icon and diy_url are stored as the given strings; nothing here checks that
     * they are non-empty.
     */
    private String hint_icon; //烟花礼物提示icon
    private String banner_icon; //烟花提示banner背景图
    private String diy_url; //礼物的数据以及基础ui都在此链接中
    private String diy_display_type; //礼物的展示方式

    /**
     * Does no work, so every field keeps its default until a setter or deserializer assigns it.
     */
    public GiftEntity() {

    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getTicket_desc() {
        return ticket_desc;
    }

    public void setTicket_desc(String ticket_desc) {
        this.ticket_desc = ticket_desc;
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public boolean isUsedCoupon() {
        return usedCoupon;
    }

    public void setUsedCoupon(boolean used) {
        this.usedCoupon = used;
    }

    public int getGiftCategory() {
        return giftCategory;
    }

    public void setGiftCategory(int giftCategory) {
        this.giftCategory = giftCategory;
    }

    public int getGiftPageIndex() {
        return giftPageIndex;
    }

    public void setGiftPageIndex(int giftPageIndex) {
        this.giftPageIndex = giftPageIndex;
    }

    public String getHint_icon() {
        return hint_icon;
    }

    public void setHint_icon(String hint_icon) {
        this.hint_icon = hint_icon;
    }

    public String getBanner_icon() {
        return banner_icon;
    }

    public void setBanner_icon(String banner_icon) {
        this.banner_icon = banner_icon;
    }

    public String getDiy_url() {
        return diy_url;
    }

    public void setDiy_url(String diy_url) {
        this.diy_url = diy_url;
    }

    public String getDiy_display_type() {
        return diy_display_type;
    }

    public void setDiy_display_type(String diy_display_type) {
        this.diy_display_type = diy_display_type;
    }

    public String getNaming_event() {
        return naming_event;
    }

    public void setNaming_event(String naming_event) {
        this.naming_event = naming_event;
    }

    public String getNaming_user_uid() {
        return naming_user_uid;
    }

    public void setNaming_user_uid(String naming_user_uid) {
        this.naming_user_uid = naming_user_uid;
    }

    public String getNaming_anchor_uid() {
        return naming_anchor_uid;
    }

    public void setNaming_anchor_uid(String naming_anchor_uid) {
        this.naming_anchor_uid = naming_anchor_uid;
    }

    public String getNaming_user_nickname() {
        return naming_user_nickname;
    }

    public void setNaming_user_nickname(String naming_user_nickname) {
        this.naming_user_nickname = naming_user_nickname;
    }

    public String getNaming_anchor_nickname() {
        return naming_anchor_nickname;
    }

    public void setNaming_anchor_nickname(String naming_anchor_nickname) {
        this.naming_anchor_nickname = naming_anchor_nickname;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getNewtab() {
        return newtab;
    }

    public void setNewtab(String newtab) {
        this.newtab = newtab;
    }

    public int getRestype() {
        return restype;
    }

    public void setRestype(int restype) {
        this.restype = restype;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStreamer_num() {
        return streamer_num;
    }

    public void setStreamer_num(String streamer_num) {
        this.streamer_num = streamer_num;
    }

    public String getStreamer_level() {
        return streamer_level;
    }

    public void setStreamer_level(String streamer_level) {
        this.streamer_level = streamer_level;
    }

    public int getIssvg() {
        return issvg;
    }

    public void setIssvg(int issvg) {
        this.issvg = issvg;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getHave() {
        return have;
    }

    public void setHave(int have) {
        this.have = have;
    }

    public int getSend() {
        return send;
    }

    public void setSend(int send) {
        this.send = send;
    }

    public int getRemaintime() {
        return remaintime;
    }

    public void setRemaintime(int remaintime) {
        this.remaintime = remaintime;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public int getLengthtime() {
        return lengthtime;
    }

    public void setLengthtime(int lengthtime) {
        this.lengthtime = lengthtime;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public int getStreamerId() {
        return streamerId;
    }

    public void setStreamerId(int streamerId) {
        this.streamerId = streamerId;
    }

    public int getStreamerNum() {
        return streamerNum;
    }

    public void setStreamerNum(int streamerNum) {
        this.streamerNum = streamerNum;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public int getGiftcount() {
        return giftcount;
    }

    public void setGiftcount(int giftcount) {
        this.giftcount = giftcount;
    }

    public boolean isIsrunway() {
        return isrunway;
    }

    public void setIsrunway(boolean isrunway) {
        this.isrunway = isrunway;
    }

    public int isUserdrawid() {
        return userdrawid;
    }

    public void setUserdrawid(int userdrawid) {
        this.userdrawid = userdrawid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getWin_multiple() {
        return win_multiple;
    }

    public void setWin_multiple(int win_multiple) {
        this.win_multiple = win_multiple;
    }

    public int getWin_number() {
        return win_number;
    }

    public void setWin_number(int win_number) {
        this.win_number = win_number;
    }

    public String getWin_total_price() {
        return win_total_price;
    }

    public void setWin_total_price(String win_total_price) {
        this.win_total_price = win_total_price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getHotprice() {
        return hotprice;
    }

    public void setHotprice(String hotprice) {
        this.hotprice = hotprice;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getTotal_price() {
        return total_price;
    }

    public void setTotal_price(int total_price) {
        this.total_price = total_price;
    }

    /**
     * Gives the multi-item adapter its view type; the result is only ever 0 or 1.
     */
    @Override
    public int getItemType() {
        // Only gid 2 maps to 0, and every other gid, including the default 0, maps to 1; for
        // example, gid 2 gives 0 and gid 7 gives 1. gid is read at call time, so changing it after
        // the item is in a list changes its layout the next time the adapter asks.
        if (gid == 2) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public String toString() {
        // Concatenates the fields from gid onward, leaving out the coupon fields, discount,
        // giftCategory and giftPageIndex; a null String prints inside the quotes, as in
        // name='null'.
        return "GiftEntity{" +
                "gid=" + gid +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", price='" + price + '\'' +
                ", profit='" + profit + '\'' +
                ", tab='" + tab + '\'' +
                ", newtab='" + newtab + '\'' +
                ", restype=" + restype +
                ", isshow='" + isshow + '\'' +
                ", show_time='" + show_time + '\'' +
                ", addtime='" + addtime + '\'' +
                ", desc='" + desc + '\'' +
                ", streamer_num='" + streamer_num + '\'' +
                ", streamer_level='" + streamer_level + '\'' +
                ", issvg=" + issvg +
                ", x=" + x +
                ", y=" + y +
                ", num=" + num +
                ", isSelected=" + isSelected +
                ", giftname='" + giftname + '\'' +
                ", giftcount=" + giftcount +
                ", isrunway=" + isrunway +
                ", userdrawid=" + userdrawid +
                ", msg='" + msg + '\'' +
                ", count=" + count +
                ", hotprice='" + hotprice + '\'' +
                ", time='" + time + '\'' +
                ", win_multiple=" + win_multiple +
                ", win_number=" + win_number +
                ", win_total_price='" + win_total_price + '\'' +
                ", multiple=" + multiple +
                ", number=" + number +
                ", total_price=" + total_price +
                ", group=" + group +
                ", isGroup=" + isGroup +
                ", streamerId=" + streamerId +
                ", streamerNum=" + streamerNum +
                ", have=" + have +
                ", send=" + send +
                ", remaintime=" + remaintime +
                ", remain=" + remain +
                ", lengthtime=" + lengthtime +
                ", naming_event='" + naming_event + '\'' +
                ", naming_user_uid='" + naming_user_uid + '\'' +
                ", naming_anchor_uid='" + naming_anchor_uid + '\'' +
                ", naming_user_nickname='" + naming_user_nickname + '\'' +
                ", naming_anchor_nickname='" + naming_anchor_nickname + '\'' +
                ", hint_icon='" + hint_icon + '\'' +
                ", banner_icon='" + banner_icon + '\'' +
                ", diy_url='" + diy_url + '\'' +
                ", diy_display_type='" + diy_display_type + '\'' +
                '}';
    }

    /**
     * Price details for a discounted gift, held in GiftEntity.discount; a plain holder with no
     * logic.
     */
    public static class Discount {
        /**
         * discount_num is the only int here; discount and discount_price are text that callers
         * must parse before doing arithmetic.
         */
        private int discount_num;
        private String discount;
        private String discount_price;
        /**
         * Text here, while the outer GiftEntity.gid is an int, so matching the two needs a
         * conversion such as Integer.parseInt or String.valueOf.
         */
        private String gid;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public int getDiscount_num() {
            return discount_num;
        }

        public void setDiscount_num(int discount_num) {
            this.discount_num = discount_num;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }
    }
}
