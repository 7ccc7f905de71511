/*
 * Shows search results for the keyword passed in the launching intent across three tabbed list
 * fragments, and narrows them with a filter drawer on the right. On creation it moves the keyword
 * to the front of a cached search history, builds the fragments and binds the pager to the tab
 * strip. Drawer toggles and the reset button change only draft copies of each filter, ending in
 * "_fuzhu". The ok button copies the drafts into the applied fields, pushes those into every
 * fragment and reloads them. setRight goes the other way, refilling the drafts from the applied
 * values when it opens the drawer.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.ViewPagerAdapter;
import com.zenlemex.zhizhu.fragment.BaseFragment;
import com.zenlemex.zhizhu.fragment.CommonListSearchFragment;
import com.zenlemex.zhizhu.fragment.CommonListSearchJDFragment;
import com.zenlemex.zhizhu.fragment.CommonListSearchPDDFragment;
import com.zenlemex.zhizhu.util.ACache;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.SmoothScrollViewPage;

import java.util.ArrayList;

public class JGQListSearchActivity extends BaseActivity {

    private SlidingTabLayout tabLayout;
    private SmoothScrollViewPage mViewPager;
    private TextView etContent;
    private ImageView clear;
    private DrawerLayout drawerLayout;
    private EditText etMinMoney, etMaxMoney;
    private TextView tvBy, tvTb, tvCoupon;
    /**
     * Search keyword read from the intent extra "content"; it is shown in the header and recorded
     * in the history.
     */
    private String content="";
    /**
     * Each filter is held twice: the plain field is the value last applied to the fragments, and
     * the _fuzhu field is the draft shown in the drawer. Tmall and free shipping use "1" or "0",
     * coupon uses "true" or "", and prices hold the trimmed field text, where empty means no
     * bound.
     */
    private String is_tmall = "0";
    private String is_tmall_fuzhu = "0";
    private String is_coupon = "";
    private String is_coupon_fuzhu = "";
    private String need_free_shipment = "0";
    private String need_free_shipment_fuzhu = "0";
    private String end_price = "";
    private String end_price_fuzhu = "";
    private String start_price = "";
    private String start_price_fuzhu = "";
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ViewPagerAdapter mAdapter;
    private ArrayList<String> titleList=new ArrayList<>();
    private String px="";
    private ACache aCache;
    private ArrayList<String> hisTagList=new ArrayList<>();

    @Override
    public int getRootViewId() {
        return R.layout.activity_list_search;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // The cache must exist and the keyword must be read before addHistory, which stores that
        // keyword. setCat must run before the pager listener and the last setCurrentItem below.
        aCache = ACache.get(JGQListSearchActivity.this);
        content=getIntent().getStringExtra("content");
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tablayout);
        mViewPager = (SmoothScrollViewPage) findViewById(R.id.view_pager);
        addHistory();
        setCat();

        StatusBarUtil.setStatusBarTran(this, false);
        View statusBarView = findViewById(R.id.status_bar);
        View statusBarView2 = findViewById(R.id.status_bar2);
        // From KitKat on, both placeholder views are shown at the system status bar height so the
        // layout starts below the bar. On older versions they keep the visibility set in the
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarView.setVisibility(View.VISIBLE);
            // 获取系统状态栏高度
            int statusBarHeight = CommonUtil.getStatusBarHeight(this);
            // 设置布局显示高度LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams para1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarView.setLayoutParams(para1);

            statusBarView2.setVisibility(View.VISIBLE);
            // 设置布局显示高度LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams para2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarView2.setLayoutParams(para2);
        }
        etContent = (TextView) findViewById(R.id.content);
        etContent.setText(content);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        tvBy = (TextView) findViewById(R.id.by);
        tvTb = (TextView) findViewById(R.id.tm);
        tvCoupon = (TextView) findViewById(R.id.coupon);
        etMinMoney = (EditText) findViewById(R.id.min_money);
        etMaxMoney = (EditText) findViewById(R.id.max_money);

        findViewById(R.id.left_back).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
               onBackPressed();
            }
        });

        clear = (ImageView) findViewById(R.id.clear);

        clear.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // Clears only the displayed keyword and hides this icon; the history entry and the
                // loaded results stay as they are.
                etContent.setText("");
                findViewById(R.id.clear).setVisibility(View.GONE);
            }
        });

        etContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the keyword ends this screen with result code 101 and the current text
                // under "name". The caller can then edit the search instead of it being edited
                // here. Only the result code and extras reach the caller; the intent's target
                // class plays no part in routing.
                Intent intent = new Intent(JGQListSearchActivity.this, SearchActiivty.class);
                intent.putExtra("name", etContent.getText().toString());
                setResult(101, intent);
                finish();
            }
        });

        findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tvTb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles flip only the draft and repaint; the fragments see no change until ok is
                // pressed.
                if ("1".equals(is_tmall_fuzhu)) {
                    is_tmall_fuzhu = "0";
                } else {
                    is_tmall_fuzhu = "1";
                }
                setDrawLayoutData();
            }
        });

        tvCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("true".equals(is_coupon_fuzhu)) {
                    is_coupon_fuzhu = "";
                } else {
                    is_coupon_fuzhu = "true";
                }
                setDrawLayoutData();
            }
        });

        tvBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(need_free_shipment_fuzhu)) {
                    need_free_shipment_fuzhu = "0";
                } else {
                    need_free_shipment_fuzhu = "1";
                }
                setDrawLayoutData();
            }
        });

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When both bounds are filled and min is greater than max, the texts are swapped.
                // For example, min 50 and max 10 become min 10 and max 50 before they are read
                // below.
                if (!TextUtils.isEmpty(etMinMoney.getText().toString()) && !TextUtils.isEmpty(etMaxMoney.getText().toString())) {
                    if (Float.parseFloat(etMinMoney.getText().toString()) > Float.parseFloat(etMaxMoney.getText().toString())) {
                        String minMoney = etMinMoney.getText().toString();
                        etMinMoney.setText(etMaxMoney.getText().toString());
                        etMaxMoney.setText(minMoney);
                    }
                }
                // Commits the drafts. Prices are read straight from the fields, not from
                // start_price_fuzhu or end_price_fuzhu.
                need_free_shipment = need_free_shipment_fuzhu;
                is_tmall = is_tmall_fuzhu;
                is_coupon = is_coupon_fuzhu;
                start_price = etMinMoney.getText().toString().trim();
                end_price = etMaxMoney.getText().toString().trim();
                // The casts rely on the order set in setCat. Index 0 is the Taobao fragment, which
                // takes all five filters. Index 1 is PDD and index 2 is JD, and these two take
                // only the price bounds and the coupon flag. Each fragment then gets
                // getInfo(true).
                drawerLayout.closeDrawer(Gravity.END);
                ((CommonListSearchFragment)fragmentList.get(0)).setParam(end_price, start_price, is_tmall, need_free_shipment, is_coupon);
                ((CommonListSearchFragment)fragmentList.get(0)).getInfo(true);
                ((CommonListSearchJDFragment)fragmentList.get(2)).setParam(end_price, start_price, is_coupon);
                ((CommonListSearchJDFragment)fragmentList.get(2)).getInfo(true);
                ((CommonListSearchPDDFragment)fragmentList.get(1)).setParam(end_price, start_price, is_coupon);
                ((CommonListSearchPDDFragment)fragmentList.get(1)).getInfo(true);
            }
        });
        findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the drafts and the price fields but leaves the applied filters
                // alone, so results change only after ok.
                start_price_fuzhu = "";
                end_price_fuzhu = "";

                need_free_shipment_fuzhu = "0";
                is_tmall_fuzhu = "0";
                is_coupon_fuzhu = "";

                etMinMoney.setText("");
                etMaxMoney.setText("");
                setDrawLayoutData();
            }
        });
        etMinMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeps at most two digits after the dot. For "12.345" the dot is at 2, and
                // 6-1-2=3 is greater than 2, so the text is cut to index 5, giving "12.34".
                // setText runs this watcher again, and that second pass finds nothing left to
                // change.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etMinMoney.setText(s);
                        etMinMoney.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot; substring(0) is the whole
                // trimmed string.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etMinMoney.setText(s);
                    etMinMoney.setSelection(2);
                }

                // A leading zero not followed by a dot is cut back to "0". For example, "05"
                // becomes "0", so whole amounts cannot start with zero.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etMinMoney.setText(s.subSequence(0, 1));
                        etMinMoney.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etMaxMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same input rules as the minimum field: two decimals at most, "." becomes "0.",
                // and no leading zero before a digit.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etMaxMoney.setText(s);
                        etMaxMoney.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etMaxMoney.setText(s);
                    etMaxMoney.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etMaxMoney.setText(s.subSequence(0, 1));
                        etMaxMoney.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Free-shipping and Tmall toggles appear only on page 0, the Taobao tab. This
                // matches ok, which passes those two filters only to the fragment at index 0.
                if(position==0){
                    tvBy.setVisibility(View.VISIBLE);
                    tvTb.setVisibility(View.VISIBLE);
                }else{
                    tvBy.setVisibility(View.GONE);
                    tvTb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This runs after setCat's own setCurrentItem with the "position" extra, so the "POSITION"
        // extra read here sets the starting page, or page 0 if it is absent. The listener is
        // already attached, so moving to another page here also hides the Taobao-only toggles.
        mViewPager.setCurrentItem(getIntent().getIntExtra("POSITION",0));
    }
    /**
     * Repaints the three drawer toggles from the draft values only. An active toggle is orange
     * with white text, and an inactive one is gray with deep gray text.
     */
    private void setDrawLayoutData() {
        if ("1".equals(need_free_shipment_fuzhu)) {
            tvBy.setTextColor(getResources().getColor(R.color.white));
            tvBy.setBackgroundResource(R.drawable.shape_orange33);
        } else {
            tvBy.setTextColor(getResources().getColor(R.color.text_deep_gray));
            tvBy.setBackgroundResource(R.drawable.shape_gray33);
        }

        if ("1".equals(is_tmall_fuzhu)) {
            tvTb.setTextColor(getResources().getColor(R.color.white));
            tvTb.setBackgroundResource(R.drawable.shape_orange33);
        } else {
            tvTb.setTextColor(getResources().getColor(R.color.text_deep_gray));
            tvTb.setBackgroundResource(R.drawable.shape_gray33);
        }

        if ("true".equals(is_coupon_fuzhu)) {
            tvCoupon.setTextColor(getResources().getColor(R.color.white));
            tvCoupon.setBackgroundResource(R.drawable.shape_orange33);
        } else {
            tvCoupon.setTextColor(getResources().getColor(R.color.text_deep_gray));
            tvCoupon.setBackgroundResource(R.drawable.shape_gray33);
        }
    }

    private void addHistory() {
        // Loads the stored list under "SEARCH_HISTORY" and drops every copy of the current
        // keyword. It walks backward so removals do not shift entries not yet checked.
        hisTagList = (ArrayList<String>) aCache.getAsObject("SEARCH_HISTORY");
        if (hisTagList != null) {
            for (int i = hisTagList.size() - 1; i >= 0; i--) {
                if (hisTagList.get(i).equals(content)) {
                    hisTagList.remove(i);
                }
            }
        } else {
            // There is no cached list yet, so the history starts empty.
            hisTagList=new ArrayList<>();
        }
        // The keyword goes to the front, newest first. The list is capped at 20 by dropping the
        // last entry. At most 21 entries can exist at this point, so a single removal is enough:
        // 20 stored entries with no match become 21, and the oldest is dropped.
        hisTagList.add(0, content);
        if (hisTagList.size() > 20) {
            hisTagList.remove(hisTagList.size() - 1);
        }
        // Writes the whole list back so the next search sees the updated order.
        aCache.put("SEARCH_HISTORY", hisTagList);
    }

    /**
     * Hides the soft keyboard for the window that v is attached to; a missing input service is
     * skipped.
     */
    public static void hideKeyboard(View v){
        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null){
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    @Override
    public void onBackPressed() {
        // Back first closes an open filter drawer and only leaves the screen on a later press. The
        // left back button goes through here as well.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }
    private void setCat() {
        // On a rebuild, the tab strip returns to the first tab before the lists are replaced.
        if (mAdapter != null) {
            tabLayout.setCurrentTab(0);
        }
        fragmentList.clear();
        titleList.clear();
        // Only the Taobao fragment gets arguments, with "op" set to "qb". Titles are added in step
        // with fragments, so tab labels line up with pages.
        BaseFragment tbFragment = new CommonListSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("op", "qb");
        tbFragment.setArguments(bundle);
        fragmentList.add(tbFragment);
        titleList.add("淘宝");

        CommonListSearchPDDFragment pddFragment = new CommonListSearchPDDFragment();
        fragmentList.add(pddFragment);
        titleList.add("拼多多");

        CommonListSearchJDFragment jdFragment = new CommonListSearchJDFragment();
        fragmentList.add(jdFragment);
        titleList.add("京东");

        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        mAdapter.setPageTitle(titleList);
        mViewPager.setAdapter(mAdapter);
        // A limit of 2 with three pages keeps every fragment attached. The ok handler can then
        // call setParam and getInfo on all of them, not only on the visible one.
        mViewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(mViewPager);
        mAdapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
        mViewPager.setCurrentItem(getIntent().getIntExtra("position",0));

    }
    /**
     * Opens the drawer and refills every draft from the applied values, so the drawer shows the
     * filters now in effect and drops edits that were never confirmed. Setting the price texts
     * also runs the input watchers above.
     */
    public void setRight(){
        drawerLayout.openDrawer(Gravity.END);
        end_price_fuzhu=end_price;
        is_tmall_fuzhu=is_tmall;
        is_coupon_fuzhu=is_coupon;
        need_free_shipment_fuzhu=need_free_shipment;
        start_price_fuzhu=start_price;
        setDrawLayoutData();
        etMaxMoney.setText(end_price_fuzhu);
        etMinMoney.setText(start_price_fuzhu);
    }
}
