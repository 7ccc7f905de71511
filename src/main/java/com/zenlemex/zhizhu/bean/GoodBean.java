/*
 * Describes one goods item as received, and several replies share it. HomeGoodBean lists it,
 * CategoryJGQBean extends it unchanged, and CommendBean extends it with a recommendation text.
 * Taobao items and pdd / jd items use different fields for the same things (coupon times, pictures
 * and links), so a reader must pick the set of fields that matches the item. There are only
 * getters and setters; no field is checked, trimmed or converted.
 */
package com.zenlemex.zhizhu.bean;

import java.util.List;

/**
 * One goods item. All values stay text as received; prices are parsed where needed.
 */
public class GoodBean {
    // non-empty when the server could not resolve the item
    private String status;
    /**
     * Item id as text. The same field holds ids from every platform, so which link or route fits
     * the item depends on which of the other fields are filled.
     */
    private String itemid;
    private String lm;
    private String itemtitle;
    private String itempic;
    /**
     * Price, end price and coupon amount are separate strings, and nothing here keeps them
     * consistent. A caller that derives one from the others must parse each one and handle blanks.
     */
    private String itemprice;
    private String itemendprice;
    private String couponmoney;
    private String itemsale;
    private String tkmoney;
    private String rate;
    // "1" = Tmall
    private String shoptype;
    private String shop_title;
    private String couponurl;
    // pdd / jd coupon end, "1970-01-01 08:00:00" = none
    private String coupon_end_time;
    // tb coupon times, raw seconds or formatted
    private String couponstarttime;
    /**
     * Paired with couponstarttime and arrives in the same two possible forms, so a reader must
     * accept both raw seconds and formatted text.
     */
    private String couponendtime;
    // pdd / jd buy link
    private String url1;
    // pdd / jd share link
    private String url2;
    /**
     * Another link besides couponurl, url1 and url2; this class does not decide which one a screen
     * uses.
     */
    private String short_url;
    private String taokouling;
    private String wenan;
    private String videoid;
    // pdd / jd pictures
    private List<String> itempic5;
    /**
     * The picture list in SmallImageBean's wrapped form, unlike itempic5, which is a bare list.
     * Both stay null when absent, so code that reads pictures must null-check whichever one it
     * uses.
     */
    private SmallImageBean small_images;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getLm() {
        return lm;
    }

    public void setLm(String lm) {
        this.lm = lm;
    }

    public String getItemtitle() {
        return itemtitle;
    }

    public void setItemtitle(String itemtitle) {
        this.itemtitle = itemtitle;
    }

    public String getItempic() {
        return itempic;
    }

    public void setItempic(String itempic) {
        this.itempic = itempic;
    }

    public String getItemprice() {
        return itemprice;
    }

    public void setItemprice(String itemprice) {
        this.itemprice = itemprice;
    }

    public String getItemendprice() {
        return itemendprice;
    }

    public void setItemendprice(String itemendprice) {
        this.itemendprice = itemendprice;
    }

    public String getCouponmoney() {
        return couponmoney;
    }

    public void setCouponmoney(String couponmoney) {
        this.couponmoney = couponmoney;
    }

    public String getItemsale() {
        return itemsale;
    }

    public void setItemsale(String itemsale) {
        this.itemsale = itemsale;
    }

    public String getTkmoney() {
        return tkmoney;
    }

    public void setTkmoney(String tkmoney) {
        this.tkmoney = tkmoney;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getShoptype() {
        return shoptype;
    }

    public void setShoptype(String shoptype) {
        this.shoptype = shoptype;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getCouponurl() {
        return couponurl;
    }

    public void setCouponurl(String couponurl) {
        this.couponurl = couponurl;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public void setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public String getCouponstarttime() {
        return couponstarttime;
    }

    public void setCouponstarttime(String couponstarttime) {
        this.couponstarttime = couponstarttime;
    }

    public String getCouponendtime() {
        return couponendtime;
    }

    public void setCouponendtime(String couponendtime) {
        this.couponendtime = couponendtime;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getShort_url() {
        return short_url;
    }

    public void setShort_url(String short_url) {
        this.short_url = short_url;
    }

    public String getTaokouling() {
        return taokouling;
    }

    public void setTaokouling(String taokouling) {
        this.taokouling = taokouling;
    }

    public String getWenan() {
        return wenan;
    }

    public void setWenan(String wenan) {
        this.wenan = wenan;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public List<String> getItempic5() {
        return itempic5;
    }

    public void setItempic5(List<String> itempic5) {
        this.itempic5 = itempic5;
    }

    public SmallImageBean getSmall_images() {
        return small_images;
    }

    public void setSmall_images(SmallImageBean small_images) {
        this.small_images = small_images;
    }
}
