/*
 * Holds one hot search word in a single text field, which stays null until set.
 */
package com.zenlemex.zhizhu.bean;

/**
 * A hot search word.
 */
public class TextBean {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
