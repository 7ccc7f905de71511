/*
 * Holds the suggestion reply; each inner list is one suggestion, its word and count both kept as
 * text.
 */
package com.zenlemex.zhizhu.bean;

import java.util.List;

/**
 * Suggestion reply, {"result":[["word","count"],...]}.
 */
public class AutoCompleteBean {
    private List<List<String>> result;

    public List<List<String>> getResult() {
        return result;
    }

    public void setResult(List<List<String>> result) {
        this.result = result;
    }
}
