/*
 * Runs a keyword search from the hosting activity's "content" extra and shows the paged results in
 * a list with pull-to-refresh, load-more and three sort tabs. Each fetch reads the shared fields:
 * the keyword, the current page, the sort key px and the price and shop filters set by setParam.
 * It passes them to request. onResponse then fills or replaces the adapter's data. The page
 * counter moves forward on load-more and returns to 1 on refresh. It rolls back when a request
 * cannot be sent, or when the reply for the current page fails.
 */
package com.zenlemex.zhizhu.fragment;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.JGQListSearchActivity;
import com.zenlemex.zhizhu.adapter.JGQAdapter;
import com.zenlemex.zhizhu.bean.HomeGoodBean;
import com.zenlemex.zhizhu.util.ACache;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.widget.DrawableTextView;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.umeng.analytics.MobclickAgent;
import com.yao.sdk.net.ResponseInfo;

import in.srain.cube.views.ptr.PtrCustomHandler;
import in.srain.cube.views.ptr.PtrDefaultCustomHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrPuRongLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommonListSearchFragment extends BaseFragment {

    private RecyclerView mHomeRecycler;
    private PtrPuRongLayout mPtrFrame;

    private JGQAdapter mHomeAdapter;
    private LoadingView loadingView;

    private TextView all ;
    private DrawableTextView coupon ;
    private DrawableTextView sale ;
    private ACache aCache;

    private String type = "";

    private String content = "";
    /**
     * Next page to request; 1 means the list is replaced, and anything higher is appended by
     * load-more.
     */
    private int page = 1;

    /**
     * Sort key sent as "px": empty until a tab is tapped, "0" for all, "2"/"1" for coupon and
     * "3"/"4" for sales.
     */
    private String px = "";

    /**
     * Filter values supplied through setParam and sent unchanged with every request; is_tmall and
     * need_free_shipment default to "0".
     */
    private String end_price = "";
    private String start_price = "";
    private String is_tmall = "0";
    private String need_free_shipment = "0";
    private String with_coupon = "";
    private ArrayList<String> hisTagList = new ArrayList<>();

    @Override
    public int getRootViewId() {
        return R.layout.fragment_list_search;
    }

    @Override
    public void initView(View view) {
        // The search keyword comes from the activity's intent, so every fetch in this fragment
        // uses the text the activity was started with.
        aCache = ACache.get(getActivity());
        content = getActivity().getIntent().getStringExtra("content");

        loadingView = view.findViewById(R.id.loading_view);
        all = view.findViewById(R.id.all);
        coupon = view.findViewById(R.id.coupon);
        sale = view.findViewById(R.id.sale);

        //初始化下拉刷新
        mPtrFrame = view.findViewById(R.id.rotate_header_list_view_frame);

        mPtrFrame.setPtrHandler(new PtrCustomHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The pull-to-refresh starts a worker thread, which hands the reload to the UI
                // thread, where load-more also changes the page.
                new Thread() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Ending any load-more in progress before the reload keeps the
                                // adapter footer from staying in its loading state while page is
                                // reset to 1.
                                mHomeAdapter.loadMoreComplete();
                                getInfo(true, false);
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
                return PtrDefaultCustomHandler.checkContentCanBePulledDown(frame, content, header);
            }
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Pull-up loading in the refresh frame is turned off; paging comes only from the
                // adapter's load-more below.
                return false;
            }

        });
        //设置列表
        mHomeRecycler = view.findViewById(R.id.recycler_view);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mHomeAdapter = new JGQAdapter(getContext(), R.layout.item_search, false, true);
        mHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the fetch so the request asks for the following page;
                // getInfo(false) leaves it as is, and a failed send or failed reply lowers it
                // again.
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
        //重新加载
        loadingView.setLoadListener(new LoadingView.OnLoadListener() {
            @Override
            public void onReload() {
                // Both reload and refresh restart from page 1 and show the loading view.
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
                // resetTabs greys every tab and icon first, so only the tapped tab ends up orange.
                resetTabs();
                all.setTextColor(getResources().getColor(R.color.orange));
                px = "0";
                getInfo(true);
            }
        });

        view.findViewById(R.id.lay_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((JGQListSearchActivity)getActivity()).setRight();
            }
        });

        view.findViewById(R.id.lay_coupon).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                resetTabs();
                // Tapping coupon flips between "2" (upper icon) and "1" (lower icon); from any
                // other sort the first tap gives "2".
                if("2".equals(px)){
                    px = "1";
                    coupon.setDrawable(getContext(),R.drawable.lower_icon,3);
                }else{
                    px = "2";
                    coupon.setDrawable(getContext(),R.drawable.upper_icon,3);
                }
                coupon.setTextColor(getResources().getColor(R.color.orange));
                getInfo(true);
            }
        });
        view.findViewById(R.id.lay_sale).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                resetTabs();
                // Tapping sales flips between "3" (lower icon) and "4" (upper icon); from any
                // other sort the first tap gives "3".
                if("3".equals(px)){
                    px = "4";
                    sale.setDrawable(getContext(),R.drawable.upper_icon,3);
                }else{
                    px = "3";
                    sale.setDrawable(getContext(),R.drawable.lower_icon,3);
                }
                sale.setTextColor(getResources().getColor(R.color.orange));
                getInfo(true);
            }
        });
        // First load when the view is built, with px still empty, so no sort key is chosen yet.
        getInfo(true);
    }

    /**
     * Puts all three tabs back to black, and the coupon and sales tabs back to the neutral icon,
     * before one of them is highlighted.
     */
    private void resetTabs(){
        all.setTextColor(getResources().getColor(R.color.main_black));
        coupon.setTextColor(getResources().getColor(R.color.main_black));
        sale.setTextColor(getResources().getColor(R.color.main_black));
        coupon.setDrawable(getContext(),R.drawable.ash_icon,3);
        sale.setDrawable(getContext(),R.drawable.ash_icon,3);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // A refresh header still open when the fragment pauses is closed 100 ms later through a
        // posted task, not at once.
        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.refreshComplete();
                }
            }, 100);
        }
    }

    /**
     * Only stores the filters; nothing is fetched here, so the caller must call getInfo afterwards
     * for them to take effect.
     */
    public void setParam(String end_price,String start_price,String is_tmall,String need_free_shipment,String with_coupon){
        this.end_price = end_price;
        this.start_price = start_price;
        this.is_tmall = is_tmall;
        this.need_free_shipment = need_free_shipment;
        this.with_coupon = with_coupon;
    }

    public void getInfo(final boolean isRefresh) {
        // A blank or whitespace-only keyword stops the fetch with a toast and closes any open
        // refresh header.
        if (TextUtils.isEmpty(content.trim())) {
            showToast("请输入搜索内容");
            mPtrFrame.refreshComplete();
            return;
        }
        // runOnUiThread runs at once when called on the UI thread, as from the click listeners, so
        // page is already 1 when the "page" parameter is read below; from another thread the reset
        // would be posted and could come after the map is built.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRefresh) {
                    MobclickAgent.onEvent(getContext(), "XN_SEARCH_TIMES");
                    page = 1;
                    loadingView.loading();
                }
            }
        });
        if (!TextUtils.isEmpty(content)) {
            // The parameters are kept in insertion order; the same set is built by the
            // pull-to-refresh variant below.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("do", "tbapi");
            params.put("px", px);
            params.put("page", page + "");
            params.put("keywords", content);
            params.put("ajax", "search_list");
            params.put("end_price", end_price);
            params.put("start_price", start_price);
            params.put("is_tmall", is_tmall);
            params.put("has_coupon", with_coupon);
            params.put("need_free_shipment", need_free_shipment);
            // If the request is not sent, no response will arrive to close the refresh header, so
            // it is closed here unless the fragment is gone. A later page is rolled back for the
            // next load-more.
            if (!request(params)) {
                if (!isRefresh) {
                    page--;
                }
                if (hasDestroy()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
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

    // 下拉刷新时使用，不显示加载视图也不统计搜索事件
    private void getInfo(boolean isRefresh,boolean is) {
        if (TextUtils.isEmpty(content.trim())) {
            showToast("请输入搜索内容");
            mPtrFrame.refreshComplete();
            return;
        }
        // Unlike the public getInfo, this resets page directly, without the loading view or the
        // search event.
        if (isRefresh) {
            page = 1;
        }
        if (!TextUtils.isEmpty(content)) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("do", "tbapi");
            params.put("px", px);
            params.put("page", page + "");
            params.put("keywords", content);
            params.put("ajax", "search_list");
            params.put("end_price", end_price);
            params.put("start_price", start_price);
            params.put("is_tmall", is_tmall);
            params.put("has_coupon", with_coupon);
            params.put("need_free_shipment", need_free_shipment);
            // This variant is only called with isRefresh true from the pull handler, so there is
            // no later page to roll back on a failed send.
            if (!request(params)) {
                if (hasDestroy()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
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

    @Override
    public void onResponse(ResponseInfo responseInfo) {
        // Replies can arrive after the fragment is destroyed; touching the views then is avoided
        // by returning first.
        if (hasDestroy()) {
            return;
        }

        super.onResponse(responseInfo);
        // Only replies whose "do" parameter isDo matches to tbapi or ajax_api are handled; others
        // are left to the base class.
        if(isDo(responseInfo.params, "tbapi") || isDo(responseInfo.params, "ajax_api")){
            if (mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }
            // The refresh header and the load-more footer are both closed before the outcome is
            // known, so neither stays open on success, failure or a parse error.
            mHomeAdapter.loadMoreComplete();

            if (responseInfo.isRequestOk) {
                try {
                    HomeGoodBean bean = JSON.parseObject(responseInfo.content, HomeGoodBean.class);

                    // A first-page reply with null or empty data shows the no-result view and
                    // returns early, so the list from a previous search is not cleared.
                    if (isParam(responseInfo.params, "page", "1")) {
                        if(bean.getData() == null){
                            loadingView.noResultWithRefresh();
                            return;
                        }
                        if (bean.getData().size() <= 0){
                            loadingView.noResultWithRefresh();
                            return;
                        }
                        // The old items are dropped only once a first page with data arrives, so
                        // the new results replace them instead of being appended.
                        mHomeAdapter.getData().clear();
                    }

                    // When isNull reports no data, for example an empty page 3, load-more is
                    // switched off and the footer shows the end state; otherwise the items are
                    // appended and load-more stays on.
                    if (isNull(bean.getData())) {
                        mHomeAdapter.setEnableLoadMore(false);
                        mHomeAdapter.loadMoreEnd(false);
                    } else {
                        mHomeAdapter.addData(bean.getData());
                        mHomeAdapter.setEnableLoadMore(true);
                    }
                    mHomeAdapter.notifyDataSetChanged();
                    // The empty view depends on the adapter's total count after adding, not on the
                    // size of this page.
                    if(mHomeAdapter.getData().size() == 0){
                        loadingView.noResultWithRefresh();
                    } else {
                        loadingView.finish();
                    }
                    mHomeAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A parse failure shows the empty message only when nothing is listed, so
                    // items already loaded stay visible. A failed later page is asked for again.
                    if (page > 1 && isParam(responseInfo.params, "page", page + "")) {
                        page--;
                    }
                    if(mHomeAdapter.getData().size() == 0){
                        loadingView.noResultHasText("暂无相关商品");
                    }
                }
            } else {
                // A failed reply lowers page only if it is for the page currently held. If page is
                // 3 and page 3 failed, page becomes 2, so the next load-more asks for 3 again. A
                // late reply for an older page leaves page alone.
                if (page > 1 && isParam(responseInfo.params, "page", page + "")) {
                    page--;
                }
                if(mHomeAdapter.getData().size() == 0){
                    loadingView.noResultHasText("暂无相关商品");
                }
            }
        }
    }

    private void addHistory() {
        // Reads the stored history list from the cache, or starts a new one when none is stored.
        hisTagList = (ArrayList<String>) aCache.getAsObject("SEARCH_HISTORY");
        if (hisTagList != null) {
            // Walking backwards lets remove(i) drop every copy of the keyword without skipping the
            // entry that shifts into place.
            for (int i = hisTagList.size() - 1; i >= 0; i--) {
                if (hisTagList.get(i).equals(content)) {
                    hisTagList.remove(i);
                }
            }
        } else {
            hisTagList = new ArrayList<>();
        }
        // The keyword goes to the front, and one entry is dropped from the end when the list
        // passes 20. For example, 20 stored terms plus a new one give 21, and the oldest is
        // removed to leave 20.
        hisTagList.add(0, content);
        if (hisTagList.size() > 20) {
            hisTagList.remove(hisTagList.size() - 1);
        }
        aCache.put("SEARCH_HISTORY", hisTagList);
    }

}
