package com.zenlemex.zhizhu.bean;

/**
 * A promoted item of ajax_api / promote_list: a goods item with its recommendation text.
 */
public class CommendBean extends GoodBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
