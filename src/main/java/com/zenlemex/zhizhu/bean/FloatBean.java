/*
 * Holds up to five floating menu icons in fixed slots data1 to data5, each a MenuBean with its own
 * type, target, title and picture. The slots are separate fields rather than a list, so each one
 * must be read and checked for null on its own.
 */
package com.zenlemex.zhizhu.bean;

/**
 * Floating icons of the main tabs; a slot stays null when the server sends none.
 */
public class FloatBean {
    private MenuBean data1;
    private MenuBean data2;
    private MenuBean data3;
    private MenuBean data4;
    private MenuBean data5;

    public MenuBean getData1() {
        return data1;
    }

    public void setData1(MenuBean data1) {
        this.data1 = data1;
    }

    public MenuBean getData2() {
        return data2;
    }

    public void setData2(MenuBean data2) {
        this.data2 = data2;
    }

    public MenuBean getData3() {
        return data3;
    }

    public void setData3(MenuBean data3) {
        this.data3 = data3;
    }

    public MenuBean getData4() {
        return data4;
    }

    public void setData4(MenuBean data4) {
        this.data4 = data4;
    }

    public MenuBean getData5() {
        return data5;
    }

    public void setData5(MenuBean data5) {
        this.data5 = data5;
    }
}
