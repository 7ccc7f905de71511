/*
 * Mirrors the nested description reply: data holds a DataBean whose pcDescContent is the item
 * description as one HTML string.
 */
package com.zenlemex.zhizhu.bean;

/**
 * Taobao description reply, {"data":{"pcDescContent":"<html>"}}.
 */
public class HtmlDataBean {
    /**
     * Null when the reply has no data, so reaching pcDescContent takes two null checks.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String pcDescContent;

        public String getPcDescContent() {
            return pcDescContent;
        }

        public void setPcDescContent(String pcDescContent) {
            this.pcDescContent = pcDescContent;
        }
    }
}
