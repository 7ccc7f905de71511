/*
 * Shows a pull-to-refresh, paged list of goods for the list type and material id passed in the
 * fragment's arguments. initView builds the refresh frame, recycler and adapter, then requests
 * page 1. Pull-to-refresh and both loading-view callbacks call getInfo(true), while load-more
 * raises page and calls getInfo(false). Replies arrive in onResponse, which filters on DO, closes
 * the refresh and load-more indicators, replaces or appends items, and rolls page back when a
 * later page fails. A scroll listener estimates the scroll offset to show a back-to-top button,
 * and hides the host's float while scrolling.
 */
package com.zenlemex.zhizhu.fragment;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.MainActivity;
import com.zenlemex.zhizhu.adapter.JGQAdapter;
import com.zenlemex.zhizhu.bean.HomeGoodBean;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;

import in.srain.cube.views.ptr.PtrCustomHandler;
import in.srain.cube.views.ptr.PtrDefaultCustomHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrPuRongLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class HotListFragment extends BaseFragment {

    private JGQAdapter mHomeAdapter;
    private RecyclerView mHomeRecycler;
    private PtrPuRongLayout mPtrFrame;

    private LoadingView loadingView;

    /**
     * Both strings are filled in getParameters. initView and getInfo call methods on DO, so the
     * "DO" argument must be present.
     */
    private String MaterialId = "";
    private String DO = "";
    /**
     * The first scroll movement clears it, so the float is hidden once per scroll, and it is set
     * again when the list goes idle. The delayed thread reads it to tell whether a new scroll
     * began in the meantime.
     */
    private boolean isStart = true;
    /**
     * This page number is sent with each request and is 1 after any refresh. Load-more raises it
     * before asking, and the failure paths lower it again, so it names the last requested page
     * that has not failed.
     */
    private int page = 1;


    @Override
    public void getParameters() {
        super.getParameters();
        MaterialId = getArguments().getString("MaterialId");
        DO = getArguments().getString("DO");
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(final View view) {
        loadingView = view.findViewById(R.id.loading_view);
        View topview = view.findViewById(R.id.view);
        topview.setVisibility(View.VISIBLE);
        mPtrFrame = view.findViewById(R.id.rotate_header_list_view_frame);
        // This list type gets a white refresh header, and below it also gets true as the adapter's
        // third argument.
        if (DO.equals("sshottop1111_api")) {
            mPtrFrame.setWhite(true);
        }
        mPtrFrame.setPtrHandler(new PtrCustomHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh runs on a worker thread, so the adapter call and the reload are
                // posted to the UI thread, where load-more also changes the page.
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

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // A refresh starts only when the library's default check finds that the content
                // can be pulled down.
                return PtrDefaultCustomHandler.checkContentCanBePulledDown(
                        frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // The frame never loads more itself. Paging is driven by the adapter's load-more
                // listener instead.
                return false;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }


        });

        mHomeRecycler = view.findViewById(R.id.recycler_view);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        if (DO.equals("sshottop1111_api")) {
            mHomeAdapter = new JGQAdapter(getContext(), R.layout.item_jgq, true);

        } else {
            mHomeAdapter = new JGQAdapter(getContext(), R.layout.item_jgq, false);

        }

        mHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request. getInfo(false) keeps it unless the
                // request is not sent or fails, and any refresh resets it to 1.
                page++;
                getInfo(false);

            }
        }, mHomeRecycler);
        mHomeAdapter.setEnableLoadMore(true);
        mHomeRecycler.setAdapter(mHomeAdapter);


        mHomeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The distance is an estimate built from the first visible row, so the 5000 px
                // threshold is approximate. The click listener is set again on every scroll event
                // above it.
                if (getScollYDistance() > 5000) {
                    view.findViewById(R.id.top).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.top).setOnClickListener(new SingleClickListener() {
                        @Override
                        protected void onSingleClick() {
                            mHomeRecycler.scrollToPosition(0);
                        }
                    });
                } else {
                    view.findViewById(R.id.top).setVisibility(View.GONE);

                }
                // Only vertical movement hides the float. Because of isStart, setFloatGone4 runs
                // at most once until the list goes idle again.
                if (0 == dy) {
                } else {
                    if (isStart && getActivity() instanceof MainActivity) {
                        isStart = false;
                        ((MainActivity) getActivity()).setFloatGone4();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // After the scroll stops, wait 1.5 s. The float is shown again, on the UI thread,
                // only if no new scroll cleared isStart in that time and the fragment is still in
                // a MainActivity.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滚动停止
                    isStart = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1500);
                                final Activity activity = getActivity();
                                if (isStart && activity instanceof MainActivity) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((MainActivity) activity).setFloatVisiable4();
                                        }
                                    });
                                }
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


        // Both loading-view callbacks restart from page 1.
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
        // The loading screen is shown before the first request, and onResponse later replaces it
        // with finish, noResult or fail.
        loadingView.loading();

        getInfo(true);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPtrFrame != null) {
            if (mPtrFrame.isRefreshing()) {
                // If the fragment pauses during a refresh, the header is closed 100 ms later. The
                // Handler is built in onPause on the main thread, so the runnable also runs there.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                    }
                }, 100);
            }
        }
    }

    @Override
    public void initData() {
    }

    /**
     * clear=true restarts at page 1. If request() returns false, nothing will call onResponse, so
     * the refresh header is completed here, and a later page is rolled back for the next
     * load-more.
     */
    private void getInfo(boolean clear) {
        if (clear) {
            page = 1;
        }
        Map<String, String> map = new LinkedHashMap<>();
        // A DO carrying the marker is split into do=tbapi plus ajax=material_list. DO itself
        // becomes tbapi, so onResponse's isDo check compares replies against the value that was
        // sent. After this first call DO no longer contains the marker, so later calls take the
        // else branch and send do=tbapi alone.
        if (DO.contains("ajax=material_list")) {
            DO = "tbapi";
            map.put("do", "tbapi");
            map.put("ajax", "material_list");
        } else {
            map.put("do", DO);
        }

        map.put("page", page + "");
        // The material id is sent under two keys, MaterialId and material.
        map.put("MaterialId", MaterialId);
        map.put("material", MaterialId);
        if (!request(map)) {
            if (!clear) {
                page--;
            }
            if (!hasDestroy()) {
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
    public void onResponse(ResponseInfo info) {
        // Replies that arrive after the fragment is destroyed are dropped before any view is
        // touched.
        if (hasDestroy()) {
            return;
        }
        super.onResponse(info);
        // Replies for other do values are ignored. For a matching reply, the refresh header and
        // the load-more footer are closed first, whatever the outcome.
        if (isDo(info.params, DO)) {
            if (mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }
            mHomeAdapter.loadMoreComplete();
            if (info.isRequestOk) {
                try {

                    HomeGoodBean homeBean = JSON.parseObject(info.content, HomeGoodBean.class);
                    // A page-1 reply with null or empty data shows noResult and returns before the
                    // clear, so the previous items stay in the adapter. Only a non-empty first
                    // page replaces them. A null homeBean here throws at getData() and is handled
                    // by the catch.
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
                    // For later pages, a null bean or data for which isNull is true ends
                    // load-more. Otherwise the items are appended and load-more is enabled again.
                    if (homeBean == null) {
                        mHomeAdapter.setEnableLoadMore(false);
                        mHomeAdapter.loadMoreEnd();
                    } else {
                        if (isNull(homeBean.getData())) {
                            mHomeAdapter.setEnableLoadMore(false);
                            mHomeAdapter.loadMoreEnd();
                        } else {

                            mHomeAdapter.addData(homeBean.getData());
                            mHomeAdapter.setEnableLoadMore(true);
                        }
                    }

                    mHomeAdapter.notifyDataSetChanged();
                    // The screen follows the adapter's total rather than this reply, so an empty
                    // later page keeps finish as long as items exist.
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.noResultWithRefresh();
                    } else {
                        loadingView.finish();
                    }
                } catch (Exception e) {
                    // A parse failure shows the fail screen only when nothing is listed, and keeps
                    // existing items visible. A failed later page is asked for again.
                    if (page > 1 && isParam(info.params, "page", page + "")) {
                        page--;
                    }
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.fail();
                    }
                }
            } else {
                // The rollback applies only when the failed reply is for the current page, so a
                // late reply for an older page can't lower page. For example, if page is 3 and the
                // page-3 request fails, page goes back to 2 and the next load-more asks for 3
                // again.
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
     * Estimates the vertical scroll offset as the first visible position times that row's height,
     * minus the row's top, which is zero or negative once scrolled. For example, position 8,
     * height 600 and top -250 give 8*600+250 = 5050, just over the 5000 threshold. The estimate
     * assumes that every row has the first visible row's height, and it needs a visible first row.
     */
    public int getScollYDistance() {

        LinearLayoutManager layoutManager = (LinearLayoutManager) mHomeRecycler.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }
}
