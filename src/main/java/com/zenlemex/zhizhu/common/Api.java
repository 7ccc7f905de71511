/*
 * Shared string constants for the network layer: short action names such as "index_api", plus full
 * hosts and URLs. API_IP and API_IP2 are built from API_HOST, while a few full URLs repeat that
 * host literally. All members are static, and every one except SHOW_LOG is a compile-time
 * constant.
 */
package com.zenlemex.zhizhu.common;

public class Api {
    public static final String NEWCATPOST = "Newcatpost";
    public static final String HOT = "sshottop1111_api";
    public static final String GOODGOODS = "pptop1111_api";
    public static final String GYB = "hhgyb1111_api";
    public static final String MUYING = "muying_api";
    /**
     * HOST differs from API_HOST in both scheme and domain, so a constant built from one does not
     * point at the other.
     */
    public static final String HOST = "http://www.shop.example";

    /**
     * COMMEND and AJAX_API hold the same value "ajax_api", so either name sends the same action.
     */
    public static final String COMMEND = "ajax_api";
    public static final String DETAIL = "views_api";

    public static final String TBAPI = "tbapi";
    public static final String USER_API = "user_api";
    public static final String LOGIN = "logins_api";
    public static final String TTLXJ_API = "ttlxj_api";
    public static final String SMS = "sms";
    public static final String SUNING_API = "suning_api";


    public static final String MENBER = "member_ajax_api";
    public static final String WIWHDRAW = "tixianpost_api"; //帐号提现
    public static final String APPID = "YOUR_WX_APPID";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public static final String OAUTH_ID = "YOUR_OAUTH_ID";
    public static final String INDEX = "index_api";
    /**
     * ORDER_LIST, ORDER_LIST2 and COUPON_LIST are three distinct action names that differ only
     * slightly; mixing them up still yields a valid-looking request to a different action.
     */
    public static final String ORDER_LIST = "orderlist_api";
    public static final String ORDER_LIST2 = "orderlistss_api";
    public static final String SEARCH = "cqlistajax";

    public static final String KF = "kfqq_api";
    public static final String UPDATA_INFO = "update_info_api";
    public static final String FOOT_LIST = "footprintlist_api";
    public static final String COLLECT_LIST = "shoucanglist_api";
    public static final String COLLECT = "shoucang_api";
    public static final String ORDER_ADD = "addorder_api";
    public static final String COUPON_LIST = "orderlists_api";
    public static final String NOTICE = "news_api";
    public static final String PDDLIST_API = "pddgoodslist_api";
    public static final String JDLIST_API = "jdcjgoodslist_api";
    public static final String AJAX_API = "ajax_api";

    public static final String PDD_DETAIL = "pddview_api";
    public static final String JD_DETAIL = "jdview_api";

    public static final String PDD_ACTIVITY = "pdd_activity_api";

    public static final String PDD_CATEGORY = "pdd_category";
    public static final String JD_CATEGORY = "jd_category";

    public static final String PDD_INDEX = "pdd_index";
    public static final String JD_INDEX = "jd_index";
    public static final String KAOLA_GOODINFO = "kaola_goodsinfo";

    public static final String KAOLA_INTERCEPT = "kaola_intercept";
    /**
     * SETPASSWORD, VER and REGIST write the host out in full rather than using API_HOST, so
     * changing API_HOST does not move them.
     */
    public static final String SETPASSWORD = "https://api.shop.example/app/index.php?i=2&c=entry&m=tiger_newhuindex.php?g=APP&m=Account&a=set_password"; // 设置密码
    public static final String VER = "https://api.shop.example/app/index.php?i=2&c=entry&m=tiger_newhuindex.php?g=APP&m=Account&a=get_captcha"; // 验证码

    public static final String API_HOST = "https://api.shop.example";
    public static final String API_IP = API_HOST + "/app/index.php?i=2&c=entry&m=tiger_newhu";
    public static final String API_IP2 = API_HOST + "/app/index.php";
    public static final String REGIST = "https://api.shop.example/app/index.php?i=2&c=entry&m=tiger_newhuindex.php?APP&m=Account&a=register";


    public static final String USER_INFO = "member_api"; //用户信息
    public static final String HELP_VIDEO = "https://media.shop.example/video/tutorial/xsyd1.mp4"; //帮助视频


    /**
     * The only non-final member, so code can switch logging at runtime; it starts false.
     */
    public static  boolean SHOW_LOG = false;
}
