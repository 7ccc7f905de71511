// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry; the Taobao host is not rebuilt):
// whether a page opens in the Taobao app or in a web page.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto, Native
}
