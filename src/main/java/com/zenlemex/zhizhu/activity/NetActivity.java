/*
 * A base activity that sends form POST requests off the UI thread and hands the results back on
 * it. request, requestNoToast and the listener variant all go through send. send checks that the
 * activity is alive and the network is up, copies the parameters, records the current generation
 * and runs post on a shared daemon pool. The result is posted to the main looper. It is delivered
 * to the listener, or else to onResponse, only if the generation is unchanged and the activity is
 * still alive. cancelRequest and onDestroy bump the generation, so older replies are dropped.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.yao.sdk.net.NetWorkListener;
import com.yao.sdk.net.ResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络请求层：表单 POST 在工作线程发出，结果在 UI 线程交给 onResponse（或传入的 listener）。
 * 第三个参数 uid（设备号或 token）作为请求头 "uid" 发送，为空时不发。
 */
public abstract class NetActivity extends AppCompatActivity {

    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 15000;
    private static final String NET_ERROR = "网络异常，请稍后重试";

    // 所有页面共用的请求线程
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        // Names the pool threads net-1, net-2 and so on.
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "net-" + count.incrementAndGet());
            // Daemon threads do not keep the process alive for requests still running.
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Bound to the main looper, so results arrive on the UI thread whichever thread called send.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // cancelRequest 之后，之前发出的请求结果都不再交付
    private final AtomicInteger generation = new AtomicInteger();

    public boolean request(String url, Map<String, String> params, String uid) {
        return send(url, params, uid, null, true);
    }

    public boolean request(String url, Map<String, String> params, String uid, NetWorkListener listener) {
        return send(url, params, uid, listener, true);
    }

    public boolean requestNoToast(String url, Map<String, String> params, String uid) {
        return send(url, params, uid, null, false);
    }

    /**
     * 取消本页面所有未返回的请求
     */
    public void cancelRequest() {
        generation.incrementAndGet();
    }

    public void onResponse(ResponseInfo info) {

    }

    /**
     * Checks the "do" parameter; for example, isDo({do=news_api}, "news_api") is true.
     */
    public boolean isDo(Map<String, String> params, String doValue) {
        return isParam(params, "do", doValue);
    }

    public boolean isParam(Map<String, String> params, String key, String value) {
        // A null map or a null expected value gives false.
        if (params == null || value == null) {
            return false;
        }
        // A missing key compares against null, so it gives false.
        return value.equals(params.get(key));
    }

    private boolean send(final String url, Map<String, String> params, final String uid,
                         final NetWorkListener listener, final boolean toast) {
        // A finishing or destroyed activity sends nothing and gets false back, with no toast.
        if (isFinishing() || isGone()) {
            return false;
        }
        if (!isNetworkOk(this)) {
            if (toast) {
                showNetToast(NET_ERROR);
            }
            return false;
        }
        // Copied so that later changes to the caller's map do not alter the request, or the params
        // its reply carries.
        final Map<String, String> sent = params == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(params);
        // Captured before submitting. If cancelRequest runs before the reply is handled, the
        // numbers differ and the reply is dropped; for example, gen 3 against a current 4.
        final int gen = generation.get();
        submit(new Runnable() {
            @Override
            public void run() {
                final ResponseInfo info = post(url, sent, uid);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, because the page may have been
                        // cancelled, finished or destroyed while the request ran.
                        if (gen != generation.get() || isFinishing() || isGone()) {
                            return;
                        }
                        // When toasts are on, the failure toast shows first; the listener or
                        // onResponse still receives the failed info.
                        if (!info.isRequestOk && toast) {
                            showNetToast(NET_ERROR);
                        }
                        if (listener != null) {
                            listener.onResponse(info);
                        } else {
                            onResponse(info);
                        }
                    }
                });
            }
        });
        return true;
    }

    private boolean isGone() {
        // isDestroyed exists only from API 17, so on older versions this always gives false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed();
    }

    private void showNetToast(final String text) {
        // Posted to the UI thread, so it works whichever thread calls it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(NetActivity.this, text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Bumping the generation means replies still in flight are discarded instead of being
        // delivered to a destroyed page.
        cancelRequest();
        super.onDestroy();
    }

    /**
     * 在请求线程池里执行（BaseFragment 也用它）
     */
    public static void submit(Runnable task) {
        POOL.execute(task);
    }

    public static boolean isNetworkOk(Context context) {
        // Looked up through the application context; no active network, or one that is not
        // connected, counts as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 同步发送表单 POST（UTF-8），在工作线程调用。
     * isRequestOk = HTTP 200 且有返回内容。
     */
    public static ResponseInfo post(String url, Map<String, String> params, String uid) {
        ResponseInfo info = new ResponseInfo();
        info.url = url;
        info.params = params;
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            // Keys and values are URL-encoded in map order and joined with '&', so {do=sms,
            // mobile=138} gives "do=sms&mobile=138". A null value is sent as "key=".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                if (entry.getValue() != null) {
                    body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            byte[] data = body.toString().getBytes("UTF-8");

            // 与 Android 的网络栈一样，把地址里的中文和空格转成 %XX
            connection = (HttpURLConnection) new URL(Uri.encode(url, ":/?#[]@!$&'()*+,;=%")).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (!TextUtils.isEmpty(uid)) {
                connection.setRequestProperty("uid", uid);
            }
            // Sends a Content-Length equal to the encoded byte count instead of chunking the body.
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();

            int code = connection.getResponseCode();
            // Any status other than 200 leaves content null and isRequestOk false.
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }
                in.close();
                info.content = bytes.toString("UTF-8");
                info.isRequestOk = !TextUtils.isEmpty(info.content);
            }
        } catch (Exception e) {
            // A timeout, a bad URL or any other exception gives a failed info instead of throwing;
            // the finally block disconnects either way.
            info.isRequestOk = false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return info;
    }
}
