/*
 * Opens the page named by the "URL" extra through the Alibaba Baichuan trade SDK and watches the
 * page's navigation to learn how an authorization ends. initView builds the show and taoke params
 * and hands them, with a WebView prepared by getWebView and a WebViewClient, to
 * AlibcTrade.openByUrl. That client's shouldOverrideUrlLoading ends the flow: one marker URL
 * closes the activity as a success, and another shows a server message decoded by
 * convertUTF8ToString before leaving. Main-frame load errors reveal the layout's reload_lay and
 * top_view.
 */
package com.zenlemex.zhizhu.activity;

import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.widget.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class TaobaoAuthActivity extends BaseActivity {

    @Override
    public int getRootViewId() {
        return R.layout.activity_tv_auth;
    }

    /**
     * All parameters are built before the single openByUrl call, which also takes an empty
     * tracking map and the trade callback.
     */
    @Override
    public void initView() {
        //展示参数
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        //配置页面的展示方式
        alibcShowParams.setOpenType(OpenType.Native);
        //open商品详情时默认使用的Client
        alibcShowParams.setClientType("taobao");
        //设置这个商品的打开失败策略
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        //淘客参数
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        // Only the pid is filled in, read from SharePreUtil each time initView runs.
        alibcTaokeParams.setPid(SharePreUtil.getInstance(TaobaoAuthActivity.this).getUrlPid());

        //统一的UT参数
        Map<String, String> trackParams = new HashMap<>();

        // getWebView runs while the arguments are evaluated, so the WebView is configured, has its
        // own clients and has started its own load before the SDK receives it together with the
        // client defined here.
        AlibcTrade.openByUrl(this, "", getIntStr("URL"), getWebView(""), new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("WebLog", ".....onPageFinished");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching is by substring, so a marker counts wherever it sits in the URL.
                // Returning true keeps either marker URL from loading; every other URL returns
                // false and loads normally.
                if (url.contains("app/index.php?i=2&c=entry&do=index&m=tiger_newhu&code=999")) {
                    showToast("授权成功！");
                    MobclickAgent.onEvent(TaobaoAuthActivity.this, "XN_TAOBAO_AUTH_SUCCESS_TIMES");
                    TaobaoAuthActivity.this.finish();
                    return true;
                } else if (url.contains("app/index.php?i=2&c=entry&do=index&m=tiger_newhu&code=998")) {
                    try {
                        if (url.contains("msg")) {
                            String[] urls = url.split("msg=");
                            if (urls.length == 2) {
                                String msg = convertUTF8ToString(urls[1]);
                                ConfirmDialog confirmDialog = new ConfirmDialog(TaobaoAuthActivity.this, msg, new ConfirmDialog.onConfirmClickListenr() {
                                    @Override
                                    public void onConfirm() {
                                        MobclickAgent.onEvent(TaobaoAuthActivity.this, "XN_TAOBAO_AUTH_FAIL_TIMES");
                                        TaobaoAuthActivity.this.onBackPressed();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                // With the cancel button hidden, the dialog is left through
                                // onConfirm, which records the failure event and goes back.
                                confirmDialog.showCancel(false);
                                confirmDialog.show();
                            } else {
                                TaobaoAuthActivity.this.finish();
                            }
                        } else {
                            TaobaoAuthActivity.this.finish();
                        }
                    } catch (Exception e) {

                    }
                    // Also reached after an exception above is dropped, so the failure URL is
                    // never loaded.
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures show the reload views; a failed image or script leaves
                // the page as it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request.isForMainFrame()) {
                        findViewById(R.id.reload_lay).setVisibility(View.VISIBLE);
                        findViewById(R.id.top_view).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On M and above, errors arrive through the request-based overload, whose super
                // call forwards main-frame errors to this one, so doing nothing here keeps the
                // views from being shown twice; below M only this overload is called.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                } else {
                    findViewById(R.id.reload_lay).setVisibility(View.VISIBLE);
                    findViewById(R.id.top_view).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Log.e("WebLog", ".....onReceivedHttpError");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.e("WebLog", ".....onReceivedSslError");
                // cancel() stops the load on any certificate error; there is no prompt to proceed.
                handler.cancel();
            }

        }, new WebChromeClient(), alibcShowParams, alibcTaokeParams, trackParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                //打开电商组件，用户操作中成功信息回调
                Log.i("TradeLog", "打开淘宝：success");
            }

            @Override
            public void onFailure(int code, String msg) {
                //打开电商组件，用户操作中错误信息回调。code：错误码；msg：错误信息
                AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                Log.i("TradeLog", "打开淘宝：" + code + msg);

                // Only code -1 shows the SDK's message to the user; other codes are only logged.
                if (code == -1) {
                    Toast.makeText(TaobaoAuthActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Sets up the layout's web_view, gives it its own chrome and view clients, loads taobaoH5Url
     * and returns it; initView passes an empty string.
     */
    private WebView getWebView(final String taobaoH5Url) {
        WebView webview = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = webview.getSettings();

        //设置允许JS执行
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置是否支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        // 考虑到web页面的多样性，加入下面语句，进行自适应
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置H5的缓存打开
        webSettings.setAppCacheEnabled(true);
        //设置是否开启本地DOM存储
        webSettings.setDomStorageEnabled(true);
        //设置字体缩放倍数
        webSettings.setTextZoom(100);
        //设置WebView是否通过加载图像资源
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, which apps
            // targeting Lollipop or later otherwise block.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //设置WebChromeClient类
        webview.setWebChromeClient(new WebChromeClient() {

            //获取加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });

        //设置WebViewClient类
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("WebLog", ".....onPageFinished");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("TradeLog", "start...222" + url);
                // This client acts only on the success marker and closes the page without the
                // toast or analytics event of the client in initView; the failure marker loads
                // like any other URL.
                if (url.contains("app/index.php?i=2&c=entry&do=index&m=tiger_newhu&code=999")){
                    TaobaoAuthActivity.this.finish();
                    Log.i("TradeLog", "close..." );
                    return true;
                }else {
                    return false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request.isForMainFrame()) {
                        findViewById(R.id.reload_lay).setVisibility(View.VISIBLE);
                        findViewById(R.id.top_view).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                } else {
                    findViewById(R.id.reload_lay).setVisibility(View.VISIBLE);
                    findViewById(R.id.top_view).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Log.e("WebLog", ".....onReceivedHttpError");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.e("WebLog", ".....onReceivedSslError");
                handler.cancel();
            }
        });
        webview.loadUrl(taobaoH5Url);
        return webview;
    }

    public static String convertUTF8ToString(String s) {
        if (s == null) return null;

        StringBuffer sb = new StringBuffer();

        int len = s.length();
        char ch;
        for (int i = 0; i < len; i++) {
            ch = s.charAt(i);
            if (ch == '\\') {
                // i < len - 5 guarantees five characters after the backslash, so substring(i + 2,
                // i + 6) stays in range; a shorter tail is copied literally.
                if (i < len - 5) {
                    if (s.charAt(i + 1) == 'u' || s.charAt(i + 1) == 'U') {
                        try {// 四位十六进制为一个字符
                            sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                            i +=
                                    5;
                            continue;
                        } catch (NumberFormatException ex) {
                            // On bad digits only the backslash is appended; the u and the
                            // following characters are copied by later iterations.
                            sb.append(s.charAt(i));
                            continue;
                        }
                    }
                }
                sb.append(ch);
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();

    }
}
