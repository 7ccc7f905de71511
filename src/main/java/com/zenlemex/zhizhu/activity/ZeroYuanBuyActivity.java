/*
 * Shows the new-user zero-yuan first-order list, fetched with do=user_api and ajax=yyg_list,
 * inside a pull-to-refresh frame. A LoadingView covers the loading, empty and failed states.
 * initView builds the views, starts the loading state and fetches once. Pull-down, reload and
 * refresh all call getInfo again. Each successful reply builds a fresh ZeroYuanBuyAdapter and
 * attaches it to the RecyclerView, with load-more switched off.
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
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.ZeroYuanBuyAdapter;
import com.zenlemex.zhizhu.bean.CoinBean;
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

public class ZeroYuanBuyActivity extends BaseActivity {
	private PtrPuRongLayout mPtrFrame;
	private RecyclerView mHomeRecycler;
	private LoadingView loadingView;
	private ZeroYuanBuyAdapter mHomeAdapter;
	private String type = "";
	private int page = 1;

	@Override
	public void initView() {
		findViewById(R.id.back).setBackgroundColor(getResources().getColor(R.color.orange));
		showBack();
		showTitle("新人0元首单");
		StatusBarUtil.setStatusBarTran(this);
		View topView = findViewById(R.id.top_view);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 适配 android 4.4 status bar
			//获取statusBar高度
			topView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this,45)));
		} else {
			topView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this,45)));
		}

		loadingView = (LoadingView) findViewById(R.id.loading_view);
		type = getIntent().getStringExtra("type");
		mPtrFrame = (PtrPuRongLayout) findViewById(R.id.rotate_header_list_view_frame);
		mPtrFrame.setWhite(true);
		// Only pull-down refresh is used. checkCanDoLoadMore returns false, so the frame's
		// load-more path stays unused.
		mPtrFrame.setPtrHandler(new PtrCustomHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The refresh request runs on a worker thread. Adapter calls are posted to the UI
				// thread. The adapter is made with the first listed reply, so it can still be null.
				new Thread(){
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mHomeAdapter != null) {
									mHomeAdapter.loadMoreComplete();
								}

							}
						});
						getInfo(true);
					}
				}.start();
			}
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultCustomHandler.checkContentCanBePulledDown(frame, content, header);
			}
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {}

			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content,
											  View footer) {
				return false;
			}
		});
		mHomeRecycler = (RecyclerView) findViewById(R.id.recycler_view);

		mHomeRecycler.setLayoutManager(new LinearLayoutManager(this));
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
		// The loading state stays until onResponse calls finish, noResult or fail.
		loadingView.loading();
		getInfo(true);
	}

	@Override
	public void initData() {
	}
	@Override
	public void onPause() {
		super.onPause();
		// A refresh still spinning when the screen pauses is ended 100 ms later. The Handler posts
		// to the looper of the thread running onPause.
		if(mPtrFrame != null && mPtrFrame.isRefreshing()){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mPtrFrame.refreshComplete();
				}
			},100);
		}
	}

	private void getInfo(boolean isRefresh) {
		// cancelRequest runs before each new request is built, so repeated pulls or reloads start
		// from a single outgoing request.
		cancelRequest();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("do", "user_api");
		params.put("ajax", "yyg_list");
		if (!request(params)) {
			// When nothing was sent, no reply will stop the pull indicator, so it is stopped here.
			// The hop to the UI thread is needed because getInfo also runs from the refresh worker
			// thread. The step is skipped once the activity is destroyed.
			if (!hasDestroy()) {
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
	}

	@Override
	public int getRootViewId() {
		return R.layout.activity_fans;
	}

	@Override
	public void onResponse(final ResponseInfo responseInfo) {
		// Replies that arrive after destroy are dropped before any view is touched.
		if(hasDestroy())
			return;
		super.onResponse(responseInfo);
		// The refresh indicator is ended for any user_api reply, whether it succeeded or failed.
		if (isDo(responseInfo.params, "user_api")) {
			if (mPtrFrame.isRefreshing()) {
				mPtrFrame.refreshComplete();
			}
			if (responseInfo.isRequestOk) {
				try {
					CoinBean coinBean = JSON.parseObject(responseInfo.content, CoinBean.class);
					// Null data switches the loading view to its no-result state and leaves the
					// list as it was.
					if (isNull(coinBean.getData())) {
						noFans();
						return;
					}
					// A new adapter is built for each reply, using the bean's money value, so a
					// refresh replaces the list rather than appending to the old adapter.
					mHomeAdapter = new ZeroYuanBuyAdapter(this,R.layout.item_jgq,coinBean.getMoney());
					mHomeRecycler.setAdapter(mHomeAdapter);
					mHomeAdapter.addData(coinBean.getData());
					mHomeAdapter.setEnableLoadMore(false);
					mHomeAdapter.notifyDataSetChanged();
					loadingView.finish();
				} catch (Exception e) {
					// A parse error or any exception while filling the list shows the failure
					// state, the same as a failed request.
					loadingView.fail();
				}
			}else{
				loadingView.fail();
			}
		}
	}
	private void noFans(){
		loadingView.noResult();
	}
}
