/*
 * Lists the user's saved items in one column and reloads the whole list on pull-to-refresh, on the
 * loading view's retry, or after a row's button sends a "shoucang_api" request. onResume loads
 * once per fragment instance when isLogin(false) holds, and otherwise shows a prompt that opens
 * LoginActivity. getInfo empties the adapter and asks for "shoucanglist_api"; onResponse fills it
 * from CollectBean.getSclist and sets the loading view to finish, no-result or fail.
 * onActivityResult drops the row at a returned position for request code 1.
 */
package com.zenlemex.zhizhu.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.LoginActivity;
import com.zenlemex.zhizhu.adapter.CollectAdapter;
import com.zenlemex.zhizhu.bean.CollectBean;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;

import in.srain.cube.views.ptr.PtrCustomHandler;
import in.srain.cube.views.ptr.PtrDefaultCustomHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrPuRongLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class CollectListFragment extends BaseFragment {
    private LoadingView loadingView;
    private PtrPuRongLayout mPtrFrame;
    private RecyclerView mHomeRecycler;
    private CollectAdapter mHomeAdapter;
    /**
     * Set once a list request has been sent; after that onResume no longer loads, so only refresh,
     * retry or a row action reload the list.
     */
    private boolean isRequest = false;

    @Override
    public void getParameters() {
        super.getParameters();
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(final View rootView) {
        loadingView = rootView.findViewById(R.id.loading_view);

        // The loading state stays until a list reply arrives or onResume shows the login prompt.
        loadingView.loading();
        mPtrFrame = rootView.findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setPtrHandler(new PtrCustomHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Hops to a worker thread and back to the UI thread before loading, so the adapter
                // and header are only touched on the UI thread.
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
                // A pull starts a refresh only when the content can be pulled down, per the
                // library's default check.
                return PtrDefaultCustomHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Frame load-more is off; the whole list comes in one reply.
                return false;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }
        });
        mHomeRecycler = rootView.findViewById(R.id.recycler_view);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mHomeAdapter = new CollectAdapter(getActivity(), R.layout.item_collect);
        mHomeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the child view with id ok sends a request. The row's fields are copied into
                // the parameters, and the progress dialog stays up until the reply, which reloads
                // the list when it succeeds.
                if (view.getId() == R.id.ok) {
                    showDialog();
                    CollectBean.SclistBean bean = mHomeAdapter.getData().get(position);
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("do", "shoucang_api");
                    params.put("itemid", bean.getGoodsid());
                    params.put("title", bean.getTitle());
                    params.put("itemprice", bean.getItemprice());
                    params.put("itemendprice", bean.getItemendprice());
                    params.put("couponmoney", bean.getCouponmoney());
                    params.put("itemsale", bean.getItemsale());
                    params.put("pic_url", bean.getPicurl());
                    params.put("rate", bean.getRate());
                    request(params);
                }
            }
        });
        mHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getInfo(false);
            }
        }, mHomeRecycler);
        // Load-more stays off; if it were turned on, the listener above would call getInfo(false),
        // which still empties and reloads the whole list.
        mHomeAdapter.setEnableLoadMore(false);
        mHomeRecycler.setAdapter(mHomeAdapter);

        mHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, final View view, int position) {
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
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once a list request has gone out, later resumes do nothing here.
        if (!isRequest) {
            // When not logged in, the prompt button opens LoginActivity; coming back resumes this
            // fragment with isRequest still false, so the check runs again.
            if (isLogin(false)) {
                getInfo(true);
            } else {
                loadingView.setNoResultToast("您还未登录", "请登录");
                loadingView.login("您还未登录", R.drawable.gxkj_mywj, "请登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//去登录
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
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
        // Data is emptied before the request goes out, so the size checks in onResponse see only
        // the new result. The list is told at once, so it does not bind rows that are gone.
        mHomeAdapter.getData().clear();
        mHomeAdapter.notifyDataSetChanged();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("do", "shoucanglist_api");
        // If the request is not sent, the header is closed on the UI thread, as no response will
        // close it. isRequest stays false, so the next onResume tries again.
        if (!request(params)) {
            if (!hasDestroy()) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (mPtrFrame.isRefreshing()) {
                            mPtrFrame.refreshComplete();
                        }
                    }
                });
            }
        } else {
            isRequest = true;
        }
    }

    @Override
    public void onResponse(ResponseInfo infor) {
        if (hasDestroy())
            return;
        super.onResponse(infor);
        // A list reply closes the header and resets the footer before the outcome is checked.
        if (isDo(infor.params, "shoucanglist_api")) {
            if (mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }
            mHomeAdapter.loadMoreComplete();
            if (infor.isRequestOk) {
                try {
                    CollectBean collectBean = JSON.parseObject(infor.content, CollectBean.class);
                    // An empty list shows noResult, which the size check below then replaces with
                    // noResultWithRefresh, as getInfo already emptied the adapter. A missing
                    // sclist throws and ends in the catch block.
                    if (collectBean.getSclist().size() <= 0) {
                        loadingView.noResult();
                    } else {
                        mHomeAdapter.getData().clear();
                    }
                    mHomeAdapter.addData(collectBean.getSclist());
                    mHomeAdapter.notifyDataSetChanged();
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.noResultWithRefresh();
                    } else {
                        loadingView.finish();
                    }
                } catch (Exception e) {
                    // A parse failure shows the error view only when nothing is listed.
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.fail();
                    }
                }
            } else {
                if (mHomeAdapter.getData().size() == 0) {
                    loadingView.fail();
                }
            }
        } else if (isDo(infor.params, "shoucang_api")) {
            dismissDialog();
            if (infor.isRequestOk) {
                getInfo(true);
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with a "position" extra other than -1 removes that row; a result without
        // the extra reads as -1 and is ignored.
        if (requestCode == 1 && data != null) {
            if (-1 != data.getIntExtra("position", -1)) {
                mHomeAdapter.getData().remove(data.getIntExtra("position", 0));
                mHomeAdapter.notifyDataSetChanged();
            }

        }
    }
}
