package com.zenlemex.zhizhu.bean;

import java.util.List;

/**
 * A page of goods under data; data stays null when the key is missing.
 */
public class HomeGoodBean {
    private List<GoodBean> data;

    public List<GoodBean> getData() {
        return data;
    }

    public void setData(List<GoodBean> data) {
        this.data = data;
    }
}
