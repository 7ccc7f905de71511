/*
 * Lets the user choose a search term by typing, by tapping a hot or history tag or by picking a
 * suggestion, then hands that term to JGQListSearchActivity for results. Every entry path first
 * stores the term in `content` and then calls getInfo, which checks it, records it in history and
 * starts the result screen with request code 100. Typing fires a suggestion request whose reply
 * fills autoRecycler. The hot tags come from a server request cached in SharePreUtil, and the
 * history list is stored there as JSON and rebuilt in onResume. hisAdapter is created only in
 * onResume, so any getInfo call needs onResume to have run first.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.AutoCompleteAdapter;
import com.zenlemex.zhizhu.adapter.JGQAdapter;
import com.zenlemex.zhizhu.adapter.SearchTagAdapter;
import com.zenlemex.zhizhu.bean.AutoCompleteBean;
import com.zenlemex.zhizhu.bean.HomeGoodBean;
import com.zenlemex.zhizhu.bean.TextBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.AdjustSizeRelativeLayout;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.yao.sdk.net.ResponseInfo;
import com.zhy.view.flowlayout.TagFlowLayout;

import in.srain.cube.views.ptr.PtrCustomHandler;
import in.srain.cube.views.ptr.PtrDefaultCustomHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrPuRongLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券搜索
 */
public class SearchActiivty extends BaseActivity {

    private TagFlowLayout hisFlowLayout, hotFlowLayout;
    /**
     * hotTagList keeps the same instance for the page's whole life because hotAdapter wraps it, so
     * setHot refills it in place. hisTagList is replaced with a freshly parsed list on every
     * onResume.
     */
    private List<String> hisTagList = new ArrayList<>(), hotTagList = new ArrayList<>();
    /**
     * hisAdapter stays null until the first onResume, and addHistory dereferences it.
     */
    private SearchTagAdapter hisAdapter, hotAdapter;
    private TextView all, coupon, sale, count;
    private EditText etContent;
    private ImageView clear;
    private JGQAdapter mHomeAdapter;
    private RecyclerView mHomeRecycler;
    private LoadingView loadingView;
    private PtrPuRongLayout mPtrFrame;
    private RecyclerView autoRecycler;
    private AutoCompleteAdapter autoCompleteAdapter;
    private int page = 1;
    private int px = 0;
    /**
     * Holds the term the next getInfo call will use. It starts empty, so a search with nothing
     * typed ends in the "enter content" toast.
     */
    private String content = "";
    //首次进入时若带入了搜索词则直接搜索，之后置为false
    boolean isFirstContent = true;

    @Override
    public int getRootViewId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarTran(this, false);
        // On KITKAT and later this placeholder view is sized to the status bar height. Below
        // KITKAT it keeps its layout size.
        final View statueView = findViewById(R.id.status_bar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statueView.setVisibility(View.VISIBLE);
            //高度为状态栏的高度
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this));
            statueView.setLayoutParams(lp);
        }

        loadingView = (LoadingView) findViewById(R.id.loading_view);

        all = (TextView) findViewById(R.id.all);
        coupon = (TextView) findViewById(R.id.coupon);
        sale = (TextView) findViewById(R.id.sale);
        count = (TextView) findViewById(R.id.count);
        etContent = (EditText) findViewById(R.id.content);
        clear = (ImageView) findViewById(R.id.clear);


        hisFlowLayout = (TagFlowLayout) findViewById(R.id.his_flowlayout);
        hotFlowLayout = (TagFlowLayout) findViewById(R.id.hot_flowlayout);
        // The adapter is bound to the hotTagList instance, so later changes must mutate that list
        // and then call notifyDataChanged.
        hotAdapter = new SearchTagAdapter(this, hotFlowLayout, hotTagList);
        hotFlowLayout.setAdapter(hotAdapter);
        clear.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // Setting the text to empty also runs afterTextChanged with empty text, which
                // hides the clear button and brings back the hot/history panel.
                etContent.setText("");
                findViewById(R.id.clear).setVisibility(View.GONE);
            }
        });

        hotAdapter.setOnTagClickListener(new SearchTagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // The tag text is trimmed before the search, so history stores it without
                // surrounding spaces.
                content = hotTagList.get(position).trim();
                getInfo(true);
            }
        });


        mPtrFrame = (PtrPuRongLayout) this.findViewById(R.id.rotate_header_list_view_frame);

        mPtrFrame.setPtrHandler(new PtrCustomHandler() {

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // While the result adapter handles load-more itself, the frame's own pull-up is
                // refused so the two cannot both fire. This page builds no result adapter.
                if (mHomeAdapter == null || mHomeAdapter.isLoadMoreEnable()) {
                    return false;
                }
                return PtrDefaultCustomHandler.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                new Thread() {
                    @Override
                    public void run() {
                        // getInfo touches views and the adapter, so it is posted back to the UI
                        // thread. This page builds no result adapter.
                        SearchActiivty.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mHomeAdapter != null) {
                                    mHomeAdapter.loadMoreComplete();
                                }
                                getInfo(true);
                            }
                        });
                    }
                }.start();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-to-refresh may start only when the content can be pulled down, as judged
                // by the library's default helper.
                return PtrDefaultCustomHandler.checkContentCanBePulledDown(frame, content, header);

            }
        });

        autoRecycler = (RecyclerView) findViewById(R.id.auto_recycler_view);
        autoRecycler.setLayoutManager(new LinearLayoutManager(this));
        autoCompleteAdapter = new AutoCompleteAdapter(this, R.layout.item_auto_complete);
        // Load-more is switched off for the suggestion list because each reply replaces its whole
        // contents.
        autoCompleteAdapter.setEnableLoadMore(false);
        autoRecycler.setAdapter(autoCompleteAdapter);
        autoCompleteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped suggestion becomes the search term exactly as shown, without
                // trimming.
                content = autoCompleteAdapter.getData().get(position);
                getInfo(false);
            }
        });

        // Both reload and refresh on the loading view search again with the current term.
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

        all.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // resetTabs first resets all four tabs to black, so only the tab just tapped stays
                // orange.
                resetTabs();
                all.setTextColor(getResources().getColor(R.color.orange));
                px = 0;
                getInfo(true);
            }
        });
        coupon.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                resetTabs();
                px = 2;
                coupon.setTextColor(getResources().getColor(R.color.orange));
                getInfo(true);
            }
        });
        sale.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                resetTabs();
                sale.setTextColor(getResources().getColor(R.color.orange));
                px = 1;
                getInfo(true);
            }
        });
        count.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                resetTabs();
                count.setTextColor(getResources().getColor(R.color.orange));
                px = 4;
                getInfo(true);
            }
        });

        findViewById(R.id.left_back).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                onBackPressed();
            }
        });

        findViewById(R.id.search).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // The field text is taken untrimmed. getInfo checks only a trimmed copy for
                // emptiness, so surrounding spaces travel on into history and the result screen.
                content = etContent.getText().toString();
                getInfo(true);
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field switches back to the hot/history panel and hides the suggestions.
                // Any text hides the panel and shows the suggestion list.
                if (etContent.getText().toString().equals("")) {
                    clear.setVisibility(View.GONE);
                    findViewById(R.id.lay_hotandhis).setVisibility(View.VISIBLE);
                    autoRecycler.setVisibility(View.GONE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                    // A suggestion request goes out on every edit, with the field text encoded and
                    // added to the end. onResponse matches the reply by this URL prefix.
                    request("https://suggest.taobao.com/sug?code=utf-8&callback=?&q=" + Uri.encode(etContent.getText().toString()));
                    findViewById(R.id.lay_hotandhis).setVisibility(View.GONE);
                    autoRecycler.setVisibility(View.VISIBLE);
                }
            }
        });

        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the IME "done" action runs a search. Returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                /*隐藏软键盘*/
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(
                                v.getApplicationWindowToken(), 0);
                    }

                    content = etContent.getText().toString();
                    getInfo(true);
                    return true;
                }
                return false;
            }

        });


        // The container reports the soft keyboard appearing and disappearing. When the keyboard
        // opens, the history block is shown and the loading view is finished. The clear button
        // appears only if the field has text.
        AdjustSizeRelativeLayout contanier = (AdjustSizeRelativeLayout) findViewById(R.id.main_lay);
        contanier.setSoftKeyBoardListener(new AdjustSizeRelativeLayout.SoftkeyBoardListener() {

            @Override
            public void keyBoardVisable(int height) {
                Log.i("szg", "visi");
                findViewById(R.id.lay_his).setVisibility(View.VISIBLE);
                loadingView.finish();
                if (etContent.getText().toString().length() > 0) {
                    findViewById(R.id.clear).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.clear).setVisibility(View.GONE);
                }
            }

            @Override
            public void keyBoardInvisable(int height) {
                // The clear button is hidden whenever the keyboard closes, even if the field still
                // has text.
                findViewById(R.id.clear).setVisibility(View.GONE);
                Log.i("szg", "gone");
            }
        });

    }

    /**
     * Moves the current term to the front of history with no duplicates, caps the list at 20 and
     * saves it as JSON. The loop runs backwards so removals do not shift indices it has yet to
     * visit. Example: with [a, b, c] and content b, removal gives [a, c], then the insert gives
     * [b, a, c]. A new term added to 20 entries makes 21, so the last entry is dropped.
     */
    private void addHistory() {
        for (int i = hisTagList.size() - 1; i >= 0; i--) {
            if (hisTagList.get(i).equals(content)) {
                hisTagList.remove(i);
            }
        }

        hisTagList.add(0, content);
        if (hisTagList.size() > 20) {
            hisTagList.remove(hisTagList.size() - 1);
        }


        findViewById(R.id.history_lay).setVisibility(View.VISIBLE);
        hisAdapter.notifyDataChanged();
        SharePreUtil.getInstance(this).setHistory(JSON.toJSONString(hisTagList));
    }

    private void deleHistory() {
        hisTagList.clear();
        hisAdapter.notifyDataChanged();
        findViewById(R.id.history_lay).setVisibility(View.GONE);
    }

    /**
     * Sets all four sort tabs back to main_black. A click handler then colours its own tab orange.
     */
    private void resetTabs() {
        all.setTextColor(getResources().getColor(R.color.main_black));
        coupon.setTextColor(getResources().getColor(R.color.main_black));
        sale.setTextColor(getResources().getColor(R.color.main_black));
        count.setTextColor(getResources().getColor(R.color.main_black));
    }


    @Override
    public void onPause() {
        super.onPause();
        // If a pull-to-refresh is still running when the page pauses, it is completed 100 ms later
        // through a Handler on the main thread.
        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.refreshComplete();
                }
            }, 100);
        }
    }

    /**
     * Checks the term, hides the keyboard, records the term in history and moves the cursor to the
     * end of the field. It then starts the result screen with the term as both content and title.
     */
    private void getInfo(boolean isDialog) {

        // A term made only of whitespace counts as empty. The method returns before history or
        // navigation is touched.
        if (TextUtils.isEmpty(content.trim())) {
            showToast("请输入搜索内容");
            return;
        }
        hideKeyboard(etContent);
        addHistory();
        etContent.setSelection(etContent.getText().toString().length());

        Intent intent;

        intent = new Intent(this, JGQListSearchActivity.class);
        intent.putExtra("content", content);
        // POSITION is passed on from this activity's own intent, and is 0 when the launching
        // intent did not supply it.
        intent.putExtra("POSITION", getIntent().getIntExtra("POSITION", 0));
        intent.putExtra("title", content);
        // Request code 100 is the value onActivityResult checks for.
        startActivityForResult(intent, 100);
    }


    @Override
    public void initData() {


        //热搜列表
        Map<String, String> params = new LinkedHashMap<>();
        params.put("do", "ajax_api");
        params.put("type", "hot_search_list");
        request(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent means the result screen returned no extras, and the field is then
        // left unchanged.
        if (requestCode == 100 && data != null) {
            etContent.setText(data.getStringExtra("name"));

            // Focus and the keyboard are requested 200 ms later through a post on the field
            // itself, not straight away.
            etContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etContent.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.showSoftInput(etContent, 0);
                    }
                }
            }, 200);

            // Moves the cursor to the end of the restored text.
            etContent.setSelection(etContent.getText().toString().length());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // setHot first shows whatever hot list is cached, before initData's request replies.
        setHot();
        // History is read again from preferences on every resume. An empty stored string, or JSON
        // that parses to null, ends as an empty list.
        if(TextUtils.isEmpty(SharePreUtil.getInstance(this).getHistory())){
            hisTagList=null;
        }else {
            hisTagList = JSON.parseArray(SharePreUtil.getInstance(this).getHistory(), String.class);
        }
        if(hisTagList==null){
           hisTagList= new ArrayList<>();
        }
        if (hisTagList.size() > 0) {
            findViewById(R.id.history_lay).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.history_lay).setVisibility(View.GONE);
        }
        // A new adapter is built because hisTagList is now a different object. addHistory mutates
        // this list, so the adapter has to wrap the current instance.
        hisAdapter = new SearchTagAdapter(this, hisFlowLayout, hisTagList);
        hisAdapter.setOnTagClickListener(new SearchTagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                try {
                    content = hisTagList.get(position).trim();
                    getInfo(true);
                } catch (Exception e) {

                }
            }
        });
        hisFlowLayout.setAdapter(hisAdapter);
        if (hisTagList.size() > 0) {
            findViewById(R.id.history_lay).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.history_lay).setVisibility(View.GONE);
        }
        // Delete clears the list in memory and stores an empty string. The next onResume then
        // turns that into an empty list.
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.history_lay).setVisibility(View.GONE);
                hisTagList.clear();
                SharePreUtil.getInstance(SearchActiivty.this).setHistory("");
                hisAdapter.notifyDataChanged();
            }
        });

        //带入了搜索词时直接跳转搜索结果并关闭本页
        if (!TextUtils.isEmpty(getIntStr("content")) && isFirstContent) {
            // The flag is cleared before the search runs, so a later resume of this instance does
            // not repeat the automatic search.
            isFirstContent = false;
            etContent.setText(getIntStr("content"));
            content = getIntStr("content");
            getInfo(true);
            finish();
        }

    }

    @Override
    public void onResponse(ResponseInfo info) {
        // Replies that arrive after the activity is destroyed are dropped before any view is
        // touched.
        if (hasDestroy()) return;
        super.onResponse(info);
        if (isDo(info.params, "cqlistajax")) {
            if (mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }
            mHomeAdapter.loadMoreComplete();
            mHomeAdapter.setEnableLoadMore(true);
            if (info.isRequestOk) {
                HomeGoodBean bean = JSON.parseObject(info.content, HomeGoodBean.class);
                if (isParam(info.params, "page", "1")) {
                    if (bean.getData() == null) {
                        loadingView.noResult();
                        return;
                    } else if (bean.getData().size() <= 0) {
                        loadingView.noResult();
                        return;
                    } else {
                        mHomeAdapter.getData().clear();
                    }
                }
                mHomeAdapter.addData(bean.getData());
                if (bean.getData().size() == 0) {
                    mHomeAdapter.setEnableLoadMore(false);
                } else {
                    mHomeAdapter.setEnableLoadMore(true);
                }
                mHomeAdapter.notifyDataSetChanged();
                if (mHomeAdapter.getData().size() == 0) {
                    loadingView.noResultWithRefresh();
                } else {
                    loadingView.finish();
                }
            } else {
                if (mHomeAdapter.getData().size() == 0) {
                    loadingView.fail();
                }
            }
        }
        //热搜列表
        else if (isDo(info.params, "ajax_api") && isParam(info.params, "type", "hot_search_list")) {
            try {
                // The raw reply is cached and then parsed by setHot. A parse failure is swallowed
                // and leaves the tags already shown.
                if (info.isRequestOk) {
                    SharePreUtil.getInstance(this).setHot(info.content);
                    setHot();
                }
            } catch (Exception e) {

            }

        } else if (info.url.contains("https://suggest.taobao.")) {
            if (info.isRequestOk) {
                try {
                    AutoCompleteBean bean = JSON.parseObject(info.content, AutoCompleteBean.class);
                    // Each reply replaces the whole list. The result is a list of lists, and only
                    // the first element of each inner list is shown.
                    autoCompleteAdapter.getData().clear();
                    if (!isNull(bean.getResult())) {
                        for (List<String> list : bean.getResult()) {
                            autoCompleteAdapter.addData(list.get(0));
                        }
                    }
                    autoCompleteAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View v) {
        // Works for any view, because it hides the keyboard through that view's window token.
        InputMethodManager imm = (InputMethodManager) v
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }

    private void setHot() {
        // Does nothing when no hot list is cached. Otherwise it parses the cached JSON array of
        // TextBean and keeps each entry's text.
        if (!TextUtils.isEmpty(SharePreUtil.getInstance(this).getHot())) {
            hotTagList.clear();
            for (TextBean bean : JSON.parseArray(SharePreUtil.getInstance(this).getHot(), TextBean.class)) {
                hotTagList.add(bean.getText());
            }
            hotAdapter.notifyDataChanged();
        }
    }


}
