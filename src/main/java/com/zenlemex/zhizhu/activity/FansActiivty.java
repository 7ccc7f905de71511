/*
 * Lists the members returned by member_ajax_api/fans_list. Pull-to-refresh comes from a
 * PtrPuRongLayout, and retry comes from the LoadingView. getInfo cancels the pending request and
 * sends a new one. onResponse ends any running pull and parses the reply's "data" array into
 * MenberBean rows for the inner FansAdapter. The failure state appears only when no rows are on
 * screen, so a list already shown stays visible after a failed refresh. An empty list shows the
 * no-fans state, whose button opens InvitePagperActivity.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.MenberBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.glide.GlideUtil;
import com.yao.sdk.net.ResponseInfo;

import in.srain.cube.views.ptr.PtrCustomHandler;
import in.srain.cube.views.ptr.PtrDefaultCustomHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrPuRongLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * My fans: the members who joined with my invite code (member_ajax_api / fans_list). With none,
 * the empty state offers the invite page.
 */
public class FansActiivty extends BaseActivity {
    private PtrPuRongLayout mPtrFrame;
    private RecyclerView mHomeRecycler;
    private FansAdapter mHomeAdapter;
    private LoadingView loadingView;

    @Override
    public int getRootViewId() {
        return R.layout.activity_fans;
    }

    @Override
    public void initView() {
        showBack();
        showTitle("我的粉丝");
        StatusBarUtil.setStatusBarTran(this);
        View topView = findViewById(R.id.top_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        mPtrFrame = (PtrPuRongLayout) findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setPtrHandler(new PtrCustomHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // getInfo runs on a new thread here. That is why its not-sent branch ends the
                // refresh through runOnUiThread.
                new Thread() {
                    @Override
                    public void run() {
                        getInfo();
                    }
                }.start();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down refresh starts only when the list can't scroll further up, as the
                // library's default check judges it.
                return PtrDefaultCustomHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Pulling up to load more is off, since the whole list comes in one reply.
                return false;
            }
        });
        mHomeRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(this));
        mHomeAdapter = new FansAdapter(R.layout.item_fans);
        mHomeAdapter.setEnableLoadMore(false);
        mHomeRecycler.setAdapter(mHomeAdapter);
        loadingView.setLoadListener(new LoadingView.OnLoadListener() {
            @Override
            public void onReload() {
                getInfo();
            }

            @Override
            public void onRefresh() {
                getInfo();
            }
        });
        // The first load starts here in initView, which is why initData is empty.
        loadingView.loading();
        getInfo();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // A pull still running when the screen is left is ended 100 ms later, so the header is
        // closed on return.
        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.refreshComplete();
                }
            }, 100);
        }
    }

    private void getInfo() {
        cancelRequest();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("do", "member_ajax_api");
        params.put("type", "fans_list");
        // 未发出请求时在 UI 线程结束刷新
        if (!request(params) && !hasDestroy()) {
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
        if (hasDestroy()) return;
        super.onResponse(info);
        if (isDo(info.params, "member_ajax_api")) {
            // Any member_ajax_api reply, ok or not, ends a running pull, so the header closes
            // whatever the outcome.
            if (mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }
            if (info.isRequestOk) {
                try {
                    // {"data":[member, ...]}
                    List<MenberBean> list = JSON.parseArray(JSON.parseObject(info.content).getString("data"), MenberBean.class);
                    if (isNull(list)) {
                        noFans();
                        return;
                    }
                    mHomeAdapter.setNewData(list);
                    loadingView.finish();
                } catch (Exception e) {
                    // When rows are already shown, a reply that fails to parse leaves them in
                    // place. The failure state appears only over an empty list.
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.fail();
                    }
                }
            } else {
                if (mHomeAdapter.getData().size() == 0) {
                    loadingView.fail();
                }
            }
        }
    }

    private void noFans() {
        // The no-fans state takes its own click listener. Here it leads to the invite page.
        loadingView.noFans(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FansActiivty.this, InvitePagperActivity.class));
            }
        });
    }

    /**
     * A fan row: avatar, nickname and level.
     */
    private class FansAdapter extends BaseQuickAdapter<MenberBean, BaseViewHolder> {

        FansAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenberBean item) {
            helper.setText(R.id.nickname, item.getNickname())
                    .setText(R.id.level, item.getLevel());
            // Glide is asked to load only when the avatar URL is non-empty.
            if (!TextUtils.isEmpty(item.getAvatar())) {
                GlideUtil.getInstance().load(FansActiivty.this, item.getAvatar(), (ImageView) helper.getView(R.id.head), false);
            }
        }
    }
}
