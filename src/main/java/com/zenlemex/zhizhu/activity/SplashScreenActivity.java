/*
 * Shows the launch screen, sizes the slogan to the screen, then waits for the user to accept the
 * agreement dialog before doing anything else. After acceptance, a logged-in user's member data is
 * fetched and stored; then interMain runs the phone-state permission check on M and later, whose
 * success leads to goNext. goNext opens MainActivity once an index reply is cached, fetching
 * index_api first when the cache is empty. A refused permission offers a retry or closes the
 * screen.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.IndexBean;
import com.zenlemex.zhizhu.common.LoginStorage;
import com.zenlemex.zhizhu.common.PermissionConstant;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.AgreeDialogManager;
import com.zenlemex.zhizhu.widget.ConfirmDialog;
import com.umeng.analytics.AnalyticsConfig;
import com.yao.sdk.net.ResponseInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class SplashScreenActivity extends BasePermActivity {
    private long startTime;
    private long minTime = 2000;

    private String jpushData;

    @Override
    public void getParameters() {
        super.getParameters();
        jpushData = getIntent().getStringExtra("JPUSH_DATA");

    }

    @Override
    public void initView() {
        isSplash = true;

        StatusBarUtil.setStatusBarTran(this);

        ImageView slogan = (ImageView) findViewById(R.id.slogan);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) slogan.getLayoutParams();
        // Slogan width is the screen width / 1.36, e.g. 1080 px -> 794 px. It sits 13% of the
        // screen height above the bottom, over the view below, which is that high.
        lp.width = (int) (CommonUtil.getScreenWidth(this) / 1.36);
        lp.bottomMargin = (int) (CommonUtil.getScreenHeight(this) * 0.13);
        slogan.setLayoutParams(lp);

        View view = findViewById(R.id.view);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp2.height = (int) (CommonUtil.getScreenHeight(this) * 0.13);
        view.setLayoutParams(lp2);
    }

    /**
     * All further startup waits on the agreement dialog's confirm. Accepting stores the agreement
     * flag; logged-in users then request member_api, while others go straight to interMain. Any
     * exception while building the dialog is swallowed, leaving the splash showing.
     */
    @Override
    public void initData() {
        try {
            String channel = AnalyticsConfig.getChannel(this);
            new AgreeDialogManager(this, new AgreeDialogManager.onConfirmClickListenr() {
                @Override
                public void onConfirm() {
                    SharePreUtil.getInstance(SplashScreenActivity.this).setAgress(true);

                    if (isLogin(false)) {
                        Map<String, String> params = new LinkedHashMap<>();
                        params.put("do", "member_api");
                        request(params);
                    } else {
                        interMain();
                    }
                }
            }).showNoticeDialog();
        } catch (Exception e) {

        }

    }

    /**
     * Continues startup after login handling: on M and later, checkPermission, whose success calls
     * doPermissinosSuc and so goNext; before M, goNext runs directly.
     */
    public void interMain() {
        String channel = AnalyticsConfig.getChannel(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        } else {
            goNext();
        }
        long spanTime = System.currentTimeMillis() - startTime;
        long delayTime = spanTime >= minTime ? 0 : minTime - spanTime;
    }

    /**
     * With a cached index reply, MainActivity opens after 150 ms; with none, index_api is
     * requested and onResponse opens MainActivity when the reply arrives.
     */
    private void goNext() {
        String response = SharePreUtil.getInstance(this).getIndexResponse();
        if (TextUtils.isEmpty(response)) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("do", "index_api");
            request(params);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    intent.putExtra("PAGE", "1");
                    startActivity(intent);
                    SplashScreenActivity.this.finish();
                    overridePendingTransition(0, 0);
                }
            }, 150);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the two startup requests. member_api moves on to interMain whether or not it
     * succeeded, so a failed login refresh still continues startup. index_api opens MainActivity
     * after 1 ms even when the request failed.
     */
    @Override
    public void onResponse(ResponseInfo info) {
        super.onResponse(info);
        if (isDo(info.params, "member_api")) {
            if (info.isRequestOk) {
                try {
                    // The reply is stored as login data, then read back to set the push alias to
                    // the member's userid with sequence 0; any failure here is swallowed.
                    LoginStorage.save(this, info.content);
                    JPushInterface.setAlias(this, 0, LoginStorage.read(this).getMember().getUserid());
                } catch (Exception e) {
                }
            }
            interMain();
        } else if (isDo(info.params, "index_api")) {
            if (info.isRequestOk) {
                String cached = SharePreUtil.getInstance(this).getIndexResponse();
                // Parsing is skipped when the reply matches the cached copy, so an unchanged reply
                // rewrites nothing.
                if (!cached.equals(info.content)) {
                    try {
                        IndexBean indexBean = JSON.parseObject(info.content, IndexBean.class);
                        // The reply and its rate are stored only when fzlist is present.
                        if (indexBean != null && indexBean.getFzlist() != null) {
                            SharePreUtil.getInstance(this).setIndexResponse(info.content);
                            SharePreUtil.getInstance(this).setRate(indexBean.getRate());
                        }
                    } catch (Exception e) {

                    }
                }
            }
            // Runs for both successful and failed index requests, so startup never stops on that
            // reply.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    intent.putExtra("PAGE", "1");
                    startActivity(intent);
                    SplashScreenActivity.this.finish();
                    overridePendingTransition(0, 0);
                }
            }, 1);

        }
    }

    @Override
    protected String[] getPermissions() {
        return PermissionConstant.PERMS_PHONE_STATE;
    }

    @Override
    protected void doPermissinosSuc() {
        goNext();
    }

    /**
     * Besides the base dialog, this asks whether to request the permission again: confirm repeats
     * checkPermission, and cancel finishes the activity, ending startup.
     */
    @Override
    protected void showPermDialog() {
        super.showPermDialog();
        new ConfirmDialog(this, "获取权限失败，是否重新获取权限？", new ConfirmDialog.onConfirmClickListenr() {
            @Override
            public void onConfirm() {
                checkPermission();
            }

            @Override
            public void onCancel() {
                SplashScreenActivity.this.finish();
            }
        }).show();
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_splash;
    }
}
