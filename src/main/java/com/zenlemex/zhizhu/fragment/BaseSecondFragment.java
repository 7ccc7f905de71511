/*
 * Turns a tapped menu entry into the next screen, so that fragments built on this class share one
 * way of opening lists, web pages, partner apps and SDK pages. goNext reads the entry's type and
 * either starts an activity at once or sends a request whose reply is handled in onResponse, which
 * picks the branch from the request's "do" parameter. The "baichuan_url" path runs in order:
 * goNext stores the link in tbUrl and asks for member_api, onResponse checks the sign flag, then
 * either goTaobao opens tbUrl or a login runs first. mKelperTask is shared between the Kepler call
 * and its status callback so a later status can cancel it.
 */
package com.zenlemex.zhizhu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.alibaba.fastjson.JSON;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.zenlemex.zhizhu.activity.CommonListActivity;
import com.zenlemex.zhizhu.activity.CostActivity;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.activity.HelpActivity;
import com.zenlemex.zhizhu.activity.HotActivity;
import com.zenlemex.zhizhu.activity.HuoDongActivity;
import com.zenlemex.zhizhu.activity.JDActivity;
import com.zenlemex.zhizhu.activity.MaterialIdActivity;
import com.zenlemex.zhizhu.activity.Menu3Activity;
import com.zenlemex.zhizhu.activity.RpWebActivity;
import com.zenlemex.zhizhu.activity.TaobaoAuthActivity;
import com.zenlemex.zhizhu.activity.VideoActivity;
import com.zenlemex.zhizhu.activity.VouchersActivity;
import com.zenlemex.zhizhu.activity.WebActivity;
import com.zenlemex.zhizhu.bean.LoginBean;
import com.zenlemex.zhizhu.bean.MenuBean;
import com.zenlemex.zhizhu.bean.URLBean;
import com.zenlemex.zhizhu.common.LoginStorage;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.yao.sdk.net.ResponseInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base fragment that supplies no layout, view setup, data loading or permission list of its own;
 * it only holds the menu navigation and the response handling for the requests that navigation
 * sends.
 */
public class BaseSecondFragment extends BasePermFragment {
    /**
     * Handle returned by the Kepler web-view call, kept so the status callback can cancel it on
     * status 1; set to null on any other status.
     */
    private KelperTask mKelperTask;
    /**
     * Link saved by the "baichuan_url" branch and read by goTaobao once the member_api reply
     * arrives, so goTaobao must not run before goNext has set it.
     */
    private String tbUrl = "";
    private boolean canGet = false;
    @Override
    public int getRootViewId() {
        return 0;
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void doPermissinosSuc() {

    }

    @Override
    protected String[] getPermissions() {
        return new String[0];
    }

    /**
     * Compares menuBean.getType() against each known type in turn and acts on the first match; a
     * type that matches none does nothing. getType() must not be null, since every branch calls
     * equals on it. getWlurl() is reused as an id, a URL or a theme id depending on the type.
     */
    protected void goNext(MenuBean menuBean) {//菜单项跳转处理
        if(menuBean.getType().equals("gfhuodong_list")) {
            startActivity(new Intent(getContext(), HuoDongActivity.class));
        }else if(menuBean.getType().equals("9.9")) {
            // The "9.9" and "19.9" branches open the same list screen and differ only in the
            // price2 and title extras, e.g. type "19.9" sends price2 "19.9".
            Intent intent = new Intent(getContext(), CommonListActivity.class);
            intent.putExtra("price2", "9.9");
            intent.putExtra("title", "9块9");
            startActivity(intent);
        }else if(menuBean.getType().equals("19.9")) {
            Intent intent = new Intent(getContext(), CommonListActivity.class);
            intent.putExtra("price2", "19.9");
            intent.putExtra("title", "19块9");
            startActivity(intent);
        }else if(menuBean.getType().equals("Bargain")) {
            // These four branches open the same list screen and differ only in the hd value and
            // title they pass.
            Intent intent = new Intent(getContext(), CommonListActivity.class);
            intent.putExtra("hd", "1");
            intent.putExtra("title", "聚划算");
            startActivity(intent);
        }else if(menuBean.getType().equals("snap_up")) {
            Intent intent = new Intent(getContext(), CommonListActivity.class);
            intent.putExtra("hd", "2");
            intent.putExtra("title", "淘抢购");
            startActivity(intent);
        }else if(menuBean.getType().equals("seconds_kill")) {
            Intent intent = new Intent(getContext(), CommonListActivity.class);
            intent.putExtra("hd", "3");
            intent.putExtra("title", "秒杀");
            startActivity(intent);
        }else if(menuBean.getType().equals("video")) {
            Intent intent = new Intent(getContext(), CommonListActivity.class);
            intent.putExtra("hd", "5");
            intent.putExtra("title", "边看边买");
            startActivity(intent);
        }else if(menuBean.getType().equals("telephone_charge")) {
            startActivity(new Intent(getContext(), CostActivity.class));
        }else if(menuBean.getType().equals("goods_info")) {
            // The goods id travels in getWlurl(), and the type string is forwarded as TYPE.
            final Intent intent = new Intent(getContext(), DetailActivity.class);
            intent.putExtra("ID", menuBean.getWlurl());
            intent.putExtra("TYPE", menuBean.getType());
            startActivity(intent);
        }else if(menuBean.getType().equals("url")) {

            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("TITLE", menuBean.getTitle());
            intent.putExtra("URL", menuBean.getWlurl());
            intent.putExtra("TITLEBAR", true);
            startActivity(intent);
        }else if (menuBean.getType().equals("the_zone")) {
            // Only a variable of "2" or "3" opens the zone screen, and the variable itself is
            // passed as CID; any other value opens nothing. getVariable() must not be null here.
            if (menuBean.getVariable().equals("2")) {
                Intent intent = new Intent(getActivity(), Menu3Activity.class);
                intent.putExtra("ID", menuBean.getWlurl());
                intent.putExtra("CID", menuBean.getVariable());
                startActivity(intent);
            }
            if (menuBean.getVariable().equals("3")) {
                Intent intent = new Intent(getActivity(), Menu3Activity.class);
                intent.putExtra("ID", menuBean.getWlurl());
                intent.putExtra("CID", menuBean.getVariable());
                startActivity(intent);
            }
        } else if (menuBean.getType().equals("material_list")) {
            Intent intent = new Intent(getContext(), HotActivity.class);
            intent.putExtra("type", "MATERIAL");
            intent.putExtra("ID", menuBean.getWlurl());
            intent.putExtra("title", menuBean.getTitle());
            startActivity(intent);
        }else if(menuBean.getType().equals("material_id")) {
            Intent intent = new Intent(getContext(), MaterialIdActivity.class);
            intent.putExtra("ID", menuBean.getWlurl());
            intent.putExtra("title", menuBean.getTitle());
            startActivity(intent);
        }else if (menuBean.getType().equals("baichuan_url")) {
            // Nothing opens yet: the member_api reply decides in onResponse whether goTaobao runs
            // directly or a login is shown first. The dialog is dismissed only if request reports
            // that nothing was sent.
            tbUrl = menuBean.getWlurl();
            if (isLogin(true)) {
                Map<String, String> hashMap = new LinkedHashMap<String, String>();
                hashMap.put("do", "member_api");
                if (!request(hashMap)) {
                    dismissDialog();
                }
            }
        }else if (menuBean.getType().equals("kaola_url")){
            if(isLogin(true)) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("TITLE", menuBean.getTitle());
                // The user id is appended to the link as-is, so a link ending in "uid=" with user
                // id "42" becomes "...uid=42".
                intent.putExtra("URL", menuBean.getWlurl()+SharePreUtil.getInstance(getActivity()).getUserId());
                intent.putExtra("TITLEBAR", true);
                startActivity(intent);
            }
        }else if (menuBean.getType().equals("ttlxj")){
            if(isLogin(true)) {
                startActivity(new Intent(getActivity(), RpWebActivity.class));
            }
        }else if (menuBean.getType().equals("guide")) {
            // The tutorial video is shown while getIsHelp() is false; once it is true, the help
            // screen opens instead.
            if(!SharePreUtil.getInstance(getActivity()).getIsHelp()) {
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                intent.putExtra("TITLE", "小牛教程");
                intent.putExtra("URL", "https://media.app.example/video/tutorial/xsyd1.mp4");
                intent.putExtra("TITLEBAR", true);
                startActivity(intent);
            }
            else {
                startActivity(new Intent(getActivity(), HelpActivity.class));
            }
        }
        else if(menuBean.getType().equals("pdd_activity")) {
            if(isLogin(true)) {
                // The dialog is dismissed in onResponse as soon as a pdd_activity_api response
                // arrives, whether or not it succeeded, or here when nothing was sent.
                showDialog();
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("do", "pdd_activity_api");
                hashMap.put("theme_id", menuBean.getWlurl());
                hashMap.put("m", "tuike_pdd");
                if (!request(hashMap)) {
                    dismissDialog();
                }
            }
        }
        else if(menuBean.getType().equals("jd_activity")) {
            if(isLogin(true)) {
                // Opens the link in the Kepler web view; the callback below runs after that and
                // may arrive off the UI thread.
                mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(getActivity(), menuBean.getWlurl(),
                        new KeplerAttachParameter(), new OpenAppAction() {
                            @Override
                            public void onStatus(final int status, final String msg) {
                                // Posted to the UI thread because dismissing the dialog, showing a
                                // toast and starting an activity must run there. Dropped when the
                                // screen has been left before the callback.
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Status 1 cancels the stored task, and every other status
                                        // drops the reference; both paths close the dialog before
                                        // any follow-up.
                                        if (status == 1) {
                                            if (mKelperTask != null)
                                                mKelperTask.setCancel(true);
                                            dismissDialog();
                                        } else {
                                            mKelperTask = null;
                                            dismissDialog();
                                        }

                                        // Statuses 3 and 4 both fall back to the in-app web page
                                        // with the same link, status 2 shows a toast carrying the
                                        // code, and any other status only closes the dialog.
                                        if (status == 3) {
                                            Intent intent = new Intent(getActivity(), WebActivity.class);
                                            intent.putExtra("TITLE", "京东");
                                            intent.putExtra("URL", menuBean.getWlurl());
                                            intent.putExtra("TITLEBAR", true);
                                            startActivity(intent);
                                        } else if (status == 4) {
                                            Intent intent = new Intent(getActivity(), WebActivity.class);
                                            intent.putExtra("TITLE", "京东");
                                            intent.putExtra("URL", menuBean.getWlurl());
                                            intent.putExtra("TITLEBAR", true);
                                            startActivity(intent);
                                        } else if (status == 2) {
                                            Toast.makeText(getActivity(), "呼起协议异常 ,code=" + status, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });
            }
        }
        else if(menuBean.getType().equals("pdd_url")) {
            if(isLogin(true)) {
                // When the app with this package is installed, the link's web prefix is swapped
                // for the app's scheme prefix, keeping the path and query, and opened as a view
                // intent. A link without that prefix is passed on unchanged.
                if (CommonUtil.isInStall(getActivity(), "com.xunmeng.pinduoduo")) {

                    Intent start = new Intent(Intent.ACTION_VIEW, Uri.parse(menuBean.getWlurl().replace("https://mobile.yangkeduo.com/", "pinduoduo://com.xunmeng.pinduoduo/")));
                    startActivity(start);

                } else {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("TITLE", "拼多多");
                    intent.putExtra("URL", menuBean.getWlurl());
                    intent.putExtra("TITLEBAR", true);
                    startActivity(intent);
                }
            }
        }
        else if(menuBean.getType().equals("pdd")) {
            // The "pdd" and "jd" branches open the same list activity and differ only in the do
            // and m request values and the title they pass, so the activity decides what to load
            // from those extras.
            Intent intent = new Intent(getActivity(), JDActivity.class);
            intent.putExtra("do", "pdd_index");
            intent.putExtra("m", "tuike_pdd");
            intent.putExtra("TITLE", "拼多多");
            startActivity(intent);
        }
        else if(menuBean.getType().equals("jd")) {
            Intent intent = new Intent(getActivity(), JDActivity.class);
            intent.putExtra("do", "jd_index");
            intent.putExtra("m", "tuike_jd");
            intent.putExtra("TITLE", "京东");
            startActivity(intent);
        }
        else if(menuBean.getType().equals("suning")) {
            if(isLogin(true)) {
                // The dialog is dismissed in onResponse on the suning_api path, whether or not the
                // request succeeded, or here when nothing was sent.
                showDialog();
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("do", "suning_api");
                if (!request(hashMap)) {
                    dismissDialog();
                }
            }
        }
        else if (menuBean.getType().equals("vouchers_list")) {
            startActivity(new Intent(getActivity(), VouchersActivity.class));
        }
    }

    /**
     * Records an analytics event, then opens tbUrl either through the Baichuan trade SDK in the
     * shopping app, when Util.checkApkExist finds it installed, or in the in-app web page
     * otherwise.
     */
    private void goTaobao() {
        MobclickAgent.onEvent(getActivity(), "XN_COUPON_GET_TIMES");
        if (Util.checkApkExist(getActivity(), "com.taobao.taobao")) {
            AlibcShowParams showParams = new AlibcShowParams();
            showParams.setOpenType(OpenType.Native);
            //设置手淘的clientType
            showParams.setClientType("taobao");
            //设置页面唤起使用的backUrl
            showParams.setBackUrl("alisdk://");


            showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);

            // The taoke params start from empty strings and only the pid is filled in, from the
            // value stored in preferences.
            AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
            taokeParams.setPid(SharePreUtil.getInstance(getActivity()).getUrlPid());

            Map<String, String> exParams = new HashMap<>();
            AlibcTrade.openByUrl(getActivity(), "", tbUrl, null,
                    new WebViewClient(), new WebChromeClient(), showParams, taokeParams, exParams, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // 交易失败回调
                            AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                            // Only failure code -1 shows its message to the user; every other code
                            // is only logged.
                            if (code == -1) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("TITLE", "优惠券");
            intent.putExtra("URL", tbUrl);
            intent.putExtra("TITLEBAR", true);
            startActivity(intent);
        }
    }

    @Override
    public void onResponse(final ResponseInfo responseInfo) {
        // Replies that arrive after the fragment is destroyed are ignored, so no dialog, toast or
        // activity call runs on a dead screen.
        if(hasDestroy()){
            return;
        }
        super.onResponse(responseInfo);
        // The branch is chosen by the "do" value the request was sent with; replies for any other
        // value, such as update_info_api, get only the base handling.
        if (isDo(responseInfo.params, "member_api")) {
            if (responseInfo.isRequestOk) {
                // The login reply is stored first, then parsed to read the sign flag and the
                // member's user id.
                LoginStorage.save(getContext(),responseInfo.content);
                final LoginBean loginBean = JSON.parseObject(responseInfo.content, LoginBean.class);
                // A flag of "1" opens the link straight away; any other value starts the login
                // flow below.
                if  (isEqual("1", loginBean.getTaobao_sign())) {//已授权淘宝
                    goTaobao();
                    dismissDialog();
                } else {
                    canGet = true;
                    AlibcLoginCallback alibcLoginCallback = new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int code, String openId,String nick) {
                            // After login, the session fields are sent with do "update_info_api"
                            // without waiting for its reply, and the authorization page opens at
                            // once with the member's user id as its state parameter.
                            Session session = AlibcLogin.getInstance().getSession();
                            Map<String, String> hashMap = new HashMap<>();
                            hashMap.put("type", "taobao_sign");
                            hashMap.put("nick", nick);
                            hashMap.put("open_id", openId);
                            hashMap.put("top_access_token", session.topAccessToken);
                            hashMap.put("open_sid", session.openSid);
                            hashMap.put("avatar_url", session.avatarUrl);
                            hashMap.put("do", "update_info_api");
                            request(hashMap);
                            dismissDialog();
                            Intent intent = new Intent(getActivity(), TaobaoAuthActivity.class);

                            intent.putExtra("URL", "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_TAOBAO_APP_KEY&redirect_uri=https://api.app.example/session.php&state=" + loginBean.getMember().getUserid() + "&view=wap");
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                            showToast(msg);
                            dismissDialog();
                        }
                    };

                    AlibcLogin.getInstance().showLogin(alibcLoginCallback);
                }
            }
        } else if (isDo(responseInfo.params, "pdd_activity_api")) {
            // The dialog closes before the reply is checked, so a failed request or a parse error
            // still leaves no dialog open.
            dismissDialog();
            if (responseInfo.isRequestOk) {
                try {
                    // A reply that does not parse opens nothing.
                    URLBean urlBean = JSON.parseObject(responseInfo.content, URLBean.class);
                    // With the app installed, an empty URL opens nothing and a non-empty one is
                    // rewritten to the app's scheme as in goNext; without the app, the web page
                    // opens with whatever URL was parsed.
                    if (CommonUtil.isInStall(getActivity(), "com.xunmeng.pinduoduo")) {
                        if(!TextUtils.isEmpty(urlBean.getUrl())) {
                            Intent start = new Intent(Intent.ACTION_VIEW, Uri.parse(urlBean.getUrl().replace("https://mobile.yangkeduo.com/","pinduoduo://com.xunmeng.pinduoduo/")));
                            startActivity(start);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("TITLE", "拼多多");
                        intent.putExtra("URL", urlBean.getUrl());
                        intent.putExtra("TITLEBAR", true);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        } else if (isDo(responseInfo.params, "suning_api")) {
            // As with pdd_activity_api, the dialog is closed before any checks run on the reply.
            dismissDialog();
            if (responseInfo.isRequestOk) {
                try {
                    // A reply that does not parse opens nothing.
                    URLBean urlBean = JSON.parseObject(responseInfo.content, URLBean.class);
                    // Both branches open the in-app web page; the installed branch also requires a
                    // non-empty URL, while the other passes the parsed URL through unchecked.
                    if (CommonUtil.isInStall(getActivity(), "com.suning.mobile.ebuy")) {
                        if(!TextUtils.isEmpty(urlBean.getUrl())) {
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("TITLE", "苏宁");
                            intent.putExtra("URL", urlBean.getUrl());
                            intent.putExtra("TITLEBAR", true);
                            startActivity(intent);
                        }

                    } else {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("TITLE", "苏宁");
                        intent.putExtra("URL", urlBean.getUrl());
                        intent.putExtra("TITLEBAR", true);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
