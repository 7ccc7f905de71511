/*
 * Shows the footprint list, which is fetched whole in one request with no paging. initView wires
 * the pull-to-refresh frame, the recycler and adapter, and the loading view, then calls getInfo.
 * Refresh, retry and load-more all end in getInfo, which sends the same footprintlist_api request
 * whatever its argument. onResponse matches that do value, closes the refresh header and footer,
 * and replaces the adapter's items with the reply.
 */
package com.zenlemex.zhizhu.fragment;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.LookXAdapter;
import com.zenlemex.zhizhu.bean.LookBean;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;

import in.srain.cube.views.ptr.PtrCustomHandler;
import in.srain.cube.views.ptr.PtrDefaultCustomHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrPuRongLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class LookListFragment extends BaseFragment {

    private LookXAdapter mHomeAdapter;
    private RecyclerView mHomeRecycler;
    private PtrPuRongLayout mPtrFrame;

    private LoadingView loadingView;
    @Override
    public void getParameters() {
        super.getParameters();
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(final View view) {
        loadingView = view.findViewById(R.id.loading_view);
        mPtrFrame = view.findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setPtrHandler(new PtrCustomHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                new Thread(){
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mHomeAdapter.loadMoreComplete();
                            }
                        });
                        // The footer is closed on the UI thread, but getInfo runs on this worker
                        // thread, so the two may run in either order. getInfo's failure path posts
                        // its own refreshComplete back to the UI thread.
                        getInfo(true);
                    }
                }.start();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                return PtrDefaultCustomHandler.checkContentCanBePulledDown(
                        frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // The frame never loads more, and the adapter's load-more is also turned off
                // below.
                return false;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }


        });

        mHomeRecycler = view.findViewById(R.id.recycler_view);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mHomeAdapter = new LookXAdapter(getContext(), R.layout.item_lookx);

        mHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
               // getInfo ignores its argument, so a load-more here fetches the whole list again
               // rather than a next page.
               getInfo(false);

            }
        }, mHomeRecycler);
        // Paging is off because each request asks for the complete list.
        mHomeAdapter.setEnableLoadMore(false);
        mHomeRecycler.setAdapter(mHomeAdapter);


        mHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // Both loading-view callbacks fetch the whole list again.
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

        getInfo(true);

    }

    @Override
    public void onPause() {
        super.onPause();
        if(mPtrFrame!=null){
            if(mPtrFrame.isRefreshing()){
                // A refresh still running at pause is closed 100 ms later, through a Handler made
                // on the main thread in onPause.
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
     * clear is not read and no page is sent, so every call asks for the same full list.
     */
    private void getInfo(boolean clear) {

        Map<String, String> map = new LinkedHashMap<>();
            map.put("do", "footprintlist_api");
        // When no request is sent, onResponse never runs, so the header is closed here. The close
        // is posted to the UI thread because this method can be called from the refresh worker
        // thread.
        if (!request(map)) {
            if(!hasDestroy()){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mPtrFrame.isRefreshing()){
                            mPtrFrame.refreshComplete();
                        }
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
        // Only footprintlist_api replies are handled. The header and footer are closed before the
        // outcome is known.
        if (isDo(info.params, "footprintlist_api")) {
            if(mPtrFrame.isRefreshing()){
                mPtrFrame.refreshComplete();
            }
            mHomeAdapter.loadMoreComplete();
            if (info.isRequestOk) {
                try {
                    // A null getData() throws at size() and goes to the catch, which shows fail
                    // only when the list is empty.
                    LookBean lookBean = JSON.parseObject(info.content, LookBean.class);
                    // Every reply is the whole list, so it replaces the items even when empty.
                    // Empty data shows noResult, which noResultWithRefresh() below then replaces.
                    if (lookBean.getData().size() > 0) {
                        mHomeAdapter.getData().clear();
                    } else {
                        mHomeAdapter.getData().clear();
                        loadingView.noResult();
                    }
                    mHomeAdapter.addData(lookBean.getData());
                    mHomeAdapter.notifyDataSetChanged();
                    if(mHomeAdapter.getData().size()==0){
                        loadingView.noResultWithRefresh();
                    }else{
                        loadingView.finish();
                    }
                } catch (Exception e) {
                    // Failed parses and failed requests both keep any items already listed, and
                    // show fail only when the list is empty.
                    if(mHomeAdapter.getData().size()==0){
                        loadingView.fail();
                    }
                }
            }else{
                if(mHomeAdapter.getData().size()==0){
                    loadingView.fail();
                }
            }
        }
    }

}
