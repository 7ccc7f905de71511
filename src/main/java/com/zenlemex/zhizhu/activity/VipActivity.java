/*
 * Shows member details in two passes. initView draws whatever login is stored, and initData sends
 * member_api. A successful reply is written to LoginStorage, and setData draws again from storage.
 * So cached values show at once and are replaced when the reply arrives. Both passes read through
 * LoginStorage, never from the reply directly.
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
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.yao.sdk.glide.GlideUtil;
import com.yao.sdk.net.ResponseInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Member level and its rights. Draws the stored login, then refreshes it with member_api.
 */
public class VipActivity extends BaseActivity {
    private ImageView avatar;
    private TextView nickname, level, interests;

    @Override
    public int getRootViewId() {
        return R.layout.activity_vip;
    }

    @Override
    public void initView() {
        showBack();
        showTitle("会员中心");
        StatusBarUtil.setStatusBarTran(this);
        View topView = findViewById(R.id.top_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }
        avatar = (ImageView) findViewById(R.id.avatar);
        nickname = (TextView) findViewById(R.id.nickname);
        level = (TextView) findViewById(R.id.level);
        interests = (TextView) findViewById(R.id.interests);
        // setData writes into the four view fields, so it must come after they are looked up.
        setData();
    }

    @Override
    public void initData() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("do", "member_api");
        request(params);
    }

    private void setData() {
        LoginBean bean = LoginStorage.read(this);
        // With no stored login, the views keep their layout defaults.
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getMember().getAvatar())) {
            GlideUtil.getInstance().load(this, bean.getMember().getAvatar(), avatar, false);
        }
        nickname.setText(bean.getMember().getNickname());
        level.setText(bean.getMember().getLevel());
        interests.setText(bean.getMember().getInterests());
    }

    @Override
    public void onResponse(ResponseInfo info) {
        super.onResponse(info);
        if (isDo(info.params, "member_api")) {
            // A failed reply leaves both storage and the screen as they were.
            if (info.isRequestOk) {
                // The whole reply body becomes the stored login, and setData reads it back, so the
                // screen matches the latest reply.
                LoginStorage.save(this, info.content);
                setData();
            }
        }
    }
}
