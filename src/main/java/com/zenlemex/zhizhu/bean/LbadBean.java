/*
 * Holds one banner entry: just its picture URL as text.
 */
package com.zenlemex.zhizhu.bean;

/**
 * A banner picture.
 */
public class LbadBean {
    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
