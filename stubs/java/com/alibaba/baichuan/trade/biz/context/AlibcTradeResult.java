// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry; the Taobao host is not rebuilt):
// the result handed to AlibcTradeCallback.onTradeSuccess.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
