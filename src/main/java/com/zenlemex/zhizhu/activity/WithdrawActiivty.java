/*
 * Withdrawal history list that requests "member_ajax_api" with type "withdrawals_list" and shows
 * the returned withdrawal_list in a RecyclerView through WithdrawAdapter. Every fetch goes through
 * getInfo: the first load after loadingView.loading(), pull-to-refresh, and the LoadingView
 * refresh and reload callbacks. getInfo cancels the current request before sending a new one.
 * onResponse closes the pull header, replaces the adapter data as a whole, and moves the
 * LoadingView to its finished, empty or failed state. Load-more is switched off both in the
 * adapter and in the pull handler.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.WithdrawAdapter;
import com.zenlemex.zhizhu.bean.WithdrawBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;

import in.srain.cube.views.ptr.PtrCustomHandler;
import in.srain.cube.views.ptr.PtrDefaultCustomHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrPuRongLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class WithdrawActiivty extends BaseActivity {
    private PtrPuRongLayout mPtrFrame;

    private RecyclerView mHomeRecycler;
    private WithdrawAdapter mHomeAdapter;
    private int page = 1;
    private LoadingView loadingView;

    private String type = "";

    @Override
    public int getRootViewId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        showBack();
        showTitle("提现记录");
        StatusBarUtil.setStatusBarTran(this, false);
        View view = findViewById(R.id.top_view);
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
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        type = getIntent().getStringExtra("type");
        mPtrFrame = (PtrPuRongLayout) findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setPtrHandler(new PtrCustomHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh runs on a new thread. loadMoreComplete touches the adapter, so it is
                // posted to the UI thread. getInfo itself runs on the worker thread and posts its
                // own UI work when the request cannot be sent.
                new Thread() {
                    @Override
                    public void run() {
                        WithdrawActiivty.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                mHomeAdapter.loadMoreComplete();
                            }
                        });
                        getInfo(true);
                    }

                    ;
                }.start();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Delegates to the library's default check of whether the content can be pulled
                // down.
                return PtrDefaultCustomHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Returning false stops the footer gesture from ever starting. Together with
                // setEnableLoadMore(false), this means the list only ever shows the latest reply.
                return false;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }


        });


        mHomeRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(WithdrawActiivty.this));

        mHomeAdapter = new WithdrawAdapter(WithdrawActiivty.this, R.layout.item_withdraw);
        mHomeAdapter.setEnableLoadMore(false);
        mHomeRecycler.setAdapter(mHomeAdapter);

        mHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // Both LoadingView callbacks refetch the whole list, just like a pull-refresh.
        loadingView.setLoadListener(new LoadingView.OnLoadListener() {
            @Override
            public void onRefresh() {
                getInfo(true);
            }

            @Override
            public void onReload() {
                getInfo(true);
            }
        });

        // Puts the LoadingView in its loading state before the first request; onResponse later
        // moves it to finish, noFans or fail.
        loadingView.loading();
        getInfo(true);

    }


    @Override
    public void onPause() {
        super.onPause();
        // If a pull-refresh is still showing when the screen pauses, refreshComplete is posted to
        // run 100 ms later through a Handler created here.
        if (mPtrFrame != null) {
            if (mPtrFrame.isRefreshing()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                    }
                }, 100);
            }
        }
    }

    private void getInfo(boolean show) {

        // Any in-flight request is cancelled before the new one is built.
        cancelRequest();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("do", "member_ajax_api");
        map.put("type", "withdrawals_list");
        // When request returns false, onResponse will not run to close the pull header, so it is
        // closed here on the UI thread unless the activity is already destroyed.
        if (!request(map)) {
            if (hasDestroy()) return;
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

        // Replies that arrive after destruction return before any view is touched.
        if (hasDestroy()) return;
        super.onResponse(info);
        if (isDo(info.params, "member_ajax_api")) {
            // The pull header and load-more state are reset for every member_ajax_api reply,
            // whether it succeeded or failed.
            if (mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }

            mHomeAdapter.loadMoreComplete();
            if (info.isRequestOk) {
                try {


                    WithdrawBean bean = JSON.parseObject(info.content, WithdrawBean.class);
                    // A null or empty withdrawal_list shows the empty state through noFans and
                    // leaves any rows already in the adapter as they were.
                    if (bean.getWithdrawal_list() == null) {
                        noFans();
                        return;
                    }
                    if (bean.getWithdrawal_list().size() <= 0) {
                        noFans();
                        return;
                    }else{
                        // Clearing before adding replaces the whole list, so repeated refreshes
                        // never stack duplicate rows.
                        mHomeAdapter.getData().clear();
                        mHomeAdapter.addData(bean.getWithdrawal_list());
                        mHomeAdapter.notifyDataSetChanged();
                        loadingView.finish();
                    }

                } catch (Exception e) {

                    // A parse error, like a failed request below, shows the fail state only when
                    // the list is empty; otherwise the old rows stay visible.
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.fail();
                    }
                }
            } else {
                if (mHomeAdapter.getData().size() == 0) {
                    loadingView.fail();
                }
            }
        }

    }

    /**
     * Shows the LoadingView empty state, whose button opens InvitePagperActivity.
     */
    private void noFans() {
        loadingView.noFans(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WithdrawActiivty.this, InvitePagperActivity.class);
                startActivity(intent);

            }
        });
    }

}
