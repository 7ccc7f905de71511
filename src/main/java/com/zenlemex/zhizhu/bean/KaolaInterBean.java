package com.zenlemex.zhizhu.bean;

import java.util.List;

/**
 * URL prefixes of Kaola pages that get the rebate lookup.
 */
public class KaolaInterBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
