/*
 * Shows a single-column list of recommended entries for the type from the "TYPE" argument, loaded
 * in one request and replaced whole on each refresh. getInfo sends an "ajax_api" request with that
 * type, and onResponse parses a JSON array of CommendBean, replaces the adapter data and sets the
 * loading view to finish, no-result or fail. Pull-to-refresh and the loading view's retry both go
 * through getInfo(true). Scrolling shows a back-to-top button past an estimated 5000 px and hides
 * the activity's floating view via setFloatGone3 until scrolling has stopped for 1.5 s.
 */
package com.zenlemex.zhizhu.fragment;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.MainActivity;
import com.zenlemex.zhizhu.adapter.CommendAdapter;
import com.zenlemex.zhizhu.bean.CommendBean;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;

import in.srain.cube.views.ptr.PtrCustomHandler;
import in.srain.cube.views.ptr.PtrDefaultCustomHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrPuRongLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommendListFragment extends BaseFragment {
    private LoadingView loadingView;
    private PtrPuRongLayout mPtrFrame;
    private RecyclerView mHomeRecycler;
    private CommendAdapter mHomeAdapter;
    /**
     * Type from the "TYPE" argument, sent to the server as the "types" parameter.
     */
    private String type = "";
    /**
     * True while no scroll run is in progress: the first nonzero scroll sets it false and hides
     * the floating view once, the idle state sets it back, and the delayed thread checks it before
     * showing the view again.
     */
    private boolean isStart = true;
    private int page = 1;

    @Override
    public void getParameters() {
        super.getParameters();
        // Needs the fragment to be created with an arguments bundle, since getArguments is used
        // without a null check.
        type = getArguments().getString("TYPE");
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(final View rootView) {
        loadingView = rootView.findViewById(R.id.loading_view);

        mPtrFrame = rootView.findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setPtrHandler(new PtrCustomHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Starts from a worker thread, but getInfo itself runs on the UI thread, since it
                // sets page and may touch the header.
                new Thread() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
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
                // A pull starts a refresh only when the content can be pulled down, per the
                // library's default check.
                return PtrDefaultCustomHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }
        });
        mHomeRecycler =  rootView.findViewById(R.id.recycler_view);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mHomeAdapter = new CommendAdapter(getActivity(), R.layout.item_commend);
        // Load-more is off and no listener is set; one reply carries the whole list.
        mHomeAdapter.setEnableLoadMore(false);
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
                        ((MainActivity) getActivity()).setFloatGone3();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isStart = true;
                    // Waits 1.5 s off the UI thread and shows the floating view, on the UI thread,
                    // only if no scroll started meanwhile.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1500);
                                // The activity is taken once; a page that has left it meanwhile
                                // does nothing.
                                final MainActivity activity = (MainActivity) getActivity();
                                if (isStart && activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.setFloatVisiable3();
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

        // Retry and refresh from the loading view both reload the full list.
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
        // The loading state is set before the first request, so it shows until the reply decides
        // between finish, no-result and fail.
        loadingView.loading();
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

    private void getInfo(boolean isClear) {
        if (isClear)
            page = 1;
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("do", "ajax_api");
        params.put("types", type);
        params.put("type", "promote_list");
        // When the request is not sent and the fragment still lives, the header is closed on the
        // UI thread, as no reply will close it.
        if (!request(params) && !hasDestroy()) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (mPtrFrame.isRefreshing()) {
                        mPtrFrame.refreshComplete();
                    }
                }
            });
        }
    }

    @Override
    public void onResponse(ResponseInfo infor) {
        if (hasDestroy())
            return;
        super.onResponse(infor);
        // The header is closed before the outcome is checked, so it ends on success and on failure
        // alike.
        if (isDo(infor.params, "ajax_api")) {
            if (mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }
            if (infor.isRequestOk) {
                try {
                    // The body must be a JSON array; anything else throws and lands in the catch
                    // block.
                    List<CommendBean> response = JSON.parseArray(infor.content, CommendBean.class);
                    // An empty result clears the earlier items too, and noResult is then replaced
                    // below by noResultWithRefresh.
                    if (response.size() <= 0) {
                        mHomeAdapter.getData().clear();
                        loadingView.noResult();
                    } else {
                        mHomeAdapter.getData().clear();
                    }
                    mHomeAdapter.addData(response);
                    mHomeAdapter.notifyDataSetChanged();
                    // The loading view follows what the adapter finally holds, so an empty reply
                    // ends in noResultWithRefresh.
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.noResultWithRefresh();
                    } else {
                        loadingView.finish();
                    }
                } catch (Exception e) {
                    // A parse failure shows the error view only when nothing is listed, so earlier
                    // items stay visible.
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.fail();
                    }
                }
            } else {
                // A failed request also leaves listed items in place and shows the error view only
                // on an empty list.
                if (mHomeAdapter.getData().size() == 0) {
                    loadingView.fail();
                }
            }
        }
    }

    @Override
    public void initData() {

    }


    /**
     * 滚动出去距离
     */
    public int getScollYDistance() {
        // Estimates the scroll offset by treating every row before the first visible one as tall
        // as that row: position 10, height 300 and top -120 give 10*300 + 120 = 3120.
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
