/*
 * Logged-in user state: money totals, voucher count, flags, a user id and a nested MenberBean, on
 * top of whatever BaseBean carries. LoginStorage.read rebuilds it with fastjson from the JSON
 * string saved in preferences. It implements Serializable, so it can also be passed in serialized
 * form.
 */
package com.zenlemex.zhizhu.bean;

import java.io.Serializable;

public class LoginBean extends BaseBean implements Serializable {
    /**
     * Amounts such as all_money, the_money and withdrawal_money are strings, so any arithmetic on
     * them needs parsing, and that parsing can fail on empty or non-numeric text.
     */
    private String all_money;
    private String the_money;
    private String is_new_user;
    private String update_yaoqingma;
    /**
     * Defaults to "" so getTaobao_sign returns empty rather than null when the parsed JSON omits
     * it; every other field stays null in that case.
     */
    private String taobao_sign = "";
    private String vouchers_num;
    private String withdrawal_money;
    private String userid;
    /**
     * MenberBean is nested inside this Serializable class, so serializing a LoginBean also needs
     * MenberBean to be serializable.
     */
    private MenberBean member;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getWithdrawal_money() {
        return withdrawal_money;
    }

    public void setWithdrawal_money(String withdrawal_money) {
        this.withdrawal_money = withdrawal_money;
    }

    public String getVouchers_num() {
        return vouchers_num;
    }

    public void setVouchers_num(String vouchers_num) {
        this.vouchers_num = vouchers_num;
    }

    public String getUpdate_yaoqingma() {
        return update_yaoqingma;
    }

    public void setUpdate_yaoqingma(String update_yaoqingma) {
        this.update_yaoqingma = update_yaoqingma;
    }

    public String getTaobao_sign() {
        return taobao_sign;
    }

    public void setTaobao_sign(String taobao_sign) {
        this.taobao_sign = taobao_sign;
    }

    public MenberBean getMember() {
        return member;
    }

    public void setMember(MenberBean member) {
        this.member = member;
    }

    public String getThe_money() {
        return the_money;
    }

    public void setThe_money(String the_money) {
        this.the_money = the_money;
    }

    public String getAll_money() {
        return all_money;
    }

    public void setAll_money(String all_money) {
        this.all_money = all_money;
    }

    public String getIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(String is_new_user) {
        this.is_new_user = is_new_user;
    }
}
