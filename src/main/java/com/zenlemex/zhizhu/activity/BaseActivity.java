/*
 * Abstract base for the app's screens, built on NetActivity: onCreate sets the layout from
 * getRootViewId, then runs the subclass hooks getParameters, initView and initData in that order.
 * It adds title-bar helpers, toasts, broadcast helpers with fixed extra keys, and a loading dialog
 * that some request variants show and onResponse dismisses once it has been up for at least
 * MIN_SHOW_TIME. The request overloads add stored user and channel values from SharePreUtil and
 * the device identifier before delegating to NetActivity. On resume it reads the clipboard and
 * submits long, non-numeric text as a search tagged isClip=true. onResponse recognises those
 * replies and opens a clipboard dialog, fetching the linked page on a worker thread when needed.
 */
package com.zenlemex.zhizhu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.ClipBean;
import com.zenlemex.zhizhu.common.Api;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.util.Util;
import com.zenlemex.zhizhu.widget.CliboardDialogManager;
import com.zenlemex.zhizhu.widget.ClipSearchDialogManager;
import com.zenlemex.zhizhu.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.yao.sdk.net.NetWorkListener;
import com.yao.sdk.net.ResponseInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseActivity extends NetActivity {


    //控制Hud最低显示时间
    private final long MIN_SHOW_TIME = 500;
    private boolean isNeverAskAgain = false;
    /**
     * Activity所显示页面的根Id
     *
     * @return
     */
    public abstract int getRootViewId();

    /**
     * 获取参数
     */
    public void getParameters() {

    }

    /**
     * Returns the named string extra of the launching intent, or null when the intent has no such
     * extra.
     */
    protected String getIntStr(String key) {
        return getIntent().getStringExtra(key);
    }

    /**
     * Fake bold is drawn by the text paint itself, so no bold typeface is needed; showTitle uses
     * it when isbd is true.
     */
    public void setTextBold(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }



    //初始化控件
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * True for null or a list of size 0, false otherwise; for example, an empty ArrayList gives
     * true.
     */
    protected boolean isNull(List list) {
        if (list == null) {
            return true;
        }
        if (list.size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns false whenever typed is null or empty, even if type is empty as well, so isEqual("",
     * "") is false; otherwise it is a plain equals on type.
     */
    protected boolean isEqual(String type, String typed) {
        if (TextUtils.isEmpty(typed)) {
            return false;
        }
        if (type.equals(typed)) {
            return true;
        }
        return false;
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main looper and the clipboard check posted from onResume runs on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Set only by registerClipEvents; onDestroy removes the listener only when both this and the
     * listener are non-null.
     */
    private ClipboardManager mClipboardManager;
    ClipboardManager.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener;
    /**
     * While true, onResume skips the clipboard check entirely.
     */
    boolean isSplash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the hooks so initView can find its views. getParameters runs
        // first so initView and initData can use the intent values it reads.
        setContentView(getRootViewId());
        getParameters();
        initView();
        initData();
    }

    /**
     * Scales density so that 667 dp span the screen height minus the status bar. For example, with
     * heightPixels 1920 and a 63 px status bar, targetDensity is 1857 / 667 ≈ 2.784 and densityDpi
     * is (int)(160 × 2.784) = 445.
     */
    private void setCustomDensity(final Activity activity,
                                  final Application application) {
        final DisplayMetrics appDisplayMetrics = application.getResources()
                .getDisplayMetrics();

        final float targetDensity = (appDisplayMetrics.heightPixels - CommonUtil.getStatusBarHeight(this)) / 667f;
        final int targetDensityDpi = (int) (160 * targetDensity);

        /**
         * 字体缩放倍数 默认和targetDensity相同，可根据系统字体大小进行调整
         */
        final float targetScaleDensity = targetDensity;
        // The application's and this activity's metrics get the same three values, so dp and sp
        // resolve alike through either Resources object; scaledDensity equals density, so sp are
        // not scaled by the system font size.
        appDisplayMetrics.scaledDensity = targetScaleDensity;
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        final DisplayMetrics activityDisplayMetrics = activity.getResources()
                .getDisplayMetrics();
        activityDisplayMetrics.scaledDensity = targetScaleDensity;
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so Umeng can track the page session.
        MobclickAgent.onResume(this);
        // Skips the check while isSplash is set, or when SharePreUtil's first-in-search flag is
        // true. The flag is cleared below on every resume, so at most one resume is skipped each
        // time the flag is set.
        if (!isSplash && !SharePreUtil.getInstance(this).getFirshInSearch()) {
            // The clipboard is read 500 ms later on the main thread, not immediately.
            handler.postDelayed(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    try {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = cm.getPrimaryClip();
                        if (clipData != null && clipData.getItemCount() > 0) {
                            ClipData.Item item = clipData.getItemAt(0);
                            if (item != null) {
                                // For a non-text item getText returns null; the resulting
                                // exception is swallowed by the empty catch, so nothing is sent.
                                String clip = item.getText().toString();
                                // Only text longer than 20 characters that is not made up entirely
                                // of digits is submitted. For example, a 25-digit number is
                                // ignored, while a 30-character link passes.
                                if (clip.length() > 20 && !isNumeric(clip)) {
                                    // Text equal to the clip held in SharePreUtil is not submitted
                                    // again.
                                    if (clip.equals(SharePreUtil.getInstance(BaseActivity.this).getClip())) {
                                        return;
                                    }
                                    // 将剪贴板内容提交搜索
                                    Map<String, String> params = new HashMap<>();
                                    // The isClip=true tag is what onResponse checks to treat the
                                    // reply as a clipboard search; request(Map) then adds the
                                    // common parameters.
                                    params.put("do", "ajax_api");
                                    params.put("type", "url_search");
                                    params.put("isClip", "true");
                                    params.put("url", clip);
                                    request(params);
                                }
                            }
                        }

                    } catch (Exception e) {
                    }
                }
            }, 500);
        }
        // Runs after every resume, whether or not the check was scheduled.
        SharePreUtil.getInstance(this).setFirstInSearch(false);
    }

    /**
     * Matches the whole string against "[0-9]*", so "12345" gives true and "12a" false. Because
     * the star allows zero digits, an empty string also gives true.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Only forwards to registerClipEvents.
     */
    private void shotClip() {
        registerClipEvents();
    }

    /**
     * Registers a listener that fires on each clipboard change. It submits the first item's text
     * only while this activity is at the top of its task, then clears the clipboard.
     */
    private void registerClipEvents() {
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        mOnPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                if (isForeground(BaseActivity.this)) {
                    if (mClipboardManager.hasPrimaryClip() && mClipboardManager.getPrimaryClip().getItemCount() > 0) {
                        // Unlike the onResume path, there is no length, digit or stored-clip
                        // filter here; any primary clip text is submitted.
                        String clip = mClipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                        // 将剪贴板内容提交搜索
                        Map<String, String> params = new HashMap<>();
                        params.put("do", "ajax_api");
                        params.put("type", "url_search");
                        params.put("isClip", "true");
                        params.put("url", clip);
                        request(params);
                        CommonUtil.clearClipboard(BaseActivity.this);
                    }
                }
            }
        };

        mClipboardManager.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener);
    }

    /**
     * 判断某activity是否正在栈顶
     *
     * @param activity 需要被检测的activity
     * @return 结果
     */
    public static boolean isForeground(Activity activity) {
        // Compares by class name, so any instance of the same activity class at the top of the
        // task also counts as foreground.
        return isForeground(activity, activity.getClass().getName());
    }

    /**
     * 判断某activity是否在栈顶
     *
     * @param context        Context
     * @param activityClsName 需要被检测的activity, 类全名, Class.getName()
     * @return 结果
     */
    public static boolean isForeground(Context context, String activityClsName) {
        // A null context or empty class name gives false without querying the system.
        if (context == null || TextUtils.isEmpty(activityClsName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one running task and compares its top activity's class name with the
        // given name.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (activityClsName.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void fullscreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // FLAG_FULLSCREEN is changed through the window attributes and written back with
            // setAttributes. FLAG_LAYOUT_NO_LIMITS is added or cleared alongside it, so both flags
            // are set or removed together.
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    protected boolean isLogin(boolean isGO) {
        // Logged in means SharePreUtil holds a non-empty token; otherwise, when isGO is true,
        // LoginActivity is started and false is still returned.
        if (TextUtils.isEmpty(SharePreUtil.getInstance(this).getToken())) {
            if (isGO)
                startActivity(new Intent(this, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 回退键监听
     */
    public void showBack() {
        // The title-bar helpers need the layout from getRootViewId to contain these ids;
        // findViewById otherwise returns null and the cast view throws. left_back and left_image
        // are mutually exclusive: showing one hides the other.
        ImageView back = (ImageView) findViewById(R.id.left_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back.setVisibility(View.VISIBLE);
        findViewById(R.id.left_image).setVisibility(View.GONE);
    }

    /**
     * Same as showBack(), but the given listener replaces the default finish() action.
     */
    public void showBack(View.OnClickListener onClickListener) {
        ImageView back = (ImageView) findViewById(R.id.left_back);
        back.setOnClickListener(onClickListener);
        back.setVisibility(View.VISIBLE);
        findViewById(R.id.left_image).setVisibility(View.GONE);
    }

    /**
     * Shows left_image with the given icon and listener and hides left_back.
     */
    public void showLeft(int resource, View.OnClickListener onClickListener) {
        ImageView left = (ImageView) findViewById(R.id.left_image);
        left.setImageResource(resource);
        left.setOnClickListener(onClickListener);
        left.setVisibility(View.VISIBLE);
        findViewById(R.id.left_back).setVisibility(View.GONE);
    }

    /**
     * Sets no listener, so whatever listener left_image already has stays in place.
     */
    public void showLeft(int resource) {
        ImageView left = (ImageView) findViewById(R.id.left_image);
        left.setImageResource(resource);
        left.setVisibility(View.VISIBLE);
        findViewById(R.id.left_back).setVisibility(View.GONE);
    }

    /**
     * The right-side helpers only show their view and never hide the others, so text and images
     * can appear together.
     */
    public void showRightTv(String resource, View.OnClickListener onClickListener) {
        TextView right = (TextView) findViewById(R.id.right_tv);
        right.setText(resource);
        right.setOnClickListener(onClickListener);
        right.setVisibility(View.VISIBLE);
    }

    // 右边按钮
    public void showRight(int resource, View.OnClickListener onClickListener) {
        ImageView right = (ImageView) findViewById(R.id.right_image);
        right.setImageResource(resource);
        right.setOnClickListener(onClickListener);
        right.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps whatever image right_image already shows and only attaches the listener.
     */
    public void showRight(View.OnClickListener onClickListener) {
        ImageView right = (ImageView) findViewById(R.id.right_image);
        right.setOnClickListener(onClickListener);
        right.setVisibility(View.VISIBLE);
    }

    /**
     * Sets no listener on right_image2; any earlier one stays.
     */
    public void showRightSecond(int resource) {
        ImageView right = (ImageView) findViewById(R.id.right_image2);
        right.setImageResource(resource);
        right.setVisibility(View.VISIBLE);
    }

    public void showRightSecond(int resource, View.OnClickListener onClickListener) {
        ImageView right = (ImageView) findViewById(R.id.right_image2);
        right.setImageResource(resource);
        right.setOnClickListener(onClickListener);
        right.setVisibility(View.VISIBLE);
    }

    /**
     * Uses right_image3, the third right-side slot.
     */
    public void showRightthred(int resource, View.OnClickListener onClickListener) {
        ImageView right = (ImageView) findViewById(R.id.right_image3);
        right.setImageResource(resource);
        right.setOnClickListener(onClickListener);
        right.setVisibility(View.VISIBLE);
    }

    public void showRightSecond(View.OnClickListener onClickListener) {
        ImageView right = (ImageView) findViewById(R.id.right_image2);
        right.setOnClickListener(onClickListener);
        right.setVisibility(View.VISIBLE);
    }

    /**
     * Image only; an existing click listener on right_image is left as it is.
     */
    public void showRight(int resource) {
        ImageView right = (ImageView) findViewById(R.id.right_image);
        right.setImageResource(resource);
        right.setVisibility(View.VISIBLE);
    }

    // title
    public void showTitle(String title, boolean isbd) {
        // Bold is only ever switched on here, never off, so a title made bold earlier stays bold.
        TextView center = (TextView) findViewById(R.id.center_title);
        center.setText(title);
        if (isbd) {
            setTextBold(center);
        }
    }

    /**
     * Text only; bold state from an earlier call is kept.
     */
    public void showTitle(String title) {
        TextView center = (TextView) findViewById(R.id.center_title);
        center.setText(title);
    }

    public void showTitleBold(String title) {
        TextView center = (TextView) findViewById(R.id.center_title);
        center.getPaint().setFakeBoldText(true);
        center.setText(title);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed and broadcast receivers unregistered before
        // super.onDestroy. An open dialog would otherwise be reported as a leaked window.
        dismissDialog();
        destroyReceiver();
        super.onDestroy();
        if (mDialog != null) {
            mDialog = null;
        }
        // The clipboard listener is removed only if registerClipEvents ran, which is when both
        // fields are set.
        if (mClipboardManager != null && mOnPrimaryClipChangedListener != null) {
            mClipboardManager.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener);
        }
    }


    /**
     * Long duration, centred on screen; the text is set after makeText with an empty string.
     */
    public void showToast(String charSequence) {
        Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        toast.setText(charSequence);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * time is passed straight to Toast, normally LENGTH_SHORT or LENGTH_LONG; default position.
     */
    public void showToast(String charSequence, int time) {
        Toast.makeText(this, charSequence, time).show();
    }


    /**
     * Adds pid, rate, dluid, uid (the token) and openid only when the stored value is non-empty,
     * then the fixed i and c values. Entries the caller put under these keys are overwritten.
     */
    public boolean request(Map<String, String> paramMap) {
        if (!TextUtils.isEmpty(SharePreUtil.getInstance(this).getUrlPid()))
            paramMap.put("pid", SharePreUtil.getInstance(this).getUrlPid());
        if (!TextUtils.isEmpty(SharePreUtil.getInstance(this).getRate()))
            paramMap.put("rate", SharePreUtil.getInstance(this).getRate());
        if (!TextUtils.isEmpty(SharePreUtil.getInstance(this).getUrlDluid()))
            paramMap.put("dluid", SharePreUtil.getInstance(this).getUrlDluid());
        if (!TextUtils.isEmpty(SharePreUtil.getInstance(this).getToken()))
            paramMap.put("uid", SharePreUtil.getInstance(this).getToken());
        if (!TextUtils.isEmpty(SharePreUtil.getInstance(this).getOpenId()))
            paramMap.put("openid", SharePreUtil.getInstance(this).getOpenId());
        paramMap.put("i", "2");
        paramMap.put("c", "entry");
        // A non-empty m from the caller is kept; otherwise tiger_newhu is used.
        if (!TextUtils.isEmpty(paramMap.get("m"))) {
            paramMap.put("m", paramMap.get("m"));
        } else {
            paramMap.put("m", "tiger_newhu");
        }
        //添加参数
        paramMap.put("device_number", CommonUtil.getIMEI(this));
        Log.i("szg", CommonUtil.getIMEI(this));
        paramMap.put("app", CommonUtil.getAppCommonParam(this));
        // Always posts to Api.API_IP2, with the IMEI as the third argument to NetActivity.request.
        return super.request(Api.API_IP2, paramMap, CommonUtil.getIMEI(this));
    }

    /**
     * Sends to the given url with an empty parameter map and the IMEI.
     */
    public boolean request(String url) {
        return super.request(url, new HashMap<>(), CommonUtil.getIMEI(this));
    }

    /**
     * Adds the same parameters as request(Map), but always sets m to tiger_newhu. With isShow it
     * shows the loading dialog and records dialogShowTime before sending.
     */
    public boolean request(Map paramMap, boolean isShow) {
        if (!TextUtils.isEmpty(SharePreUtil.getInstance(this).getUrlPid()))
            paramMap.put("pid", SharePreUtil.getInstance(this).getUrlPid());
        if (!TextUtils.isEmpty(SharePreUtil.getInstance(this).getRate()))
            paramMap.put("rate", SharePreUtil.getInstance(this).getRate());
        if (!TextUtils.isEmpty(SharePreUtil.getInstance(this).getUrlDluid()))
            paramMap.put("dluid", SharePreUtil.getInstance(this).getUrlDluid());
        if (!TextUtils.isEmpty(SharePreUtil.getInstance(this).getToken()))
            paramMap.put("uid", SharePreUtil.getInstance(this).getToken());
        if (!TextUtils.isEmpty(SharePreUtil.getInstance(this).getOpenId()))
            paramMap.put("openid", SharePreUtil.getInstance(this).getOpenId());
        paramMap.put("i", "2");
        paramMap.put("c", "entry");
        paramMap.put("m", "tiger_newhu");
        //添加参数
        paramMap.put("device_number", CommonUtil.getIMEI(this));
        paramMap.put("app", CommonUtil.getAppCommonParam(this));
        if (isShow) {
            showDialog();
            dialogShowTime = System.currentTimeMillis();
        }
        return super.request(Api.API_IP2, paramMap, CommonUtil.getIMEI(this));
    }

    /**
     * Delegates exactly as request(String) does, with an empty map and the IMEI.
     */
    public boolean request(String url, boolean type) {
        return super.request(url, new HashMap<>(), CommonUtil.getIMEI(this));
    }

    /**
     * isUid chooses between the stored token and null as the third argument. The dialog is shown
     * only when NetActivity accepted the request. loadingUrl is recorded so onResponse can match
     * the reply and dismiss the dialog.
     */
    public boolean request(String url, Map<String, String> map, boolean isUid, NetWorkListener listener, boolean isShow) {
        boolean isOK = super.request(url, map, isUid ? SharePreUtil.getInstance(this).getToken() : null, listener);
        if (isShow && isOK) {
            showDialog();
            dialogShowTime = System.currentTimeMillis();
            loadingUrl = url;
        }
        return isOK;
    }

    /**
     * Same as the listener variant, but responses go to this activity's own onResponse.
     */
    public boolean request(String url, Map<String, String> map, boolean isUid, boolean isShow) {
        boolean isOK = super.request(url, map, isUid ? SharePreUtil.getInstance(this).getToken() : null);
        if (isShow && isOK) {
            showDialog();
            dialogShowTime = System.currentTimeMillis();
            loadingUrl = url;
        }
        return isOK;
    }

    /**
     * Passes the IMEI as the third argument.
     */
    public boolean request(String url, Map<String, String> map, boolean isUid) {
        return super.request(url, map, CommonUtil.getIMEI(this));
    }

    /**
     * Same token and dialog handling as request(url, map, isUid, isShow), through
     * NetActivity.requestNoToast.
     */
    public boolean requestNoToast(String url, Map<String, String> map, boolean isUid, boolean isShow) {
        boolean isOK = super.requestNoToast(url, map, isUid ? SharePreUtil.getInstance(this).getToken() : null);
        if (isShow && isOK) {
            showDialog();
            dialogShowTime = System.currentTimeMillis();
            loadingUrl = url;
        }
        return isOK;
    }

    /**
     * requestNoToast without the loading dialog; isUid selects the token or null.
     */
    public boolean requestNoToast(String url, Map<String, String> map, boolean isUid) {
        return super.requestNoToast(url, map, isUid ? SharePreUtil.getInstance(this).getToken() : null);
    }

    /**
     * Created lazily by showDialog and reused for every later request; onDestroy drops the
     * reference.
     */
    private LoadingDialog mDialog;

    @Override
    public void onResponse(ResponseInfo info) {
        // The dialog is closed only for the reply whose url matches loadingUrl; replies to other
        // requests leave it open.
        if (mDialog != null && mDialog.isShowing() && info.url.equals(loadingUrl)) {
            long currentTime = System.currentTimeMillis();
            long showTime = currentTime - dialogShowTime;

            // For example, a dialog shown at t=1000 ms with a reply at t=1200 ms has a showTime of
            // 200, so dismissal is scheduled 300 ms later; a reply after 500 ms or more closes it
            // at once.
            if (showTime < MIN_SHOW_TIME) {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                }, MIN_SHOW_TIME - showTime);
            } else {
                dismissDialog();
            }
        }
        // NetActivity handles the reply after the dialog logic and before the clipboard handling
        // below.
        super.onResponse(info);
        // Only replies to requests carrying isClip=true, as both clipboard paths send, reach this
        // block.
        if (isParam(info.params, "isClip", "true")) {
            try {
                ClipBean result = JSON.parseObject(info.content, ClipBean.class);
                // Search results in data open the search dialog with the original clip text.
                if (result.getData() != null) {
                    new ClipSearchDialogManager(this, result.getData(), info.params.get("url")).showNoticeDialog();
                } else if (result.getIs_url().equals("1")) {

                    // The page is fetched on a new thread because HttpURLConnection must not run
                    // on the main thread; each dialog is posted back with runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            HttpURLConnection connection = null;
                            BufferedReader reader = null;
                            // The web title is fetched first on this thread and serves as the
                            // dialog text in the item.m.jd case and as the fallback on any
                            // failure.
                            final String title = Util.getWebTitle(info.params.get("url"));
                            if (info.params.get("url").contains("item.m.jd")) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        new CliboardDialogManager(BaseActivity.this, title).showNoticeDialog();
                                    }
                                });


                            } else {
                                // An empty url fetches nothing and shows no dialog.
                                if (!TextUtils.isEmpty(info.params.get("url"))) {
                                    try {

                                        // Plain GET with 8-second connect and read timeouts and no
                                        // cache.
                                        connection = (HttpURLConnection) new URL(info.params.get("url")).openConnection();
                                        connection.setRequestMethod("GET");
                                        connection.setConnectTimeout(8000);
                                        connection.setUseCaches(false);
                                        connection.setReadTimeout(8000);
                                        InputStream in = connection.getInputStream();
                                        reader = new BufferedReader(new InputStreamReader(in));

                                        StringBuilder response = new StringBuilder();
                                        String line;
                                        // Lines are joined without separators, so the markup is
                                        // searched as one string.
                                        while ((line = reader.readLine()) != null) {
                                            response.append(line);
                                        }
                                        // 取页面中第一个 enable-select 区块的文本
                                        String[] bodyStrs = response.toString().split("<span class=\"enable-select\">")[1].split("</span>");

                                        // bodyStrs[0] is the text from the first enable-select
                                        // span up to the next closing span tag. If the marker is
                                        // absent, index [1] throws and the catch below shows the
                                        // title instead.
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                new CliboardDialogManager(BaseActivity.this, bodyStrs[0]).showNoticeDialog();
                                            }
                                        });
                                    } catch (Exception e) {
                                        // Any failure, whether network, timeout or missing marker,
                                        // falls back to a dialog with the page title.
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new CliboardDialogManager(BaseActivity.this, title).showNoticeDialog();
                                            }
                                        });

                                    } finally {
                                        // The reader and the connection are closed in finally,
                                        // whatever the outcome.
                                        if (reader != null) {
                                            try {
                                                reader.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (connection != null) {
                                            connection.disconnect();
                                        }
                                    }
                                }
                            }
                        }
                    }).start();

                } else if (!TextUtils.isEmpty(result.getMsg())) {
                    // With no data and is_url not "1", a non-empty server message is shown.
                    new CliboardDialogManager(this, result.getMsg()).showNoticeDialog();
                } else {
                    // Otherwise the raw clip is shown only when longer than 20 characters.
                    if (info.params.get("url").length() > 20) {
                        new CliboardDialogManager(this, info.params.get("url")).showNoticeDialog();
                    }
                }
            } catch (Exception e) {
                // A parse failure, or a null is_url throwing above, falls back to showing the raw
                // clip if it is longer than 20 characters; errors from the dialog itself are
                // ignored.
                if (info.params.get("url").length() > 20) {
                    try {
                        new CliboardDialogManager(this, info.params.get("url")).showNoticeDialog();
                    } catch (Exception e1) {
                    }

                }

            }
            // The clipboard is cleared after every clip reply, whatever branch ran.
            CommonUtil.clearClipboard(this);
        }
    }


    /**
     * Set when a request shows the dialog; onResponse subtracts it from the current time to
     * enforce MIN_SHOW_TIME.
     */
    private long dialogShowTime;

    /**
     * Url of the request that last showed the dialog; onResponse dismisses only for a reply with
     * this url.
     */
    private String loadingUrl;

    /**
     * 显示对话框
     */
    public void showDialog() {
        if (mDialog == null) {
            mDialog = new LoadingDialog(this);
        }
        // Showing a dialog for a destroyed activity fails, so show is skipped once hasDestroy
        // reports true.
        if (!hasDestroy())
            mDialog.show();

    }

    /**
     * Safe to call repeatedly; it does nothing when the dialog was never created or is already
     * hidden.
     */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Receivers read the payload under the fixed extra key "String"; the other overloads use
     * "int", "boolean" and "object".
     */
    public void sendBroadcast(String action, String content) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("String", content);
        sendBroadcast(intent);
    }

    public void sendBroadcast(String action, int content) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("int", content);
        sendBroadcast(intent);
    }

    public void sendBroadcast(String action, boolean content) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("boolean", content);
        sendBroadcast(intent);
    }

    public void sendBroadcast(String action, Serializable content) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("object", content);
        sendBroadcast(intent);
    }

    /**
     * Action only, with no extras.
     */
    public void sendBroadcast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

    /**
     * Receivers by action, created on the first addAction, so destroyReceiver can unregister them
     * in onDestroy.
     */
    private Map<String, BroadcastReceiver> receiverMap;

    /**
     * The receiver goes into the map only after registration succeeds; an exception is printed and
     * nothing is stored.
     */
    public void addAction(String action, BroadcastReceiver receiver) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(action);
            registerReceiver(receiver, filter);
            if (receiverMap == null) {
                receiverMap = new HashMap<>();
            }
            // A second receiver for the same action replaces the earlier map entry.
            receiverMap.put(action, receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unregisters each receiver stored in the map; null entries are skipped.
     */
    public void destroyReceiver() {
        if (receiverMap != null) {
            for (String key : receiverMap.keySet()) {
                BroadcastReceiver value = receiverMap.get(key);
                if (value != null) {
                    unregisterReceiver(value);
                }
            }
        }
    }

    public boolean hasDestroy() {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices always report
        // false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        } else if (isDestroyed()) {
            return true;
        }
        return false;
    }

}
