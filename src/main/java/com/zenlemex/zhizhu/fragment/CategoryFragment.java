/*
 * Shows a two-column, pageable list of goods for one category id taken from the fragment
 * arguments, with pull-to-refresh at the top and load-more at the bottom. getInfo builds the
 * request for the current page, picking one of two parameter sets by id. onResponse parses the
 * reply into HomeGoodBean and either replaces the list (page 1) or appends to it. Refreshes reset
 * page to 1, load-more raises it first, and failures lower it again so the same page is asked for
 * next. Scrolling shows a back-to-top button past an estimated 5000 px, and hides the activity's
 * floating view until scrolling has stopped for 1.5 s.
 */
package com.zenlemex.zhizhu.fragment;

import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.MainActivity;
import com.zenlemex.zhizhu.adapter.NewAdapter;
import com.zenlemex.zhizhu.bean.HomeGoodBean;
import com.zenlemex.zhizhu.common.PermissionConstant;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;

import in.srain.cube.views.ptr.PtrCustomHandler;
import in.srain.cube.views.ptr.PtrDefaultCustomHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrPuRongLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class CategoryFragment extends BasePermFragment {
    private LoadingView loadingView;
    private PtrPuRongLayout mPtrFrame;
    private RecyclerView mHomeRecycler;
    private NewAdapter mHomeAdapter;
    /**
     * Category id from the "ID" argument; getInfo compares it with one fixed value to choose which
     * parameter set to send.
     */
    private String id = "";
    /**
     * True while no scroll run is in progress. The first nonzero scroll sets it false and hides
     * the floating view once, the idle state sets it back, and the delayed thread checks it before
     * showing the view again.
     */
    private boolean isStart = true;
    /**
     * 1-based page number sent with each request: set to 1 on any refresh, raised by load-more,
     * and lowered again when that page fails.
     */
    private int page = 1;

    @Override
    public void getParameters() {
        super.getParameters();
        // Needs the fragment to be created with an arguments bundle, since getArguments is used
        // without a null check.
        id = getArguments().getString("ID");
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(final View rootView) {
        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        // Retry and refresh from the loading view both reload from page 1, replacing whatever is
        // listed.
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
        // The loading state stays until the first reply switches it to noResult, finish or fail.
        loadingView.loading();
        mPtrFrame = (PtrPuRongLayout) rootView.findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setPtrHandler(new PtrCustomHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Runs on a worker thread, so the adapter call and the reload are posted to the UI
                // thread, where load-more also changes the page.
                new Thread() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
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
                // A pull starts a refresh only when the content can be pulled down, which the
                // pull-to-refresh library's default check decides.
                return PtrDefaultCustomHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // The frame's own load-more is off; paging runs through the adapter's load-more
                // listener instead.
                return false;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }
        });
        mHomeRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Two items per row. getScollYDistance casts this manager to LinearLayoutManager, which
        // GridLayoutManager extends.
        GridLayoutManager manager = new GridLayoutManager(getContext(),2);
        mHomeRecycler.setLayoutManager(manager);
        mHomeAdapter = new NewAdapter(getActivity(), R.layout.item_good, true);
        // Raises page before asking, so with page at 3 the request carries page=4; if that page
        // fails, getInfo or onResponse lowers page back to 3.
        mHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                getInfo(false);
            }
        }, mHomeRecycler);
        mHomeAdapter.setEnableLoadMore(true);
        mHomeRecycler.setAdapter(mHomeAdapter);
        mHomeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Past the threshold the back-to-top button is shown and its click listener is set
                // again on each scroll event; a click jumps to the first item.
                if (getScollYDistance() > 5000) {
                    rootView.findViewById(R.id.top).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.top).setOnClickListener(new SingleClickListener() {
                        @Override
                        protected void onSingleClick() {
                            mHomeRecycler.scrollToPosition(0);
                        }
                    });
                } else {
                    rootView.findViewById(R.id.top).setVisibility(View.GONE);
                }
                // Only a real vertical move hides the floating view, and isStart makes that happen
                // just once per scroll run.
                if (dy != 0) {
                    if (isStart) {
                        isStart = false;
                        ((MainActivity) getActivity()).setFloatGone1();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isStart = true;
                    // Waits 1.5 s off the UI thread. If no scroll began meanwhile (isStart is
                    // still true) and the fragment still has its activity, the floating view is
                    // shown again on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1500);
                                final MainActivity main = (MainActivity) getActivity();
                                if (isStart && main != null)
                                    main.runOnUiThread(new Runnable() {
                                        public void run() {
                                            main.setFloatVisiable1();
                                        }
                                    });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }
            }
        });


        mHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });


        // Starts the first load at page 1 as soon as the views are set up.
        getInfo(true);

    }


    @Override
    public void onPause() {
        super.onPause();
        // If the header is still spinning when the fragment pauses, a Handler on the calling
        // thread closes it 100 ms later.
        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.refreshComplete();
                }
            }, 100);
        }
    }

    /**
     * isClear true means start over: page goes back to 1 and onResponse will replace the list;
     * false keeps the page that load-more already raised.
     */
    private void getInfo(boolean isClear) {
        cancelRequest();
        if (isClear)
            page = 1;
        Map<String, String> params = new LinkedHashMap<String, String>();
        // The one fixed id is sent with the "tbapi" parameter set and every other id with
        // "Newcatpost"; onResponse accepts replies for both. Either way page goes out as text,
        // e.g. "1".
        if (id.equals("6708")) {
            params.put("do", "tbapi");
            params.put("page", page + "");
            params.put("ajax", "material_list");
            params.put("material", id);
            // When the request is not sent, the header is closed, and a later page is rolled back
            // so that the next load-more asks for it again.
            if (!request(params) && !hasDestroy()) {
                if (!isClear)
                    page--;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (mPtrFrame.isRefreshing()) {
                            mPtrFrame.refreshComplete();
                        }
                    }
                });
            }
        } else {
            params.put("do", "Newcatpost");
            params.put("page", page + "");
            params.put("px", "1");
            params.put("type", id);
            if (!request(params) && !hasDestroy()) {
                if (!isClear)
                    page--;
                getActivity().runOnUiThread(new Runnable() {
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
    public void onResponse(ResponseInfo infor) {
        if (hasDestroy())
            return;
        super.onResponse(infor);
        // Replies for any other request go only to the base class.
        if (isDo(infor.params, "Newcatpost") || isDo(infor.params, "tbapi")) {
            // The header is closed and the footer reset before the outcome is checked, so both end
            // on success and on failure alike.
            if (mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }
            mHomeAdapter.loadMoreComplete();
            mHomeAdapter.setEnableLoadMore(true);
            if (infor.isRequestOk) {
                try {
                    HomeGoodBean goodBean = JSON.parseObject(infor.content, HomeGoodBean.class);
                    // A page-1 reply replaces the list: a missing or empty data list shows
                    // noResult and returns, otherwise the old items are cleared before the new
                    // ones are added.
                    if (isParam(infor.params, "page", "1")) {
                        if (goodBean.getData() == null) {
                            loadingView.noResult();
                            return;
                        } else if (goodBean.getData().size() <= 0) {
                            loadingView.noResult();
                            return;
                        }else{
                            mHomeAdapter.getData().clear();
                        }
                    }
                    mHomeAdapter.addData(goodBean.getData());
                    // An empty later page turns load-more off, so the footer stops asking; any
                    // nonempty page keeps it on. A missing data list on a later page throws and is
                    // handled by the catch block.
                    if (goodBean.getData().size() == 0) {
                        mHomeAdapter.setEnableLoadMore(false);
                    } else {
                        mHomeAdapter.setEnableLoadMore(true);
                    }
                    mHomeAdapter.notifyDataSetChanged();
                    // The loading view follows what the adapter finally holds, not only what this
                    // reply brought.
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.noResultWithRefresh();
                    } else {
                        loadingView.finish();
                    }
                } catch (Exception e) {
                    // A parse failure marks the load-more footer as failed, and switches to the
                    // error view when nothing is listed. A failed later page is asked for again.
                    if (page > 1 && isParam(infor.params, "page", page + ""))
                        page--;
                    mHomeAdapter.loadMoreFail();
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.fail();
                    }
                }
            } else {
                // A failed request switches to the error view only when nothing is listed, so
                // existing items stay visible. A failed later page is asked for again.
                if (page > 1 && isParam(infor.params, "page", page + ""))
                    page--;
                if (mHomeAdapter.getData().size() == 0) {
                    loadingView.fail();
                }
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected String[] getPermissions() {
        return PermissionConstant.PERMS_LOCATION;
    }

    @Override
    protected void doPermissinosSuc() {
    }


    /**
     * 滚动出去距离
     */
    public int getScollYDistance() {
        // Estimates the scroll offset by treating every item before the first visible one as tall
        // as that item: position 10, height 300 and top -120 give 10*300 + 120 = 3120.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mHomeRecycler.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        // An empty list has no first visible view, so the offset is 0 and the back-to-top button
        // stays hidden.
        if (firstVisiableChildView == null)
            return 0;
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }
}
