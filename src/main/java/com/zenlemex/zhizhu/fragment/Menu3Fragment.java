/*
 * Fetches a two-level tree list from ajax_api and shows one tab page per top-level entry of the
 * reply's data list. initData, reload and refresh all send the same request. Each successful reply
 * replaces bean and rebuilds the pages through setCat. Pages are Menu3ListFragment instances added
 * through the child fragment manager, and each reads its items back through getList with its tab
 * index, so bean is the state the host and its pages share.
 */
package com.zenlemex.zhizhu.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.ViewPagerAdapter;
import com.zenlemex.zhizhu.bean.Menu3Bean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.zenlemex.zhizhu.widget.SmoothScrollViewPage;
import com.yao.sdk.net.ResponseInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Menu3Fragment extends BaseFragment {

    private LoadingView loadingView;
    private SlidingTabLayout tabLayout;
    private SmoothScrollViewPage mViewPager;
    private ViewPagerAdapter mAdapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<String> titleList = new ArrayList<>();
    private Menu3Bean bean;
    /**
     * Sent as the id of every request. It is never reassigned in this class.
     */
    private String ID = "33";

    @Override
    public void initView(View view) {
        ((TextView)view.findViewById(R.id.center_title)).setText("超值购");
        // Made visible on every build.
        view.findViewById(R.id.view).setVisibility(View.VISIBLE);
        View top_view = view.findViewById(R.id.top_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The header height is the status bar plus 45dp. For example, at a density where 45dp
            // is 135px and with a 72px status bar, the header is 207px. Below API 19 it is 45dp
            // alone.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtil.getStatusBarHeight(getActivity()) + CommonUtil.dip2px(getActivity(), 45));
            top_view.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtil.dip2px(getActivity(), 45));
            top_view.setLayoutParams(lp);
        }
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tablayout);
        mViewPager = (SmoothScrollViewPage) view.findViewById(R.id.view_pager);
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
        params.put("id", ID);
        request(params);
    }

    /**
     * Runs after each parsed reply; a null bean or data list throws to onResponse's catch.
     */
    private void setCat() {
        if (mAdapter != null) {
            tabLayout.setCurrentTab(0);
        }
        fragmentList.clear();
        titleList.clear();
        for (int i = 0; i < bean.getData().size(); i++) {
            Menu3ListFragment menu3ListFragment = new Menu3ListFragment();
            Bundle bundle = new Bundle();
            // POSITION is the index into bean.getData(). The page uses it to fetch its own items
            // through getList, and IS_FRAGMENT tells it to ask this fragment rather than an
            // activity.
            bundle.putInt("POSITION", i);
            bundle.putBoolean("IS_FRAGMENT", true);
            menu3ListFragment.setArguments(bundle);
            fragmentList.add(menu3ListFragment);
            titleList.add(bean.getData().get(i).getTitle());
        }

        // With fewer than 5 tabs the tabs share the width equally, for example 3 tabs each take a
        // third.
        if (bean.getData().size() < 5) {
            tabLayout.setTabSpaceEqual(true);
        }

        // Pages go into the child fragment manager, so getParentFragment() in each page returns
        // this fragment.
        mAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        mAdapter.setPageTitle(titleList);

        mViewPager.setAdapter(mAdapter);
        // Keeps up to two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(mViewPager);

        mAdapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
    }

    @Override
    public void onResponse(ResponseInfo responseInfo) {
        super.onResponse(responseInfo);
        if (isDo(responseInfo.params, "ajax_api")) {
            if (responseInfo.isRequestOk) {
                // Each successful reply replaces bean, which changes what getList returns. A body
                // that does not parse, or has no data list, shows the fail screen.
                try {
                    // bean is assigned before setCat runs. If setCat throws, bean still holds the
                    // new reply.
                    bean = JSON.parseObject(responseInfo.content, Menu3Bean.class);
                    setCat();
                    loadingView.finish();
                } catch (Exception e) {
                    loadingView.fail();
                }
            } else {
                loadingView.fail();
            }
        }
    }

    /**
     * A position of -1 returns the whole top-level list. Any other value returns the child list of
     * that entry, so getList(2) gives bean.getData().get(2).getData(). Before any reply has
     * parsed, bean is null and a non-negative position returns null.
     */
    public List<Menu3Bean> getList(int position) {
        if (position == -1) {
            return bean.getData();
        }
        if (bean != null) {
            return bean.getData().get(position).getData();
        }
        return null;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_hot;
    }
}
