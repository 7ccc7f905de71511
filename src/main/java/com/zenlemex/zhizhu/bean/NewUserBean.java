/*
 * Holds one new-user goods item with only three fields: its id, picture and end price, each as
 * text.
 */
package com.zenlemex.zhizhu.bean;

/**
 * An item of the index newuserlist (new-user goods).
 */
public class NewUserBean {
    private String itemid;
    private String itempic;
    /**
     * The price as text; it must be parsed before any arithmetic.
     */
    private String itemendprice;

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

    public String getItemendprice() {
        return itemendprice;
    }

    public void setItemendprice(String itemendprice) {
        this.itemendprice = itemendprice;
    }
}
