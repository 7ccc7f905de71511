/*
 * Holds the favourites reply: one list of SclistBean rows. Each row is a saved goods item with its
 * id, title, prices, coupon amount, sales, picture, rate and source platform, all as text. The
 * class has no logic; it only carries values from the parsed reply to the code that shows them.
 */
package com.zenlemex.zhizhu.bean;

import java.util.List;

/**
 * Reply of shoucanglist_api.
 */
public class CollectBean {
    /**
     * This field stays null unless it is set, so a reply without the list gives null rather than
     * an empty list.
     */
    private List<SclistBean> sclist;

    public List<SclistBean> getSclist() {
        return sclist;
    }

    public void setSclist(List<SclistBean> sclist) {
        this.sclist = sclist;
    }

    /**
     * A saved item row. LookBean.LookDataBeanX.LookDataBean extends this class and adds no fields,
     * so footprint rows have exactly these fields. Any field added, removed or renamed here
     * changes both the favourites list and the footprint list.
     */
    public static class SclistBean {
        private String goodsid;
        private String title;
        private String itemprice;
        private String itemendprice;
        private String couponmoney;
        private String itemsale;
        private String picurl;
        private String rate;
        // "tb", "pdd" or "jd"
        private String type;

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
