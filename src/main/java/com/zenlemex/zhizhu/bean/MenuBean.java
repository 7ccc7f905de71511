package com.zenlemex.zhizhu.bean;

/**
 * A menu entry (index menu_list0..5, floating icons). type picks the route in goNext,
 * wlurl is its target and variable an extra switch (the_zone "2"/"3").
 */
public class MenuBean {
    private String type;
    private String wlurl;
    private String title;
    private String variable;
    private String picurl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWlurl() {
        return wlurl;
    }

    public void setWlurl(String wlurl) {
        this.wlurl = wlurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVariable() {
        return variable;
    }

    public void setVariable(String variable) {
        this.variable = variable;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
}
