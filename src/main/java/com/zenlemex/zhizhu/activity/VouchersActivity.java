/*
 * Shows a paged list of vouchers with pull-to-refresh, adapter-driven load-more and a LoadingView
 * for loading, empty and failed states. Each fetch goes through getInfo, which sends
 * member_ajax_api / vouchers_list params with the current page through request; replies come back
 * in onResponse, which matches them by those params. The page field is shared by all of them:
 * refresh and reload reset it to 1, load-more raises it before asking, and a failed later page
 * lowers it so the same page is asked for again. Tapping an item opens VouchersDetailActivity.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.VouchersAdapter;
import com.zenlemex.zhizhu.bean.VouchersListBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;

import in.srain.cube.views.ptr.PtrCustomHandler;
import in.srain.cube.views.ptr.PtrDefaultCustomHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrPuRongLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class VouchersActivity extends BaseActivity {
    private PtrPuRongLayout mPtrFrame;
    private LoadingView loadingView;
    private RecyclerView mHomeRecycler;
    private VouchersAdapter mHomeAdapter;

    private String type = "";
    /**
     * Page number sent by getInfo; 1 means the reply replaces the list instead of extending it.
     */
    private int page = 1;

    @Override
    public void initView() {
        showBack();
        showTitle("抵用券");
        StatusBarUtil.setStatusBarTran(this);
        View topView = findViewById(R.id.top_view);
        // From KitKat on, the top view is the status bar height plus dip2px of 45 tall; below
        // KitKat it is dip2px of 45 alone.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        type = getIntent().getStringExtra("type");
        mPtrFrame = (PtrPuRongLayout) findViewById(R.id.rotate_header_list_view_frame);
        // The pull-to-refresh frame only refreshes; its own load-more is off through
        // checkCanDoLoadMore, and paging runs from the adapter's load-more listener.
        mPtrFrame.setPtrHandler(new PtrCustomHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                new Thread() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any load-more still in progress is ended on the UI thread before
                                // the refresh request, which is sent from there too, so page is
                                // only touched on the UI thread.
                                mHomeAdapter.loadMoreComplete();
                                getInfo(true);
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
                return false;
            }
        });
        mHomeRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(this));
        mHomeAdapter = new VouchersAdapter(this, R.layout.item_vouchers);
        mHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number goes up before the request, so the params carry the next page;
                // a failure on that page moves it back.
                page++;
                getInfo(false);
            }
        }, mHomeRecycler);
        mHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent =new Intent(VouchersActivity.this,VouchersDetailActivity.class);
                // position indexes the adapter's data, so the tapped voucher's id goes out as the
                // "ID" extra.
                intent.putExtra("ID",mHomeAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
        mHomeAdapter.setEnableLoadMore(true);
        mHomeRecycler.setAdapter(mHomeAdapter);
        loadingView.setLoadListener(new LoadingView.OnLoadListener() {
            @Override
            public void onReload() {
                // Both the reload and the refresh action of the loading view start over from page
                // 1.
                getInfo(true);
            }

            @Override
            public void onRefresh() {
                getInfo(true);
            }
        });
        // The loading state shows first; the reply to this page-1 request replaces it with finish,
        // noResultWithRefresh or fail.
        loadingView.loading();
        getInfo(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A refresh still running at pause has its header closed 100 ms later, through a Handler
        // created on the UI thread.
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
     * showLoading true is a fresh start, so page goes back to 1; false is the load-more path,
     * which has already raised page. Example: after two load-mores page is 3; a pull to refresh
     * sends page=1 and the next load-more sends page=2.
     */
    private void getInfo(boolean showLoading) {
        cancelRequest();
        if (showLoading) {
            page = 1;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("do", "member_ajax_api");
        params.put("type", "vouchers_list");
        params.put("page", page + "");
        // If request returns false nothing was sent, so no response will come to close the refresh
        // header; it is closed here instead, and a later page is moved back.
        if (!request(params) && !hasDestroy()) {
            if (!showLoading) {
                // Example: a load-more raised page from 2 to 3; nothing was sent, so it returns to
                // 2 and the next load-more asks for 3 again.
                page--;
            }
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

    @Override
    public void onResponse(ResponseInfo info) {
        // After destroy the reply is dropped before super.onResponse and before any view is
        // touched.
        if(hasDestroy()){
            return;
        }
        super.onResponse(info);
        // Only replies whose do value is the one getInfo sets are handled here.
        if (isDo(info.params, "member_ajax_api")) {
            // The refresh header and the load-more footer are closed first, whatever the outcome,
            // so neither keeps spinning.
            if (mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }
            mHomeAdapter.loadMoreComplete();
            if (info.isRequestOk) {
                try {
                        VouchersListBean resultBean = JSON.parseObject(info.content, VouchersListBean.class);
                        // A page-1 response replaces the list. If page 1 is null or empty, the
                        // list is emptied and the no-result view is shown.
                        if (isParam(info.params, "page", "1")) {
                            if (resultBean.getData() == null) {
                                mHomeAdapter.setNewData(null);
                                loadingView.noResultWithRefresh();
                                return;
                            }
                            if (resultBean.getData().size() <= 0) {
                                mHomeAdapter.setNewData(null);
                                loadingView.noResultWithRefresh();
                                return;
                            }
                            mHomeAdapter.getData().clear();
                        }
                        // Later pages are appended after the existing items; page 1 gets here only
                        // with items, right after the old ones were cleared.
                        mHomeAdapter.addData(resultBean.getData());
                        // Only a later page can be empty here, since an empty page 1 returned
                        // above. Example: items on pages 1 and 2 and none on page 3 leave the list
                        // unchanged and end load-more.
                        if (resultBean.getData().size() == 0) {
                            mHomeAdapter.loadMoreEnd();
                        }
                        mHomeAdapter.notifyDataSetChanged();
                        // Any item in the list hides the loading view.
                        if (mHomeAdapter.getData().size() == 0) {
                            loadingView.noResultWithRefresh();
                        } else {
                            loadingView.finish();
                        }
                    } catch(Exception e){
                        // Errors are shown only when the list is empty; items that are already
                        // loaded stay visible. A later page is moved back so the next load-more
                        // asks for it again.
                        if (!isParam(info.params, "page", "1")) {
                            page--;
                        }
                        if (mHomeAdapter.getData().size() == 0) {
                            loadingView.fail();
                        }
                    }
            } else {
                // Example: a load-more for page 4 fails while 30 items show; page drops back to 3
                // and the items stay, without the fail view.
                if (!isParam(info.params, "page", "1")) {
                    page--;
                }
                if (mHomeAdapter.getData().size() == 0) {
                    loadingView.fail();
                }
            }
        }
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_vouchers;
    }

    @Override
    public void initData() {

    }
}
