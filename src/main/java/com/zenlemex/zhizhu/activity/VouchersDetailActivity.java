/*
 * Shows the details of one voucher. initView sizes the header beneath the translucent status bar,
 * shapes the card and starts the loading view. initData sends a request keyed by the "ID" extra.
 * The reply comes back through onResponse, which parses it into VouchersDetailBean and fills in
 * the title, the validity date, the amount, the status label, the goods list and the notes. The
 * status value decides how the goods adapter is configured.
 */
package com.zenlemex.zhizhu.activity;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.VoucherDetailAdapter;
import com.zenlemex.zhizhu.bean.VouchersDetailBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

public class VouchersDetailActivity extends BaseActivity {

    private RecyclerView mHomeRecycler;
    private VoucherDetailAdapter mHomeAdapter;
    private LoadingView loadingView;
    private TextView title;
    private TextView money, time, canUse, msg;

    @Override
    public int getRootViewId() {
        return R.layout.activity_vouchers_detail;
    }

    @Override
    public void initView() {
        showBack();
        showTitle("券详情");

        StatusBarUtil.setStatusBarTran(this);
        View v = findViewById(R.id.top_view);
        // From KitKat on, the status bar is translucent, so the header's height is the status bar
        // height plus 45dp, which keeps the content below it. Older versions use 45dp alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(VouchersDetailActivity.this) + CommonUtil.dip2px(this, 45)));
        } else {
            v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }

        title = (TextView) findViewById(R.id.title);
        money = (TextView) findViewById(R.id.money);
        canUse = (TextView) findViewById(R.id.can_use);
        msg = (TextView) findViewById(R.id.msg);
        time = (TextView) findViewById(R.id.time);

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.loading();

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.back).getLayoutParams();
        // The card height follows its width. For example, a 1080px screen at 3x density loses 36px
        // to the 12dp margin, and 1044 / 2.03 gives about 514px.
        lp.height = (int) ((CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 12)) / 2.03);
        findViewById(R.id.back).setLayoutParams(lp);

        loadingView.setLoadListener(new LoadingView.OnLoadListener() {
            @Override
            public void onReload() {

            }

            @Override
            public void onRefresh() {
                getInfo();
            }
        });

        getInfo();
    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        // The "do" value is what onResponse matches with isDo to route the reply back to this
        // screen.
        map.put("do", "member_ajax_api");
        map.put("type", "vouchers_info");
        map.put("id", getIntStr("ID"));
        // When request reports false, the loading view switches straight to its failure state.
        if (!request(map)) {
            loadingView.fail();
        }
    }

    private void getInfo() {
    }

    @Override
    public void onResponse(ResponseInfo info) {
        super.onResponse(info);
        // The loading view is finished only on a successful reply.
        if (info.isRequestOk) {
            loadingView.finish();
            if (isDo(info.params, "member_ajax_api")) {
                VouchersDetailBean bean = JSON.parseObject(info.content, VouchersDetailBean.class);

                // The title is followed by two spaces and the threshold text. For example, "新人券"
                // with full_money "99" becomes "新人券  满99元可用", and the span from the title's length
                // to the end styles only the appended part.
                SpannableString styledText = new SpannableString(bean.getData().getTitle() + "  满" + bean.getData().getFull_money() + "元可用");
                styledText.setSpan(new TextAppearanceSpan(this, R.style.ffffee), bean.getData().getTitle().length(), styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                title.setText(styledText);

                time.setText("有效期至：" + bean.getData().getValiditytime());

                SpannableString styledText2 = new SpannableString("¥" + bean.getData().getMoney());
                // The span from 0 to 1 covers only the currency sign, so the sign takes the
                // smaller style while the amount keeps the view's own style.
                styledText2.setSpan(new TextAppearanceSpan(this, R.style.textSmallMore), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                money.setText(styledText2);

                // The list is built here, after the reply arrives, because the adapter's flag
                // depends on the voucher status.
                mHomeRecycler = (RecyclerView) findViewById(R.id.recycler_view);
                mHomeRecycler.setLayoutManager(new LinearLayoutManager(this));
                // Status "0" (unused) builds the adapter with true. Status "1" (used) and status
                // "2" (expired) both build it with false.
                if (bean.getData().getStatus().equals("0")) {
                    canUse.setText("未使用");
                    mHomeAdapter = new VoucherDetailAdapter(this, R.layout.item_vouchers_good, true);
                } else if (bean.getData().getStatus().equals("1")) {
                    canUse.setText("已使用");
                    mHomeAdapter = new VoucherDetailAdapter(this, R.layout.item_vouchers_good, false);
                } else if (bean.getData().getStatus().equals("2")) {
                    canUse.setText("已过期");
                    mHomeAdapter = new VoucherDetailAdapter(this, R.layout.item_vouchers_good, false);
                }
                mHomeAdapter.setEnableLoadMore(false);
                mHomeRecycler.setAdapter(mHomeAdapter);

                // The goods section is shown only when isNull says the list has content; otherwise
                // it is hidden.
                if (!isNull(bean.getData().getGoods_list())) {
                    findViewById(R.id.equity).setVisibility(View.VISIBLE);
                    mHomeAdapter.setNewData(bean.getData().getGoods_list());
                } else {
                    findViewById(R.id.equity).setVisibility(View.GONE);
                }

                if (!isNull(bean.getData().getMsg())) {
                    // Each note is added on a new line after any text the msg view already holds.
                    for (String s : bean.getData().getMsg()) {
                        msg.append("\n" + s);
                    }
                }
            }

        }
    }
}
