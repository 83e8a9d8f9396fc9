/*
 * Carries a user's profile, levels, flags and balances in one mutable object. Most fields have
 * getters only, and the setters cover what can be changed in place, such as nickname, sex, head
 * image, follow and block state, and the balance strings. Codes such as sex and identity are
 * strings while the flags are ints, so an unset string reads null and an unset flag reads 0.
 */
package com.normemex.voice.common.data.model;

/** A user as the server returns it; for the signed-in user, token is the session. */
public class UserEntity extends BaseEntity {

    private String uid;
    private String token;
    private String nickname;
    private String signature;
    /** "0" unset, "1" man, "2" woman. */
    private String sex;
    private String birthday;
    private String province;
    private String city;
    private String headimage;
    private String headimage500;
    /**
     * The int flags and levels read 0 when never set, so an unset is_perfect looks the same as an
     * incomplete profile.
     */
    private int is_anchor;
    private int is_broker;
    /** 0 while the new user has not completed the profile. */
    private int is_perfect;
    private int wealth_level;
    private int credit_level;
    private String love_top1;
    /** "2" anchor, "3" and "4" official. */
    private String identity;
    private int fanscount;
    private int age;
    private int is_follow;
    private int is_black;
    /**
     * A boolean read through isBanned() rather than a get-prefixed getter; it is false when never
     * set.
     */
    private boolean isBanned;
    /** 1 while a noble hides in rooms. */
    private int stealth;
    private int noble_id;
    private String handsome_num;
    private String phone;
    private int car_id;
    private int rid;
    private int os;
    /** The balances (diamonds and coins) as the server formats them. */
    private String money;
    private String tokencoin;
    private int is_one_bag;
    private int is_charge;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Takes the same string codes as the field; compare them with equals, since == on strings
     * tests identity, not text.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getHeadimage500() {
        return headimage500;
    }

    public int getIs_anchor() {
        return is_anchor;
    }

    public int getIs_broker() {
        return is_broker;
    }

    /**
     * 0 covers both an incomplete profile and an unset value, so a test of getIs_perfect() == 0
     * sends both down the same path.
     */
    public int getIs_perfect() {
        return is_perfect;
    }

    public void setIs_perfect(int is_perfect) {
        this.is_perfect = is_perfect;
    }

    public int getWealth_level() {
        return wealth_level;
    }

    public void setWealth_level(int wealth_level) {
        this.wealth_level = wealth_level;
    }

    public int getCredit_level() {
        return credit_level;
    }

    public void setCredit_level(int credit_level) {
        this.credit_level = credit_level;
    }

    public String getLove_top1() {
        return love_top1;
    }

    /**
     * Null when unset, which is none of the listed codes; "2".equals(getIdentity()) stays false on
     * null, while getIdentity().equals("2") throws.
     */
    public String getIdentity() {
        return identity;
    }

    public int getFanscount() {
        return fanscount;
    }

    public int getAge() {
        return age;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public boolean isBanned() {
        return isBanned;
    }

    public int getStealth() {
        return stealth;
    }

    public int getNoble_id() {
        return noble_id;
    }

    public String getHandsome_num() {
        return handsome_num;
    }

    public String getPhone() {
        return phone;
    }

    public int getCar_id() {
        return car_id;
    }

    public int getRid() {
        return rid;
    }

    public int getOs() {
        return os;
    }

    public String getMoney() {
        return money;
    }

    public String getTokencoin() {
        return tokencoin;
    }

    /**
     * The balances stay strings in the server's format; a local update writes text, and any sum
     * first needs parsing.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    public void setTokencoin(String tokencoin) {
        this.tokencoin = tokencoin;
    }

    public int getIs_one_bag() {
        return is_one_bag;
    }

    public int getIs_charge() {
        return is_charge;
    }

    /** 1 when the user is in a family (guild), which assigns the user's room. */
    private int is_family;

    public int getIs_family() {
        return is_family;
    }

    // gifts: the getter's seat in a gift message (-1 off the seats)
    private int micnum = -1;

    /**
     * -1 unless something sets it, which by the field's rule reads as off the seats.
     */
    public int getMicnum() {
        return micnum;
    }
}
