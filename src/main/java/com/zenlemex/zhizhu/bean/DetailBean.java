/*
 * Mutable holder for one detail result: a message, a GoodBean under views, SmallImageBean and
 * VouchersBean lists, and a scview string. Every field has a plain getter and setter with no
 * validation, so lists are stored and returned by reference.
 */
package com.zenlemex.zhizhu.bean;

import java.util.List;

public class DetailBean {

    private String msg;
    private GoodBean views;
    private List<SmallImageBean> tbview;
    private List<VouchersBean> vouchers_list;
    /**
     * Starts as an empty string, so getScview returns "" rather than null until a setter runs;
     * setScview(null) can still make it null.
     */
    private String scview = "";

    public String getScview() {
        return scview;
    }

    public void setScview(String scview) {
        this.scview = scview;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<SmallImageBean> getTbview() {
        return tbview;
    }

    public void setTbview(List<SmallImageBean> tbview) {
        this.tbview = tbview;
    }

    public GoodBean getViews() {
        return views;
    }

    public void setViews(GoodBean views) {
        this.views = views;
    }

    public List<VouchersBean> getVouchers_list() {
        return vouchers_list;
    }

    public void setVouchers_list(List<VouchersBean> vouchers_list) {
        this.vouchers_list = vouchers_list;
    }
}
