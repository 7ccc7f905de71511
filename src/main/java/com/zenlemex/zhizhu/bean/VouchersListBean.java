/*
 * Wraps a single list of VouchersBean under data, with a plain getter and setter and a null
 * default.
 */
package com.zenlemex.zhizhu.bean;

import java.util.List;

public class VouchersListBean {
    private List<VouchersBean> data;

    public List<VouchersBean> getData() {
        return data;
    }

    public void setData(List<VouchersBean> data) {
        this.data = data;
    }
}
