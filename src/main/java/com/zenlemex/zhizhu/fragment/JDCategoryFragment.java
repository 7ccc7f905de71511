/*
 * Shows a paged list of goods filtered by category inside a JDActivity host, which owns the
 * refresh indicator and calls pullToRefresh. initView sets up the loading view, recycler and
 * adapter, then requests page 1. Load-more raises page and calls getInfo(false), and both
 * loading-view callbacks call getInfo(true). onResponse filters replies by DO, closes the host's
 * refresh and the adapter's footer, then replaces or appends items, and rolls page back when a
 * later page fails.
 */
package com.zenlemex.zhizhu.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.JDActivity;
import com.zenlemex.zhizhu.adapter.JGQAdapter;
import com.zenlemex.zhizhu.bean.HomeGoodBean;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class JDCategoryFragment extends BaseFragment {

    private JGQAdapter mHomeAdapter;
    private RecyclerView mHomeRecycler;

    /**
     * These are filled from the opt_id, do and m arguments and sent unchanged with every request.
     * DO is also the key used to match replies.
     */
    private String OPT_ID = "";
    private String DO = "";
    private String M = "";
    private boolean isStart = true;
    private int page = 1;
    private LoadingView loadingView;
    @Override
    public void getParameters() {
        super.getParameters();
        OPT_ID = getArguments().getString("opt_id");
        DO = getArguments().getString("do");
        M = getArguments().getString("m");
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_jd;
    }

    @Override
    public void initView(View view) {
        loadingView=view.findViewById(R.id.loading_view);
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
        mHomeRecycler = view.findViewById(R.id.recycler_view);
        LinearLayoutManager myLayoutManager = new LinearLayoutManager(getContext());
        mHomeRecycler.setLayoutManager(myLayoutManager);
        // The adapter's last argument is a source tag picked by DO: one tag for jd_category, and
        // the other tag for any other DO.
        if (DO.equals("jd_category")) {
            mHomeAdapter = new JGQAdapter(getContext(), R.layout.item_search, false, true, "JD");
        } else {
            mHomeAdapter = new JGQAdapter(getContext(), R.layout.item_search, false, true, "PDD");
        }

        mHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before asking. getInfo lowers it again if no request is
                // sent.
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
        // This is the first load. The loading screen stays until onResponse replaces it.
        getInfo(true);

    }

    @Override
    public void initData() {
    }

    private void getInfo(boolean clear) {
        if (clear) {
            page = 1;
        }
        // The map is rebuilt on each call, so only page differs between requests.
        Map<String,String> map = new LinkedHashMap<>();
        map.put("do", DO);
        map.put("page", page + "");
        map.put("m", M);
        map.put("opt_id", OPT_ID);

        // If no request was sent, the host's refresh indicator is ended here, because onResponse
        // will not be called, and a later page is rolled back for the next load-more.
        if (!request(map)) {
            if (!clear) {
                page--;
            }
            if (!hasDestroy()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((JDActivity) getActivity()).refreshComple();
                    }
                });
            }
        }
    }

    @Override
    public void onResponse(ResponseInfo info) {
        if (hasDestroy()) {
            return;
        }
        super.onResponse(info);
        if (isDo(info.params, DO)) {
            ((JDActivity) getActivity()).refreshComple();
            mHomeAdapter.loadMoreComplete();
            mHomeAdapter.setEnableLoadMore(true);
            if (info.isRequestOk) {
                try {
                    HomeGoodBean homeBean = JSON.parseObject(info.content, HomeGoodBean.class);
                    // A page-1 reply with null or empty data shows noResult and returns before
                    // clearing, so earlier items remain. A non-empty first page replaces them.
                    if (isParam(info.params, "page", "1")) {
                        if (homeBean.getData() == null) {
                            loadingView.noResult();
                            return;
                        } else {
                            if (homeBean.getData().size() > 0) {
                                mHomeAdapter.getData().clear();
                            } else {
                                loadingView.noResult();
                                return;
                            }
                        }

                    }

                    mHomeAdapter.addData(homeBean.getData());
                    // An empty later page appends nothing and disables load-more, which ends
                    // paging until the next refresh.
                    if (homeBean.getData().size() == 0) {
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
                    // A parse error marks load-more as failed, and shows the fail screen only when
                    // nothing is listed, so the items already listed stay. A failed later page is
                    // asked for again.
                    if (page > 1 && isParam(info.params, "page", page + "")) {
                        page--;
                    }
                    mHomeAdapter.loadMoreFail();
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.fail();
                    }
                }
            } else {
                // The rollback applies only when the failed reply is for the current page. For
                // example, if page is 2 and the page-2 reply fails, page returns to 1, so the next
                // load-more asks for 2 again.
                if (page > 1 && isParam(info.params, "page", page + "")) {
                    page--;
                }
                if (mHomeAdapter.getData().size() == 0) {
                    loadingView.fail();
                }
            }
        }
    }

    /**
     * Refresh entry for the host activity. It follows the same worker-thread pattern: load-more is
     * completed, then page 1 is requested, both on the UI thread, where load-more also changes the
     * page.
     */
    public void pullToRefresh() {
        new Thread() {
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
}
