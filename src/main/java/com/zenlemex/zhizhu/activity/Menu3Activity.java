/*
 * Loads one zone's category tree and lays it out as ViewPager pages. initData, the LoadingView's
 * reload and its refresh each call getInfo, which posts ajax_api/tree_list for the ID extra.
 * onResponse parses the reply into bean and, when there are entries, calls setCat to build the
 * pages. Each page is a Menu3ListFragment that is given only a position, and getList maps that
 * position to rows of bean, so bean is state the pages share. An empty result shows the no-result
 * view, and a failed or unparseable reply shows the failure view.
 */
package com.zenlemex.zhizhu.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.ViewPagerAdapter;
import com.zenlemex.zhizhu.bean.Menu3Bean;
import com.zenlemex.zhizhu.fragment.Menu3ListFragment;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.zenlemex.zhizhu.widget.SmoothScrollViewPage;
import com.yao.sdk.net.ResponseInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A zone (menu type the_zone) built from the tree_list reply for extra ID. CID "3" is a three-level
 * tree: one tab per entry, each a grid of its children. CID "2" has two levels: the entries
 * themselves make one grid, with no tabs.
 */
public class Menu3Activity extends BaseActivity {

    private LoadingView loadingView;
    private SlidingTabLayout tabLayout;
    private SmoothScrollViewPage mViewPager;
    private ViewPagerAdapter mAdapter;
    /**
     * fragmentList and titleList are kept index-aligned, so page i has title i; setCat clears both
     * before rebuilding.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * Replaced by each tree_list reply; getList reads from it, so it must be set before any page
     * asks for rows.
     */
    private Menu3Bean bean;

    @Override
    public int getRootViewId() {
        return R.layout.activity_menu3;
    }

    @Override
    public void initView() {
        showBack();
        showTitle("专区");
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
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tablayout);
        mViewPager = (SmoothScrollViewPage) findViewById(R.id.view_pager);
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
    }

    @Override
    public void initData() {
        getInfo();
    }

    private void getInfo() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("do", "ajax_api");
        params.put("type", "tree_list");
        params.put("id", getIntStr("ID"));
        request(params);
    }

    private void setCat() {
        fragmentList.clear();
        titleList.clear();
        // Only CID "2" gets the single untitled page; any other CID, including a missing one, gets
        // one tab per top-level entry.
        if ("2".equals(getIntStr("CID"))) {
            // 两级：一页，即顶层列表本身
            fragmentList.add(newPage(-1));
            titleList.add("");
            // With one page there is nothing to switch between, so the tab bar is hidden.
            tabLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < bean.getData().size(); i++) {
                fragmentList.add(newPage(i));
                titleList.add(bean.getData().get(i).getTitle());
            }
            // With fewer than five tabs, they are spread evenly across the width; five or more
            // keep their own widths.
            if (bean.getData().size() < 5) {
                tabLayout.setTabSpaceEqual(true);
            }
        }
        // A new adapter is built on each reply, so a reload replaces the old pages instead of
        // adding to them.
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        mAdapter.setPageTitle(titleList);
        mViewPager.setAdapter(mAdapter);
        // Keeps up to two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(mViewPager);
        mAdapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
    }

    private Menu3ListFragment newPage(int position) {
        Menu3ListFragment fragment = new Menu3ListFragment();
        Bundle bundle = new Bundle();
        // POSITION is the index into bean's entries that getList reads, or -1 for the top-level
        // list.
        bundle.putInt("POSITION", position);
        bundle.putBoolean("IS_FRAGMENT", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo) {
        // A reply that arrives after the screen is destroyed is dropped before any view is
        // touched.
        if (hasDestroy())
            return;
        super.onResponse(responseInfo);
        // Only replies with do=ajax_api and type=tree_list are handled here.
        if (isDo(responseInfo.params, "ajax_api") && isParam(responseInfo.params, "type", "tree_list")) {
            if (responseInfo.isRequestOk) {
                try {
                    bean = JSON.parseObject(responseInfo.content, Menu3Bean.class);
                    // When isNull reports no entries, the no-result view is shown and setCat is
                    // skipped.
                    if (isNull(bean.getData())) {
                        loadingView.noResultWithRefresh();
                        return;
                    }
                    setCat();
                    loadingView.finish();
                } catch (Exception e) {
                    // A malformed reply, or any failure while building the pages, shows the
                    // failure view.
                    loadingView.fail();
                }
            } else {
                loadingView.fail();
            }
        }
    }

    /**
     * The grid of page position: -1 gives the top-level entries, any other position that entry's
     * children.
     */
    public List<Menu3Bean> getList(int position) {
        // For example, with entries [A, B], getList(-1) gives [A, B] and getList(1) gives B's
        // children.
        if (position == -1) {
            return bean.getData();
        }
        return bean.getData().get(position).getData();
    }
}
