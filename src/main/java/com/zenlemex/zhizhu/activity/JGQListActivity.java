/*
 * Shows a paged list of goods from one of two server queries, chosen by the intent extras: a zone
 * list when "zqtype" is set, otherwise a keyword search when "content" is set. getInfo builds the
 * request from the current sort code px and page, onResponse fills or extends the JGQAdapter, and
 * the three header tabs change px and start again from page 1. Pull-down refresh, the adapter's
 * load-more at the end of the list and the loading view's retry all go through getInfo. page is
 * the state these paths share: it is raised before a load-more request and lowered again when that
 * request is not sent or fails.
 */
package com.zenlemex.zhizhu.activity;

import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.JGQAdapter;
import com.zenlemex.zhizhu.bean.HomeGoodBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.DrawableTextView;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;

import in.srain.cube.views.ptr.PtrCustomHandler;
import in.srain.cube.views.ptr.PtrDefaultCustomHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrPuRongLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class JGQListActivity extends BaseActivity {

    private PtrPuRongLayout mPtrFrame;

    private RecyclerView mHomeRecycler;
    private JGQAdapter mHomeAdapter;
    private LoadingView loadingView;
    private TextView all;
    private DrawableTextView coupon;
    private DrawableTextView sale;
    private String type = "";
    private String zqtype = "";
    private String content = "";//搜索关键字
    /**
     * Page of the current or next request. getInfo(true) resets it to 1.
     */
    private int page = 1;//页数
    /**
     * Sort code sent as px. It is empty until a tab is tapped, then 0 for all, 1 or 2 for the
     * coupon tab and 3 or 4 for the sale tab.
     */
    private String px="";

    @Override
    public void initView() {

        // Either extra may be absent. getInfo sends nothing when both are empty.
        zqtype = getIntent().getStringExtra("zqtype");
        content = getIntent().getStringExtra("content");


        showBack();
        showTitle(getIntent().getStringExtra("title"));

        StatusBarUtil.setStatusBarTran(this,false);
        View top= findViewById(R.id.top_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this)+CommonUtil.dip2px(this,45));
            top.setLayoutParams(lp);
        }else{
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this,45));
            top.setLayoutParams(lp);
        }
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        all = (TextView) findViewById(R.id.all);
        coupon = (DrawableTextView) findViewById(R.id.coupon);
        sale = (DrawableTextView) findViewById(R.id.sale);
        type = getIntent().getStringExtra("title");

        mPtrFrame = (PtrPuRongLayout) findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setPtrHandler(new PtrCustomHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultCustomHandler.checkContentCanBePulledDown(frame, content, header);
            }

            // The frame's pull-up gesture is considered only once the adapter's own load-more is
            // off, which onResponse does after a page comes back empty. onLoadMoreBegin does
            // nothing with the gesture.
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                if (!mHomeAdapter.isLoadMoreEnable()){
                    return PtrDefaultCustomHandler.checkContentCanBePulledUp(frame, content, footer);
                }else{
                    return false;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // loadMoreComplete and getInfo(true) touch the adapter, its views and page, so this
                // worker thread posts both to the UI thread, in that order.
                new Thread() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mHomeAdapter.loadMoreComplete();
                            }
                        });
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getInfo(true);
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {


            }
        });
        mHomeRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(this));
        mHomeAdapter = new JGQAdapter(this, R.layout.item_jgq ,false,"zqtype");

        // The adapter asks for more when the list reaches its end. page is raised first, so
        // getInfo(false) requests the next page.
        mHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page += 1;
                getInfo(false);
            }
        }, mHomeRecycler);
        mHomeAdapter.setEnableLoadMore(true);
        mHomeRecycler.setAdapter(mHomeAdapter);
        mHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // Retry and refresh from the loading view both start again from page 1.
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


        all.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // resetTabs resets all three headers to black with the neutral icon before the
                // tapped one is highlighted.
                resetTabs();
                loadingView.loading();
                all.setTextColor(getResources().getColor(R.color.orange));

                px="0";
                getInfo(true);
            }
        });


        findViewById(R.id.lay_coupon).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                resetTabs();
                loadingView.loading();

                // The coupon tab alternates between px 2 (upper icon) and px 1 (lower icon). From
                // any other px, including after another tab, it starts at 2. Example: "" → 2 → 1 →
                // 2.
                if ("2".equals(px)) {

                    px = "1";
                    coupon.setDrawable(JGQListActivity.this, R.drawable.lower_icon,3);

                } else {
                    px = "2";
                    coupon.setDrawable(JGQListActivity.this, R.drawable.upper_icon,3);
                }
                coupon.setTextColor(getResources().getColor(R.color.orange));
                getInfo(true);
            }
        });
        findViewById(R.id.lay_sale).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                resetTabs();
                loadingView.loading();

                // The sale tab pairs 3 with the lower icon and 4 with the upper one. From any
                // other px it starts at 3, so tapping it after the coupon tab gives 3, then 4.
                if ("3".equals(px)) {


                    px = "4";
                    sale.setDrawable(JGQListActivity.this, R.drawable.upper_icon,3);
                } else {

                    px = "3";
                    sale.setDrawable(JGQListActivity.this, R.drawable.lower_icon,3);
                }
                sale.setTextColor(getResources().getColor(R.color.orange));
                getInfo(true);
            }
        });
        loadingView.loading();
        getInfo(true);
    }



    /**
     * all is a plain TextView, so only its colour is reset. The two sort headers also go back to
     * the ash icon.
     */
    private void resetTabs(){
        all.setTextColor(getResources().getColor(R.color.main_black));
        coupon.setTextColor(getResources().getColor(R.color.main_black));
        sale.setTextColor(getResources().getColor(R.color.main_black));
        coupon.setDrawable(this, R.drawable.ash_icon,3);
        sale.setDrawable(this, R.drawable.ash_icon,3);

    }


    @Override
    public void onPause() {
        super.onPause();
        // A refresh still running when the screen pauses is closed 100 ms later. The Handler is
        // made on the UI thread, where onPause runs, so the close runs there too.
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

    @Override
    public int getRootViewId() {
        return R.layout.activity_jgq_list;
    }

    /**
     * Left empty because initView already starts the first load with getInfo(true).
     */
    @Override
    public void initData() {

    }


    /**
     * isNeedLoading true starts over from page 1. false keeps the page the load-more listener has
     * already raised. zqtype takes priority over content. With both empty no request is made and
     * the loading view is left as it is.
     */
    private void getInfo(boolean isNeedLoading) {
        cancelRequest();
        if (isNeedLoading) page = 1;

        if (!TextUtils.isEmpty(zqtype)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("do", "ajax_api");
            params.put("type", "zq_list");
            params.put("zqtype", zqtype);
            params.put("px", px);
            params.put("page", page + "");

            // When request returns false nothing was sent, so the refresh header is closed here,
            // the loading view a sort tab started over shown items is hidden, and a later page is
            // given back so the next load-more asks for it again.
            if (!request(params) && !hasDestroy()) {
                if (!isNeedLoading) page--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPtrFrame.isRefreshing()) {
                            mPtrFrame.refreshComplete();
                        }
                        if (mHomeAdapter.getData().size() > 0) {
                            loadingView.finish();
                        }

                    }
                });
            }

        }else if (!TextUtils.isEmpty(content)){


            // The LinkedHashMap keeps the search parameters in insertion order.
            Map<String, String> params = new LinkedHashMap<String, String>();
            params.put("do", "tbapi");
            params.put("px", px + "");
            params.put("page", page + "");
            params.put("keywords", content);
            params.put("ajax", "search_list");
            // A request that is not sent is handled the same way as in the zqtype branch.
            if (!request(params) && !hasDestroy()) {
                if (!isNeedLoading) page--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPtrFrame.isRefreshing())
                            mPtrFrame.refreshComplete();
                        if (mHomeAdapter.getData().size() > 0)
                            loadingView.finish();

                    }
                });
            }
        }
    }

    @Override
    public void onResponse(ResponseInfo info) {
        // A reply that arrives after the screen is destroyed is dropped before anything touches
        // its views.
        if (hasDestroy()) return;
        super.onResponse(info);
        // Only the two list queries are handled. Any such reply, successful or not, closes both
        // the refresh header and the adapter's load-more spinner.
        if (isDo(info.params, "tbapi") || (isDo(info.params, "ajax_api") && isParam(info.params, "type", "zq_list"))) {
            if (mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }
            mHomeAdapter.loadMoreComplete();
            mHomeAdapter.setEnableLoadMore(true);
            if (info.isRequestOk) {
                try {
                    HomeGoodBean bean = JSON.parseObject(info.content, HomeGoodBean.class);
                    // Whether this is page 1 is judged from the reply's own request params, not
                    // from the page field. A first page with no data or an empty list shows the
                    // no-result view and returns, leaving earlier items in the adapter. A first
                    // page with data replaces them.
                    if (isParam(info.params, "page", "1")) {
                        if (bean.getData() == null) {
                            loadingView.noResult();
                            return;
                        }
                        if (bean.getData().size() <= 0) {
                            loadingView.noResult();
                            return;
                        }
                        mHomeAdapter.getData().clear();
                    }

                    mHomeAdapter.addData(bean.getData());
                    // An empty later page turns load-more off, which marks the end of the list and
                    // lets the frame's pull-up gesture be checked. Example: page 3 returning 0
                    // items appends nothing and disables load-more. With items from pages 1 and 2
                    // still listed, the loading view is finished.
                    if (bean.getData().size() == 0) {
                        mHomeAdapter.setEnableLoadMore(false);
                    } else {
                        mHomeAdapter.setEnableLoadMore(true);
                    }
                    mHomeAdapter.notifyDataSetChanged();
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.noResultWithRefresh();
                    } else {
                        loadingView.finish();
                    }

                } catch (Exception e) {
                    // Failure shows the error view only when nothing is listed; items already
                    // shown are kept. A failed later page is given back, so the next load-more
                    // asks for it again.
                    if (!isParam(info.params, "page", "1")) page--;
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.fail();
                    } else {
                        loadingView.finish();
                    }
                }

            } else {
                // A failed reply is treated like a parse failure. A later page is given back, and
                // the error view shows only when the list is empty.
                if (!isParam(info.params, "page", "1")) page--;
                if (mHomeAdapter.getData().size() == 0) {
                    loadingView.fail();
                } else {
                    loadingView.finish();
                }
            }
        }
    }


}
