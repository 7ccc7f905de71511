/*
 * A one-screen form for submitting an order number. A click checks that the trimmed text is not
 * blank and that the user is logged in, sends it as addorder_api and shows a dialog. The matching
 * reply closes the dialog, shows the server's message and clears the field when the status is "1".
 */
package com.zenlemex.zhizhu.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.BaseBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.yao.sdk.net.ResponseInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Order recovery: an order number is submitted with addorder_api and the reply's message shown.
 */
public class SearchOrderActivity extends BaseActivity {
    private EditText orderid;

    @Override
    public int getRootViewId() {
        return R.layout.activity_search_order;
    }

    @Override
    public void initView() {
        showBack();
        showTitle("找回订单");
        StatusBarUtil.setStatusBarTran(this);
        View topView = findViewById(R.id.top_view);
        // The top bar height includes the status-bar height only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }
        orderid = (EditText) findViewById(R.id.orderid);
        findViewById(R.id.ok).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // Blank or whitespace-only input stops here with a toast, before the login check
                // or any request.
                if (TextUtils.isEmpty(orderid.getText().toString().trim())) {
                    showToast("请输入订单号");
                    return;
                }
                // When isLogin(true) returns false, nothing is sent.
                if (!isLogin(true)) {
                    return;
                }
                Map<String, String> params = new LinkedHashMap<>();
                params.put("do", "addorder_api");
                params.put("orderid", orderid.getText().toString().trim());
                // The dialog opens only when request reports the request as sent; the
                // dismissDialog in onResponse closes it.
                if (request(params)) {
                    showDialog();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResponse(ResponseInfo info) {
        super.onResponse(info);
        if (isDo(info.params, "addorder_api")) {
            // The dialog closes for every addorder_api reply, whether it succeeded or failed.
            dismissDialog();
            if (info.isRequestOk) {
                try {
                    // If parsing fails, the exception is swallowed: the dialog is already closed,
                    // no toast is shown and the input stays.
                    BaseBean bean = JSON.parseObject(info.content, BaseBean.class);
                    showToast(bean.getMessage());
                    // 提交成功后清空输入
                    if ("1".equals(bean.getStatus())) {
                        orderid.setText("");
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
