/*
 * Logs a user in with a phone number and an SMS code. The get-code button checks the number, posts
 * Api.SMS to Api.VER and disables itself until the reply comes; a successful reply starts a
 * 60-second countdown. The login button posts mobile and captcha under Api.LOGIN. onResponse tells
 * the code reply apart by its URL and the login reply by its "do" value. On success it stores the
 * token, user id, open id and the raw reply, then closes. onDestroy cancels the countdown.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.BaseBean;
import com.zenlemex.zhizhu.bean.LoginBean;
import com.zenlemex.zhizhu.common.Api;
import com.zenlemex.zhizhu.common.LoginStorage;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.yao.sdk.net.ResponseInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 手机号 + 验证码登录。验证码发到 Api.VER（do=sms），登录走 logins_api；
 * 新用户（is_new_user 为 "1"）登录后去 SetPswActivity 设置密码。
 */
public class LoginActivity extends BaseActivity {
    private EditText mobile, captcha;
    private TextView getCode;
    /**
     * Set only by startCountDown, so it stays null until the first code is sent; onDestroy checks
     * for that.
     */
    private CountDownTimer timer;

    @Override
    public int getRootViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        showBack();
        showTitle("登录");
        StatusBarUtil.setStatusBarTran(this);
        View view = findViewById(R.id.top_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }

        mobile = (EditText) findViewById(R.id.mobile);
        captcha = (EditText) findViewById(R.id.captcha);
        getCode = (TextView) findViewById(R.id.get_code);

        getCode.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // Invalid numbers stop here; isMobile has already shown the toast.
                if (!isMobile()) {
                    return;
                }
                Map<String, String> params = new LinkedHashMap<>();
                params.put("do", Api.SMS);
                params.put("mobile", mobile.getText().toString().trim());
                // The button is disabled only when request reports that it sent the request;
                // onResponse enables it again.
                if (request(Api.VER, params, false)) {
                    getCode.setEnabled(false);
                }
            }
        });

        findViewById(R.id.login).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                if (!isMobile()) {
                    return;
                }
                if (TextUtils.isEmpty(captcha.getText().toString().trim())) {
                    showToast("请输入验证码");
                    return;
                }
                Map<String, String> params = new LinkedHashMap<>();
                params.put("do", Api.LOGIN);
                params.put("mobile", mobile.getText().toString().trim());
                params.put("captcha", captcha.getText().toString().trim());
                // The dialog is shown only for a request that was sent, so it pairs with the
                // dismissDialog in onResponse.
                if (request(params)) {
                    showDialog();
                }
            }
        });
    }

    /**
     * Accepts exactly 11 digits starting with 1 after trimming. For example, "13800138000" passes,
     * while "+8613800138000" or a 10-digit number shows the toast and returns false.
     */
    private boolean isMobile() {
        if (!mobile.getText().toString().trim().matches("1\\d{10}")) {
            showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResponse(ResponseInfo info) {
        super.onResponse(info);
        // The code reply is matched by URL rather than by "do", because it is the only request
        // here sent to Api.VER.
        if (Api.VER.equals(info.url)) {
            // Enabled on every code reply, failures included, so the user can retry; on success
            // startCountDown disables it again at once.
            getCode.setEnabled(true);
            if (info.isRequestOk) {
                BaseBean bean = JSON.parseObject(info.content, BaseBean.class);
                // A status of "1" means the code was sent. Otherwise the server's msg is shown, or
                // a default text when msg is empty.
                if ("1".equals(bean.getStatus())) {
                    showToast("验证码已发送");
                    startCountDown();
                } else {
                    showToast(TextUtils.isEmpty(bean.getMsg()) ? "验证码发送失败" : bean.getMsg());
                }
            }
        } else if (isDo(info.params, Api.LOGIN)) {
            // Dismissed before the result is checked, so a failed login does not leave the dialog
            // up.
            dismissDialog();
            if (info.isRequestOk) {
                LoginBean bean = JSON.parseObject(info.content, LoginBean.class);
                if ("1".equals(bean.getStatus())) {
                    SharePreUtil sp = SharePreUtil.getInstance(this);
                    // The token comes from the top-level userid field and the user id from
                    // member.userid; openid is read from the raw JSON.
                    sp.setToken(bean.getUserid());
                    sp.setUserId(bean.getMember().getUserid());
                    sp.setOpenId(JSON.parseObject(info.content).getString("openid"));
                    LoginStorage.save(this, info.content);
                    showToast("登录成功");
                    if ("1".equals(bean.getIs_new_user())) {
                        // 新用户：用本次的验证码设置登录密码
                        Intent intent = new Intent(this, SetPswActivity.class);
                        // info.params carries the parameters this login sent, so the new-user
                        // screen gets the same mobile and captcha.
                        intent.putExtra("captcha", info.params.get("captcha"));
                        intent.putExtra("mobile", info.params.get("mobile"));
                        startActivity(intent);
                    }
                    // The login screen closes in both cases; for a new user, SetPswActivity has
                    // already been started and stays on top.
                    finish();
                } else {
                    showToast(TextUtils.isEmpty(bean.getMsg()) ? "登录失败" : bean.getMsg());
                }
            }
        }
    }

    // 60 秒内不能再次获取验证码
    private void startCountDown() {
        // Disabled and greyed out for the whole countdown; onFinish restores the enabled state,
        // the colour and the label.
        getCode.setEnabled(false);
        getCode.setTextColor(Color.parseColor("#999999"));
        // The countdown runs 60000 ms with a 1000 ms tick. The label shows whole seconds left, so
        // 59999 ms left gives "59s后重新获取".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCode.setText((millisUntilFinished / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                getCode.setEnabled(true);
                getCode.setTextColor(Color.parseColor("#FF4A3A"));
                getCode.setText("获取验证码");
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching getCode after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
