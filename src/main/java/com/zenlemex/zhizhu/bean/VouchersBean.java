/*
 * Data holder for one member voucher: an id, a title, the face money, full_money and a status
 * code, all kept as raw Strings.
 */
package com.zenlemex.zhizhu.bean;

/**
 * A voucher of the member.
 */
public class VouchersBean {
    private String id;
    private String title;
    private String money;
    private String full_money;
    // "0" unused, "1" used, other expired
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getFull_money() {
        return full_money;
    }

    public void setFull_money(String full_money) {
        this.full_money = full_money;
    }

    /**
     * Returns the raw code unchecked; by the field's rule any value besides "0" and "1" reads as
     * expired.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
