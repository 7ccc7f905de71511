/*
 * Shows a paged product list for one of several query modes chosen by intent extras, with
 * pull-to-refresh and four sort tabs. getInfo checks the extras in a fixed order (content, type,
 * price2, zqtype, and otherwise hd) and sends that mode's request with the sort code px and the
 * page field. onResponse accepts the replies of all these modes, parses them as a HomeGoodBean,
 * and either replaces the rows for page 1 or appends later pages. page is shared by the load-more
 * listener, getInfo and onResponse, which moves it back when a later page cannot be loaded, so the
 * next load-more asks for the same page again.
 */
package com.zenlemex.zhizhu.activity;

import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;

import in.srain.cube.views.ptr.PtrCustomHandler;
import in.srain.cube.views.ptr.PtrDefaultCustomHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrPuRongLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommonListActivity extends BaseActivity {
    private RecyclerView mHomeRecycler;
    private JGQAdapter mHomeAdapter;
    private PtrPuRongLayout mPtrFrame;
    private LoadingView loadingView;
    /**
     * These five extras select the query mode; only the first non-empty one in getInfo's order is
     * used, e.g. with both content and type set, only content is sent.
     */
    private String hd = "";
    private String type = "";
    private String price2 = "";
    private String zqtype = "";
    private String content = "";
    /**
     * Sort tabs; each sets one fixed sort code, so a second tap reloads the same order from page
     * 1.
     */
    private TextView all, coupon, sale, count;

    @Override
    public void initView() {
        showBack();
        showTitle(getIntent().getStringExtra("title"));
        StatusBarUtil.setStatusBarTran(this, false);
        View top_view = findViewById(R.id.top_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            top_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            top_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }
        loadingView = findViewById(R.id.loading_view);
        all = findViewById(R.id.all);
        coupon = findViewById(R.id.coupon);
        sale = findViewById(R.id.sale);
        count = findViewById(R.id.count);

        // Read only here, while getInfo reads the fields on every load, so the mode stays the same
        // for the activity's whole life.
        hd = getIntent().getStringExtra("hd");
        type = getIntent().getStringExtra("type");
        price2 = getIntent().getStringExtra("price2");
        zqtype = getIntent().getStringExtra("zqtype");
        content = getIntent().getStringExtra("content");

        mPtrFrame = (PtrPuRongLayout) findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setPtrHandler(new PtrCustomHandler() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // The frame's own pull-up is checked only while the adapter's load more is off;
                // otherwise this returns false and the adapter does the paging.
                if (!mHomeAdapter.isLoadMoreEnable()) {//如果开启了加载更多，就不能刷新
                    return PtrDefaultCustomHandler.checkContentCanBePulledUp(frame, content, footer);
                } else {
                    return false;
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the library's default check finds that the content
                // can be pulled down.
                return PtrDefaultCustomHandler.checkContentCanBePulledDown(frame, content, header);
            }

            // The frame's pull-up loads nothing; later pages come only from the adapter's
            // load-more listener.
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh starts a worker thread, which posts the adapter call and getInfo to the UI
                // thread, where page and the views are touched.
                new Thread() {
                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both steps run in one posted task, so the load-more footer is
                                // closed before page 1 is requested.
                                mHomeAdapter.loadMoreComplete();
                                getInfo(true);
                            }
                        });

                    }
                }.start();
            }
        });

        mHomeRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(this));
        mHomeAdapter = new JGQAdapter(this, R.layout.item_jgq,false);
        mHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page moves forward before the request. getInfo(false) keeps it rather than
                // resetting it to 1; a failure on that page moves it back.
                page++;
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

        // Retry and refresh from the loading view both restart at page 1 with the current px.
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
                // resetTabs greys all four tabs, then only the tapped one turns orange.
                resetTabs();
                all.setTextColor(getResources().getColor(R.color.orange));
                // 0 is also px's starting value, so this tab returns to the order of the first
                // load.
                px = 0;
                loadingView.loading();
                getInfo(true);
            }
        });

        coupon.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                resetTabs();
                // The codes per tab are coupon 2, sale 1, count 4 and all 0; they are sent as
                // given, and a repeated tap sends the same code again.
                px = 2;
                coupon.setTextColor(getResources().getColor(R.color.orange));
                loadingView.loading();
                getInfo(true);
            }
        });

        sale.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                resetTabs();
                sale.setTextColor(getResources().getColor(R.color.orange));
                px = 1;
                loadingView.loading();
                getInfo(true);
            }
        });

        count.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                resetTabs();
                count.setTextColor(getResources().getColor(R.color.orange));
                px = 4;
                loadingView.loading();
                getInfo(true);
            }
        });

        // The first load runs once the views and listeners are set, with px 0 and page 1.
        loadingView.loading();
        getInfo(true);
    }

    @Override
    public void initData() {
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_new;
    }

    /**
     * Only text colours are reset; these tabs carry no arrow icons, and px is left for the tapped
     * tab to set.
     */
    private void resetTabs() {
        all.setTextColor(getResources().getColor(R.color.main_black));
        coupon.setTextColor(getResources().getColor(R.color.main_black));
        sale.setTextColor(getResources().getColor(R.color.main_black));
        count.setTextColor(getResources().getColor(R.color.main_black));
    }

    @Override
    public void onPause() {
        super.onPause();
        // A refresh still running at pause is ended 100 ms later on the main thread, so the header
        // does not stay in its refreshing state.
        if (null != mPtrFrame && mPtrFrame.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.refreshComplete();
                }
            }, 100);
        }
    }

    /**
     * Sort code sent under the key lx for the content, type and hd modes, and under px for the
     * price2 and zqtype modes.
     */
    private int px = 0;

    /**
     * 1-based page number; reset to 1 on first loads, raised by the load-more listener, and moved
     * back by one when that page is not loaded.
     */
    private int page = 1;

    /**
     * LinkedHashMap keeps the parameters in insertion order. Each branch stops the refresh itself
     * when no request is issued, since no response will come to do it, and moves a later page
     * back.
     */
    private void getInfo(boolean isLoadFirst) {
        // isLoadFirst is false only from the load-more listener, which has already raised page.
        cancelRequest();
        if (isLoadFirst) {
            page = 1;
        }
        // Mode for the content extra: do=cqlistajax, with the text sent as key.
        if (!TextUtils.isEmpty(content)) {
            Map<String, String> map = new LinkedHashMap<>();
            map.put("do", "cqlistajax");
            map.put("lx", px + "");
            map.put("page", page + "");
            map.put("key", content);
            if (!request(map)) {
                if (!isLoadFirst) {
                    // Undoes the raise from the load-more listener: page 2 goes back to 1, so the
                    // next load-more asks for 2 again.
                    page--;
                }
                if (!hasDestroy()) {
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
        } else if (!TextUtils.isEmpty(type)) {
            // Mode for the type extra: do=Newcatpost, with the sort code under lx.
            Map<String, String> map = new LinkedHashMap<>();
            map.put("do", "Newcatpost");
            map.put("lx", px + "");
            map.put("page", page + "");
            map.put("type", type);
            if (!request(map)) {
                if (!isLoadFirst) {
                    page--;
                }
                if (!hasDestroy()) {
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
        } else if (!TextUtils.isEmpty(price2)) {
            // Mode for the price2 extra; it uses the same do as the type and hd modes, but the
            // sort code goes under px.
            Map<String, String> map = new LinkedHashMap<>();
            map.put("do", "Newcatpost");
            map.put("px", px + "");
            map.put("page", page + "");
            map.put("price2", price2);
            if (!request(map)) {
                if (!isLoadFirst) {
                    page--;
                }
                if (!hasDestroy()) {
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
        } else if (!TextUtils.isEmpty(zqtype)) {
            // Mode for the zqtype extra: do=ajax_api with type=zq_list, which is how onResponse
            // tells it apart from other ajax_api replies.
            Map<String, String> map = new LinkedHashMap<>();
            map.put("do", "ajax_api");
            map.put("type", "zq_list");
            map.put("px", px + "");
            map.put("page", page + "");
            map.put("zqtype", zqtype);
            if (!request(map)) {
                if (!isLoadFirst) {
                    page--;
                }
                if (!hasDestroy()) {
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
        } else {
            // Fallback when none of the four extras is set: do=Newcatpost keyed by hd.
            Map<String, String> map = new LinkedHashMap<>();
            map.put("do", "Newcatpost");
            map.put("lx", px + "");
            map.put("page", page + "");
            map.put("hd", hd);
            if (!request(map)) {
                if (!isLoadFirst) {
                    page--;
                }
                if (!hasDestroy()) {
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
        }
    }

    @Override
    public void onResponse(ResponseInfo info) {
        if (hasDestroy()) {
            return;
        }
        super.onResponse(info);
        // Accepts the replies of all five modes: cqlistajax, any Newcatpost (three modes share
        // it), and ajax_api only with type zq_list.
        if (isDo(info.params, "Newcatpost")||isDo(info.params, "cqlistajax")||(isDo(info.params, "ajax_api") && isParam(info.params, "type", "zq_list"))) {
            // Whatever the outcome, the refresh header and the load-more footer are closed and
            // load more is turned back on before the branches below decide.
            if (mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }
            mHomeAdapter.loadMoreComplete();
            mHomeAdapter.setEnableLoadMore(true);
            if (info.isRequestOk) {
                try {
                    // The reply is one object whose getData list holds the rows; a malformed body
                    // throws into the catch below.
                    HomeGoodBean entity = JSON.parseObject(info.content, HomeGoodBean.class);
                    // A null or empty first page empties the list and shows no result.
                    if (isParam(info.params, "page", "1")) {
                        if (entity.getData() == null) {
                            mHomeAdapter.setNewData(null);
                            loadingView.noResult();
                            return;
                        }
                        if (entity.getData().size() <= 0) {
                            mHomeAdapter.setNewData(null);
                            loadingView.noResult();
                            return;
                        }
                        // Page 1 clears the old rows before addData; the single
                        // notifyDataSetChanged below then redraws the replaced list.
                        mHomeAdapter.getData().clear();
                    }
                    // Later pages append: 20 rows plus 20 from page 2 gives 40.
                    mHomeAdapter.addData(entity.getData());
                    // An empty later page is taken as the end of the list and turns load more off;
                    // page keeps its raised value.
                    if (entity.getData().size() == 0) {
                        mHomeAdapter.setEnableLoadMore(false);
                    } else {
                        mHomeAdapter.setEnableLoadMore(true);
                    }
                    mHomeAdapter.notifyDataSetChanged();
                    // If the adapter is empty after adding, noResultWithRefresh is shown;
                    // otherwise the loading view is hidden.
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.noResultWithRefresh();
                    }else{
                        loadingView.finish();
                    }
                } catch (Exception e) {
                    // A parse failure shows the failure view only when the list is empty.
                    // Otherwise the existing rows stay visible, without the loading view a sort
                    // tab started. A later page is moved back so the next load-more asks for it
                    // again.
                    if (!isParam(info.params, "page", "1")) {
                        page--;
                    }
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.fail();
                    } else {
                        loadingView.finish();
                    }
                }
            } else {
                // With rows already shown, a failed request moves a later page back and hides
                // the loading view a sort tab started; load more stays enabled from the call above.
                if (!isParam(info.params, "page", "1")) {
                    page--;
                }
                // With no rows to keep, the failure view is shown in place of the list.
                if (mHomeAdapter.getData().size() == 0) {
                    loadingView.fail();
                } else {
                    loadingView.finish();
                }
            }
        }
    }
}
