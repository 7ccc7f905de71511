/*
 * Holds one official activity as three strings: the banner picture URL, a title and the URL of the
 * page it opens. Nothing is checked or derived.
 */
package com.zenlemex.zhizhu.bean;

/**
 * An official activity: its banner and the page it opens.
 */
public class HDBean {
    private String picurl;
    private String title;
    private String url;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
