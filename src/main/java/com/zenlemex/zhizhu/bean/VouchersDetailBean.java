/*
 * Data holder for the voucher detail reply: one DataBean with the voucher's title, amounts,
 * validity time, status, the goods it applies to and its rule lines. GoodBean sits directly in
 * this class rather than inside DataBean and describes each of those goods. All values are raw
 * Strings or lists of them, and each stays null until set.
 */
package com.zenlemex.zhizhu.bean;

import java.util.List;

/**
 * Reply of member_ajax_api / vouchers_info.
 */
public class VouchersDetailBean {
    /**
     * Single voucher payload. It is null until setData runs, so a chained call such as
     * getData().getTitle() throws without a null check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String full_money;
        /**
         * Kept as the raw string it was given; nothing here parses it into a date.
         */
        private String validitytime;
        private String money;
        // "0" unused, "1" used, "2" expired
        private String status;
        /**
         * Goods this voucher applies to; getGoods_list returns this same list object, not a copy.
         */
        private List<GoodBean> goods_list;
        // rule lines
        private List<String> msg;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFull_money() {
            return full_money;
        }

        public void setFull_money(String full_money) {
            this.full_money = full_money;
        }

        public String getValiditytime() {
            return validitytime;
        }

        public void setValiditytime(String validitytime) {
            this.validitytime = validitytime;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<GoodBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodBean> goods_list) {
            this.goods_list = goods_list;
        }

        /**
         * Returns the stored list itself, with entries in the order they were set.
         */
        public List<String> getMsg() {
            return msg;
        }

        public void setMsg(List<String> msg) {
            this.msg = msg;
        }
    }

    /**
     * Goods the voucher can be used on.
     */
    public static class GoodBean {
        private String itemid;
        private String itempic;
        private String logo;
        private String title;
        private String shoptitle;
        /**
         * Final price kept as a String, with no currency sign added here.
         */
        private String itemendprice;
        // "tb", "pdd" or "jd"
        private String source_type;

        public String getItemid() {
            return itemid;
        }

        public void setItemid(String itemid) {
            this.itemid = itemid;
        }

        public String getItempic() {
            return itempic;
        }

        public void setItempic(String itempic) {
            this.itempic = itempic;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShoptitle() {
            return shoptitle;
        }

        public void setShoptitle(String shoptitle) {
            this.shoptitle = shoptitle;
        }

        public String getItemendprice() {
            return itemendprice;
        }

        public void setItemendprice(String itemendprice) {
            this.itemendprice = itemendprice;
        }

        /**
         * Returns the raw platform code unchecked, so a value outside the three listed can still
         * come back.
         */
        public String getSource_type() {
            return source_type;
        }

        public void setSource_type(String source_type) {
            this.source_type = source_type;
        }
    }
}
