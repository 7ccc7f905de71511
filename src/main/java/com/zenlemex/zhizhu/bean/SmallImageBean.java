/*
 * Wraps a list of picture URLs under the key string; the list stays null when that key is absent.
 */
package com.zenlemex.zhizhu.bean;

import java.util.List;

/**
 * Picture list of an item, {"string":["url",...]}.
 */
public class SmallImageBean {
    private List<String> string;

    public List<String> getString() {
        return string;
    }

    public void setString(List<String> string) {
        this.string = string;
    }
}
