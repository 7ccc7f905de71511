/*
 * Turns a tapped MenuBean into navigation: goNext matches its type string and either starts an
 * in-app screen with the extras that screen reads, opens an external app or SDK page, or sends a
 * server request whose reply is handled in onResponse. Two flows span calls. For a store-link
 * type, goNext saves the link in tbUrl and posts member_api; the reply then either opens that link
 * through goTaobao or first runs the Alibc login and an authorization page. For the two
 * activity-link types, goNext shows a dialog and posts a request, and onResponse closes the dialog
 * and opens the returned URL. The permission and layout hooks inherited from BasePermActivity are
 * left empty here.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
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

public class BaseSecondActivity extends BasePermActivity {
    /**
     * Link chosen in goNext's baichuan_url branch and read later by goTaobao once the member_api
     * reply arrives; it starts empty, so goTaobao called before any such tap passes an empty
     * string.
     */
    private String tbUrl = "";

    //点击跳转
    protected void goNext(final MenuBean menu) {
        // Each branch calls getType().equals, so a menu with a null type throws
        // NullPointerException; a type that matches no branch does nothing.
        if (menu.getType().equals("gfhuodong_list")) {
            startActivity(new Intent(this, HuoDongActivity.class));
        } else if (menu.getType().equals("9.9")) {
            Intent intent = new Intent(this, CommonListActivity.class);
            intent.putExtra("price2", "9.9");
            intent.putExtra("title", "9块9");
            startActivity(intent);
        } else if (menu.getType().equals("19.9")) {
            Intent intent = new Intent(this, CommonListActivity.class);
            intent.putExtra("price2", "19.9");
            intent.putExtra("title", "19块9");
            startActivity(intent);
        } else if (menu.getType().equals("Bargain")) {
            Intent intent = new Intent(this, CommonListActivity.class);
            intent.putExtra("hd", "1");
            intent.putExtra("title", "聚划算");
            startActivity(intent);
        } else if (menu.getType().equals("snap_up")) {
            Intent intent = new Intent(this, CommonListActivity.class);
            intent.putExtra("hd", "2");
            intent.putExtra("title", "淘抢购");
            startActivity(intent);
        } else if (menu.getType().equals("seconds_kill")) {
            Intent intent = new Intent(this, CommonListActivity.class);
            intent.putExtra("hd", "3");
            intent.putExtra("title", "秒杀");
            startActivity(intent);
        } else if (menu.getType().equals("video")) {
            Intent intent = new Intent(this, CommonListActivity.class);
            intent.putExtra("hd", "5");
            intent.putExtra("title", "边看边买");
            startActivity(intent);
        } else if (menu.getType().equals("telephone_charge")) {//手机话费
            startActivity(new Intent(this, CostActivity.class));
        } else if (menu.getType().equals("goods_info")) {
            // Here wlurl is passed as the item ID, while the url branch below passes it as a page
            // address.
            Intent intent = new Intent(this, DetailActivity.class);
            intent.putExtra("ID", menu.getWlurl());
            intent.putExtra("TYPE", menu.getType());
            startActivity(intent);
        } else if (menu.getType().equals("url")) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("TITLE", menu.getTitle());
            intent.putExtra("URL", menu.getWlurl());
            intent.putExtra("TITLEBAR", true);
            startActivity(intent);
        } else if (menu.getType().equals("the_zone")) {
            // Only variable values 2 and 3 open Menu3Activity, and each passes its value on as
            // CID; any other non-null value does nothing.
            if (menu.getVariable().equals("2")) {
                Intent intent = new Intent(this, Menu3Activity.class);
                intent.putExtra("ID", menu.getWlurl());
                intent.putExtra("CID", menu.getVariable());
                startActivity(intent);
            }
            if (menu.getVariable().equals("3")) {
                Intent intent = new Intent(this, Menu3Activity.class);
                intent.putExtra("ID", menu.getWlurl());
                intent.putExtra("CID", menu.getVariable());
                startActivity(intent);
            }
        } else if (menu.getType().equals("material_list")) {
            Intent intent = new Intent(this, HotActivity.class);
            intent.putExtra("type", "MATERIAL");
            intent.putExtra("ID", menu.getWlurl());
            intent.putExtra("title", menu.getTitle());
            startActivity(intent);
        } else if (menu.getType().equals("material_id")) {
            Intent intent = new Intent(this, MaterialIdActivity.class);
            intent.putExtra("ID", menu.getWlurl());
            intent.putExtra("title", menu.getTitle());
            startActivity(intent);
        } else if (menu.getType().equals("baichuan_url")) {
            // The link is stored before the login check so it is still there when the member_api
            // reply reaches goTaobao.
            tbUrl = menu.getWlurl();
            if (isLogin(true)) {
                Map<String, String> params = new LinkedHashMap<String, String>();
                params.put("do", "member_api");
                // A false return means no member_api reply will arrive, so the dialog is closed
                // here rather than in onResponse.
                if (!request(params)) {
                    dismissDialog();
                }
            }
        } else if (menu.getType().equals("kaola_url")) {
            if (isLogin(true)) {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("TITLE", menu.getTitle());
                // The user ID is appended with no separator, so the configured link must already
                // end where the ID belongs.
                intent.putExtra("URL", menu.getWlurl() + SharePreUtil.getInstance(this).getUserId());
                intent.putExtra("TITLEBAR", true);
                startActivity(intent);
            }
        } else if (menu.getType().equals("ttlxj")) {
            if (isLogin(true)) {
                startActivity(new Intent(this, RpWebActivity.class));
            }
        } else if (menu.getType().equals("guide")) {
            // Until the help flag is set, the tutorial video plays; after that, HelpActivity opens
            // instead.
            if (!SharePreUtil.getInstance(this).getIsHelp()) {
                Intent intent = new Intent(this, VideoActivity.class);
                intent.putExtra("TITLE", "小牛教程");
                intent.putExtra("URL", "https://media.shop-app.example/video/tutorial/intro.mp4");
                intent.putExtra("TITLEBAR", true);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, HelpActivity.class));
            }
        } else if (menu.getType().equals("pdd_activity")) {
            if (isLogin(true)) {
                // The dialog is closed in onResponse when the pdd_activity_api reply arrives, or
                // here when request returns false and no reply will come.
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put("do", "pdd_activity_api");
                params.put("theme_id", menu.getWlurl());
                params.put("m", "tuike_pdd");
                if (!request(params)) {
                    dismissDialog();
                }
            }
        } else if (menu.getType().equals("jd_activity")) {
            if (isLogin(true)) {
                // The returned task is kept in mKelperTask so the status callback can cancel it;
                // the callback's work is wrapped in runOnUiThread so the dialog and any new screen
                // are handled on the UI thread.
                mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(this, menu.getWlurl(), new KeplerAttachParameter(), new OpenAppAction() {
                    @Override
                    public void onStatus(final int status, String url) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Every status dismisses the dialog; status 1 also cancels the
                                // stored task, and any other status drops the reference.
                                if (status == 1) {
                                    //开普勒拉起线程被执行.
                                    if (mKelperTask != null) {
                                        mKelperTask.setCancel(true);
                                    }
                                    dismissDialog();
                                } else {
                                    //开普勒拉起线程未被执行
                                    mKelperTask = null;
                                    dismissDialog();
                                }
                                // Statuses 3 and 4 both fall back to WebActivity with the same
                                // link, status 2 shows a toast carrying the code, and status 1 or
                                // any other value opens nothing more.
                                if (status == 3) {
                                    Intent intent = new Intent(BaseSecondActivity.this, WebActivity.class);
                                    intent.putExtra("TITLE", "京东");
                                    intent.putExtra("URL", menu.getWlurl());
                                    intent.putExtra("TITLEBAR", true);
                                    startActivity(intent);
                                } else if (status == 4) {
                                    Intent intent = new Intent(BaseSecondActivity.this, WebActivity.class);
                                    intent.putExtra("TITLE", "京东");
                                    intent.putExtra("URL", menu.getWlurl());
                                    intent.putExtra("TITLEBAR", true);
                                    startActivity(intent);
                                } else if (status == 2) {
                                    Toast.makeText(BaseSecondActivity.this, "呼起协议异常 ,code=" + status, Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                });

            }
        } else if (menu.getType().equals("pdd_url")) {
            if (isLogin(true)) {
                // With the app installed, the web prefix is swapped for the app's URI-scheme
                // prefix so ACTION_VIEW opens the app at the same path; a link without that prefix
                // is passed unchanged. Without the app, the original link opens in WebActivity.
                if (CommonUtil.isInStall(this, "com.xunmeng.pinduoduo")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(menu.getWlurl().replace("https://mobile.yangkeduo.com/", "pinduoduo://com.xunmeng.pinduoduo/"));
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("TITLE", "拼多多");
                    intent.putExtra("URL", menu.getWlurl());
                    intent.putExtra("TITLEBAR", true);
                    startActivity(intent);
                }
            }
        } else if (menu.getType().equals("pdd")) {
            // pdd and jd share JDActivity and differ only in the do, m and TITLE extras.
            Intent intent = new Intent(this, JDActivity.class);
            intent.putExtra("do", "pdd_index");
            intent.putExtra("m", "tuike_pdd");
            intent.putExtra("TITLE", "拼多多");
            startActivity(intent);
        } else if (menu.getType().equals("jd")) {
            Intent intent = new Intent(this, JDActivity.class);
            intent.putExtra("do", "jd_index");
            intent.putExtra("m", "tuike_jd");
            intent.putExtra("TITLE", "京东");
            startActivity(intent);
        } else if (menu.getType().equals("suning")) {
            if (isLogin(true)) {
                // The suning_api reply closes this dialog, or this branch when nothing was sent.
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put("do", "suning_api");
                if (!request(params)) {
                    dismissDialog();
                }
            }
        } else if (menu.getType().equals("vouchers_list")) {
            startActivity(new Intent(this, VouchersActivity.class));
        }
    }

    /**
     * Set to true when the member_api reply lacks the sign flag and the login prompt opens.
     */
    private boolean canGet = false;

    public void goTaobao() {
        // Records the coupon-get event with the analytics SDK before either path runs.
        MobclickAgent.onEvent(this, "XN_COUPON_GET_TIMES");
        // With the store app installed, tbUrl opens natively through the Alibc trade SDK;
        // otherwise it opens in WebActivity.
        if (Util.checkApkExist(this, "com.taobao.taobao")) {
            AlibcShowParams alibcShowParams = new AlibcShowParams();
            alibcShowParams.setOpenType(OpenType.Native);
            alibcShowParams.setClientType("taobao");
            alibcShowParams.setBackUrl("alisdk://");
            alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);

            AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");

            //淘客信息
            alibcTaokeParams.setPid(SharePreUtil.getInstance(BaseSecondActivity.this).getUrlPid());
            Map<String, String> trackParams = new HashMap<>();
            AlibcTrade.openByUrl(BaseSecondActivity.this, "", tbUrl, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                    // Only code -1 shows its message to the user; other failures are only logged.
                    if (code == -1) {
                        Toast.makeText(BaseSecondActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                }
            });
        } else {
            Intent intent = new Intent(BaseSecondActivity.this, WebActivity.class);
            intent.putExtra("TITLE", "优惠券");
            intent.putExtra("URL", tbUrl);
            intent.putExtra("TITLEBAR", true);
            startActivity(intent);
        }
    }

    @Override
    public void onResponse(ResponseInfo response) {
        // A reply can arrive after the activity is destroyed; returning before super keeps it from
        // starting screens or dialogs then.
        if (hasDestroy()) {// just exit
            return;
        }
        super.onResponse(response);
        // Replies are told apart by the do parameter of the original request, checked with isDo.
        if (isDo(response.params, "member_api")) {
            if (response.isRequestOk) {
                // The raw reply is saved through LoginStorage before parsing, so stored member
                // data is refreshed even when the flow continues to login.
                LoginStorage.save(this, response.content);
                final LoginBean bean = JSON.parseObject(response.content, LoginBean.class);
                // Only the value 1 opens tbUrl right away; any other value starts the Alibc login
                // first.
                if (isEqual("1", bean.getTaobao_sign())) {
                    goTaobao();
                    dismissDialog();
                } else {
                    canGet = true;
                    AlibcLogin alibcLogin = AlibcLogin.getInstance();
                    // On login success, the session tokens and nickname are posted with
                    // update_info_api, and TaobaoAuthActivity opens an authorization page whose
                    // state parameter is the member's user ID; this method has no branch for the
                    // update reply.
                    alibcLogin.showLogin(new AlibcLoginCallback() {

                        @Override
                        public void onSuccess(int resultCode, String openId, String nickname) {
                            Session session = AlibcLogin.getInstance().getSession();
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("type", "taobao_sign");
                            params.put("nick", nickname);
                            params.put("open_id", openId);
                            params.put("top_access_token", session.topAccessToken);
                            params.put("open_sid", session.openSid);
                            params.put("avatar_url", session.avatarUrl);
                            params.put("do", "update_info_api");
                            // The return value is ignored, and the dialog closes at once instead
                            // of waiting for the reply.
                            request(params);
                            dismissDialog();
                            Intent intent = new Intent(BaseSecondActivity.this, TaobaoAuthActivity.class);
                            intent.putExtra("URL", "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=https://api.shop-app.example/session.php&state=" + bean.getMember().getUserid() + "&view=wap");
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            showToast(msg);
                            dismissDialog();
                        }
                    });
                }
            }
        } else if (isDo(response.params, "pdd_activity_api")) {
            // The dialog opened in goNext closes on every reply, successful or not, before the URL
            // is used.
            dismissDialog();
            if (response.isRequestOk) {
                final URLBean bean = JSON.parseObject(response.content, URLBean.class);
                // With the app installed, an empty URL opens nothing; without it, WebActivity
                // receives the URL even when it is empty.
                if (CommonUtil.isInStall(this, "com.xunmeng.pinduoduo")) {
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // Same prefix swap as the pdd_url branch of goNext, turning the web link
                        // into the app's URI scheme.
                        Uri uri = Uri.parse(bean.getUrl().replace("https://mobile.yangkeduo.com/", "pinduoduo://com.xunmeng.pinduoduo/"));
                        intent.setData(uri);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("TITLE", "拼多多");
                    intent.putExtra("URL", bean.getUrl());
                    intent.putExtra("TITLEBAR", true);
                    startActivity(intent);
                }
            }
        } else if (isDo(response.params, "suning_api")) {
            dismissDialog();
            if (response.isRequestOk) {
                final URLBean bean = JSON.parseObject(response.content, URLBean.class);
                if (CommonUtil.isInStall(this, "com.suning.mobile.ebuy")) {
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // Unlike the pdd_activity_api case, the URL goes to ACTION_VIEW unchanged.
                        Uri uri = Uri.parse(bean.getUrl());
                        intent.setData(uri);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("TITLE", "苏宁");
                    intent.putExtra("URL", bean.getUrl());
                    intent.putExtra("TITLEBAR", true);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Task from the last openAppWebViewPage call; the status callback cancels it on status 1 and
     * clears it on any other status.
     */
    protected KelperTask mKelperTask;

    @Override
    public void initView() {
    }

    /**
     * No follow-up work runs once permissions are granted, and getPermissions below asks for none.
     */
    @Override
    protected void doPermissinosSuc() {
    }

    @Override
    protected String[] getPermissions() {
        return new String[0];
    }

    @Override
    public int getRootViewId() {
        // Returns 0 as the layout ID; subclasses with a layout override it.
        return 0;
    }

    @Override
    public void initData() {

    }
}
