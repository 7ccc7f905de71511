/*
 * Shows the customer-service QQ number and lets the user copy it. initView sets up the layout and
 * the copy button, and initData sends the kfqq_api request. onResponse fills the qq view from the
 * reply's "qq" field. The copy button reads back whatever that view holds, so it does nothing
 * until a reply has filled it.
 */
package com.zenlemex.zhizhu.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.yao.sdk.net.ResponseInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Customer service: the service QQ number from kfqq_api, with a copy button.
 */
public class KeFuActivity extends BaseActivity {
    /**
     * Written by onResponse and read by the copy button; it is the only place the fetched number
     * is held.
     */
    private TextView qq;

    @Override
    public int getRootViewId() {
        return R.layout.activity_kefu;
    }

    @Override
    public void initView() {
        showBack();
        showTitle("联系客服");
        StatusBarUtil.setStatusBarTran(this);
        View topView = findViewById(R.id.top_view);
        // From KitKat the status bar is transparent, so the top bar grows by the status-bar height
        // to keep its 45dp title area below it; older versions get just 45dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }
        qq = (TextView) findViewById(R.id.qq);
        findViewById(R.id.copy).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // An empty view means no reply has filled it yet, so nothing is copied and no
                // toast is shown.
                if (TextUtils.isEmpty(qq.getText().toString())) {
                    return;
                }
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The number goes to both the app's stored clip value and the system clipboard.
                SharePreUtil.getInstance(KeFuActivity.this).setClip(qq.getText().toString());
                cmb.setPrimaryClip(ClipData.newPlainText("Label", qq.getText().toString()));
                showToast("已复制");
            }
        });
    }

    @Override
    public void initData() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("do", "kfqq_api");
        request(params);
    }

    @Override
    public void onResponse(ResponseInfo info) {
        super.onResponse(info);
        // The view is filled only for a successful reply whose "do" parameter is kfqq_api.
        if (isDo(info.params, "kfqq_api")) {
            if (info.isRequestOk) {
                // Content that does not parse leaves the view as it was.
                try {
                    // {"qq":"..."}
                    qq.setText(JSON.parseObject(info.content).getString("qq"));
                } catch (Exception e) {
                }
            }
        }
    }
}
