/*
 * Withdrawal entry screen that shows the cached balance, keeps the typed amount to two decimals
 * without stray leading zeros, and on confirm passes the amount as the "money" extra to
 * ZFBWithDrawActivity. Each onResume first paints the balance from LoginStorage through setData,
 * then sends a "member_api" request. onResponse saves that reply back to LoginStorage and calls
 * setData again, so the cached value shows until the refresh arrives. The credit2 field written by
 * setData is the ceiling the confirm handler checks against. A "member_ajax_api" reply instead
 * opens a notice dialog built from its withdrawal list.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.LoginBean;
import com.zenlemex.zhizhu.common.CouponDetailBean;
import com.zenlemex.zhizhu.common.LoginStorage;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.DialogManager;
import com.yao.sdk.net.ResponseInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class WithDrawActivity extends BaseActivity {

    private EditText etMoney;
    private TextView money;
    private TextView content;
    /**
     * Balance text used as the upper bound on confirm. It starts at "0.00" so the comparison can
     * parse it before setData runs, and setData overwrites it on every resume and every successful
     * member_api reply.
     */
    private String credit2 = "0.00";

    @Override
    public void initView() {
        showBack();
        showTitle("我要提现");
        StatusBarUtil.setStatusBarTran(this);
        View view = findViewById(R.id.top_view);
        // On KITKAT and later the header is 45dp plus the status bar height from CommonUtil; on
        // older versions it is 45dp alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = CommonUtil.getStatusBarHeight(this);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + CommonUtil.dip2px(this, 45));
            view.setLayoutParams(linearParams);
        } else {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45));
            view.setLayoutParams(linearParams);
        }
        etMoney = (EditText) findViewById(R.id.et_money);
        money = (TextView) findViewById(R.id.money);
        content = (TextView) findViewById(R.id.content);
        etMoney.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable edt) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,int count) {
                // Keep at most two decimal places
                if(s.toString().contains(".")) {
                    // Digits after the dot are length - 1 - indexOf("."). For "12.345" that is 6 -
                    // 1 - 2 = 3, which is over 2, so the text is cut to indexOf + 3 characters,
                    // giving "12.34". setText fires this watcher again, but the second pass finds
                    // two decimals and changes nothing.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etMoney.setText(s);
                        etMoney.setSelection(s.length());//光标移动到末尾
                    }
                }
                // A lone "." is turned into "0." with the cursor placed after the dot at position
                // 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0"+s;
                    etMoney.setText(s);
                    etMoney.setSelection(2);
                }

                // A leading zero that is not followed by a dot, as in "05", is cut back to just
                // "0". This blocks "007" while still allowing "0.5".
                if (s.toString().startsWith("0") && s.toString().trim().length()>1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etMoney.setText(s.subSequence(0, 1));
                        etMoney.setSelection(1);
                        return;
                    }
                }

            }
        });

        findViewById(R.id.ok).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // Empty input is rejected before any parsing.
                if(TextUtils.isEmpty(etMoney.getText().toString())){
                    showToast("请输入提现金额");
                    return;
                }else{
                    // Amounts that parse to zero, such as "0" or "0.00", are refused. A parse
                    // failure at this step is swallowed and the code goes on to the balance
                    // comparison.
                    try {
                        if (Float.parseFloat(etMoney.getText().toString()) == 0) {
                            showToast("提现金额不能为0");
                            return;
                        }
                    }catch (Exception e){

                    }
                }
                // Both sides are compared as floats. With a balance of "10.50", an input of
                // "10.51" is refused and "10.50" passes.
                if(Float.parseFloat(etMoney.getText().toString())>Float.parseFloat(credit2)){
                    showToast("提现金额不能大于余额");
                    return;
                }
                Intent intent = new Intent(WithDrawActivity.this, ZFBWithDrawActivity.class);
                // The amount is forwarded as the raw field text, not as the parsed float.
                intent.putExtra("money",etMoney.getText().toString());
                startActivity(intent);
            }
        });

        findViewById(R.id.detail).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(WithDrawActivity.this, WithdrawActiivty.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.rule).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(WithDrawActivity.this, WebActivity.class);
                intent.putExtra("TITLE", "提现规则");
                intent.putExtra("URL", "http://www.app-server.example/app/#/pages/agreement/profitExp");
                intent.putExtra("TITLEBAR", true);
                startActivity(intent);
            }
        });

    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // setData runs before the request so the stored balance appears at once; the member_api
        // reply then replaces it.
        setData();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("do", "member_api");
        request(map);

    }

    /**
     * Reads the stored LoginBean, shows its credit2 after a "¥ " prefix and copies it into the
     * credit2 field. The "all" listener is rebound on each call and captures that bean, so tapping
     * it fills the field with the balance that was current at the last call.
     */
    private void setData() {

        LoginBean bean = LoginStorage.read(this);
        money.setText("¥ "+bean.getMember().getCredit2());
        credit2 = bean.getMember().getCredit2();
        findViewById(R.id.all).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {

                try {
                    etMoney.setText(bean.getMember().getCredit2());
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onResponse(ResponseInfo info) {

        super.onResponse(info);
        if (isDo(info.params, "member_api")) {
            if (info.isRequestOk) {
                // The raw reply is saved as the new login record, and setData then reads it back
                // to show the new balance.
                LoginStorage.save(this,info.content);
                setData();
            }
        } else if (isDo(info.params, "member_ajax_api")) {
            if (info.isRequestOk) {
                // The reply is parsed as a CouponDetailBean, and its withdrawal list feeds a
                // DialogManager notice dialog.
                CouponDetailBean bean = JSON.parseObject(info.content, CouponDetailBean.class);
                DialogManager dialogManager = new DialogManager(this, true, bean.getWithdrawal_list());
                dialogManager.showNoticeDialog();

            }
        }
    }
}
