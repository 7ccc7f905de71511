/*
 * Reads the saved login once when the view is built and fills in the avatar, nickname and invite
 * code; nothing is requested from the server. Logging out removes the stored login, shows a toast
 * and closes the screen.
 */
package com.zenlemex.zhizhu.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.LoginBean;
import com.zenlemex.zhizhu.common.LoginStorage;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.yao.sdk.glide.GlideUtil;

/**
 * Account settings: shows the stored member and logs out.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public int getRootViewId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        showBack();
        showTitle("设置");
        StatusBarUtil.setStatusBarTran(this);
        View topView = findViewById(R.id.top_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }
        // With no stored login, the three views keep their layout defaults. A stored bean's
        // getMember() is used without a null check.
        LoginBean bean = LoginStorage.read(this);
        if (bean != null) {
            // The avatar is loaded only for a non-empty address; otherwise the ImageView keeps its
            // layout image.
            if (!TextUtils.isEmpty(bean.getMember().getAvatar())) {
                GlideUtil.getInstance().load(this, bean.getMember().getAvatar(), (ImageView) findViewById(R.id.avatar), false);
            }
            ((TextView) findViewById(R.id.nickname)).setText(bean.getMember().getNickname());
            ((TextView) findViewById(R.id.invite_code)).setText(bean.getMember().getYaoqingma());
        }
        findViewById(R.id.logout).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // 清除登录信息，返回"我的"页后显示未登录
                LoginStorage.remove(SettingActivity.this);
                showToast("已退出登录");
                // The screen closes right after the stored login is removed.
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }
}
