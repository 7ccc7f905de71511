/*
 * Shows a server-chosen web page in a WebView, with a button that opens ZFBWithDrawActivity.
 * initData calls getInfo once, and the LoadingView's reload and refresh call it again. getInfo
 * shows the loading state and sends do=ttlxj_api with ajax=index. onResponse reads a URLBean from
 * the reply, loads its url and switches the loading view to finished or failed.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Intent;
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
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 天天领现金 (menu ttlxj): the red-packet page the server names (ttlxj_api), and a button that
 * cashes the red packets out to Alipay (ZFBWithDrawActivity with IS_XJ).
 */
public class RpWebActivity extends BaseActivity {
    private WebView mWebView;
    private LoadingView loadingView;

    @Override
    public int getRootViewId() {
        return R.layout.activity_rp_web;
    }

    @Override
    public void initView() {
        showBack();
        showTitle("天天领现金");
        StatusBarUtil.setStatusBarTran(this);
        View topView = findViewById(R.id.top_view);
        // The top view is 45dp tall, plus the status-bar height from KitKat on.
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
        // The page loaded here gets JavaScript and DOM storage.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        mWebView.setWebViewClient(new WebViewClient());

        findViewById(R.id.ok).setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick() {
                Intent intent = new Intent(RpWebActivity.this, ZFBWithDrawActivity.class);
                intent.putExtra("IS_XJ", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // getInfo uses loadingView, which initView assigns, so this call depends on initView
        // having run first.
        getInfo();
    }

    private void getInfo() {
        // The loading state is shown on every call, including reload and refresh.
        loadingView.loading();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("do", "ttlxj_api");
        params.put("ajax", "index");
        request(params);
    }

    @Override
    public void onResponse(ResponseInfo info) {
        // Replies that arrive after destruction are ignored.
        if (hasDestroy())
            return;
        super.onResponse(info);
        if (isDo(info.params, "ttlxj_api")) {
            if (info.isRequestOk) {
                try {
                    // A parse error, a null bean or a failing loadUrl all end in the catch block,
                    // which shows the failure state.
                    URLBean bean = JSON.parseObject(info.content, URLBean.class);
                    mWebView.loadUrl(bean.getUrl());
                    // The loading view is finished once loading of the page has been started, not
                    // when the page has finished.
                    loadingView.finish();
                } catch (Exception e) {
                    loadingView.fail();
                }
            } else {
                loadingView.fail();
            }
        }
    }
}
