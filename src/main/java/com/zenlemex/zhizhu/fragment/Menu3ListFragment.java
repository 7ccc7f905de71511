/*
 * Shows one page of the Menu3 tree as a three-column grid, using items it takes once from its host
 * when the view is built. When IS_FRAGMENT is true the host is the parent Menu3Fragment, and
 * otherwise it is a Menu3Activity. In both cases the list comes from the host's getList at
 * POSITION. Tapping an item records an analytics event and opens JGQListActivity with that item's
 * id and title.
 */
package com.zenlemex.zhizhu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.JGQListActivity;
import com.zenlemex.zhizhu.activity.Menu3Activity;
import com.zenlemex.zhizhu.adapter.Menu3Adapter;
import com.zenlemex.zhizhu.widget.ExtGridLayoutManager;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.umeng.analytics.MobclickAgent;

public class Menu3ListFragment extends BaseFragment {

    private LoadingView loadingView;

    private RecyclerView mHomeRecycler;

    private Menu3Adapter mHomeAdapter;

    /**
     * Index handed to the host's getList. It stays 0 until getParameters reads the arguments.
     */
    private int POSITION = 0;

    /**
     * Chooses the host. true means the parent Menu3Fragment, and false means the hosting
     * Menu3Activity; the cast fails if the host is neither.
     */
    private boolean isFragment = false;

    @Override
    public void getParameters() {
        super.getParameters();
        // Reads both keys from the arguments, so the page must be created with its arguments set,
        // as Menu3Fragment.setCat does.
        POSITION = getArguments().getInt("POSITION");
        isFragment = getArguments().getBoolean("IS_FRAGMENT");
    }

    @Override
    public void initView(View view) {
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        loadingView.setLoadListener(new LoadingView.OnLoadListener() {
            @Override
            public void onReload() {

            }

            // Refresh does not reload anything. After 500 ms it shows the empty-with-refresh state
            // again, if the page is still in its activity.
            @Override
            public void onRefresh() {
                loadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.noResultWithRefresh();
                            }
                        });
                    }
                }, 500);
            }
        });

        mHomeRecycler = (RecyclerView) view.findViewById(R.id.recycler_view);

        // The grid uses 3 columns.
        final ExtGridLayoutManager gridLayoutManager = new ExtGridLayoutManager(getContext(), 3);
        mHomeRecycler.setLayoutManager(gridLayoutManager);

        mHomeAdapter = new Menu3Adapter(getContext(), R.layout.item_menu3);
        mHomeAdapter.setEnableLoadMore(true);
        mHomeRecycler.setAdapter(mHomeAdapter);
        // The list is read only once, here. A rebuilt Menu3Fragment creates new pages rather than
        // updating this one.
        if (isFragment) {
            mHomeAdapter.setNewData(((Menu3Fragment)getParentFragment()).getList(POSITION));
        } else {
            mHomeAdapter.setNewData(((Menu3Activity)getActivity()).getList(POSITION));
        }

        mHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Records the tap as an analytics event before the list screen opens.
                MobclickAgent.onEvent(getActivity(), "XN_CZG_SUB_PAGE_TIMES");

                Intent intent = new Intent(getContext(), JGQListActivity.class);
                // The item's id is sent under the key zqtype, and its title goes along as the
                // screen title.
                intent.putExtra("zqtype", mHomeAdapter.getData().get(position).getId());
                intent.putExtra("title", mHomeAdapter.getData().get(position).getTitle());
                startActivity(intent);
            }
        });

        // When isNull reports the host's list, the page shows its empty state with a refresh
        // option; otherwise the grid is shown.
        if (isNull(mHomeAdapter.getData())) {
            loadingView.noResultWithRefresh();
        } else {
            loadingView.finish();
        }
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_recycler2;
    }

    /**
     * Nothing is fetched here, because every item comes from the host in initView.
     */
    @Override
    public void initData() {
    }

}
