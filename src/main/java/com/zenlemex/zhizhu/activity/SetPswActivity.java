/*
 * Has the user type a new password twice and checks it on the device. It then posts the password,
 * with the captcha and mobile number from the launching intent, to Api.SETPASSWORD. A successful
 * reply shows a toast and closes the screen.
 */
package com.zenlemex.zhizhu.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.common.Api;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.yao.sdk.net.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

public class SetPswActivity extends BaseActivity {
    private EditText password, password2;

    @Override
    public int getRootViewId() {
        return R.layout.activity_set_psw;
    }

    @Override
    public void initView() {

        StatusBarUtil.setStatusBarTran(this, false);
        View statueView = findViewById(R.id.status_bar);
        // Below KITKAT the status-bar placeholder is hidden. From KITKAT on, its height is set to
        // the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statueView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statueView.getLayoutParams();
            lp.height = CommonUtil.getStatusBarHeight(this);
            statueView.setLayoutParams(lp);
        } else {
            statueView.setVisibility(View.GONE);
        }


        password = (EditText) findViewById(R.id.password);
        password2 = (EditText) findViewById(R.id.password2);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: first field empty, second
                // empty, mismatch, then length under six. For example, "12345" typed in both
                // fields passes the first three and fails the length check.
                if (TextUtils.isEmpty(password.getText().toString())) {
                    showToast("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(password2.getText().toString())) {
                    showToast("请再次输入密码");
                    return;
                }
                if (!password.getText().toString().equals(password2.getText().toString())) {
                    showToast("两次输入密码不一致");
                    return;
                }
                if(password.getText().toString().length()<6){
                    showToast("密码长度至少为六位数");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                // Both values come from the launching intent's extras. A missing extra puts null
                // into the map.
                params.put("captcha", getIntent().getStringExtra("captcha"));
                params.put("mobile", getIntent().getStringExtra("mobile"));
                params.put("password", password.getText().toString());
                request(Api.SETPASSWORD, params, true);
            }
        });
    }

    @Override
    public void onResponse(ResponseInfo info) {
        super.onResponse(info);
        // The reply is matched by its exact URL. A failed request leaves the screen open.
        if (info.url.equals(Api.SETPASSWORD)) {
            if (info.isRequestOk) {
                showToast("注册成功");
                finish();
            }
        }
    }

    @Override
    public void initData() {

    }


}
