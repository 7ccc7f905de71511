package com.zenlemex.zhizhu.bean;

/**
 * Reply of android_version_update.
 */
public class UpdataBean {
    // digits and dots only, e.g. "2.1.0"
    private String version;
    // release notes
    private String content;
    // APK download link
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
