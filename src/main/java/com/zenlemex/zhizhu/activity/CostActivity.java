/*
 * Shows a recharge page whose address comes from the server. getInfo asks for the address through
 * the shared request pipeline, and onResponse parses the reply into a URLBean and loads its URL
 * into the WebView. The LoadingView covers the screen until that happens. The WebView client keeps
 * http and https links inside the view and passes every other scheme to the system as an
 * ACTION_VIEW intent. Back first steps through the WebView history before it leaves the screen.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.URLBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 话费充值: the server gives the top-up page (ajax_api telephone_charge), which is shown here.
 * Its payment links (alipays:, weixin:) go to the paying app.
 */
public class CostActivity extends BaseActivity {
    private WebView mWebView;
    private LoadingView loadingView;

    @Override
    public int getRootViewId() {
        return R.layout.activity_cost;
    }

    @Override
    public void initView() {
        showBack();
        showTitle("话费充值");
        StatusBarUtil.setStatusBarTran(this);
        View topView = findViewById(R.id.top_view);
        // From KITKAT on, the title area is the status bar height plus 45 dp tall, so its content
        // sits below the status bar drawn over it. Older versions get 45 dp only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setLoadListener(new LoadingView.OnLoadListener() {
            @Override
            public void onReload() {
                getInfo();
            }

            @Override
            public void onRefresh() {
                getInfo();
            }
        });
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL starting with "http" covers both http and https. Returning false lets
                // the WebView load it itself.
                if (url.startsWith("http")) {
                    return false;
                }
                // 支付宝、微信支付
                try {
                    // Other schemes can't be shown in the view. If no activity accepts the intent,
                    // the exception is dropped. true is still returned, so the WebView never tries
                    // to load the link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
                return true;
            }
        });
    }

    @Override
    public void initData() {
        getInfo();
    }

    private void getInfo() {
        loadingView.loading();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("do", "ajax_api");
        params.put("type", "telephone_charge");
        request(params);
    }

    @Override
    public void onResponse(ResponseInfo info) {
        if (hasDestroy())
            return;
        super.onResponse(info);
        // Only the reply to this screen's own ajax_api/telephone_charge request is handled here.
        // Other replies go only to the base handler.
        if (isDo(info.params, "ajax_api") && isParam(info.params, "type", "telephone_charge")) {
            if (info.isRequestOk) {
                try {
                    // A body that doesn't parse, or parses to null, ends in the catch and shows
                    // the failure state.
                    URLBean bean = JSON.parseObject(info.content, URLBean.class);
                    mWebView.loadUrl(bean.getUrl());
                    loadingView.finish();
                } catch (Exception e) {
                    loadingView.fail();
                }
            } else {
                loadingView.fail();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
