/*
 * Shows the page given by the "URL" extra in a WebView and reacts to the links the user follows.
 * getParameters reads the extras. initView sets up the header, the cash-back label and the WebView
 * with its clients. initData loads the stored URL-matching list and then loads the page; when a
 * device id is wanted on Marshmallow or later, loading waits for the phone-state permission.
 * shouldOverrideUrlLoading hands app and payment schemes to other apps and turns matching product
 * links into server requests. onResponse answers those requests by opening DetailActivity or
 * filling in the cash-back label. The canGet and isOpen flags stop repeated lookups and repeated
 * launches.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.GoodBean;
import com.zenlemex.zhizhu.bean.KaolaInterBean;
import com.zenlemex.zhizhu.common.PermissionConstant;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.yao.sdk.encrypt.MD5;
import com.yao.sdk.net.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebActivity extends BasePermActivity {

    private String title;
    private String url;
    private WebView mWebView;
    private ProgressBar progressBar;
    /**
     * Set when the first URL with the "suning:" prefix is launched, so later ones are not launched
     * again while this activity lives.
     */
    private boolean isOpen = false;
    /**
     * Label placed at mid-height. A goods-info reply shows it, and navigation, key presses and the
     * back arrow hide it.
     */
    private TextView tkmoney;
    /**
     * False while a product lookup is waiting for its reply; onResponse sets it back, so clicks
     * during the wait send no extra request.
     */
    private boolean canGet = true;
    /**
     * titleBar keeps the header visible. addDId appends a hashed device id to the URL.
     */
    private boolean titleBar, addDId;
    /**
     * URL substrings for goods-info lookups. It starts with one default prefix and is replaced by
     * the list stored in preferences.
     */
    private List<String> kaolaList = new ArrayList<>();

    @Override
    public int getRootViewId() {
        return R.layout.activity_web;
    }

    @Override
    public void getParameters() {
        url = getIntent().getStringExtra("URL");
        title = getIntent().getStringExtra("TITLE");
        // Both flags default to false, so the header is hidden and no device id is added unless
        // the caller asks for them.
        titleBar = getIntent().getBooleanExtra("TITLEBAR", false);
        addDId = getIntent().getBooleanExtra("DEVICE_ID", false);
    }

    @Override
    protected String[] getPermissions() {
        return PermissionConstant.PERMS_PHONE_STATE;
    }

    @Override
    protected void doPermissinosSuc() {
        // This runs once permission is granted, so the IMEI can be read. Its MD5 is appended as
        // the "did" query parameter before loading.
        if (addDId) {
            url += "?did=" + MD5.getMD5Str(CommonUtil.getIMEI(this));
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        ImageView left_back = (ImageView) findViewById(R.id.left_back);
        left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tkmoney.setVisibility(View.GONE);
                // The back arrow steps back through the page history and leaves the screen only
                // when there is none.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });

        findViewById(R.id.close).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                onBackPressed();
            }
        });

        if (title != null) {
            showTitle(title);
        }

        StatusBarUtil.setStatusBarTran(this);
        View v = findViewById(R.id.top_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(WebActivity.this) + CommonUtil.dip2px(this, 45)));
        } else {
            v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }

        // The error callbacks show the header again, so it is reachable together with the reload
        // layer.
        if (!titleBar) {
            findViewById(R.id.top_view).setVisibility(View.GONE);
        }

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        tkmoney = (TextView) findViewById(R.id.tkmoney);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.tkmoney).getLayoutParams();
        // The top margin is half of the area below the header. For example, 1920 - 72 - 135 =
        // 1713, halved with integer division to 856px.
        params.topMargin = (CommonUtil.getScreenHeight(WebActivity.this) - CommonUtil.getStatusBarHeight(WebActivity.this) - CommonUtil.dip2px(WebActivity.this, 45)) / 2;
        findViewById(R.id.tkmoney).setLayoutParams(params);

        mWebView = (WebView) findViewById(R.id.web_view);
        // JavaScript and DOM storage serve script-driven pages. Wide viewport and overview mode
        // fit the page to the screen width. A text zoom of 100 ignores the system font scale.
        // Pinch zoom works, with the on-screen zoom buttons hidden.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setTextZoom(100);
        mWebView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, HTTP resources inside HTTPS pages are blocked.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Log.e("zwj", ".....onReceivedHttpError");
            }

            // Returning true cancels the WebView's own load of the URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("szg", url);
                // Payment-app schemes are opened with ACTION_VIEW. If no app can handle them, the
                // exception is swallowed and navigation is still cancelled.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                    }
                    return true;
                }
                // Launched at most once. There is no return here, so the URL falls through to the
                // later checks and is finally cancelled by the non-http rule.
                if (url.startsWith("suning:") && !isOpen) {
                    isOpen = true;
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                    }
                }
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                }
                // When the "TITLE" extra is "品牌榜", product-link patterns are sent as
                // "brand_infos". Otherwise the coupon-detail prefix is sent as "brand_info". Both
                // branches return true, so the WebView stays on the current page while the lookup
                // runs.
                if (getIntStr("TITLE").equals("品牌榜")) {
                    if (url.contains("//a.m.taobao.com/i") || url.contains("item_id=") || url.contains(".item.htm?id=")) {
                        if (canGet) {
                            canGet = false;
                            Map<String, String> map = new LinkedHashMap<>();
                            map.put("do", "ajax_api");
                            map.put("type", "brand_infos");
                            map.put("url", url);
                            request(map);
                        }
                        return true;
                    }
                } else if (url.startsWith("https://uland.taobao.com/coupon/edetail")) {
                    if (canGet) {
                        canGet = false;
                        Map<String, String> map = new LinkedHashMap<>();
                        map.put("do", "ajax_api");
                        map.put("type", "brand_info");
                        map.put("url", url);
                        request(map);
                    }
                    return true;
                }
                // Every URL in kaolaList that matches sends its own goods-info request, so several
                // matching substrings send several requests.
                tkmoney.setVisibility(View.GONE);
                for (String s : kaolaList) {
                    if (url.contains(s)) {
                        Log.i("szg", "eeeee" + url);
                        Map<String, String> map = new LinkedHashMap<>();
                        map.put("do", "kaola_goodsinfo");
                        map.put("url", url);
                        request(map);
                    }
                }
                // http and https URLs load in the WebView, and any other scheme is cancelled. The
                // first check already covers "https".
                return !url.startsWith("http") && !url.startsWith("https");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // Untitled pages report their URL as the title, so only a non-empty title that is
                // not a URL replaces the header text.
                if (!TextUtils.isEmpty(view.getTitle()) && !view.getTitle().startsWith("http")) {
                    Log.i("szg", view.getTitle());
                    showTitle(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On M and later, the request-based overload below receives errors, and its super
                // call forwards main-frame errors here. Returning early stops the reload layer
                // from being handled twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                findViewById(R.id.reload_lay).setVisibility(View.VISIBLE);
                findViewById(R.id.top_view).setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Only a failed main page shows the reload layer; errors on images or scripts
                    // are ignored.
                    if (request.isForMainFrame()) {
                        findViewById(R.id.reload_lay).setVisibility(View.VISIBLE);
                        findViewById(R.id.top_view).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.e("zwj", ".....onReceivedSslError");
            }
        });

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and otherwise shown with the current value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

        };
        mWebView.setWebChromeClient(webChromeClient);
        // Registers the WebView and its chrome client with the statistics SDK for page tracking.
        StatService.trackWebView(this, mWebView, webChromeClient);
    }

    @Override
    public void initData() {
        try {
            // The stored value is the raw "kaola_intercept" reply saved by onResponse. When it is
            // absent, a single default prefix is used.
            if (TextUtils.isEmpty(SharePreUtil.getInstance(this).getKaolaInter())) {
                kaolaList.add("https://m-goods.kaola.com/product/");
            } else {
                KaolaInterBean bean = JSON.parseObject(SharePreUtil.getInstance(this).getKaolaInter(), KaolaInterBean.class);
                kaolaList = bean.getData();
            }
            // The server list is refreshed for the next visit. This page uses the list already
            // loaded above.
            if (url.contains("kaola")) {
                Map<String, String> map = new HashMap<>();
                map.put("do", "kaola_intercept");
                request(map);
            }
            if (url != null) {
                // From M on, reading the IMEI needs a runtime permission, so loading is left to
                // doPermissinosSuc. Older versions append the id directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (addDId) {
                        checkPermission();
                    } else {
                        mWebView.loadUrl(url);
                    }
                } else {
                    if (addDId) {
                        url += "?did=" + MD5.getMD5Str(CommonUtil.getIMEI(this));
                    }
                    mWebView.loadUrl(url);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Takes a View so it can act as a click handler. It reloads the page, hides the reload layer,
     * and hides the header again unless TITLEBAR was requested.
     */
    public void onReLoad(View view) {
        if (mWebView != null) {
            mWebView.reload();
            findViewById(R.id.reload_lay).setVisibility(View.GONE);
            if (!titleBar) {
                findViewById(R.id.top_view).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResponse(ResponseInfo info) {
        super.onResponse(info);
        if (isDo(info.params, "ajax_api") && (isParam(info.params, "type", "brand_info") || isParam(info.params, "type", "brand_infos"))) {
            // canGet is reset before the success check, so a failed lookup also allows new ones.
            canGet = true;
            if (info.isRequestOk) {
                GoodBean bean = JSON.parseObject(info.content, GoodBean.class);
                // An empty status means a product was found, and its fields go to DetailActivity
                // as extras.
                if (TextUtils.isEmpty(bean.getStatus())) {
                    Intent it = new Intent(WebActivity.this, DetailActivity.class);
                    it.putExtra("ID", bean.getItemid());
                    it.putExtra("LM", bean.getLm());
                    it.putExtra("itemprice", bean.getItemprice());
                    it.putExtra("itemendprice", bean.getItemendprice());
                    it.putExtra("couponmoney", bean.getCouponmoney());
                    it.putExtra("itemsale", bean.getItemsale());
                    it.putExtra("itemtitle", bean.getItemtitle());
                    it.putExtra("itempic", bean.getItempic());
                    it.putExtra("rate", bean.getRate());
                    startActivity(it);
                } else {
                    bean.getStatus().equals("1");
                }
            }
        } else if (isDo(info.params, "kaola_intercept")) {
            if (info.isRequestOk) {
                // The raw reply is saved for initData to parse the next time the screen opens.
                SharePreUtil.getInstance(this).setKaolaInter(info.content);
            }
        } else if (isDo(info.params, "kaola_goodsinfo")) {
            if (info.isRequestOk) {
                try {
                    GoodBean bean = JSON.parseObject(info.content, GoodBean.class);
                    tkmoney.setVisibility(View.VISIBLE);
                    // "0" shows the no-cash-back text. Any exception from parsing or a missing
                    // amount hides the label instead.
                    if (bean.getTkmoney().equals("0")) {
                        tkmoney.setText("此单无返现");
                    } else {
                        tkmoney.setText("下单返 ¥" + bean.getTkmoney());
                    }
                } catch (Exception e) {
                    tkmoney.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press hides the label. Back with page history steps back inside the WebView
        // and consumes the event.
        tkmoney.setVisibility(View.GONE);
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
