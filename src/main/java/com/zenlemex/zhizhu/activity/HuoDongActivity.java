/*
 * Lists activity banners from ajax_api/gfhuodong_list and opens the tapped one in WebActivity.
 * getInfo shows the loading state and sends the request. onResponse parses the reply into
 * HuoDongAdapter rows, shows no result for an empty list and shows the failure state for a failed
 * request or parse. The LoadingView's reload and refresh both repeat getInfo.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.HuoDongAdapter;
import com.zenlemex.zhizhu.bean.HDBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 官方活动: one banner per activity (ajax_api gfhuodong_list); a tap opens the activity page.
 */
public class HuoDongActivity extends BaseActivity {
    private RecyclerView mHomeRecycler;
    private HuoDongAdapter mHomeAdapter;
    private LoadingView loadingView;

    @Override
    public int getRootViewId() {
        return R.layout.activity_huodong;
    }

    @Override
    public void initView() {
        showBack();
        showTitle("官方活动");
        StatusBarUtil.setStatusBarTran(this);
        View topView = findViewById(R.id.top_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }
        loadingView = (LoadingView) findViewById(R.id.loading_view);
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
        mHomeRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(this));
        mHomeAdapter = new HuoDongAdapter(this, R.layout.item_huodong);
        // The whole list comes in one reply, so load-more is switched off.
        mHomeAdapter.setEnableLoadMore(false);
        mHomeRecycler.setAdapter(mHomeAdapter);
        mHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row is read from the adapter's current data, so position refers to
                // the list last passed to setNewData.
                HDBean bean = mHomeAdapter.getData().get(position);
                Intent intent = new Intent(HuoDongActivity.this, WebActivity.class);
                // WebActivity gets the activity's own title and URL, with TITLEBAR true.
                intent.putExtra("TITLE", bean.getTitle());
                intent.putExtra("URL", bean.getUrl());
                intent.putExtra("TITLEBAR", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        getInfo();
    }

    private void getInfo() {
        // Every call, first load or retry, puts the loading state back up before the request goes
        // out.
        loadingView.loading();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("do", "ajax_api");
        params.put("type", "gfhuodong_list");
        request(params);
    }

    @Override
    public void onResponse(ResponseInfo info) {
        if (hasDestroy())
            return;
        super.onResponse(info);
        // Both do and type are checked, so replies to other ajax_api types fall through to the
        // base handler only.
        if (isDo(info.params, "ajax_api") && isParam(info.params, "type", "gfhuodong_list")) {
            if (info.isRequestOk) {
                try {
                    // The reply is a bare array of activities
                    List<HDBean> list = JSON.parseArray(info.content, HDBean.class);
                    // An empty list shows the no-result state instead of an empty screen.
                    if (isNull(list)) {
                        loadingView.noResultWithRefresh();
                        return;
                    }
                    mHomeAdapter.setNewData(list);
                    loadingView.finish();
                } catch (Exception e) {
                    // A body that isn't an array of activities throws while parsing and ends here.
                    loadingView.fail();
                }
            } else {
                loadingView.fail();
            }
        }
    }
}
