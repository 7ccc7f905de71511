/*
 * Shows the home screen as a tab strip over a pager. The tabs are a page fed with the raw index
 * response, a page for one fixed category, and then one category page for each fzlist entry. Tabs
 * are first built from the index response cached in SharePreUtil in initData. They are built again
 * in onResponse when the index_api request sent by each onResume returns a reply that parses and
 * differs from the cache. Both paths go through setCat, which empties and refills the shared page
 * and title lists and then installs a fresh adapter. The cache is written before setCat, so the
 * first page always receives the text that the tabs were built from.
 */
package com.zenlemex.zhizhu.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.GoodsCategoryActivity;
import com.zenlemex.zhizhu.activity.KeFuActivity;
import com.zenlemex.zhizhu.activity.NoticeActiivty;
import com.zenlemex.zhizhu.activity.SearchActiivty;
import com.zenlemex.zhizhu.activity.YDActivity;
import com.zenlemex.zhizhu.adapter.ViewPagerAdapter;
import com.zenlemex.zhizhu.bean.FzBean;
import com.zenlemex.zhizhu.bean.IndexBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.zenlemex.zhizhu.widget.SmoothScrollViewPage;
import com.yao.sdk.net.ResponseInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainFragment extends BaseFragment {

    /**
     * Spacer above the header. It is only made visible and sized on API 19 and later, and then its
     * height is the status bar height from CommonUtil.
     */
    private ImageView statusBar;
    private LoadingView loadingView;
    private SlidingTabLayout tabLayout;
    private SmoothScrollViewPage mViewPager;
    /**
     * Null until the first setCat gets past creating the adapter. setCat uses it to tell a rebuild
     * from a first build, and onResponse uses it to decide whether a failed reply shows the fail
     * screen.
     */
    private ViewPagerAdapter mAdapter;
    /**
     * This list and titleList run in parallel: index i of each describes the same tab. Both are
     * emptied and refilled on every setCat, and onPause walks this one.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<String> titleList = new ArrayList<>();

    @Override
    public void initView(View view) {
        statusBar = (ImageView) view.findViewById(R.id.status_bar);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        // The fail screen's reload asks for the index again.
        loadingView.setLoadListener(new LoadingView.OnLoadListener() {
            @Override
            public void onReload() {
                getCat();
            }

            @Override
            public void onRefresh() {
                getCat();
            }
        });
        // The spinner starts at once. initData may end it right away from the cache, or it runs
        // until onResponse builds pages or fails.
        loadingView.loading();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.VISIBLE);
            // On older versions the spacer keeps whatever size and visibility the layout gives it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtil.getStatusBarHeight(getActivity()));
            statusBar.setLayoutParams(lp);
        }
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tablayout);
        mViewPager = (SmoothScrollViewPage) view.findViewById(R.id.view_pager);
        // All views are looked up before the listeners are attached, and before initData or
        // onResume can call setCat, which needs tabLayout and mViewPager.
        initListener(view);
    }

    /**
     * Wires the four header buttons. Each one only starts an activity and does not touch this
     * fragment's state.
     */
    private void initListener(View view){
        view.findViewById(R.id.fenlei).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(getContext(), GoodsCategoryActivity.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.search).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(getContext(), SearchActiivty.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.kf).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(getActivity(), KeFuActivity.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.message).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // The notice screen receives a fixed title and a type of "1" as string extras.
                Intent intent = new Intent(getActivity(), NoticeActiivty.class);
                intent.putExtra("title", "官方公告");
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Builds tabs from the cached index response first, so pages can appear before the network
        // reply. With an empty cache, the loading view keeps spinning until a response arrives.
        // A cache that does not parse is left to the reply that onResume asks for.
        if (!TextUtils.isEmpty(SharePreUtil.getInstance(getContext()).getIndexResponse())) {
            try {
                setCat(JSON.parseObject(SharePreUtil.getInstance(getContext()).getIndexResponse(), IndexBean.class).getFzlist());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Rebuilds every tab from scratch. The page count is two fixed pages plus fzlist.size(), so a
     * list of 3 entries gives 5 tabs. When pages already exist, the selection returns to the first
     * tab before the lists are replaced. A null fzlist throws at the loop, after both lists have
     * been emptied, and lands in the catch.
     */
    private void setCat(List<FzBean> fzlist) {
        try {
            if (mAdapter != null) {
                tabLayout.setCurrentTab(0);
            }
            fragmentList.clear();
            titleList.clear();

            HomeFragment2 homeFragment = new HomeFragment2();
            Bundle bundle = new Bundle();
            // The first page receives the whole cached index text rather than fzlist. Because
            // onResponse stores the new reply before calling here, this is the same text the tabs
            // are built from.
            bundle.putString("CONTENT", SharePreUtil.getInstance(getContext()).getIndexResponse());
            homeFragment.setArguments(bundle);
            fragmentList.add(homeFragment);
            titleList.add("精选");

            CategoryFragment guessFragment = new CategoryFragment();
            Bundle guessBundle = new Bundle();
            // This page always uses a fixed category id, whatever the reply's fzlist holds.
            guessBundle.putString("ID", "6708");
            guessFragment.setArguments(guessBundle);
            fragmentList.add(guessFragment);
            titleList.add("猜你喜欢");

            for (int i = 0; i < fzlist.size(); i++) {
                CategoryFragment categoryFragment = new CategoryFragment();
                Bundle categoryBundle = new Bundle();
                // Each category page receives only its entry's id, and the tab shows that entry's
                // title, so page i+2 matches fzlist entry i.
                categoryBundle.putString("ID", fzlist.get(i).getId());
                categoryFragment.setArguments(categoryBundle);
                fragmentList.add(categoryFragment);
                titleList.add(fzlist.get(i).getTitle());
            }

            // A new adapter is made on every rebuild and takes the activity's fragment manager,
            // not this fragment's child manager.
            mAdapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager(), fragmentList);
            mAdapter.setPageTitle(titleList);

            mViewPager.setAdapter(mAdapter);
            // Keeps up to two pages on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(2);
            tabLayout.setViewPager(mViewPager);

            mAdapter.notifyDataSetChanged();
            tabLayout.notifyDataSetChanged();

            // The spinner is only dismissed once the pager and tabs are wired. Anything that
            // throws before this shows the fail screen instead.
            loadingView.finish();

            // The guide screen opens at most once per flag. The flag is cleared before the launch,
            // so later rebuilds do not open it again, and the zero transitions remove the open
            // animation.
            if (SharePreUtil.getInstance(getActivity()).getShowIntroduce()) {
                SharePreUtil.getInstance(getActivity()).setShowIntroduce(false);

                Intent intent = new Intent(getActivity(), YDActivity.class);
                intent.putExtra("PAGE", "1");
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            // A build that fails partway, e.g. on a cache with no fzlist, shows the fail screen.
            loadingView.fail();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks for the index every time the fragment resumes, so a return to this screen can
        // rebuild the tabs when the server's reply has changed.
        getCat();
    }

    /**
     * Set from request's return value, then overwritten in onResponse with whether that reply
     * rebuilt the pages. It is only read right after that overwrite.
     */
    private boolean getCatSuc;
    protected void getCat() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("do", "index_api");
        getCatSuc = request(params);
    }

    @Override
    public void onResponse(ResponseInfo responseInfo) {
        // A reply that arrives after the fragment is destroyed is dropped before any view or cache
        // is touched.
        if (hasDestroy()) {
            return;
        }
        super.onResponse(responseInfo);
        // Only replies to the index request are handled here; other requests are left to the
        // superclass.
        if (isDo(responseInfo.params, "index_api")) {
            // Pages rebuild only on a successful reply whose text differs from the cache. An
            // identical reply leaves the current pages alone. Only a reply that parses with a
            // fzlist is stored, before setCat, which hands the cache to the first page.
            if (responseInfo.isRequestOk && !SharePreUtil.getInstance(getContext()).getIndexResponse().equals(responseInfo.content)) {
                try {
                    IndexBean bean = JSON.parseObject(responseInfo.content, IndexBean.class);
                    if (bean != null && bean.getFzlist() != null) {
                        // The rate from the same reply is stored next to the raw text, so both
                        // come from one response.
                        SharePreUtil.getInstance(getContext()).setIndexResponse(responseInfo.content);
                        SharePreUtil.getInstance(getContext()).setRate(bean.getRate());
                        setCat(bean.getFzlist());
                        getCatSuc = true;
                    } else {
                        getCatSuc = false;
                    }
                } catch (Exception e) {
                    getCatSuc = false;
                }
            } else {
                // Both a failed request and a reply identical to the cache end up here. An
                // identical reply keeps the current tabs, because mAdapter is then usually set.
                getCatSuc = false;
            }
            // With no pages built yet, a reply that builds none shows the fail screen.
            if (!getCatSuc && mAdapter == null) {
                loadingView.fail();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Calls resetPtr on every page, casting each to BaseFragment, so the cast throws for any
        // page that is not one.
        for (int i = 0; i < fragmentList.size(); i++) {
            ((BaseFragment)fragmentList.get(i)).resetPtr();
        }
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_main;
    }
}
