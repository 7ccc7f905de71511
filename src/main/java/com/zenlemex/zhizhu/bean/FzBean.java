package com.zenlemex.zhizhu.bean;

/**
 * A category tab of fzlist. check is local state (the selected row of GoodsCatFatherAdapter),
 * not sent by the server.
 */
public class FzBean {
    private String id;
    private String title;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
