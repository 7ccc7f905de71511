/*
 * Lists the items of one category page by page, with pull-to-refresh and four sort tabs. initView
 * wires the refresh frame, the adapter's load-more listener, the loading view and the tabs, then
 * starts the first load. Every path ends in getInfo, which builds the query from the category ID,
 * the sort field px, the page field and the keyword taken from the title extra. onResponse picks
 * out the matching response and either replaces the rows for page 1 or appends them for later
 * pages, then sets the loading view and whether paging goes on. px and page are shared by the
 * tabs, the load-more listener, getInfo and onResponse.
 */
package com.zenlemex.zhizhu.activity;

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
import com.zenlemex.zhizhu.adapter.CategoryJGQAdapter;
import com.zenlemex.zhizhu.bean.CategoryJGQBean;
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
import java.util.List;
import java.util.Map;

public class CategoryActivity extends BaseActivity {
    private RecyclerView mHomeRecycler;
    private CategoryJGQAdapter mHomeAdapter;
    private PtrPuRongLayout mPtrFrame;
    private LoadingView loadingView;
    private TextView all;
    private DrawableTextView coupon,sale,count;
    /**
     * Set in initView to the title extra, so the same text is shown as the title and sent as the q
     * parameter of every request.
     */
    private String keyword ="";

    @Override
    public int getRootViewId() {
        return R.layout.activity_category_jgq;
    }

    @Override
    public void initView() {
        showBack();
        showTitle(getIntent().getStringExtra("title"));
        StatusBarUtil.setStatusBarTran(this,false);
        View top_view = findViewById(R.id.top_view);
        // From API 19 the status bar is transparent, so the top bar is 45dp plus the status bar
        // height.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            top_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        }else{
            top_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }
        loadingView = findViewById(R.id.loading_view);
        all = findViewById(R.id.all);
        coupon = findViewById(R.id.coupon);
        sale = findViewById(R.id.sale);
        count = findViewById(R.id.count);

        keyword = getIntent().getStringExtra("title");

        // Two paths load data: a pull-down on this frame refreshes page 1, and the adapter's
        // load-more listener below fetches later pages.
        mPtrFrame = (PtrPuRongLayout) findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setPtrHandler(new PtrCustomHandler() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // The frame's own pull-up is checked only while the adapter's load more is off;
                // with it on, this returns false and paging is left to the adapter.
                if (!mHomeAdapter.isLoadMoreEnable()) {//如果开启了加载更多，就不能刷新
                    return PtrDefaultCustomHandler.checkContentCanBePulledUp(frame, content, footer);
                } else {
                    return false;
                }
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // A pull-up on the frame loads nothing: the footer is closed at once, and later
                // pages come only from the adapter listener set below.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh starts a worker thread. loadMoreComplete and getInfo touch the adapter,
                // its views and page, so both are posted back to the UI thread.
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
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the library's default check finds that the content
                // can be pulled down.
                return PtrDefaultCustomHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mHomeRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(this));
        mHomeAdapter = new CategoryJGQAdapter(this, R.layout.item_jgq,false);
        // The adapter calls this listener for the next page while load more is enabled; the
        // listener is bound to mHomeRecycler.
        mHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override public void onLoadMoreRequested() {
                // page moves forward first and getInfo(false) keeps it, so from page 1 the request
                // asks for page 2.
                page++;
                getInfo(false);
            }
        },mHomeRecycler);
        mHomeAdapter.setEnableLoadMore(true);
        mHomeRecycler.setAdapter(mHomeAdapter);

        mHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // Retry and refresh from the loading view both restart at page 1 with the current sort.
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
                // resetTabs greys every tab first, then only the tapped tab turns orange, so after
                // each tap exactly one tab is highlighted.
                resetTabs();
                loadingView.loading();
                all.setTextColor(getResources().getColor(R.color.orange));
                // "new" is also the starting sort value, so this tab returns to the order of the
                // first load; page restarts at 1 through getInfo(true).
                px  = "new";
                getInfo(true);
            }
        });

        findViewById(R.id.lay_coupon).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                resetTabs();
                loadingView.loading();
                // resetTabs does not touch px, so this tab toggles: from any other sort, or from
                // ascending, it goes to price_desc with the down icon, and the next tap gives
                // price_asc with the up icon. Example: new, then price_desc, then price_asc, then
                // price_desc again.
                if("price_desc".equals(px)){
                    px  = "price_asc";
                    coupon.setDrawable(CategoryActivity.this,R.drawable.upper_icon,3);
                }else{
                    px  = "price_desc";
                    coupon.setDrawable(CategoryActivity.this,R.drawable.lower_icon,3);
                }
                coupon.setTextColor(getResources().getColor(R.color.orange));
                getInfo(true);
            }
        });

        findViewById(R.id.lay_sale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabs();
                loadingView.loading();
                // Same toggle as the price tab: total_sale_num_desc first, total_sale_num_asc on
                // the next tap.
                if("total_sale_num_desc".equals(px)){
                    px  = "total_sale_num_asc";
                    sale.setDrawable(CategoryActivity.this,R.drawable.upper_icon,3);
                }else{
                    px  = "total_sale_num_desc";
                    sale.setDrawable(CategoryActivity.this,R.drawable.lower_icon,3);
                }
                sale.setTextColor(getResources().getColor(R.color.orange));
                getInfo(true);
            }
        });

        findViewById(R.id.lay_count).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                resetTabs();
                loadingView.loading();
                // Same toggle on coupon_info_money_desc and coupon_info_money_asc; the arrow icon
                // shows which one is in use.
                if("coupon_info_money_desc".equals(px)){
                    px  = "coupon_info_money_asc";
                    count.setDrawable(CategoryActivity.this,R.drawable.upper_icon,3);
                }else{
                    px  = "coupon_info_money_desc";
                    count.setDrawable(CategoryActivity.this,R.drawable.lower_icon,3);
                }
                count.setTextColor(getResources().getColor(R.color.orange));
                getInfo(true);
            }
        });


        // The first load runs once the views and listeners are set, with px "new" and page 1.
        loadingView.loading();
        getInfo(true);
    }

    @Override
    public void initData() {
    }

    /**
     * Sets all four tabs back to main_black and the three arrow tabs to ash_icon; the all tab has
     * no icon. px is left unchanged, which the toggles rely on.
     */
    private void resetTabs(){
        all.setTextColor(getResources().getColor(R.color.main_black));
        coupon.setTextColor(getResources().getColor(R.color.main_black));
        sale.setTextColor(getResources().getColor(R.color.main_black));
        count.setTextColor(getResources().getColor(R.color.main_black));
        coupon.setDrawable(CategoryActivity.this,R.drawable.ash_icon,3);
        sale.setDrawable(CategoryActivity.this,R.drawable.ash_icon,3);
        count.setDrawable(CategoryActivity.this,R.drawable.ash_icon,3);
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
     * Sort value sent as the sort parameter; it starts at "new" and is changed only by the tabs.
     */
    private String px = "new";
    /**
     * 1-based page number sent with each request; reset to 1 on first loads and raised by one for
     * each load-more request.
     */
    private int page = 1;
    private void getInfo(boolean isLoadFirst){
        cancelRequest();
        // isLoadFirst is true for the tabs, refresh, retry and the first load; only the load-more
        // listener passes false, after it has raised page.
        if(isLoadFirst){
            page = 1;
        }
        Map<String,String> map = new HashMap<>();
        map.put("do","ajax_api");
        map.put("type","type_list_info");
        map.put("cid",getIntStr("ID"));
        map.put("sort",px+"");
        // The map holds only strings, so the page number is sent as its decimal text, e.g. 3
        // becomes "3"; onResponse reads it back to recognise page 1.
        map.put("page",page+"");
        map.put("q",keyword);

        // If no request was issued, no response will arrive to stop the refresh, so it is stopped
        // here, and the loading view a sort tab started over the shown rows is hidden.
        if(!request(map)){
            if(!hasDestroy()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mPtrFrame.isRefreshing()){
                            mPtrFrame.refreshComplete();
                        }
                        if(mHomeAdapter.getData().size()>0){
                            loadingView.finish();
                        }
                    }
                });
            }
        }

    }

    @Override
    public void onResponse(ResponseInfo info) {
        // Responses arriving after the activity is destroyed are dropped before any view is
        // touched and before the base handler runs.
        if(hasDestroy()){
            return;
        }
        super.onResponse(info);
        // Only the response of this list query is handled here, matched by its do and type
        // parameters.
        if (isDo(info.params, "ajax_api") && isParam(info.params, "type", "type_list_info")) {
            // Whatever the outcome, the refresh header and the adapter's load-more footer are
            // closed and load more is turned back on; the branches below may turn it off again.
            if (mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }
            mHomeAdapter.loadMoreComplete();
            mHomeAdapter.setEnableLoadMore(true);
            if (info.isRequestOk) {
                try {
                    // The content is parsed as a JSON array of CategoryJGQBean; a malformed body
                    // throws and lands in the catch below.
                    List<CategoryJGQBean> datas = JSON.parseArray(info.content, CategoryJGQBean.class);
                    // A null or empty first page empties the list, shows no result and returns,
                    // so no rows from the previous sort or query stay in the adapter.
                    if(isParam(info.params,"page","1")){
                        if(datas==null){
                            mHomeAdapter.setNewData(null);
                            loadingView.noResult();
                            return;
                        }
                        if(datas.size()<=0){
                            mHomeAdapter.setNewData(null);
                            loadingView.noResult();
                            return;
                        }
                        // Clearing before addData makes page 1 replace the old rows instead of
                        // adding to them.
                        mHomeAdapter.getData().clear();
                        mHomeAdapter.notifyDataSetChanged();
                    }
                    // On later pages the new rows are appended: 20 rows shown plus 20 from page 2
                    // gives 40.
                    mHomeAdapter.addData(datas);
                    // An empty later page marks the end of the list, so load more is turned off.
                    if (datas.size() == 0) {
                        mHomeAdapter.setEnableLoadMore(false);
                    } else {
                        mHomeAdapter.setEnableLoadMore(true);
                    }
                    mHomeAdapter.notifyDataSetChanged();
                    // If the adapter holds no rows after adding, noResultWithRefresh is shown;
                    // otherwise the loading view is hidden.
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.noResultWithRefresh();
                    }else{
                        loadingView.finish();
                    }

                } catch (Exception e) {
                    // A parse failure shows the failure view only when there are no rows.
                    // Otherwise the existing rows stay visible and paging is turned off.
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.fail();
                    }else{
                        loadingView.finish();
                        mHomeAdapter.setEnableLoadMore(false);
                    }
                }
            } else {
                // With no rows to keep, a failed request shows the failure view in place of the
                // list.
                if (mHomeAdapter.getData().size() == 0) {
                    loadingView.fail();
                }else{
                    // A failed request keeps the rows already shown, hides the loading view a
                    // sort tab started, and turns off further paging.
                    loadingView.finish();
                    mHomeAdapter.setEnableLoadMore(false);
                }
            }

        }
    }
}
