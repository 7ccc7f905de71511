/*
 * Carries the member block of the login reply: id, avatar, nickname, level, invite code, interests
 * and the withdrawable balance, all as text.
 */
package com.zenlemex.zhizhu.bean;

import java.io.Serializable;

/**
 * The member block of LoginBean; Serializable because LoginBean is.
 */
public class MenberBean implements Serializable {
    /**
     * Ids are Strings, so comparisons must use equals, not ==.
     */
    private String userid;
    private String avatar;
    private String nickname;
    private String level;
    private String yaoqingma;
    private String interests;
    // 可提现余额, parsed as a number by WithDrawActivity
    private String credit2;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getYaoqingma() {
        return yaoqingma;
    }

    public void setYaoqingma(String yaoqingma) {
        this.yaoqingma = yaoqingma;
    }

    public String getInterests() {
        return interests;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    /**
     * Returns the raw text. Nothing here validates it, so a caller that needs a number must parse
     * it and handle empty or malformed values.
     */
    public String getCredit2() {
        return credit2;
    }

    public void setCredit2(String credit2) {
        this.credit2 = credit2;
    }
}
