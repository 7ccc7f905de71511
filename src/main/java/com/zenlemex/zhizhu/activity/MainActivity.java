/*
 * Runs the home screen: a FragmentTabHost with three fragment tabs, up to five floating image
 * buttons filled from a server reply, an app update check, and a press-back-twice exit. initView
 * sends three ajax_api requests, then builds the tabs. onResponse sorts replies by their "do" and
 * "type" params: it fills floatBean, keeps the update bean, or handles member_api and
 * pdd_activity_api replies. Each tab change runs updateTabState, which recolors the indicators and
 * shows only the floating button tied to the current tab. The setFloatGone/setFloatVisiable pairs
 * slide a button partly aside and back, guarded by the isStart flags.
 */
package com.zenlemex.zhizhu.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSON;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.FloatBean;
import com.zenlemex.zhizhu.bean.LoginBean;
import com.zenlemex.zhizhu.bean.URLBean;
import com.zenlemex.zhizhu.bean.UpdataBean;
import com.zenlemex.zhizhu.common.LoginStorage;
import com.zenlemex.zhizhu.common.PermissionConstant;
import com.zenlemex.zhizhu.common.ZhiZhuApp;
import com.zenlemex.zhizhu.fragment.MainFragment;
import com.zenlemex.zhizhu.fragment.Menu3Fragment;
import com.zenlemex.zhizhu.fragment.MineFragment;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.UpdateManager;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.yao.sdk.glide.GlideUtil;
import com.yao.sdk.net.ResponseInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页
 */
public class MainActivity extends BaseSecondActivity implements TabHost.OnTabChangeListener {

    private FragmentTabHost mTabHost;
    /**
     * Five tags are declared, but the tab loop in initView uses only the first three, as tags for
     * tabs 0 to 2.
     */
    private String[] mTabTitle = {"home", "czg", "product", "customer", "mine"};
    /**
     * Sized for five, but initView fills only indices 0 to 2.
     */
    private Fragment[] mFragments = new Fragment[5];
    private View[] mBottomViews = new View[5];
    /**
     * Indexed by tab position in updateTabState, so both icon arrays need at least one entry per
     * added tab (three now), or that loop goes out of bounds.
     */
    private int[] mTabImgSel = {R.drawable.home_img_shihui, R.drawable.tab_icon_chaoji_p, R.drawable.icon_mine_p};
    private int[] mTabImgNor = {R.drawable.tab_icon_home, R.drawable.tab_icon_chaoji, R.drawable.icon_mine};
    /**
     * Stays null until a floating_icon reply parses, which is why updateTabState checks it before
     * use.
     */
    private FloatBean floatBean;
    private ImageView floatbutton1;
    private ImageView floatbutton2;
    private ImageView floatbutton3;
    private ImageView floatbutton4;
    private ImageView floatbutton5;
    /**
     * Each isStart flag is true while its button is slid aside, so a repeated setFloatGone call
     * does nothing until the matching setFloatVisiable clears it.
     */
    private boolean isStart1 = false;
    private boolean isStart2 = false;
    private boolean isStart3 = false;
    private boolean isStart4 = false;
    private boolean isStart5 = false;

    /**
     * Static, so it stays true for the rest of the process once any instance has run initView.
     */
    public static boolean isCreate = false; // 是否创建过activity
    /**
     * Indicator views are stored in tab order; the loop in initView reads them by the same index
     * as the fragment classes, so they must exist before that loop runs.
     */
    private void initBottomView() {
        mBottomViews[0] = getLayoutInflater().inflate(R.layout.main_tab_home, null);
        mBottomViews[1] = getLayoutInflater().inflate(R.layout.main_tab_czg, null);
        mBottomViews[2] = getLayoutInflater().inflate(R.layout.main_tab_customer, null);
    }

    public void getVersion() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "android_version_update");

        // is_today is sent as "1" only for the one channel name tested here, else "0".
        if (AnalyticsConfig.getChannel(this).equals("jinritoutiao")) {
            map.put("is_today", "1");
        } else {
            map.put("is_today", "0");
        }
        map.put("do", "ajax_api");
        // The reply comes back through onResponse under type android_version_update, where the
        // version comparison happens.
        request(map);
    }

    @Override
    public void initView() {
        // The three requests go out before the tabs are built, and their replies are handled later
        // in onResponse.
        StatusBarUtil.setStatusBarTran(this);
        floatbutton1 = (ImageView) findViewById(R.id.floatbutton1);
        floatbutton2 = (ImageView) findViewById(R.id.floatbutton2);
        floatbutton3 = (ImageView) findViewById(R.id.floatbutton3);
        floatbutton4 = (ImageView) findViewById(R.id.floatbutton4);
        floatbutton5 = (ImageView) findViewById(R.id.floatbutton5);
        Map<String, String> map = new HashMap<>();
        map.put("do", "ajax_api");
        map.put("type", "encryption");
        map.put("name", "2");
        request(map);

        Map<String, String> floatMap = new HashMap<>();
        floatMap.put("do", "ajax_api");
        floatMap.put("type", "floating_icon");
        request(floatMap);


        getVersion();
        isCreate = true;

        initBottomView();
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before any addTab call; fragment views are placed in the realtabcontent
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.setOnTabChangedListener(this);
        mFragments[0] = new MainFragment();
        mFragments[1] = new Menu3Fragment();
        mFragments[2] = new MineFragment();
        // The bound of 3 matches the filled entries of mFragments and mBottomViews and the length
        // of both icon arrays.
        for (int i = 0; i < 3; i++) {
            TabHost.TabSpec spec = mTabHost.newTabSpec(mTabTitle[i]).setIndicator(mBottomViews[i]);
            Bundle bundle = new Bundle();
            bundle.putString("from", "FragmentTabHost Tab");
            // Only the class is passed, so these instances just supply getClass(); FragmentTabHost
            // makes its own fragments and hands them this bundle as arguments.
            mTabHost.addTab(spec, mFragments[i].getClass(), bundle);
        }
        mTabHost.getTabWidget().setDividerDrawable(null);
        // The POSITION extra must be a decimal tab index from 0 to 2; other text makes parseInt
        // throw.
        if (!TextUtils.isEmpty(getIntStr("POSITION"))) {
            //          To select target tab
            mTabHost.setCurrentTab(Integer.parseInt(getIntStr("POSITION")));
        } else {
            //          To select first tab to show
            mTabHost.setCurrentTab(0);
        }
    }

    /**
     * Slides button 1 right by 33dp over 400 ms, halves its alpha and disables clicks. It acts
     * only when the button is visible and not already slid. It starts the animator directly, so
     * callers must be on the UI thread.
     */
    public void setFloatGone1() {
        if (!isStart1 && floatbutton1 != null && floatbutton1.getVisibility() == View.VISIBLE) {
            isStart1 = true;
            ObjectAnimator slideAnim = ObjectAnimator.ofFloat(floatbutton1, "translationX", 0,
                    CommonUtil.dip2px(this, 33));
            slideAnim.setDuration(400);
            slideAnim.start();
            floatbutton1.setClickable(false);
            floatbutton1.setAlpha(0.5f);
        }
    }

    /**
     * Reverses setFloatGone1 by animating from 33dp back to 0, restoring alpha and clicks and
     * clearing isStart1. It posts through runOnUiThread, so it can be called from any thread.
     */
    public void setFloatVisiable1() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floatbutton1 != null && floatbutton1.getVisibility() == View.VISIBLE) {
                    ObjectAnimator slideAnim = ObjectAnimator.ofFloat(floatbutton1, "translationX", CommonUtil.dip2px(MainActivity.this, 33),
                            0);
                    slideAnim.setDuration(400);
                    slideAnim.start();

                    isStart1 = false;
                    floatbutton1.setClickable(true);
                    floatbutton1.setAlpha(1f);
                }
            }
        });
    }

    /**
     * Same steps as setFloatGone1, using floatbutton2 and isStart2.
     */
    public void setFloatGone2() {
        if (!isStart2 && floatbutton2 != null && floatbutton2.getVisibility() == View.VISIBLE) {
            isStart2 = true;
            ObjectAnimator slideAnim = ObjectAnimator.ofFloat(floatbutton2, "translationX", 0,
                    CommonUtil.dip2px(this, 33));
            slideAnim.setDuration(400);
            slideAnim.start();
            floatbutton2.setClickable(false);
            floatbutton2.setAlpha(0.5f);
        }
    }

    /**
     * Same steps as setFloatVisiable1, using floatbutton2 and isStart2.
     */
    public void setFloatVisiable2() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floatbutton2 != null && floatbutton2.getVisibility() == View.VISIBLE) {
                    ObjectAnimator slideAnim = ObjectAnimator.ofFloat(floatbutton2, "translationX", CommonUtil.dip2px(MainActivity.this, 33),
                            0);
                    slideAnim.setDuration(400);
                    slideAnim.start();

                    isStart2 = false;
                    floatbutton2.setClickable(true);
                    floatbutton2.setAlpha(1f);
                }
            }
        });
    }

    /**
     * Same steps as setFloatGone1, using floatbutton3 and isStart3.
     */
    public void setFloatGone3() {
        if (!isStart3 && floatbutton3 != null && floatbutton3.getVisibility() == View.VISIBLE) {
            isStart3 = true;
            ObjectAnimator slideAnim = ObjectAnimator.ofFloat(floatbutton3, "translationX", 0,
                    CommonUtil.dip2px(this, 33));
            slideAnim.setDuration(400);
            slideAnim.start();
            floatbutton3.setClickable(false);
            floatbutton3.setAlpha(0.5f);
        }
    }

    /**
     * Same steps as setFloatVisiable1, using floatbutton3 and isStart3.
     */
    public void setFloatVisiable3() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floatbutton3 != null && floatbutton3.getVisibility() == View.VISIBLE) {
                    ObjectAnimator slideAnim = ObjectAnimator.ofFloat(floatbutton3, "translationX", CommonUtil.dip2px(MainActivity.this, 33),
                            0);
                    slideAnim.setDuration(400);
                    slideAnim.start();

                    isStart3 = false;
                    floatbutton3.setClickable(true);
                    floatbutton3.setAlpha(1f);
                }
            }
        });
    }

    /**
     * Same steps as setFloatGone1, using floatbutton4 and isStart4.
     */
    public void setFloatGone4() {
        if (!isStart4 && floatbutton4 != null && floatbutton4.getVisibility() == View.VISIBLE) {
            isStart4 = true;
            ObjectAnimator slideAnim = ObjectAnimator.ofFloat(floatbutton4, "translationX", 0,
                    CommonUtil.dip2px(this, 33));
            slideAnim.setDuration(400);
            slideAnim.start();
            floatbutton4.setClickable(false);
            floatbutton4.setAlpha(0.5f);
        }
    }

    /**
     * Same steps as setFloatVisiable1, using floatbutton4 and isStart4.
     */
    public void setFloatVisiable4() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floatbutton4 != null && floatbutton4.getVisibility() == View.VISIBLE) {
                    ObjectAnimator slideAnim = ObjectAnimator.ofFloat(floatbutton4, "translationX", CommonUtil.dip2px(MainActivity.this, 33),
                            0);
                    slideAnim.setDuration(400);
                    slideAnim.start();

                    isStart4 = false;
                    floatbutton4.setClickable(true);
                    floatbutton4.setAlpha(1f);
                }
            }
        });
    }

    /**
     * Same steps as setFloatGone1, using floatbutton5 and isStart5.
     */
    public void setFloatGone5() {
        if (!isStart5 && floatbutton5 != null && floatbutton5.getVisibility() == View.VISIBLE) {
            isStart5 = true;
            ObjectAnimator slideAnim = ObjectAnimator.ofFloat(floatbutton5, "translationX", 0,
                    CommonUtil.dip2px(this, 33));
            slideAnim.setDuration(400);
            slideAnim.start();
            floatbutton5.setClickable(false);
            floatbutton5.setAlpha(0.5f);
        }
    }

    /**
     * Same steps as setFloatVisiable1, using floatbutton5 and isStart5.
     */
    public void setFloatVisiable5() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floatbutton5 != null && floatbutton5.getVisibility() == View.VISIBLE) {
                    ObjectAnimator slideAnim = ObjectAnimator.ofFloat(floatbutton5, "translationX", CommonUtil.dip2px(MainActivity.this, 33),
                            0);
                    slideAnim.setDuration(400);
                    slideAnim.start();

                    isStart5 = false;
                    floatbutton5.setClickable(true);
                    floatbutton5.setAlpha(1f);
                }
            }
        });
    }

    /**
     * Time of the last counted back press. Starting at 0 makes the first press always show the
     * toast.
     */
    private long exitTime = 0;

    @Override
    public void onResponse(ResponseInfo info) {
        // The base class handles the reply first; this method then routes it by the "do" param,
        // and for ajax_api also by "type".
        super.onResponse(info);
        if (isDo(info.params, "ajax_api")) {
            if (info.isRequestOk) {
                if (isParam(info.params, "type", "floating_icon")) {
                    try{
                    // Any exception in this block, such as bad JSON, is caught and ignored.
                    // Buttons set up before the failure keep their setup.
                    floatBean = JSON.parseObject(info.content, FloatBean.class);
                    if (floatBean.getData1() != null) {
                        // Each click hands the matching data item to the inherited goNext.
                        // SingleClickListener wraps the handler.
                        floatbutton1.setOnClickListener(new SingleClickListener() {
                            @Override
                            protected void onSingleClick() {
                                goNext(floatBean.getData1());
                            }
                        });
                        GlideUtil.getInstance().loadGif(this, floatBean.getData1().getPicurl(), floatbutton1, false);
                        // Button 1 is shown right away here. Buttons 2 and 3 are shown by
                        // updateTabState when their tab becomes current.
                        floatbutton1.setVisibility(View.VISIBLE);
                    }

                    if (floatBean.getData2() != null) {
                        floatbutton2.setOnClickListener(new SingleClickListener() {
                            @Override
                            protected void onSingleClick() {
                                goNext(floatBean.getData2());
                            }
                        });
                        GlideUtil.getInstance().loadGif(this, floatBean.getData2().getPicurl(), floatbutton2, false);
                    }

                    if (floatBean.getData3() != null) {
                        floatbutton3.setOnClickListener(new SingleClickListener() {
                            @Override
                            protected void onSingleClick() {
                                goNext(floatBean.getData3());
                            }
                        });
                        GlideUtil.getInstance().loadGif(this, floatBean.getData3().getPicurl(), floatbutton3, false);
                    }

                    if (floatBean.getData4() != null) {
                        floatbutton4.setOnClickListener(new SingleClickListener() {
                            @Override
                            protected void onSingleClick() {
                                goNext(floatBean.getData4());
                            }
                        });
                        GlideUtil.getInstance().loadGif(this, floatBean.getData4().getPicurl(), floatbutton4, false);
                    }

                    if (floatBean.getData5() != null) {
                        floatbutton5.setOnClickListener(new SingleClickListener() {
                            @Override
                            protected void onSingleClick() {
                                goNext(floatBean.getData5());
                            }
                        });
                        GlideUtil.getInstance().loadGif(this, floatBean.getData5().getPicurl(), floatbutton5, false);
                    }
                }catch (Exception e){

                    }
                } else if (isParam(info.params, "type", "android_version_update")) {
                    // The parsed bean is kept in a field because update(), reached now or after
                    // the permission callback, passes it to UpdateManager.
                    bean = JSON.parseObject(info.content, UpdataBean.class);
                    // Both version strings must hold only digits and dots. They are compared part
                    // by part, so server "1.0.1" is older than local "1.1" and newer than "1.0".
                    if (bean != null && isNewer(bean.getVersion(), CommonUtil.getVersionName(this))) {
                        // On API 23 and up, storage permission goes through checkPermission.
                        // doPermissinosSuc then calls update; older versions call update directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            checkPermission();
                        else
                            update();
                    }
                }
            }
        } else if (isDo(info.params, "member_api")) {
            if (info.isRequestOk) {
                // The raw reply is stored before parsing.
                LoginStorage.save(this, info.content);
                final LoginBean loginBean = JSON.parseObject(info.content, LoginBean.class);
                // When taobao_sign equals "1" it goes straight to goTaobao. Otherwise it first
                // runs the AlibcLogin flow.
                if (isEqual("1", loginBean.getTaobao_sign())) {
                    goTaobao();
                    dismissDialog();
                } else {
                    AlibcLogin alibcLogin = AlibcLogin.getInstance();
                    alibcLogin.showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int resultCode, String openId, String nickname) {
                            // On login success, the session tokens and nickname go to
                            // update_info_api. Then an auth page opens in TaobaoAuthActivity, with
                            // the member's user id in the state parameter.
                            Session session = AlibcLogin.getInstance().getSession();
                            Map<String, String> map = new HashMap<>();
                            map.put("type", "taobao_sign");
                            map.put("nick", nickname);
                            map.put("open_id", openId);
                            map.put("top_access_token", session.topAccessToken);
                            map.put("open_sid", session.openSid);
                            map.put("avatar_url", session.avatarUrl);
                            map.put("do", "update_info_api");
                            request(map);
                            dismissDialog();
                            Intent intent = new Intent(MainActivity.this, TaobaoAuthActivity.class);
                            intent.putExtra("URL", "https://oauth.taobao.com/authorize?" +
                                    "response_type=code" +
                                    "&client_id=" +
                                    "YOUR_TAOBAO_APP_KEY" +
                                    "&redirect_uri=" +
                                    "https://api.shop.example/session.php" +
                                    "&state=" +
                                    loginBean.getMember().getUserid() +
                                    "&view=wap");
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // On login failure the SDK message is shown and the loading dialog
                            // closed, with no further request.
                            showToast(msg);
                            dismissDialog();
                        }
                    });
                }
            }
        } else if (isDo(info.params, "pdd_activity_api")) {
            // The dialog is closed before the success check, so it also closes when the request
            // fails.
            dismissDialog();
            if (info.isRequestOk) {
                URLBean bean = JSON.parseObject(info.content, URLBean.class);
                // If the named package is installed, the URL is split at "promotion_op.html" and
                // the part after it is added to the app-scheme URI. For example,
                // "a/promotion_op.html?x=1" gives strs[1] "?x=1". The URL must contain that
                // marker, or strs[1] is out of bounds.
                if (CommonUtil.isInStall(this, "com.xunmeng.pinduoduo")) {
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        String[] strs = bean.getUrl().split("promotion_op.html");
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("pinduoduo://com.xunmeng.pinduoduo/promotion_op.html" + strs[1]));
                        startActivity(intent);
                    }
                } else {
                    // Otherwise the unmodified URL opens in the in-app WebActivity with a title
                    // bar.
                    Intent intent = new Intent(MainActivity.this, WebActivity.class);
                    intent.putExtra("TITLE", "拼多多");
                    intent.putExtra("URL", bean.getUrl());
                    intent.putExtra("TITLEBAR", true);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Set by the version reply and read by update(). It is shadowed by a local of the same name in
     * the pdd_activity_api branch.
     */
    private UpdataBean bean;

    /**
     * True when the dotted version a is above b, comparing the parts as numbers; a missing part
     * counts as 0.
     */
    private static boolean isNewer(String a, String b) {
        // Compares index by index up to the longer length; the first non-zero difference decides.
        // "2.0" vs "1.9.9" gives 1 at index 0, so true. "1.2" vs "1.2.0" never differs, so false.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d > 0;
            }
        }
        // Equal versions count as not newer, so no update prompt appears.
        return false;
    }

    private void update() {
        String filePath;
        // Uses the external cache dir when external storage is mounted, otherwise the internal
        // cache dir.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            filePath = getApplication().getExternalCacheDir().getAbsolutePath();
        } else {
            filePath = getApplication().getCacheDir().getAbsolutePath();
        }
        //如果保存文件的目录不存在，则新建该目录
        File file = new File(filePath);
        // mkdir creates only the last directory level.
        if (!file.exists()) {
            file.mkdir();
        }
        //新版本apk文件路径
        String apkFilePath = filePath + "/xiaoniu.apk";
        // UpdateManager receives the target APK path and the server's update bean, then shows its
        // notice dialog.
        UpdateManager manager = new UpdateManager(this, apkFilePath, bean);
        manager.showNoticeDialog();
    }

    /**
     * Writes each byte as two lowercase hex digits. The 0xFF mask maps negative bytes to 0 to 255,
     * so byte -1 becomes "ff" and {0x0A, -1} becomes "0aff". Null or empty input throws.
     */
    public static String toHexString(byte[] byteArray) {
        if (byteArray == null || byteArray.length < 1)
            throw new IllegalArgumentException("this byteArray must not be null or empty");

        final StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < byteArray.length; i++) {
            if ((byteArray[i] & 0xff) < 0x10)//0~F前面补零
                hexString.append("0");
            hexString.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        return hexString.toString().toLowerCase();
    }

    @Override
    public void initData() {
    }

    @Override
    public int getRootViewId() {
        // The layout must provide android.R.id.tabhost, realtabcontent and floatbutton1 to
        // floatbutton5, which initView looks up.
        return R.layout.activity_main;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Runs on every tab selection, including the first one set in initView.
        updateTabState();
    }

    private void updateTabState() {
        // The same index i picks the indicator view and the selected or normal icon.
        TabWidget tabWidget = mTabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            View view = tabWidget.getChildTabViewAt(i);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            TextView ttext = (TextView) view.findViewById(R.id.text);
            if (i == mTabHost.getCurrentTab()) {
                image.setImageResource(mTabImgSel[i]);
                ttext.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                image.setImageResource(mTabImgNor[i]);
                ttext.setTextColor(getResources().getColor(R.color.no_select_color));
            }
        }
        // All five buttons are hidden first. At most one is then shown, and only when floatBean
        // has the entry tied to the current tab index 0, 1 or 2.
        setGone();
        if (floatBean != null) {
            if (mTabHost.getCurrentTab() == 0) {
                if (floatBean.getData1() != null)
                    floatbutton1.setVisibility(View.VISIBLE);
            }
            if (mTabHost.getCurrentTab() == 1) {
                if (floatBean.getData2() != null)
                    floatbutton2.setVisibility(View.VISIBLE);
            }
            if (mTabHost.getCurrentTab() == 2) {
                if (floatBean.getData3() != null)
                    floatbutton3.setVisibility(View.VISIBLE);
            }

        }

        // Each guide screen opens only once: the preference flag is cleared before YDActivity
        // starts. Tab 2 sends PAGE "6" and tab 1 sends "5", with no transition animation.
        if (mTabHost.getCurrentTab() == 2) {
            if (SharePreUtil.getInstance(this).getShowIntroduceMine()) {
                SharePreUtil.getInstance(this).setShowIntroduceMine(false);
                Intent intent = new Intent(this, YDActivity.class);
                intent.putExtra("PAGE","6");
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }
        if (mTabHost.getCurrentTab() == 1) {
            if (SharePreUtil.getInstance(this).getShowIntroduceCZG()) {
                SharePreUtil.getInstance(this).setShowIntroduceCZG(false);
                Intent intent = new Intent(this, YDActivity.class);
                intent.putExtra("PAGE","5");
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Uses the buttons found in initView, so it must not run before initView.
     */
    private void setGone() {
        floatbutton1.setVisibility(View.GONE);
        floatbutton2.setVisibility(View.GONE);
        floatbutton3.setVisibility(View.GONE);
        floatbutton4.setVisibility(View.GONE);
        floatbutton5.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("dev", "......onKeyDown_main");
        // The back key never reaches super; exit() decides between warning and quitting.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500 has a
        // gap of 1500, not over 2000, so the app quits. A press at 12500 instead would warn again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showToast("再按一次返回键退出", Toast.LENGTH_SHORT);
            exitTime = System.currentTimeMillis();
        } else {
            // Finishes this screen, closes all tracked activities, tells the analytics agent the
            // process is ending, and only then kills the process.
            finish();
            ((ZhiZhuApp) getApplication()).removeAllActivity();
            MobclickAgent.onKillProcess(this); // 退出統計使用这个方法
            System.exit(0);
        }
    }

    @Override
    protected void doPermissinosSuc() {
        // Runs after storage permission is granted, continuing the update path begun in
        // onResponse.
        update();
    }

    @Override
    protected String[] getPermissions() {
        // Storage permissions are requested because the APK path may sit in external cache.
        return PermissionConstant.PERMS_STORAGE;
    }
}
