/*
 * Holds the new-user free-item reply: a top-level money string and a list of DataBean entries.
 * Each entry carries one item's id, title, sales, picture, price and subsidy, all as the text
 * received. There are only getters and setters; nothing is parsed or checked here.
 */
package com.zenlemex.zhizhu.bean;

import java.util.List;

/**
 * Reply of user_api / yyg_list: the new-user price and the free items.
 */
public class CoinBean {
    private String money;
    /**
     * This field stays null unless it is set, so a reply without a data list reaches readers as
     * null, not as an empty list.
     */
    private List<DataBean> data;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One free item. Prices, sales and subsidies are strings, so any caller doing arithmetic must
     * parse them first and cope with empty or non-numeric text.
     */
    public static class DataBean {
        private String itemid;
        private String itemtitle;
        private String itemsale;
        private String itempic;
        private String itemprice;
        // 补贴
        private String subsidies;

        public String getItemid() {
            return itemid;
        }

        public void setItemid(String itemid) {
            this.itemid = itemid;
        }

        public String getItemtitle() {
            return itemtitle;
        }

        public void setItemtitle(String itemtitle) {
            this.itemtitle = itemtitle;
        }

        public String getItemsale() {
            return itemsale;
        }

        public void setItemsale(String itemsale) {
            this.itemsale = itemsale;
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

        public String getSubsidies() {
            return subsidies;
        }

        public void setSubsidies(String subsidies) {
            this.subsidies = subsidies;
        }
    }
}
