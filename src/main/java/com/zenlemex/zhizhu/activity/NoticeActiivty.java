/*
 * Shows a list of notices fetched with news_api for the type extra. getInfo first cancels pending
 * requests and then posts. initView runs the first load, the LoadingView's reload and refresh call
 * getInfo, and a pull-down calls it from a new background thread. onResponse ends any pull-down
 * refresh, fills the adapter from the reply's data array and switches the LoadingView to content,
 * no-result or failure. NewsBean holds one parsed notice, and NoticeAdapter binds it to a row.
 */
package com.zenlemex.zhizhu.activity;

import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;

import in.srain.cube.views.ptr.PtrCustomHandler;
import in.srain.cube.views.ptr.PtrDefaultCustomHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrPuRongLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Notices (news_api) of the "type" extra, titled by the "title" extra. One request, pull-down
 * refresh.
 */
public class NoticeActiivty extends BaseActivity {
    private PtrPuRongLayout mPtrFrame;
    private RecyclerView mHomeRecycler;
    private NoticeAdapter mHomeAdapter;
    private LoadingView loadingView;
    /**
     * Set from the type extra in initView and sent with every news_api request.
     */
    private String type = "";

    @Override
    public int getRootViewId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initView() {
        showBack();
        showTitle(getIntent().getStringExtra("title"));
        StatusBarUtil.setStatusBarTran(this);
        View topView = findViewById(R.id.top_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }
        type = getIntent().getStringExtra("type");
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        mPtrFrame = (PtrPuRongLayout) findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setPtrHandler(new PtrCustomHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The pull-down runs getInfo on a new plain thread; for that reason getInfo uses
                // runOnUiThread when it has to stop the header.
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
                // A pull-down starts only when the list is scrolled to its top.
                return PtrDefaultCustomHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Loading more is off here and in the adapter, since the whole list comes in one
                // reply.
                return false;
            }
        });
        mHomeRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(this));
        mHomeAdapter = new NoticeAdapter(R.layout.item_notice);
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
        loadingView.loading();
        // The first load starts here, which is why initData is empty.
        getInfo();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // A refresh still running when the page pauses is ended 100 ms later, so the header does
        // not stay in its refreshing state.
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
        // Drops any earlier news_api reply still in flight, so only the newest request's reply
        // reaches onResponse.
        cancelRequest();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("do", "news_api");
        params.put("type", type);
        // If the request is not sent and the page still exists, a running pull-down is ended here,
        // since no reply will come to end it.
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
        // Replies that arrive after destruction are ignored before any view is touched.
        if (hasDestroy()) return;
        super.onResponse(info);
        if (isDo(info.params, "news_api")) {
            // Ended for success and failure alike, before the result is checked.
            if (mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }
            if (info.isRequestOk) {
                // The data field is taken as text and parsed again as a NewsBean array; malformed
                // JSON falls into the catch.
                try {
                    // {"data":[{"title","content","createtime"}, ...]}
                    List<NewsBean> list = JSON.parseArray(JSON.parseObject(info.content).getString("data"), NewsBean.class);
                    // With no notices, the no-result view is shown and the adapter keeps the rows
                    // it had.
                    if (isNull(list)) {
                        loadingView.noResultWithRefresh();
                        return;
                    }
                    // Replaces all rows instead of appending.
                    mHomeAdapter.setNewData(list);
                    loadingView.finish();
                } catch (Exception e) {
                    // A failure shows the failure view only while the list is empty, so a failed
                    // refresh keeps the old notices on screen.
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

    /**
     * One notice of the news_api reply.
     */
    public static class NewsBean {
        /**
         * Field names match the JSON keys title, content and createtime, which fastjson fills
         * through the setters.
         */
        private String title;
        private String content;
        private String createtime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }

    /**
     * A notice row: title, time and text.
     */
    private static class NoticeAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {

        /**
         * Every row uses the single layout passed in, item_notice here.
         */
        NoticeAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewsBean item) {
            helper.setText(R.id.title, item.getTitle())
                    .setText(R.id.time, item.getCreatetime())
                    .setText(R.id.content, item.getContent());
        }
    }
}
