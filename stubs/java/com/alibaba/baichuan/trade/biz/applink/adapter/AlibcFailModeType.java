// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry; the Taobao host is not rebuilt):
// what to do when the Taobao app cannot open a page.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeNONE, AlibcNativeFailModeJumpH5
}
