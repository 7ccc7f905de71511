/*
 * Shows JD goods search results for the term in the host activity's "content" intent extra, as a
 * paged list with pull-to-refresh and load-more. initView wires the views and sort tabs and sends
 * the first request. Every trigger (refresh, reload, tab tap, load-more) goes through getInfo,
 * which builds the request from the shared fields page, px and the price and coupon filters.
 * onResponse picks out replies by their "do" value, replaces the list on page 1 or appends later
 * pages, and lowers page again when a later page fails. Filters given to setParam take effect on
 * the next getInfo call.
 */
package com.zenlemex.zhizhu.fragment;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.yao.sdk.net.ResponseInfo;

import in.srain.cube.views.ptr.PtrCustomHandler;
import in.srain.cube.views.ptr.PtrDefaultCustomHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrPuRongLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommonListSearchJDFragment extends BaseFragment{

    /**
     * Search term and filters read by getInfo; with_coupon holds "0" or "1" as set by setParam,
     * and the price bounds stay empty until setParam fills them.
     */
    private String type="",content="",end_price="",start_price="",with_coupon="0";
    private JGQAdapter mHomeAdapter;
    private RecyclerView mHomeRecycler;
    private PtrPuRongLayout mPtrFrame;
    private LoadingView loadingView;

    private TextView all;
    private DrawableTextView coupon,sale;
    /**
     * 1-based page number sent with each request; load-more raises it before calling getInfo, a
     * first-page load resets it to 1, and an unsent or failed later page lowers it again.
     */
    private int page=1;
    /**
     * Sort code sent as the px parameter; it starts empty, so the first request sends an empty
     * sort, and the tab handlers set it to "0", "2", "4", "5" or "6".
     */
    private String px="";
    private ACache aCache;
    private ArrayList<String> hisTagList = new ArrayList<>();

    /**
     * Stores the price bounds and coupon flag without reloading. TextUtils.isEmpty treats null as
     * empty, so null or "" gives "0" while any other text, even "0", gives "1".
     */
    public void setParam(String end_price,String start_price,String with_coupon){

        this.end_price=end_price;
        this.start_price=start_price;
        if (TextUtils.isEmpty(with_coupon)){
            this.with_coupon="0";
            Log.i("szg","ccc");
        }else {
            this.with_coupon="1";
        }
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_list_search;
    }

    @Override
    public void initView(View view) {
        aCache=ACache.get(getActivity());
        content=getActivity().getIntent().getStringExtra("content");
        loadingView=view.findViewById(R.id.loading_view);
        all=view.findViewById(R.id.all);
        coupon=view.findViewById(R.id.coupon);
        sale=view.findViewById(R.id.sale);
        //顶部刷新
        mPtrFrame = (PtrPuRongLayout) view.findViewById(R.id.rotate_header_list_view_frame);

        mPtrFrame.setPtrHandler(new PtrCustomHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The thread only posts back to the UI thread, so the adapter call and the reload
                // run there; loadMoreComplete ends any pending load-more before page 1 is
                // requested again.
                new Thread(){
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mHomeAdapter.loadMoreComplete();
                                getInfo(true);
                            }
                        });
                    }
                }.start();



            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the content can be pulled down; the frame's own
                // pull-up load-more is off, so paging comes only from the adapter's load-more.
                return PtrDefaultCustomHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return false;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }
        });

        //列表
        mHomeRecycler = (RecyclerView) view.findViewById(R.id.recycler_view);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mHomeAdapter = new JGQAdapter(getContext(), R.layout.item_search, false,true,"JD");
        // Raises page before the request; getInfo(false) and onResponse lower it again when that
        // page is not sent or fails.
        mHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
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


        // Both retry paths on the loading view reload from page 1 with the current sort and
        // filters.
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

        // Selects sort code "0" and reloads page 1; resetTabs restores only text colors, so the
        // arrow icons on the other tabs stay as last set.
        all.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                resetTabs();
                all.setTextColor(getResources().getColor(R.color.orange));
                px="0";
                getInfo(true);
            }
        });

        // Requires the host activity to be a JGQListSearchActivity; the cast fails for any other
        // host.
        view.findViewById(R.id.lay_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((JGQListSearchActivity)getActivity()).setRight();
            }
        });

        // Toggles between "4" and "5": from "0" a tap gives "4" with the up icon, the next tap "5"
        // with the down icon, the next "4" again; coming from a sale code it starts at "4".
        view.findViewById(R.id.lay_coupon).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                resetTabs();
                if ("4".equals(px)){
                    px="5";
                    coupon.setDrawable(getContext(),R.drawable.lower_icon,3);
                }else {
                    px="4";
                    coupon.setDrawable(getContext(),R.drawable.upper_icon,3);
                }
                coupon.setTextColor(getResources().getColor(R.color.orange));
                getInfo(true);
            }
        });

        // Toggles between "2" and "6": only when px is already "2" does a tap give "6" with the up
        // icon; from any other code, "6" included, it gives "2" with the down icon.
        view.findViewById(R.id.lay_sale).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                resetTabs();
                if ("2".equals(px)){
                    px="6";
                    sale.setDrawable(getContext(),R.drawable.upper_icon,3);
                }else {
                    px="2";
                    sale.setDrawable(getContext(),R.drawable.lower_icon,3);
                }
                sale.setTextColor(getResources().getColor(R.color.orange));
                getInfo(true);
            }
        });

        getInfo(true);
    }

    private void resetTabs(){
        all.setTextColor(getResources().getColor(R.color.main_black));
        coupon.setTextColor(getResources().getColor(R.color.main_black));
        sale.setTextColor(getResources().getColor(R.color.main_black));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // A refresh still running when the fragment pauses is ended 100 ms later through a Handler
        // on the current thread's looper.
        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.refreshComplete();
                }
            }, 100);
        }
    }

    public void getInfo(final boolean firstPage){
        // An empty or blank term shows a prompt toast, stops the refresh header and returns
        // without a request; page keeps whatever value the caller left.
        if (TextUtils.isEmpty(content.trim())){
            showToast("请输入搜索内容");
            mPtrFrame.refreshComplete();
            return;
        }
        // Every caller is on the UI thread, where this runs at once, before the map below reads
        // page.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (firstPage){
                    page=1;
                }
            }
        });

        if (!TextUtils.isEmpty(content)){
            // LinkedHashMap keeps the parameters in insertion order; page is read after the reset
            // above, so a refresh after scrolling to page 4 sends page "1".
            Map<String,String> map=new LinkedHashMap<>();
            map.put("do","jdcjgoodslist_api");
            map.put("px",px);
            map.put("page",""+page);
            map.put("key",content);
            map.put("priceto",end_price);
            map.put("pricefrom",start_price);
            map.put("quan",with_coupon);
            map.put("m","tuike_jd");

            // When request reports true the method stops here, leaving the refresh header and list
            // to onResponse.
            if (request(map))
                return;
            // A later page that was not sent is asked for again by the next load-more.
            if (!firstPage)
                page--;
        }
        // Reached only when no request was sent; unless the fragment is destroyed, the refresh
        // header is stopped here on the UI thread.
        if (hasDestroy())
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrame.isRefreshing()){
                    mPtrFrame.refreshComplete();
                }
            }
        });
    }


    @Override
    public void onResponse(ResponseInfo response) {
        // Replies arriving after the fragment is destroyed are dropped before any view is touched.
        if (hasDestroy())
            return;
        super.onResponse(response);
        // Every reply for jdcjgoodslist_api ends the refresh and load-more indicators first,
        // whatever its outcome.
        if (isDo(response.params,"jdcjgoodslist_api")){
            if (mPtrFrame.isRefreshing()){
                mPtrFrame.refreshComplete();
            }
            mHomeAdapter.loadMoreComplete();
            if (response.isRequestOk){
                try {
                    HomeGoodBean bean= JSON.parseObject(response.content,HomeGoodBean.class);
                    // On page 1 a null or empty list shows the no-result view and returns before
                    // clearing, so earlier rows stay in the adapter; otherwise old rows are
                    // cleared before the new ones are added.
                    if (isParam(response.params,"page","1")){
                        if (bean.getData()==null){
                            loadingView.noResultWithRefresh();
                            return;
                        }
                        if (bean.getData().size()<=0){
                            loadingView.noResultWithRefresh();
                            return;
                        }
                        mHomeAdapter.getData().clear();
                    }
                    // An empty later page ends paging: load-more is turned off and
                    // loadMoreEnd(false) shows the end state; a non-empty page is appended and
                    // load-more is turned back on.
                    if (isNull(bean.getData())){
                        mHomeAdapter.setEnableLoadMore(false);
                        mHomeAdapter.loadMoreEnd(false);
                    }else {
                        mHomeAdapter.addData(bean.getData());
                        mHomeAdapter.setEnableLoadMore(true);
                    }

                    mHomeAdapter.notifyDataSetChanged();
                    // The view state follows the adapter's total rows, not just this page, so an
                    // empty later page still shows the existing list.
                    if (mHomeAdapter.getData().size()==0){
                        loadingView.noResultWithRefresh();
                    }else {
                        loadingView.finish();
                    }
                    mHomeAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    // A failed later page is rolled back, so the next load-more asks for it again.
                    if (page>1 && isParam(response.params,"page",page+""))
                        page--;
                    if (mHomeAdapter.getData().size()==0) {
                        loadingView.noResultHasText("暂无相关商品");
                    }
                }
            }else {
                // The same rollback as in the catch: with page at 3, a failed reply for page 3
                // gives 2, while a late reply for an older page leaves page unchanged.
                if (page>1 && isParam(response.params,"page",page+""))
                    page--;
                if (mHomeAdapter.getData().size()==0) {
                    loadingView.noResultHasText("暂无相关商品");
                }
            }
        }
    }

    /**
     * Moves the current term to the front of the cached history; equal entries are removed
     * scanning from the end, so each removal shifts only indices already visited.
     */
    private void addHistory() {
        hisTagList=(ArrayList<String>) aCache.getAsObject("SEARCH_HISTORY");
        if(hisTagList!=null){
            //遍历，如果已有之前相同记录则删除
            for (int i=hisTagList.size()-1;i>=0;i--){
                if(hisTagList.get(i).equals(content)){
                    hisTagList.remove(i);
                }
            }
        }else{
            hisTagList=new ArrayList<>();
        }

        hisTagList.add(0,content);
        // Caps the list at 20 by dropping the last entry: 20 stored terms plus a new one make 21,
        // and one is removed.
        if(hisTagList.size()>20){
            hisTagList.remove(hisTagList.size()-1);
        }
        // Writes the whole list back under the key it was read from.
        aCache.put("SEARCH_HISTORY",hisTagList);
    }

}
