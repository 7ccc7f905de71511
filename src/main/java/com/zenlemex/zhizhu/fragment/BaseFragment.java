/*
 * Base for the app's fragments: it builds the page once, fills in common request parameters and
 * delivers replies on the main thread. onCreateView runs getParameters, initView and initData in
 * that order on the first call only, then keeps returning the same view. request sends a copy of
 * the map through NetActivity on a background task. It posts the reply to onResponse only if the
 * generation counter is unchanged and the fragment still lives. cancelRequest and onDestroy both
 * bump that counter.
 */
package com.zenlemex.zhizhu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.LoginActivity;
import com.zenlemex.zhizhu.activity.NetActivity;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.widget.LoadingDialog;
import com.yao.sdk.net.ResponseInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Fragment 基类，BaseActivity 的对应：布局、参数、请求（与 BaseActivity.request(Map) 相同的公共参数）、
 * 加载框、登录判断。request 可在工作线程调用，结果在 UI 线程交给 onResponse。
 */
public abstract class BaseFragment extends Fragment {

    private static final String NET_ERROR = "网络异常，请稍后重试";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // cancelRequest 之后，之前发出的请求结果都不再交付
    private final AtomicInteger generation = new AtomicInteger();
    /**
     * Set only in onDestroy; hasDestroy also reports the fragment as gone while it is detached
     * from its activity.
     */
    private boolean isDestroy = false;
    private LoadingDialog mDialog;
    // 页面只建一次：Tab 切换时 Fragment 被 detach 再 attach，仍交回同一个根布局
    private View rootView;

    /**
     * Fragment 所显示页面的根布局
     */
    public abstract int getRootViewId();

    /**
     * 获取参数（在 initView 之前）
     */
    public void getParameters() {

    }

    //初始化控件
    public abstract void initView(View rootView);

    /**
     * 初始化数据
     */
    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A parent left over from the previous attach must be removed, or adding the view to the
        // new container throws, because a view can have only one parent.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        rootView = inflater.inflate(getRootViewId(), container, false);
        getParameters();
        initView(rootView);
        initData();
        return rootView;
    }

    /**
     * Returns true once the request is queued. It returns false when there is no context, the
     * fragment is gone or the network is down, and in that last case it shows a network-error
     * toast. The caller's map is filled in place: {do=Newcatpost, page=2} gains pid, rate, dluid,
     * uid and openid when they are stored, plus i=2, c=entry, m=tiger_newhu, device_number and
     * app.
     */
    public boolean request(Map<String, String> paramMap) {
        Context context = getContext();
        if (context == null || hasDestroy()) {
            return false;
        }
        SharePreUtil sp = SharePreUtil.getInstance(context);
        if (!TextUtils.isEmpty(sp.getUrlPid()))
            paramMap.put("pid", sp.getUrlPid());
        if (!TextUtils.isEmpty(sp.getRate()))
            paramMap.put("rate", sp.getRate());
        if (!TextUtils.isEmpty(sp.getUrlDluid()))
            paramMap.put("dluid", sp.getUrlDluid());
        if (!TextUtils.isEmpty(sp.getToken()))
            paramMap.put("uid", sp.getToken());
        if (!TextUtils.isEmpty(sp.getOpenId()))
            paramMap.put("openid", sp.getOpenId());
        paramMap.put("i", "2");
        paramMap.put("c", "entry");
        // A caller-supplied m is kept; only a missing or empty one gets the default.
        if (TextUtils.isEmpty(paramMap.get("m"))) {
            paramMap.put("m", "tiger_newhu");
        }
        //添加参数
        final String imei = CommonUtil.getIMEI(context);
        paramMap.put("device_number", imei);
        paramMap.put("app", CommonUtil.getAppCommonParam(context));

        // Checked after the map is filled, so even a refused request leaves the common parameters
        // in paramMap.
        if (!NetActivity.isNetworkOk(context)) {
            showToastOnUi(NET_ERROR);
            return false;
        }
        // Copied so later changes the caller makes to paramMap do not reach the background thread.
        final Map<String, String> sent = new LinkedHashMap<>(paramMap);
        // The generation at send time. Example: a request is sent at gen 3, a refresh calls
        // cancelRequest and makes it 4, and the reply for gen 3 is discarded.
        final int gen = generation.get();
        NetActivity.submit(new Runnable() {
            @Override
            public void run() {
                final ResponseInfo info = NetActivity.post("https://api.shop.example/app/index.php", sent, imei);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation.get() || hasDestroy()) {
                            return;
                        }
                        // A failed request still reaches onResponse after the toast, so subclasses
                        // must check isRequestOk themselves.
                        if (!info.isRequestOk) {
                            showToast(NET_ERROR);
                        }
                        onResponse(info);
                    }
                });
            }
        });
        return true;
    }

    public void onResponse(ResponseInfo info) {

    }

    /**
     * 取消本页面所有未返回的请求
     */
    public void cancelRequest() {
        // Work already running on the background thread still finishes; only its delivery on the
        // main thread is dropped.
        generation.incrementAndGet();
    }

    public boolean isDo(Map<String, String> params, String doValue) {
        return isParam(params, "do", doValue);
    }

    public boolean isParam(Map<String, String> params, String key, String value) {
        if (params == null || value == null) {
            return false;
        }
        return value.equals(params.get(key));
    }

    protected boolean isNull(List list) {
        if (list == null) {
            return true;
        }
        if (list.size() > 0) {
            return false;
        }
        return true;
    }

    protected boolean isEqual(String type, String typed) {
        if (TextUtils.isEmpty(typed)) {
            return false;
        }
        if (type.equals(typed)) {
            return true;
        }
        return false;
    }

    public boolean hasDestroy() {
        // Also true while the fragment is detached, so replies and dialogs are skipped whenever
        // getActivity() is null.
        return isDestroy || getActivity() == null;
    }

    protected boolean isLogin(boolean isGO) {
        // A stored token counts as logged in. isGO only controls whether LoginActivity is opened
        // when the token is missing.
        if (TextUtils.isEmpty(SharePreUtil.getInstance(getContext()).getToken())) {
            if (isGO)
                startActivity(new Intent(getContext(), LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 结束页面里正在进行的下拉刷新
     */
    public void resetPtr() {
        View root = getView();
        if (root == null) {
            return;
        }
        // Acts only when the layout has a PtrFrameLayout under this id; any other view, or none,
        // is ignored.
        View ptr = root.findViewById(R.id.rotate_header_list_view_frame);
        if (ptr instanceof PtrFrameLayout && ((PtrFrameLayout) ptr).isRefreshing()) {
            ((PtrFrameLayout) ptr).refreshComplete();
        }
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        if (hasDestroy()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new LoadingDialog(getActivity());
        }
        mDialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void showToast(String text) {
        if (getContext() == null) {
            return;
        }
        Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_LONG);
        toast.setText(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void showToastOnUi(final String text) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(text);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        isDestroy = true;
        // isDestroy is set first, so a reply already posted to the handler sees the fragment as
        // gone.
        cancelRequest();
        dismissDialog();
        super.onDestroy();
    }
}
