/*
 * Shows a paged order list under three tabs, and each tab sends a different "do" value to the
 * server. Tab clicks, pull-to-refresh, the adapter's load-more and the LoadingView's reload and
 * refresh all end in getInfo. getInfo builds the request from the shared position and page fields.
 * onResponse accepts only replies whose "do" matches the current tab, then replaces or appends the
 * adapter's rows. page is moved forward before a load-more request and moved back when that
 * request is not sent or its reply fails, so the next load-more asks for the same page again.
 */
package com.zenlemex.zhizhu.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.Order2Adapter;
import com.zenlemex.zhizhu.bean.CouponBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;

import in.srain.cube.views.ptr.PtrCustomHandler;
import in.srain.cube.views.ptr.PtrDefaultCustomHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrPuRongLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders in three tabs, one list request each; the "position" extra picks the first tab shown.
 * Paged by "page" through the adapter's load-more.
 */
public class Order2Activity extends BaseActivity {
    // tab 0 / 1 / 2
    private static final String[] DOS = {"orderlist_api", "orderlistss_api", "orderlists_api"};
    /**
     * Tab view i requests DOS[i], so TABS and DOS must keep the same length and order.
     */
    private static final int[] TABS = {R.id.tab0, R.id.tab1, R.id.tab2};

    private PtrPuRongLayout mPtrFrame;
    private LoadingView loadingView;
    private RecyclerView mHomeRecycler;
    private Order2Adapter mHomeAdapter;
    /**
     * Index into both TABS and DOS, so it must stay between 0 and 2; it starts from the "position"
     * intent extra, which defaults to 0.
     */
    private int position = 0;
    /**
     * The 1-based page number sent as "page"; every first load resets it to 1.
     */
    private int page = 1;

    @Override
    public int getRootViewId() {
        return R.layout.activity_order2;
    }

    @Override
    public void initView() {
        showBack();
        showTitle("我的订单");
        StatusBarUtil.setStatusBarTran(this);
        View topView = findViewById(R.id.top_view);
        // From KitKat on, the top view is 45dp plus the status-bar height; earlier versions get
        // 45dp only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }
        position = getIntent().getIntExtra("position", 0);
        for (int i = 0; i < TABS.length; i++) {
            // Each listener captures its own final copy of the loop index.
            final int index = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected does nothing. Switching tabs clears
                    // the old tab's rows before the request, so they are never shown under the new
                    // tab while the loading view covers the empty list.
                    if (position != index) {
                        position = index;
                        setTab();
                        // mHomeAdapter and loadingView are assigned further down initView; this
                        // code runs only on a click, after both exist.
                        mHomeAdapter.getData().clear();
                        mHomeAdapter.notifyDataSetChanged();
                        loadingView.loading();
                        getInfo(true);
                    }
                }
            });
        }
        // setTab only looks up the tab TextViews, so it can run before the other views are found.
        setTab();
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        mPtrFrame = (PtrPuRongLayout) findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setPtrHandler(new PtrCustomHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The thread does no work of its own; it posts straight back to the UI thread,
                // where the adapter and the request code run.
                new Thread() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any pending load-more is closed before page 1 is requested
                                // again.
                                mHomeAdapter.loadMoreComplete();
                                getInfo(true);
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh can start only when the content can be pulled down.
                return PtrDefaultCustomHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // The frame's own load-more is turned off; paging goes through the adapter's
                // load-more listener instead.
                return false;
            }
        });
        mHomeRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(this));
        mHomeAdapter = new Order2Adapter(this, R.layout.item_order2);
        mHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is moved forward before the request, and getInfo(false) keeps it. For
                // example, with page 2 shown, load-more asks for page 3; if that fails, page goes
                // back to 2 and the next load-more asks for page 3 again.
                page++;
                getInfo(false);
            }
        }, mHomeRecycler);
        mHomeAdapter.setEnableLoadMore(true);
        mHomeRecycler.setAdapter(mHomeAdapter);
        loadingView.setLoadListener(new LoadingView.OnLoadListener() {
            @Override
            public void onReload() {
                getInfo(true);
            }

            @Override
            public void onRefresh() {
                getInfo(true);
            }
        });
        loadingView.loading();
        getInfo(true);
    }

    @Override
    public void initData() {

    }

    // 选中的标签用主色
    private void setTab() {
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(i == position ? getResources().getColor(R.color.colorPrimary) : Color.parseColor("#333333"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // If a pull-to-refresh is still running when the screen pauses, the header is closed 100
        // ms later through a Handler on the main thread.
        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.refreshComplete();
                }
            }, 100);
        }
    }

    private void getInfo(boolean isFirst) {
        cancelRequest();
        if (isFirst) {
            page = 1;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("do", DOS[position]);
        params.put("page", page + "");
        // When request reports false and the activity is alive, a load-more's page step is undone
        // and a running refresh header is closed, because onResponse is the other place that
        // closes it.
        if (!request(params) && !hasDestroy()) {
            if (!isFirst) {
                page--;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPtrFrame.isRefreshing()) {
                        mPtrFrame.refreshComplete();
                    }
                }
            });
        }
    }

    @Override
    public void onResponse(ResponseInfo info) {
        // Replies that arrive after destruction are dropped before any view is touched.
        if (hasDestroy()) return;
        super.onResponse(info);
        // 只收当前标签的回复
        if (isDo(info.params, DOS[position])) {
            // Both spinners are closed for every reply to the current tab, whether it succeeded or
            // failed.
            if (mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }
            mHomeAdapter.loadMoreComplete();
            if (info.isRequestOk) {
                try {
                    // {"data":[order, ...]}
                    List<CouponBean> list = JSON.parseArray(JSON.parseObject(info.content).getString("data"), CouponBean.class);
                    // 第一页替换列表，之后的页追加；空页表示没有更多
                    if (isParam(info.params, "page", "1")) {
                        // A page-1 reply replaces all rows, both on a first load and on a refresh.
                        mHomeAdapter.setNewData(list);
                        if (isNull(list)) {
                            // If page 1 comes back empty, the loading view shows its no-result
                            // state with a refresh option.
                            loadingView.noResultWithRefresh();
                        } else {
                            loadingView.finish();
                        }
                    } else if (isNull(list)) {
                        // An empty later page marks the end of the list. For example, if page 4 is
                        // empty the adapter stops asking for more and page stays 4 until the next
                        // first load resets it.
                        mHomeAdapter.loadMoreEnd();
                    } else {
                        mHomeAdapter.addData(list);
                    }
                } catch (Exception e) {
                    // 后面的页失败时退回页码，下次加载更多重新请求这一页
                    if (!isParam(info.params, "page", "1")) {
                        page--;
                    }
                    // The failure view appears only when no rows are listed; rows that are already
                    // shown stay in place.
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.fail();
                    }
                }
            } else {
                // A non-OK reply is handled the same way as a parse failure.
                if (!isParam(info.params, "page", "1")) {
                    page--;
                }
                if (mHomeAdapter.getData().size() == 0) {
                    loadingView.fail();
                }
            }
        }
    }
}
