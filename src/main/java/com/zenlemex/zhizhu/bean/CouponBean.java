/*
 * Carries one order row as received: order id, title, amount, reward, state flags, the fan's
 * nickname, two times, picture, link, item id, source platform and logo. Every field is a String.
 * Codes such as sh and type are therefore compared as text, and amounts must be parsed before any
 * arithmetic. The class has only getters and setters.
 */
package com.zenlemex.zhizhu.bean;

/**
 * An order row.
 */
public class CouponBean {
    private String orderid;
    private String title;
    /**
     * The order amount as text; an empty or non-numeric value causes no error here, only where a
     * caller parses it.
     */
    private String money;
    // reward of this order
    private String jl;
    // "4" = invalid order
    private String sh;
    // "1" = a fan's order, shows jlnickname
    private String type;
    private String jlnickname;
    /**
     * account_time and addtime are two separate times of the order, both kept as raw text. No
     * format is imposed here, so any display or sorting must parse them itself.
     */
    private String account_time;
    private String addtime;
    private String pict_url;
    private String url;
    /**
     * The item id alone does not say which platform the item belongs to; source_type carries that.
     */
    private String itemid;
    // "tb", "pdd" or "jd"
    private String source_type;
    private String logo;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getJl() {
        return jl;
    }

    public void setJl(String jl) {
        this.jl = jl;
    }

    public String getSh() {
        return sh;
    }

    public void setSh(String sh) {
        this.sh = sh;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJlnickname() {
        return jlnickname;
    }

    public void setJlnickname(String jlnickname) {
        this.jlnickname = jlnickname;
    }

    public String getAccount_time() {
        return account_time;
    }

    public void setAccount_time(String account_time) {
        this.account_time = account_time;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
