/*
 * Splits the screen into a category column and a goods list. The categories are the fzlist of the
 * cached index response. check marks one category, stores its id in type and loads its goods from
 * page 1. getInfo sends Newcatpost with page, px "1" and type. onResponse replaces the list on
 * page 1, appends later pages and ends paging on an empty page. page holds the last page asked
 * for, and it is stepped back when a later page fails, so the next load-more asks for the same
 * page again.
 */
package com.zenlemex.zhizhu.activity;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.GoodsCatFatherAdapter;
import com.zenlemex.zhizhu.adapter.JGQAdapter;
import com.zenlemex.zhizhu.bean.FzBean;
import com.zenlemex.zhizhu.bean.HomeGoodBean;
import com.zenlemex.zhizhu.bean.IndexBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品分类: the index's fzlist on the left, the goods of the checked one (Newcatpost) on the right.
 */
public class GoodsCategoryActivity extends BaseActivity {
    private GoodsCatFatherAdapter catAdapter;
    private RecyclerView mHomeRecycler;
    private JGQAdapter mHomeAdapter;
    private LoadingView loadingView;
    /**
     * Starts as an empty list, so the column and its adapter have a list even when no index is
     * cached.
     */
    private List<FzBean> fzlist = new ArrayList<>();
    /**
     * Holds the id of the checked category, sent as the "type" parameter. It stays empty until
     * check runs.
     */
    private String type = "";
    /**
     * Reset to 1 by getInfo(true) and raised by one before each load-more request.
     */
    private int page = 1;

    @Override
    public int getRootViewId() {
        return R.layout.activity_goods_category;
    }

    @Override
    public void initView() {
        showBack();
        showTitle("商品分类");
        StatusBarUtil.setStatusBarTran(this);
        View topView = findViewById(R.id.top_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }
        // The categories are those of the cached index, as on the home tabs
        IndexBean indexBean = JSON.parseObject(SharePreUtil.getInstance(this).getIndexResponse(), IndexBean.class);
        // With no cached index, or one without fzlist, the empty list stays and the screen shows
        // no result further down.
        if (indexBean != null && indexBean.getFzlist() != null) {
            fzlist = indexBean.getFzlist();
        }

        RecyclerView catRecycler = (RecyclerView) findViewById(R.id.cat_recycler);
        catRecycler.setLayoutManager(new LinearLayoutManager(this));
        catAdapter = new GoodsCatFatherAdapter(this, R.layout.item_goods_cat_father, fzlist);
        catRecycler.setAdapter(catAdapter);
        catAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                check(position);
            }
        });

        loadingView = (LoadingView) findViewById(R.id.loading_view);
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
        mHomeRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(this));
        mHomeAdapter = new JGQAdapter(this, R.layout.item_jgq, false);
        mHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                getInfo(false);
            }
        }, mHomeRecycler);
        mHomeAdapter.setEnableLoadMore(true);
        mHomeRecycler.setAdapter(mHomeAdapter);

        // check(0) needs at least one category, so an empty fzlist shows the no-result state
        // instead.
        if (isNull(fzlist)) {
            loadingView.noResult();
        } else {
            check(0);
        }
    }

    /**
     * Checks one category and lists its goods from page 1.
     */
    private void check(int position) {
        // Exactly one category ends up checked. For example, with three categories and position 1,
        // the flags become false, true, false.
        for (int i = 0; i < fzlist.size(); i++) {
            fzlist.get(i).setCheck(i == position);
        }
        catAdapter.notifyDataSetChanged();
        type = fzlist.get(position).getId();
        // The previous category's goods are cleared at once, so they aren't shown while the new
        // category loads.
        mHomeAdapter.getData().clear();
        mHomeAdapter.notifyDataSetChanged();
        getInfo(true);
    }

    @Override
    public void initData() {
    }

    private void getInfo(boolean isClear) {
        cancelRequest();
        if (isClear) {
            page = 1;
            loadingView.loading();
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("do", "Newcatpost");
        params.put("page", page + "");
        params.put("px", "1");
        params.put("type", type);
        request(params);
    }

    @Override
    public void onResponse(ResponseInfo info) {
        if (hasDestroy())
            return;
        super.onResponse(info);
        if (isDo(info.params, "Newcatpost")) {
            // The load-more footer is released for every Newcatpost reply, before the result is
            // judged.
            mHomeAdapter.loadMoreComplete();
            if (info.isRequestOk) {
                try {
                    HomeGoodBean goodBean = JSON.parseObject(info.content, HomeGoodBean.class);
                    // An empty first page shows the no-result state. Otherwise the old goods are
                    // cleared, so page 1 replaces the list instead of adding to it.
                    if (isParam(info.params, "page", "1")) {
                        if (isNull(goodBean.getData())) {
                            loadingView.noResultWithRefresh();
                            return;
                        }
                        mHomeAdapter.getData().clear();
                    }
                    // An empty later page ends paging
                    if (isNull(goodBean.getData())) {
                        mHomeAdapter.loadMoreEnd();
                    } else {
                        mHomeAdapter.addData(goodBean.getData());
                        // Load-more is switched back on after each non-empty page, since a failed
                        // load may have left the footer in its fail state.
                        mHomeAdapter.setEnableLoadMore(true);
                    }
                    mHomeAdapter.notifyDataSetChanged();
                    loadingView.finish();
                } catch (Exception e) {
                    // A later page that failed is asked for again on the retry
                    if (!isParam(info.params, "page", "1")) {
                        // Worked example: load-more raises page to 3, and the page-3 reply fails
                        // to parse. page drops back to 2, and the next load-more raises it to 3
                        // again.
                        page--;
                    }
                    mHomeAdapter.loadMoreFail();
                }
            } else if (mHomeAdapter.getData().size() == 0) {
                // A failed reply with no goods on screen gets the full failure state. With goods
                // shown, only the footer is marked failed and the goods stay.
                loadingView.fail();
            } else {
                // Same step-back as in the parse-failure branch: only a later page is stepped
                // back, because page 1 is reset by getInfo(true) anyway.
                if (!isParam(info.params, "page", "1")) {
                    page--;
                }
                mHomeAdapter.loadMoreFail();
            }
        }
    }
}
