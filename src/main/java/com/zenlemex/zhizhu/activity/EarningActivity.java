/*
 * Shows the member's balance figures and the earnings detail list. The figures come from the login
 * record kept by LoginStorage. onResume draws the stored copy at once, then asks member_api for a
 * fresh one, saves it and draws again. The detail list is fetched separately with
 * member_ajax_api/sy_detail on start and on reload or refresh, then parsed into a SyDetailBean and
 * handed to EarningDetailAdapter. The withdraw button opens WithDrawActivity, and coming back from
 * it runs onResume again.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.EarningDetailAdapter;
import com.zenlemex.zhizhu.bean.LoginBean;
import com.zenlemex.zhizhu.bean.SyDetailBean;
import com.zenlemex.zhizhu.common.LoginStorage;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * My earnings: the stored member figures, the way to withdraw, and the earnings detail
 * (member_ajax_api / sy_detail) grouped by EarningDetailAdapter.
 */
public class EarningActivity extends BaseActivity {
    private LoadingView loadingView;
    private RecyclerView mHomeRecycler;
    private EarningDetailAdapter mHomeAdapter;

    @Override
    public int getRootViewId() {
        return R.layout.activity_earning;
    }

    @Override
    public void initView() {
        showBack();
        showTitle("我的收益");
        StatusBarUtil.setStatusBarTran(this);
        View topView = findViewById(R.id.top_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }
        findViewById(R.id.withdraw).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                startActivity(new Intent(EarningActivity.this, WithDrawActivity.class));
            }
        });
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        mHomeRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The detail list arrives in a single reply, so load-more is switched off.
        mHomeAdapter = new EarningDetailAdapter(this, R.layout.item_sy_detail, false);
        mHomeAdapter.setEnableLoadMore(false);
        mHomeRecycler.setAdapter(mHomeAdapter);
        loadingView.setLoadListener(new LoadingView.OnLoadListener() {
            @Override
            public void onReload() {
                getInfo();
            }

            @Override
            public void onRefresh() {
                getInfo();
            }
        });
    }

    @Override
    public void initData() {
        // Only the first load shows the loading state here. Reload and refresh from the
        // LoadingView call getInfo directly.
        loadingView.loading();
        getInfo();
    }

    /**
     * Draws the stored figures, then refreshes them with member_api, since a withdrawal changes
     * the balance.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Drawing the stored record first puts figures on screen before any reply. The member_api
        // reply then replaces them.
        setData();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("do", "member_api");
        request(params);
    }

    private void setData() {
        LoginBean bean = LoginStorage.read(this);
        // With no stored login record, the four figures keep whatever text the layout gave them.
        if (bean == null) {
            return;
        }
        ((TextView) findViewById(R.id.money)).setText(bean.getMember().getCredit2());
        ((TextView) findViewById(R.id.willaccount)).setText(bean.getThe_money());
        ((TextView) findViewById(R.id.allaccount)).setText(bean.getAll_money());
        ((TextView) findViewById(R.id.withdrawal_money)).setText(bean.getWithdrawal_money());
    }

    private void getInfo() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("do", "member_ajax_api");
        params.put("type", "sy_detail");
        // When request returns false, no request went out and no reply will come. The failure
        // state is shown so the first load doesn't stay in its loading state.
        if (!request(params)) {
            loadingView.fail();
        }
    }

    @Override
    public void onResponse(ResponseInfo info) {
        if (hasDestroy()) return;
        super.onResponse(info);
        if (isDo(info.params, "member_api")) {
            if (info.isRequestOk) {
                // The raw member_api reply becomes the new stored login record, and setData reads
                // it back. Any screen that reads LoginStorage later sees the same figures.
                LoginStorage.save(this, info.content);
                setData();
            }
        } else if (isDo(info.params, "member_ajax_api")) {
            if (info.isRequestOk) {
                try {
                    SyDetailBean bean = JSON.parseObject(info.content, SyDetailBean.class);
                    // A missing or empty detail list shows the no-result state instead of an empty
                    // list.
                    if (isNull(bean.getData())) {
                        loadingView.noResult();
                        return;
                    }
                    mHomeAdapter.setNewData(bean.getData());
                    loadingView.finish();
                } catch (Exception e) {
                    loadingView.fail();
                }
            } else {
                loadingView.fail();
            }
        }
    }
}
