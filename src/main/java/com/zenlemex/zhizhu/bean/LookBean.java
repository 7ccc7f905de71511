package com.zenlemex.zhizhu.bean;

import java.util.List;

/**
 * Reply of footprintlist_api: footprints grouped by day.
 */
public class LookBean {
    private List<LookDataBeanX> data;

    public List<LookDataBeanX> getData() {
        return data;
    }

    public void setData(List<LookDataBeanX> data) {
        this.data = data;
    }

    public static class LookDataBeanX {
        // the day of the group
        private String time;
        private List<LookDataBean> data;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<LookDataBean> getData() {
            return data;
        }

        public void setData(List<LookDataBean> data) {
            this.data = data;
        }

        public static class LookDataBean {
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
}
