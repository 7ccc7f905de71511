/*
 * Builds the featured home page from an index JSON passed in the arguments, then loads goods pages
 * into a grid below it. getParameters parses the arguments before initView lays out the banner,
 * icons, pictures, category and new-user entries and the recommended list. initData fetches page 1
 * and, until the new-user dialog has been shown once, asks for the list that fills it. onResponse
 * routes replies by their do parameter: goods pages fill or extend mHomeAdapter and drive the
 * LoadingView, and the other reply opens the dialog.
 */
package com.zenlemex.zhizhu.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.CategoryActivity;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.activity.ZeroYuanBuyActivity;
import com.zenlemex.zhizhu.adapter.CBAdatper;
import com.zenlemex.zhizhu.adapter.IconAdapter;
import com.zenlemex.zhizhu.adapter.NewAdapter;
import com.zenlemex.zhizhu.bean.CenterBean;
import com.zenlemex.zhizhu.bean.CoinBean;
import com.zenlemex.zhizhu.bean.HomeGoodBean;
import com.zenlemex.zhizhu.bean.IndexBean;
import com.zenlemex.zhizhu.bean.MenuBean;
import com.zenlemex.zhizhu.bean.NewUserBean;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.widget.CoinDialogManager;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.glide.GlideUtil;
import com.yao.sdk.net.ResponseInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 精选: everything above the goods list comes from the index response passed as CONTENT
 * (menu_list0 banner, menu_list1 icons, menu_list2 pictures, tpye_list categories, newuserlist,
 * tjlist). Below it, Newcatpost is paged into a two-column grid.
 */
public class HomeFragment2 extends BaseSecondFragment {

    /**
     * Parsed once in getParameters; initView reads it, so it must be set before the view is built.
     */
    private IndexBean indexBean;
    private LoadingView loadingView;
    private RecyclerView mHomeRecycler;
    private NewAdapter mHomeAdapter;
    /**
     * Next page to request, starting at 1. It is raised before a load-more request and lowered
     * again when that page fails.
     */
    private int page = 1;

    @Override
    public void getParameters() {
        super.getParameters();
        // Requires a CONTENT string argument; the page cannot be built without it, because
        // initView reads indexBean directly.
        indexBean = JSON.parseObject(getArguments().getString("CONTENT"), IndexBean.class);
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_home2;
    }

    @Override
    public void initView(View rootView) {
        setBanner((ConvenientBanner) rootView.findViewById(R.id.top_cb), indexBean.getMenu_list0());
        setMenu((RecyclerView) rootView.findViewById(R.id.menu_recycler), indexBean.getMenu_list1());
        setPicture((RecyclerView) rootView.findViewById(R.id.cb_recycler), indexBean.getMenu_list2());
        setCenter((LinearLayout) rootView.findViewById(R.id.center_lay), indexBean.getTpye_list());
        // Each setter hides its own section when its list is null or empty, so a partial index
        // still renders.
        setNewUser(rootView, indexBean.getNewuserlist());

        // 今日推荐: the index's tjlist, no paging
        RecyclerView tjRecycler = (RecyclerView) rootView.findViewById(R.id.tj_recycler);
        if (isNull(indexBean.getTjlist())) {
            rootView.findViewById(R.id.tj_lay).setVisibility(View.GONE);
        } else {
            tjRecycler.setLayoutManager(new StillGridLayoutManager(getContext(), 2));
            tjRecycler.setNestedScrollingEnabled(false);
            // A separate adapter with no load-more: the recommended list shows exactly what the
            // index sent.
            NewAdapter tjAdapter = new NewAdapter(getActivity(), R.layout.item_good, true);
            tjRecycler.setAdapter(tjAdapter);
            tjAdapter.setNewData(indexBean.getTjlist());
        }

        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        loadingView.setLoadListener(new LoadingView.OnLoadListener() {
            @Override
            public void onReload() {
                // Both retry and pull-to-refresh restart from page 1 and drop replies still in
                // flight.
                getInfo(true);
            }

            @Override
            public void onRefresh() {
                getInfo(true);
            }
        });
        mHomeRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mHomeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mHomeAdapter = new NewAdapter(getActivity(), R.layout.item_good, true);
        // Load-more raises page before asking, and onResponse lowers it again if that page fails,
        // so the next load-more retries it. Example: page 3 is requested and fails, page goes back
        // to 2, and the next scroll asks for 3 again.
        mHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                getInfo(false);
            }
        }, mHomeRecycler);
        // Enabled up front so the first scroll to the bottom asks for page 2.
        mHomeAdapter.setEnableLoadMore(true);
        mHomeRecycler.setAdapter(mHomeAdapter);
        // Shows the loading state until the first page reply calls finish, fail or
        // noResultWithRefresh.
        loadingView.loading();
    }

    @Override
    public void initData() {
        // Runs before the popup request, so its cancelRequest cannot drop that request.
        getInfo(true);
        // 新人弹窗：每次安装只弹一次，内容同 0 元购列表
        if (!SharePreUtil.getInstance(getContext()).getIsCoin()) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("do", "user_api");
            params.put("ajax", "yyg_list");
            request(params);
        }
    }

    private void getInfo(boolean isClear) {
        // Only a refresh drops the requests in flight; the next page keeps them
        if (isClear) {
            // Dropping in-flight replies first means a late reply for an old page cannot be
            // appended after the new page 1.
            cancelRequest();
            page = 1;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("do", "Newcatpost");
        // Sent as a string; onResponse compares the echoed page with "1" to tell a first page from
        // a later one.
        params.put("page", page + "");
        params.put("px", "1");
        request(params);
    }

    @Override
    public void onResponse(ResponseInfo info) {
        if (hasDestroy())
            return;
        super.onResponse(info);
        // Replies are matched by the do parameter they were sent with, since one onResponse serves
        // both requests.
        if (isDo(info.params, "Newcatpost")) {
            // Called first so the footer leaves its loading state whatever the outcome; later
            // calls may switch it to end or fail.
            mHomeAdapter.loadMoreComplete();
            if (info.isRequestOk) {
                try {
                    // A null or unparsable body throws further down and is handled by the catch as
                    // a failed page.
                    HomeGoodBean goodBean = JSON.parseObject(info.content, HomeGoodBean.class);
                    if (isParam(info.params, "page", "1")) {
                        // An empty first page shows the no-result view and returns before
                        // clearing, so old items stay untouched.
                        if (isNull(goodBean.getData())) {
                            loadingView.noResultWithRefresh();
                            return;
                        }
                        // Cleared only once the new first page has data, so a refresh never blanks
                        // the list while it waits.
                        mHomeAdapter.getData().clear();
                    }
                    // An empty later page ends paging
                    if (isNull(goodBean.getData())) {
                        mHomeAdapter.loadMoreEnd();
                    } else {
                        mHomeAdapter.addData(goodBean.getData());
                        // Load-more is switched back on after each non-empty page.
                        mHomeAdapter.setEnableLoadMore(true);
                    }
                    mHomeAdapter.notifyDataSetChanged();
                    loadingView.finish();
                } catch (Exception e) {
                    // A later page that fails is asked for again by the next load-more
                    if (!isParam(info.params, "page", "1")) {
                        page--;
                    }
                    // With nothing on screen, the whole page shows the failure view; otherwise
                    // only the footer shows it.
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.fail();
                    }
                    mHomeAdapter.loadMoreFail();
                }
            } else if (mHomeAdapter.getData().size() == 0) {
                // Nothing is shown yet, so the full-page failure view offers the reload.
                loadingView.fail();
            } else {
                // Existing items stay. Only a later page rolls page back, since a failed refresh
                // keeps page at 1.
                if (!isParam(info.params, "page", "1")) {
                    page--;
                }
                mHomeAdapter.loadMoreFail();
            }
        } else if (isDo(info.params, "user_api") && info.isRequestOk) {
            // A reply that does not parse shows no popup
            try {
                CoinBean coinBean = JSON.parseObject(info.content, CoinBean.class);
                if (coinBean != null && !isNull(coinBean.getData())) {
                    new CoinDialogManager(getActivity(), coinBean).showNoticeDialog();
                    SharePreUtil.getInstance(getContext()).setIsCoin(true);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 轮播图: turns every 5 s and loops when there is more than one page.
     */
    private void setBanner(ConvenientBanner topCb, final List<MenuBean> lblist) {
        if (isNull(lblist)) {
            topCb.setVisibility(View.GONE);
            return;
        }
        topCb.setPages(new CBViewHolderCreator<ImageViewHolder>() {
            @Override
            public ImageViewHolder createHolder() {
                return new ImageViewHolder();
            }
        }, lblist);
        // A single page neither loops nor turns, so the banner stays still.
        if (lblist.size() > 1) {
            topCb.setCanLoop(true);
            topCb.startTurning(5000);
        } else {
            topCb.setCanLoop(false);
        }
        topCb.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes lblist directly, the same list given to setPages.
                goNext(lblist.get(position));
            }
        });
    }

    /**
     * One holder per banner page: createView builds a stretched ImageView, and UpdateUI loads that
     * page's picture into it.
     */
    public class ImageViewHolder implements Holder<MenuBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, MenuBean data) {
            GlideUtil.getInstance().load(context, data.getPicurl(), imageView, false);
        }
    }

    /**
     * 菜单图标，每行5个
     */
    private void setMenu(RecyclerView recyclerView, List<MenuBean> list) {
        if (isNull(list)) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setLayoutManager(new StillGridLayoutManager(getContext(), 5));
        recyclerView.setNestedScrollingEnabled(false);
        final IconAdapter adapter = new IconAdapter(getContext(), R.layout.item_icon);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Reads from the adapter's data, which setNewData filled with list, so position
                // matches the tapped icon.
                goNext(adapter.getData().get(position));
            }
        });
    }

    /**
     * 两列活动图
     */
    private void setPicture(RecyclerView recyclerView, List<MenuBean> list) {
        if (isNull(list)) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setLayoutManager(new StillGridLayoutManager(getContext(), 2));
        recyclerView.setNestedScrollingEnabled(false);
        final CBAdatper adapter = new CBAdatper(getContext(), R.layout.item_cb);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Same lookup as for the icons: the adapter data at position gives the MenuBean
                // passed to goNext.
                goNext(adapter.getData().get(position));
            }
        });
    }

    /**
     * 分类入口: each opens the goods list of its category
     */
    private void setCenter(LinearLayout centerLay, List<CenterBean> list) {
        if (isNull(list)) {
            centerLay.setVisibility(View.GONE);
            return;
        }
        // Runs once per view, because initView does, so the entries are appended to centerLay
        // without clearing it.
        for (final CenterBean bean : list) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home2_entry, centerLay, false);
            GlideUtil.getInstance().load(getContext(), bean.getPic(), (ImageView) item.findViewById(R.id.pic), false);
            ((TextView) item.findViewById(R.id.name)).setText(bean.getTitle());
            item.setOnClickListener(new SingleClickListener() {
                @Override
                protected void onSingleClick() {
                    Intent intent = new Intent(getContext(), CategoryActivity.class);
                    intent.putExtra("ID", bean.getId());
                    intent.putExtra("title", bean.getTitle());
                    startActivity(intent);
                }
            });
            centerLay.addView(item);
        }
    }

    /**
     * 新人专享: the title opens the new-user 0-yuan list, an item its goods detail
     */
    private void setNewUser(View rootView, List<NewUserBean> list) {
        // The whole new_user block is hidden, title included, when there are no items.
        if (isNull(list)) {
            rootView.findViewById(R.id.new_user).setVisibility(View.GONE);
            return;
        }
        rootView.findViewById(R.id.new_user_title).setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick() {
                startActivity(new Intent(getContext(), ZeroYuanBuyActivity.class));
            }
        });
        LinearLayout newUserLay = (LinearLayout) rootView.findViewById(R.id.new_user_lay);
        // Each entry reuses the category entry layout, showing the goods picture and its final
        // price.
        for (final NewUserBean bean : list) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home2_entry, newUserLay, false);
            GlideUtil.getInstance().load(getContext(), bean.getItempic(), (ImageView) item.findViewById(R.id.pic), true);
            ((TextView) item.findViewById(R.id.name)).setText("券后¥" + bean.getItemendprice());
            item.setOnClickListener(new SingleClickListener() {
                @Override
                protected void onSingleClick() {
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    // The goods id is all DetailActivity receives; the price shown here is not
                    // passed on.
                    intent.putExtra("ID", bean.getItemid());
                    startActivity(intent);
                }
            });
            newUserLay.addView(item);
        }
    }

    /**
     * Grids inside the scrolling header: they never scroll themselves, so drags move the page.
     */
    private static class StillGridLayoutManager extends GridLayoutManager {
        StillGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }
}
