/*
 * Holds event identifier strings as constants, each value spelling exactly its field name, grouped
 * by page or action into counts of entries, logins, shares and copies. The class has no behaviour;
 * the string values are what callers pass on, so changing a value, not a field name, changes the
 * identifier, and two constants with equal values could not be told apart.
 */
package com.zenlemex.zhizhu.util;

public class UMengKey {

    /**
     * Three keys share the XN_CZG_ prefix, one each for home page, sub page and coupon detail.
     */
    public static final String XN_CZG_HOME_PAGE_TIMES = "XN_CZG_HOME_PAGE_TIMES";
    public static final String XN_CZG_SUB_PAGE_TIMES = "XN_CZG_SUB_PAGE_TIMES";
    public static final String XN_CZG_COUPON_DETAIL_TIMES = "XN_CZG_COUPON_DETAIL_TIMES";

    /**
     * XN_HOME_ keys name entries from the home page, one key per destination.
     */
    public static final String XN_HOME_DEQ_TIMES = "XN_HOME_DEQ_TIMES";
    public static final String XN_HOME_MUYING_TIMES = "XN_HOME_MUYING_TIMES";
    //进入充值页
    public static final String XN_HOME_HUAFEI_PAGE_TIMES = "XN_HOME_HUAFEI_PAGE_TIMES";
    public static final String XN_HOME_GYLB_TIMES = "XN_HOME_GYLB_TIMES";
    //进入品牌区
    public static final String XN_HOME_BRAND_TIMES = "XN_HOME_BRAND_TIMES";
    public static final String XN_HOME_PPQ_TIMES = "XN_HOME_PPQ_TIMES";
    public static final String XN_HOME_HHQD_TIMES = "XN_HOME_HHQD_TIMES";
    //进入搜索页
    public static final String XN_SEARCH_TIMES = "XN_SEARCH_TIMES";
    public static final String XN_ORDER_ADD_TIMES="XN_ORDER_ADD_TIMES";

    //进入商品详情页的所有次数
    public static final String XN_COUPON_DETAIL_TIMES = "XN_COUPON_DETAIL_TIMES";
    /**
     * Favourite and unfavourite are separate keys, so a net count means subtracting one from the
     * other.
     */
    public static final String XN_COUPON_FAVORITE_TIMES = "XN_COUPON_FAVORITE_TIMES";
    public static final String XN_COUPON_UNFAVORITE_TIMES = "XN_COUPON_UNFAVORITE_TIMES";
    public static final String XN_COUPON_GET_TIMES = "XN_COUPON_GET_TIMES";
    //商品详情页分享出去的次数
    public static final String XN_COUPON_SHARE_TIMES = "XN_COUPON_SHARE_TIMES";
    //商品详情页分享失败的次数
    public static final String XN_COUPON_SHARE_FAIL_TIMES = "XN_COUPON_SHARE_FAIL_TIMES";
    //商品详情页文案复制的次数
    public static final String XN_COUPON_COPY_TEXT_TIMES = "XN_COUPON_COPY_TEXT_TIMES";
    //商品详情页保存图片的次数
    public static final String XN_COUPON_SAVE_PIC_TIMES = "XN_COUPON_SAVE_PIC_TIMES";

    /**
     * Login success and failure use separate keys, as does the Taobao authorization pair below.
     */
    public static final String XN_LOGIN_SUCCESS_TIMES = "XN_LOGIN_SUCCESS_TIMES";
    public static final String XN_LOGIN_FAIL_TIMES = "XN_LOGIN_FAIL_TIMES";
    //登录状态从已登录变成未登录的所有次数
    public static final String XN_LOGOUT_TIMES = "XN_LOGOUT_TIMES";

    //进入淘宝登录页并且成功的次数
    public static final String XN_TAOBAO_AUTH_SUCCESS_TIMES = "XN_TAOBAO_AUTH_SUCCESS_TIMES";
//进入淘宝登录页但是授权失败的次数
    public static final String XN_TAOBAO_AUTH_FAIL_TIMES = "XN_TAOBAO_AUTH_FAIL_TIMES";
//我的团队的邀请码一键复制的次数
    public static final String XN_INVITE_CODE_COPY_TIMES = "XN_INVITE_CODE_COPY_TIMES";
//进入我的团队页面的次数
    public static final String XN_INVITE_PAGE_TIMES = "XN_INVITE_PAGE_TIMES";

    /**
     * Copy and page-entry keys here follow the same pattern as the invite pair above.
     */
    public static final String XN_WEIXIN_COPY_TIMES = "XN_WEIXIN_COPY_TIMES";
    public static final String XN_WEIXIN_PAGE_TIMES = "XN_WEIXIN_PAGE_TIMES";


}
