/*
 * Shows a category screen with a banner of ads over sliding tabs, one JDCategoryFragment page per
 * category the server returns. initView sizes the header, banner and spacer views from the screen
 * width, wires pull-to-refresh and starts the loading view. initData then calls getInfo, whose
 * reply arrives in onResponse and feeds setCat for the tabs and setAdInfo for the banner. The
 * intent extras "do", "m" and "TITLE" drive the request, the fragments' arguments and the search
 * target. Pull-to-refresh is handed to the visible fragment, which ends it through refreshComple.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.ViewPagerAdapter;
import com.zenlemex.zhizhu.bean.FzBean;
import com.zenlemex.zhizhu.bean.IndexBean;
import com.zenlemex.zhizhu.bean.MenuBean;
import com.zenlemex.zhizhu.fragment.JDCategoryFragment;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.zenlemex.zhizhu.widget.SmoothScrollViewPage;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yao.sdk.glide.GlideUtil;
import com.yao.sdk.net.ResponseInfo;

import in.srain.cube.views.ptr.PtrCustomHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrPuRongLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JDActivity extends BaseSecondActivity {

    private SmoothScrollViewPage mViewPager;
    private SlidingTabLayout tabLayout;
    private PtrPuRongLayout mPtrFrame;
    private LoadingView loadingView;

    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private ArrayList<String> titleList = new ArrayList<String>();
    private ViewPagerAdapter mAdapter;
    private ConvenientBanner topCb;
    private LinearLayout topIndicatLay;
    /**
     * Last offset the app bar reported: 0 when it is fully expanded, negative as it collapses.
     * checkCanDoRefresh reads it so that a refresh starts only at the top.
     */
    private int mVerticalOffset;
    private AppBarLayout appBarLayout;


    @Override
    public void initView() {
        findViewById(R.id.top_view).setBackgroundResource(R.drawable.shape_jd);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_lay);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mVerticalOffset = verticalOffset;
            }
        });
        mPtrFrame = (PtrPuRongLayout) findViewById(R.id.rotate_header_list_view_frame);
        // Pull-down refresh is allowed only while the app bar is fully expanded and the content
        // itself can be pulled down. Load-more by pulling up is always refused.
        mPtrFrame.setPtrHandler(new PtrCustomHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (mVerticalOffset >= 0) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                } else {
                    return false;
                }
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return false;
            }

            // The refresh is passed to the page currently shown. The cast holds because setCat
            // fills fragmentList only with JDCategoryFragment. With no page yet the refresh ends
            // at once; otherwise it stays open until refreshComple is called.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (fragmentList.isEmpty()) {
                    refreshComple();
                    return;
                }
                ((JDCategoryFragment) fragmentList.get(mViewPager.getCurrentItem())).pullToRefresh();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }
        });

        showBack();
        showTitle(getIntStr("TITLE"));

        // The search screen gets POSITION 2 when this screen was started with do = jd_index, and 1
        // for any other value.
        showRight(R.drawable.jd_ss, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JDActivity.this, SearchActiivty.class);
                if (getIntStr("do").equals("jd_index")) {
                    intent.putExtra("POSITION", 2);
                } else {
                    intent.putExtra("POSITION", 1);
                }
                startActivity(intent);
            }
        });

        // The status bar is made transparent, so on KitKat and later the top bar grows by the
        // status bar height to keep its 45dp of content below it. Older versions get 45dp only.
        StatusBarUtil.setStatusBarTran(this,false);
        View top= findViewById(R.id.top_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this)+CommonUtil.dip2px(this,45));
            top.setLayoutParams(lp);
        }else{
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this,45));
            top.setLayoutParams(lp);
        }


        topCb = (ConvenientBanner) findViewById(R.id.top_cb);
        topIndicatLay = (LinearLayout) findViewById(R.id.top_indicator_lay);
        int screenwidth = CommonUtil.getScreenWidth(this);
        View cb_lay = findViewById(R.id.cb_top_lay);
        ViewGroup.LayoutParams params = cb_lay.getLayoutParams();
        // Banner height follows the width at 2.4:1 after 30dp of margins. Example: on a
        // 1080px-wide screen where 30dp is 90px, (1080 - 90) / 2.4 = 412.5, which the cast makes
        // 412.
        params.height = (int) ((screenwidth - CommonUtil.dip2px(this, 30)) / 2.4);
        cb_lay.setLayoutParams(params);



        View v1 = findViewById(R.id.v1);
        AppBarLayout.LayoutParams params1= (AppBarLayout.LayoutParams)v1.getLayoutParams();
        // v1 is the banner height plus 16dp. In the example above, with 16dp at 48px, 412 + 48 =
        // 460.
        params1.height= (int) ((screenwidth - CommonUtil.dip2px(this, 30)) / 2.4) + CommonUtil.dip2px(this, 16);
        v1.setLayoutParams(params1);


        View v2 = findViewById(R.id.v2);
        RelativeLayout.LayoutParams params2= (RelativeLayout.LayoutParams)v2.getLayoutParams();
        // v2 is 40dp shorter than v1. With 40dp at 120px, 412 + 48 - 120 = 340.
        params2.height= (int) ((screenwidth - CommonUtil.dip2px(this, 30)) / 2.4) + CommonUtil.dip2px(this, 16)-CommonUtil.dip2px(this, 40);
        v2.setLayoutParams(params2);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tablayout);
        mViewPager = (SmoothScrollViewPage) findViewById(R.id.view_pager);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // Retry after a failure and refresh from the loading view both repeat the same request.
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

    /**
     * Sends this screen's own "do" and "m" extras. onResponse matches the reply by the same "do"
     * value.
     */
    private void getInfo() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("do", getIntStr("do"));
        params.put("m", getIntStr("m"));
        request(params);
    }


    private void setCat(IndexBean info) {
        if (mAdapter != null) {
            // When pages already exist, the tab strip is moved back to the first tab before the
            // lists are rebuilt. On the first call there is no adapter yet, so this step is
            // skipped.
            tabLayout.setCurrentTab(0);
        }

        fragmentList.clear();
        titleList.clear();
        // Builds one page per category. Each fragment gets the same "m", a "do" of jd_category
        // when this screen is jd_index and pdd_category otherwise, and the category id as opt_id.
        // The title list grows in step, so both lists stay index-aligned.
        for (int i = 0; i < info.getFzlist().size(); i++) {
            JDCategoryFragment fragment = new JDCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("m", getIntStr("m"));
            if (getIntStr("do").equals("jd_index")) {
                bundle.putString("do", "jd_category");
            } else {
                bundle.putString("do", "pdd_category");
            }
            bundle.putString("opt_id", info.getFzlist().get(i).getId());

            fragment.setArguments(bundle);
            fragmentList.add(fragment);
            titleList.add(info.getFzlist().get(i).getTitle());
        }

        // With fewer than five categories the tabs are spread evenly across the width. Nothing
        // here sets the flag back to false, so it stays on after a later, longer list.
        if (info.getFzlist().size() < 5) {
            tabLayout.setTabSpaceEqual(true);
        }
        // A new adapter is built on every call and the strip is bound to the pager again.
        // setOffscreenPageLimit(2) keeps up to two pages on each side of the current one alive.
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        mAdapter.setPageTitle(titleList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(mViewPager);
        mAdapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
    }

    @Override
    public void onResponse(ResponseInfo info) {
        super.onResponse(info);
        // Only replies whose "do" matches this screen's are handled. Any exception while parsing
        // or building the tabs and banner puts the loading view into its failure state. A reply
        // with no category list changes nothing once the loading view is finished.
        if (isDo(info.params, getIntStr("do"))) {
            loadingView.finish();
            try {
                IndexBean bean = JSON.parseObject(info.content, IndexBean.class);
                if (bean != null && bean.getFzlist() != null) {
                    setCat(bean);
                    setAdInfo(bean.getMenu_list0());

                }
            } catch (Exception e) {
                loadingView.fail();
            }
        }
    }

    /**
     * Binds the banner images. For more than one item it adds indicator dots, turns the pages
     * every 5000 ms and loops. A single item neither loops nor turns and gets an empty indicator
     * array. Clicking an item passes its MenuBean to goNext.
     */
    public void setAdInfo(List<MenuBean> lblist) {
        topCb.setPages(
                new CBViewHolderCreator<ImageViewHolder>() {
                    @Override
                    public ImageViewHolder createHolder() {
                        return new ImageViewHolder(3);
                    }
                }, lblist);
        //显示指示器
        ImageView[] finalIndicat = new ImageView[0];
        if (lblist.size() > 1) {
            final ImageView[] indicat = initCenterIndicator(topIndicatLay, lblist.size());
            topCb.startTurning(5000);
            finalIndicat = indicat;
            topCb.setCanLoop(true);
        } else {
            topCb.setCanLoop(false);
        }

        final ImageView[] finalIndicat1 = finalIndicat;
        // The page listener needs a final array, so finalIndicat1 carries either the dots or the
        // empty array. With the empty array, setCenterIndicator changes nothing.
        topCb.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCenterIndicator(finalIndicat1, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        topCb.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                goNext(lblist.get(position));
            }
        });

    }

    /**
     * 居中，指示器
     */
    private ImageView[] initCenterIndicator(LinearLayout indicatorLay, int indicatorsCount) {
        // Rebuilds the dots from scratch: each is a 6dp view with 5dp margins on both sides, the
        // first white and the rest gray. A count of 1 or less adds nothing and returns an empty
        // array.
        indicatorLay.removeAllViews();
        ImageView[] indicators;
        if (indicatorsCount > 1) {
            indicators = new ImageView[indicatorsCount];
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dip2px(this, 6), CommonUtil.dip2px(this, 6));
            params.setMargins(CommonUtil.dip2px(this, 5), 0, CommonUtil.dip2px(this, 5), 0);
            for (int i = 0; i < indicatorsCount; i++) {
                ImageView imageView = new ImageView(this);
                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.white_circle_point);
                } else {
                    imageView.setBackgroundResource(R.drawable.gray_circle_point);
                }
                imageView.setLayoutParams(params);
                indicatorLay.addView(imageView);
                indicators[i] = imageView;
            }

        } else {
            indicators = new ImageView[0];
        }
        return indicators;
    }


    /**
     * Banner item view. createView makes a rounded, stretched image and keeps it in imageView,
     * which UpdateUI then loads from the item's picurl, so UpdateUI depends on createView having
     * run first for this holder. placeHolderType is passed to GlideUtil unchanged.
     */
    public class ImageViewHolder implements Holder<MenuBean> {
        private RoundedImageView imageView;
        private int placeHolderType;

        public ImageViewHolder(int placeHolderType) {
            this.placeHolderType = placeHolderType;
        }

        @Override
        public View createView(Context context) {
            imageView = new RoundedImageView(context);
            imageView.setCornerRadius(23f);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, MenuBean data) {
            GlideUtil.getInstance().load(JDActivity.this, data.getPicurl(), imageView, false, placeHolderType);
        }
    }

    /**
     * 刷新完成
     */
    public void refreshComple() {
        // Ends the refresh that onRefreshBegin started. It needs mPtrFrame, which initView sets.
        mPtrFrame.refreshComplete();
    }

    /**
     * 修改中间指示器
     */
    private void setCenterIndicator(ImageView[] indicators, int showposition) {
        // Every dot is turned gray, then the one at showposition white. A position past the end
        // leaves all dots gray, and a null array is ignored.
        if (indicators == null) {
            return;
        }
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(R.drawable.gray_circle_point);
        }
        if (indicators.length > showposition)
            indicators[showposition].setBackgroundResource(R.drawable.white_circle_point);
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_jd;
    }

}
