package com.zenlemex.zhizhu.bean;

/**
 * A reply that carries just a link.
 */
public class URLBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
