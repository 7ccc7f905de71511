/*
 * Shows one shopping item's detail screen and sends buy, share and favourite actions to the item's
 * store (Taobao by default, or PDD or JD as chosen by intent extras). initView sets up a two-row
 * RecyclerView and a title bar that fades in as the list scrolls. initData calls getInfo, and
 * onResponse parses the reply into the shared bean before it fills the list. Every other reply
 * comes back through onResponse, which sorts them by the "do" parameter or by URL. Buy, share and
 * favourite need a signed-in user, and the activity reloads in onResume after a sign-in detour. A
 * Taobao purchase goes through a member check, an optional voucher step and a coupon URL before
 * the trade SDK or a web page opens.
 */
package com.zenlemex.zhizhu.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.ImageAdapter;
import com.zenlemex.zhizhu.adapter.ViewPagerAdapter;
import com.zenlemex.zhizhu.bean.BaseBean;
import com.zenlemex.zhizhu.bean.DetailBean;
import com.zenlemex.zhizhu.bean.HtmlDataBean;
import com.zenlemex.zhizhu.bean.LbadBean;
import com.zenlemex.zhizhu.bean.LoginBean;
import com.zenlemex.zhizhu.common.LoginStorage;
import com.zenlemex.zhizhu.common.ZhiZhuApp;
import com.zenlemex.zhizhu.fragment.VideoFragment;
import com.zenlemex.zhizhu.fragment.ViewpagerFragment;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.DateTimeAndroidUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.util.Util;
import com.zenlemex.zhizhu.widget.ConfirmDialog;
import com.zenlemex.zhizhu.widget.HelpDialogManager;
import com.zenlemex.zhizhu.widget.LoadingView;
import com.zenlemex.zhizhu.widget.UseVouchersDialog;
import com.umeng.analytics.MobclickAgent;
import com.yao.sdk.net.ResponseInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Both rows of DetailAdapter are drawn from the fields below, so bean must be set before the
 * adapter gets data. Many handlers also read bean and assume a page load has already succeeded.
 */
public class DetailActivity extends BaseActivity {

    private RecyclerView mHomeRecycler;
    private DetailAdapter mHomeAdapter;
    private LoadingView loadingView;
    private ImageView back1;
    private ImageView back2;
    /**
     * Set only when row 0 is bound with a video id. The pager listener and getScollYDistance use
     * it to pause playback.
     */
    private VideoFragment videoFragment = null;
    /**
     * Set from the boolean extras or from the "TYPE" string extra in initView. It picks the API in
     * getInfo and the branch in buy, share and the adapter rows.
     */
    private boolean IS_PDD = false;
    private boolean IS_JD = false;
    /**
     * The first visible row seen on the previous scroll. The tab highlight is redrawn only when
     * the row under the top changes.
     */
    private int firstPosition = 0;
    /**
     * Set when the member check finds no Taobao sign-in, and cleared once the isUI=true re-fetch
     * succeeds. While it is set, a signed-in member check re-fetches the item before going to
     * goTaobao.
     */
    private boolean canGet = false;
    /**
     * The parsed views_api reply. Row 0, the favourite request, buy and share all read
     * bean.getViews(), so none of them work until a load succeeds.
     */
    private DetailBean bean = null;
    /**
     * Starts true, then the page load sets it from the server's scview flag. Each successful
     * favourite reply flips it. onBackPressed reads it to decide whether to return a result.
     */
    private boolean isCollect = true;
    int i = 2;
    /**
     * Holds the open JD page task so that a later status callback can cancel it (status 1) or drop
     * it (any other status).
     */
    private KelperTask mKelperTask = null;
    /**
     * The URL that goTaobaoHasVouchers opens. Each caller sets it first, either to the item's own
     * coupon URL or to the msg that member_ajax_api returns.
     */
    private String couponurl = "";


    //bar
    private RelativeLayout titleBar;
    private View statusBar;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    /**
     * The scroll distance in pixels over which the title bar goes from clear to fully white. It is
     * 280dp, plus the status bar height on KitKat and newer, where that bar is see-through.
     */
    private int titleBarRange;
    /**
     * Null until the description request succeeds. Row 1 shows no Taobao images until it is set
     * and the row is rebound.
     */
    private HtmlDataBean htmlDataBean = null;

    @Override
    public int getRootViewId() {
        return R.layout.activity_detail;
    }

    @Override
    public void initView() {
        // An intent can name the store either by boolean extras or by a "TYPE" string. A matching
        // TYPE of "pdd" or "jd" can only turn a flag on, never off.
        IS_PDD = getIntent().getBooleanExtra("IS_PDD", false);
        IS_JD = getIntent().getBooleanExtra("IS_JD", false);
        if (!TextUtils.isEmpty(getIntStr("TYPE"))) {
            if (getIntStr("TYPE").equals("pdd")) {
                IS_PDD = true;
            } else if (getIntStr("TYPE").equals("jd")) {
                IS_JD = true;
            }
        }
        MobclickAgent.onEvent(this, "XN_COUPON_DETAIL_TIMES");
        StatusBarUtil.setStatusBarTran(this);
        View view = findViewById(R.id.status_bar);
        // From KitKat on, the status bar is made see-through, so a placeholder view the height of
        // the status bar is shown to keep the content below it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this));
            view.setLayoutParams(mLayoutParams);
            view.setVisibility(View.VISIBLE);
        }
        loadingView = findViewById(R.id.loading_view);
        loadingView.loading();
        // The reload and refresh actions of the loading view both repeat the whole detail request.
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
        mHomeRecycler = findViewById(R.id.recycler_view);
        back1 = findViewById(R.id.iv_back1);
        back2 = findViewById(R.id.iv_back2);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Lets the list measure rows of different heights, since row 0 is a large header and row 1
        // is a long image list.
        mLayoutManager.setAutoMeasureEnabled(true);
        mHomeRecycler.setLayoutManager(mLayoutManager);
        mHomeAdapter = new DetailAdapter(this, R.layout.item_detail);
        mHomeRecycler.setAdapter(mHomeAdapter);

        titleBar = findViewById(R.id.top_view);
        statusBar = findViewById(R.id.status_bar);

        //标题栏渐变的滚动范围
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            titleBarRange = CommonUtil.dip2px(this, 280);
        } else {
            // The extra status bar height keeps the fade range matched to the taller header area
            // when the content reaches under the status bar.
            titleBarRange = CommonUtil.dip2px(this, 280) + CommonUtil.getStatusBarHeight(this);
        }

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        mHomeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Compares with the saved position so the three tab views are redrawn only when
                // the top row changes, not on every pixel scrolled. Rows 0, 1 and 2 map to tabs
                // v1/tv1, v2/tv2 and v3/tv3.
                if (firstPosition != mLayoutManager.findFirstVisibleItemPosition()) {
                    firstPosition = mLayoutManager.findFirstVisibleItemPosition();
                    setGone();
                    if (firstPosition == 0) {
                        findViewById(R.id.v1).setVisibility(View.VISIBLE);
                        tv1.setTextColor(getResources().getColor(R.color.orange));
                    } else if (firstPosition == 1) {
                        findViewById(R.id.v2).setVisibility(View.VISIBLE);
                        tv2.setTextColor(getResources().getColor(R.color.orange));
                    } else if (firstPosition == 2) {
                        findViewById(R.id.v3).setVisibility(View.VISIBLE);
                        tv3.setTextColor(getResources().getColor(R.color.orange));

                    }
                }
                // Runs on every scroll event, even when the tab did not change, so the title bar
                // fade follows the finger.
                getScollYDistance();
            }
        });


        // Each tab scrolls the list to the row with the same index.
        findViewById(R.id.rl1).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                mHomeRecycler.smoothScrollToPosition(0);
            }
        });
        findViewById(R.id.rl2).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                mHomeRecycler.smoothScrollToPosition(1);
            }
        });
        findViewById(R.id.rl3).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                mHomeRecycler.smoothScrollToPosition(2);
            }
        });
        findViewById(R.id.back).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                onBackPressed();
            }
        });
        findViewById(R.id.home_lay).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // If MainActivity is already in the stack, the application object is asked to go
                // back to it. Otherwise a new MainActivity is started.
                if (MainActivity.isCreate) {
                    ((ZhiZhuApp) getApplication()).goMain();
                } else {
                    Intent intent = new Intent(DetailActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * Clears all three tab highlights. The scroll listener then marks only the one for the current
     * top row.
     */
    private void setGone() {
        findViewById(R.id.v1).setVisibility(View.GONE);
        findViewById(R.id.v2).setVisibility(View.GONE);
        findViewById(R.id.v3).setVisibility(View.GONE);
        tv1.setTextColor(getResources().getColor(R.color.text_deep_gray));
        tv2.setTextColor(getResources().getColor(R.color.text_deep_gray));
        tv3.setTextColor(getResources().getColor(R.color.text_deep_gray));

    }

    @Override
    public void initData() {
        getInfo();
    }


    /**
     * Builds the detail request for the current store. PDD and JD also send an "m" module value,
     * and every request carries itemid from the "ID" extra. isUI=false marks it as the page load,
     * which onResponse uses to fill the screen.
     */
    private void getInfo() {
        Map<String, String> params = new LinkedHashMap<>();
        if (IS_PDD) {
            params.put("do", "pddview_api");
            params.put("m", "tuike_pdd");
        } else if (IS_JD) {
            params.put("do", "jdview_api");
            params.put("m", "tuike_jd");
        } else {
            params.put("do", "views_api");
        }
        params.put("itemid", getIntStr("ID"));
        params.put("isUI", "false");
        // If request returns false, the request was not sent and no reply will reach onResponse,
        // so the loading view must show the failure here.
        if (!request(params)) {
            Log.i("szg", "1111");

            loadingView.fail();
        }
    }

    /**
     * Subtracts n2 from n1 in whole hundredths and formats the result without trailing zeros. For
     * example, 30 and 5 give 3000 - 500 = 2500, which becomes "25.0" and then "25". And 25.5 and 5
     * give 2050, which is "20.5".
     */
    public static String DeleteRMBZero(float n1, float n2) {
        // The cast to long truncates, so any third decimal place is dropped before subtracting. If
        // n2 is larger than n1, the result is negative.
        long d1 = (long) (n1 * 100);
        long d2 = (long) (n2 * 100);

        String RMBZero = ((d1 - d2) / 100f) + "";
        if (RMBZero != null) {
            if (RMBZero.indexOf(".") > 0) {
                // The pattern is anchored at the end, so only zeros after the last non-zero digit
                // are removed. "100.0" becomes "100.", not "1.".
                RMBZero = RMBZero.replaceAll("0+?$", "");//去掉后面无用的零
                RMBZero = RMBZero.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
            }
        }
        return RMBZero;
    }


    /**
     * Set when an action needs a sign-in that isLogin(true) did not confirm. When the user comes
     * back, onResume reloads the item once and clears the flag.
     */
    private boolean isLogin = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up data that depends on the user, such as the scview favourite
        // state, after the sign-in screen closes.
        if (isLogin) {
            getInfo();
            isLogin = false;
        }
    }

    /**
     * Handles every reply. The detail APIs come first. Then comes the description page, found by
     * its URL prefix. Then favourite, member, profile update and voucher replies, told apart by
     * their "do" value.
     */
    @Override
    public void onResponse(ResponseInfo res) {
        super.onResponse(res);
        if (isDo(res.params, "views_api") || isDo(res.params, "pddview_api") || isDo(res.params, "jdview_api")) {
            // "isUI" tells the two views_api requests apart. "false" is the page load and fills
            // the screen. "true" is the re-fetch made after the Taobao sign-in check and, once it
            // succeeds, goes straight on to goTaobao. A failed re-fetch keeps canGet, so the next
            // buy tap asks again.
            if (isParam(res.params, "isUI", "true")) {
                if (res.isRequestOk) {
                    canGet = false;
                    // This reply has the same shape as the page load. Only bean is replaced, and
                    // the list is not rebound, so the screen keeps the earlier values.
                    bean = JSON.parseObject(res.content, DetailBean.class);
                    goTaobao();
                }
            } else {
                if (res.isRequestOk) {
                    bean = JSON.parseObject(res.content, DetailBean.class);
                    // The favourite button is wired only after a successful load, because it sends
                    // the item fields from bean. The reply toggles the icon in the shoucang_api
                    // branch below.
                    findViewById(R.id.collect_lay).setOnClickListener(new SingleClickListener() {
                        @Override
                        public void onSingleClick() {
                            if (isLogin(true)) {
                                Map<String, String> params = new LinkedHashMap<>();
                                params.put("do", "shoucang_api");
                                params.put("itemid", bean.getViews().getItemid());
                                params.put("title", bean.getViews().getItemtitle());
                                params.put("itemprice", bean.getViews().getItemprice());
                                params.put("itemendprice", bean.getViews().getItemendprice());
                                params.put("couponmoney", bean.getViews().getCouponmoney());
                                params.put("pic_url", bean.getViews().getItempic());
                                params.put("rate", bean.getViews().getRate());
                                if (IS_PDD) {
                                    params.put("type", "pdd");
                                } else if (IS_JD) {
                                    params.put("type", "jd");
                                } else {
                                    params.put("type", "tb");
                                }
                                request(params);
                            } else {
                                isLogin = true;
                            }
                        }
                    });

                    // Two placeholder items give two rows. The adapter uses only their positions:
                    // row 0 is the header and row 1 is the image list.
                    List<String> mData = new ArrayList<>();
                    mData.add("1");
                    mData.add("2");
                    mHomeAdapter.setNewData(mData);

                    // Asks for the item description page, with the item ID from the intent
                    // inserted into the query. The reply is matched by its URL prefix further down
                    // and fills row 1.
                    request("http://h5api.m.taobao.com/h5/mtop.taobao.detail.getdesc/6.0/?appKey=12574478&t=1560248888574&sign=2db06c3e2c1ec60d2cb53e4f06e92077&api=mtop.taobao.detail.getdesc&data=%7b%22id%22%3a%22" + getIntent().getStringExtra("ID") + "%22%2c%22type%22%3a%221%22%7d", false);

                    // The server reports "true" when the item is already a favourite. Both the
                    // icon and isCollect start from that value.
                    if (bean.getScview().equals("true")) {
                        isCollect = true;
                        findViewById(R.id.collect).setBackgroundResource(R.drawable.yhqxq_icon_sc_p);
                    } else {
                        isCollect = false;
                        findViewById(R.id.collect).setBackgroundResource(R.drawable.yhqxq_icon_sc);
                    }
                    findViewById(R.id.share).setOnClickListener(new SingleClickListener() {
                        @Override
                        public void onSingleClick() {
                            share();
                        }
                    });

                    findViewById(R.id.buy).setOnClickListener(new SingleClickListener() {
                        @Override
                        public void onSingleClick() {
                            buy();
                        }
                    });

                } else {
                    loadingView.fail();
                    Log.i("szg", "2222");
                }
            }
        } else {
            // Description reply: it is parsed and only row 1 is rebound, so the header keeps its
            // state.
            if (res.url.startsWith("http://h5api.m")) {
                if (res.isRequestOk) {
                    htmlDataBean = JSON.parseObject(res.content, HtmlDataBean.class);
                    mHomeAdapter.notifyItemChanged(1);
                } else {
                    // The detail is already shown by then, so it stays; row 1 stays without images.
                    if (mHomeAdapter.getData().size() == 0) {
                        loadingView.fail();
                    }
                    Log.i("szg", "3333");
                }
            } else {
                // The favourite request toggles on the server. isCollect still holds the state
                // from before the tap, so true here means the item was just removed.
                if (isDo(res.params, "shoucang_api")) {
                    if (res.isRequestOk) {
                        if (isCollect) {
                            MobclickAgent.onEvent(DetailActivity.this, "XN_COUPON_UNFAVORITE_TIMES");
                            findViewById(R.id.collect).setBackgroundResource(R.drawable.yhqxq_icon_sc);
                            // The icon grows from 0 to 22dp over one second. The overshoot
                            // interpolator briefly makes it larger than 22dp before it settles.
                            ValueAnimator va = ValueAnimator.ofInt(0, CommonUtil.dip2px(this, 22));
                            va.setInterpolator(new OvershootInterpolator());
                            va.setDuration(1000);
                            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    ViewGroup.LayoutParams params = findViewById(R.id.collect).getLayoutParams();
                                    params.height = (int) animation.getAnimatedValue();
                                    params.width = (int) animation.getAnimatedValue();
                                    findViewById(R.id.collect).setLayoutParams(params);
                                }
                            });
                            va.start();

                        } else {
                            MobclickAgent.onEvent(DetailActivity.this, "XN_COUPON_FAVORITE_TIMES");
                            findViewById(R.id.collect).setBackgroundResource(R.drawable.yhqxq_icon_sc_p);
                            ValueAnimator va = ValueAnimator.ofInt(0, CommonUtil.dip2px(this, 22));
                            va.setInterpolator(new OvershootInterpolator());
                            va.setDuration(1000);
                            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    ViewGroup.LayoutParams params = findViewById(R.id.collect).getLayoutParams();
                                    params.height = (int) animation.getAnimatedValue();
                                    params.width = (int) animation.getAnimatedValue();
                                    findViewById(R.id.collect).setLayoutParams(params);
                                }
                            });
                            va.start();
                        }
                        // Flipped only on success, so a failed request leaves the icon and the
                        // flag as they were.
                        isCollect = !isCollect;


                    }
                } else if (isDo(res.params, "member_api")) {
                    // Any exception, such as a null field in the parsed member data, is caught
                    // here and the reply is ignored. The progress dialog from buy then stays open.
                    try {
                        if (res.isRequestOk) {
                            // The fresh member data is saved before the check so that other
                            // screens see the latest sign-in state.
                            LoginStorage.save(this, res.content);
                            LoginBean bean = JSON.parseObject(res.content, LoginBean.class);
                            if (isEqual("1", bean.getTaobao_sign())) {
                                // canGet means an earlier attempt sent the user to sign in. The
                                // item is fetched again with isUI=true, and its reply calls
                                // goTaobao. Otherwise the loaded bean is used at once.
                                if (canGet) {
                                    Map<String, String> params = new LinkedHashMap<>();
                                    params.put("do", "views_api");
                                    params.put("itemid", getIntStr("ID"));
                                    params.put("isUI", "true");
                                    request(params);
                                } else {
                                    goTaobao();
                                }
                                dismissDialog();
                            } else {
                                // Recorded before the SDK sign-in so that the next signed-in
                                // member check re-fetches the item instead of using the old bean.
                                canGet = true;
                                // After the SDK sign-in succeeds, the session fields are sent to
                                // the server with update_info_api. Then TaobaoAuthActivity opens
                                // an authorize page whose state value is this member's user id.
                                AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                                    @Override
                                    public void onSuccess(int resultCode, String openId, String nickname) {
                                        Session session = AlibcLogin.getInstance().getSession();
                                        Map<String, String> params = new HashMap<>();
                                        params.put("type", "taobao_sign");
                                        params.put("nick", nickname);
                                        params.put("open_id", openId);
                                        params.put("top_access_token", session.topAccessToken);
                                        params.put("open_sid", session.openSid);
                                        params.put("avatar_url", session.avatarUrl);
                                        params.put("do", "update_info_api");
                                        request(params);
                                        dismissDialog();
                                        Intent intent = new Intent(DetailActivity.this, TaobaoAuthActivity.class);
                                        intent.putExtra("URL", "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=https://api.shop.example/session.php&state=" + bean.getMember().getUserid() + "&view=wap");
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        showToast(msg);
                                        dismissDialog();
                                    }
                                });
                            }

                        }
                    } catch (Exception e) {
                    }
                } else if (isDo(res.params, "update_info_api")) {
                    if (res.isRequestOk) {

                        try {
                            LoginBean bean = JSON.parseObject(res.content, LoginBean.class);
                            bean.getStatus().equals("1");
                        } catch (Exception e) {
                        }
                    }
                } else if (isDo(res.params, "member_ajax_api")) {
                    // The progress dialog is closed before the status check, so it closes on both
                    // success and failure.
                    dismissDialog();
                    if (res.isRequestOk) {
                        try {
                            BaseBean bean = JSON.parseObject(res.content, BaseBean.class);
                            // Status "444" shows the server's message in a dialog with no cancel
                            // button, and both of its callbacks do nothing. Any other status
                            // treats msg as the coupon URL and opens it.
                            if (bean.getStatus().equals("444")) {
                                ConfirmDialog confirmDialog = new ConfirmDialog(DetailActivity.this, bean.getMsg(), new ConfirmDialog.onConfirmClickListenr() {
                                    @Override
                                    public void onConfirm() {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                confirmDialog.showCancel(false);
                                confirmDialog.show();
                            } else {
                                couponurl = bean.getMsg();
                                goTaobaoHasVouchers();
                            }
                        } catch (Exception e) {
                        }
                    }
                }


            }

        }
    }

    /**
     * Every store needs a sign-in first. If there is none, the flag is set so onResume reloads
     * when the user returns. PDD and JD open their own apps or pages directly. Taobao first asks
     * the server for the member's sign-in state, and the reply continues in onResponse.
     */
    private void buy() {

        if (isLogin(true)) {
            if (IS_PDD) {
                // With the PDD app installed, the goods id after the first "goods_id=" in url1 is
                // put into an app deep link. An empty url1 does nothing. Without the app, url1
                // opens in the in-app browser.
                if (CommonUtil.isInStall(this, "com.xunmeng.pinduoduo")) {
                    if (!TextUtils.isEmpty(bean.getViews().getUrl1())) {
                        String[] urls = bean.getViews().getUrl1().split("goods_id=");
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=" + urls[1]));
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(DetailActivity.this, WebActivity.class);
                    intent.putExtra("TITLE", "拼多多");
                    intent.putExtra("URL", bean.getViews().getUrl1());
                    intent.putExtra("TITLEBAR", true);
                    startActivity(intent);
                }
            } else if (IS_JD) {
                // The JD SDK calls back with a status, possibly off the main thread, so the
                // handling runs on the UI thread. Statuses 3 and 4 fall back to url1 in the in-app
                // browser, and status 2 shows a toast with the code.
                mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(this, bean.getViews().getUrl1(), new KeplerAttachParameter(), new OpenAppAction() {
                    @Override
                    public void onStatus(final int status, String url) {
                        DetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Status 1 cancels the saved task if there is one. Any other
                                // status drops the reference instead. The dialog is closed in both
                                // cases.
                                if (status == 1) {
                                    if (mKelperTask != null) {
                                        mKelperTask.setCancel(true);
                                    }
                                    dismissDialog();
                                } else {
                                    mKelperTask = null;
                                    dismissDialog();
                                }
                                if (status == 3) {
                                    Intent intent = new Intent(DetailActivity.this, WebActivity.class);
                                    intent.putExtra("TITLE", "京东");
                                    intent.putExtra("URL", bean.getViews().getUrl1());
                                    intent.putExtra("TITLEBAR", true);
                                    startActivity(intent);
                                } else if (status == 4) {
                                    Intent intent = new Intent(DetailActivity.this, WebActivity.class);
                                    intent.putExtra("TITLE", "京东");
                                    intent.putExtra("URL", bean.getViews().getUrl1());
                                    intent.putExtra("TITLEBAR", true);
                                    startActivity(intent);

                                } else if (status == 2) {
                                    Toast.makeText(DetailActivity.this, "呼起协议异常 ,code=" + status, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            } else {
                // The dialog stays open until the member_api reply arrives. If the request cannot
                // be sent, it is closed right away.
                showDialog();
                Map<String, String> params = new LinkedHashMap<>();
                params.put("do", "member_api");
                if (!request(params)) {
                    dismissDialog();
                }
            }
        } else {
            isLogin = true;

        }

    }


    /**
     * Opens couponurl, which the caller must set first. With the Taobao app installed, the trade
     * SDK opens it natively, using the pid saved in preferences. Without the app, the URL opens in
     * the in-app browser.
     */
    private void goTaobaoHasVouchers() {
        if (Util.checkApkExist(DetailActivity.this, "com.taobao.taobao")) {
            AlibcShowParams alibcShowParams = new AlibcShowParams();
            alibcShowParams.setOpenType(OpenType.Native);
            alibcShowParams.setClientType("taobao");
            alibcShowParams.setBackUrl("alisdk://");
            alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
            AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
            // The pid is read from shared preferences on each call, so a pid saved after startup
            // is picked up.
            alibcTaokeParams.setPid(SharePreUtil.getInstance(DetailActivity.this).getUrlPid());
            Map<String, String> trackParam = new HashMap<>();
            AlibcTrade.openByUrl(DetailActivity.this, "", couponurl, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, trackParam, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                }

                @Override
                public void onFailure(int code, String msg) {
                    AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                    // Every SDK failure is logged, but only code -1 shows its message to the user.
                    if (code == -1) {
                        Toast.makeText(DetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // 没有安装淘宝客户端，用原链接或其他链接跳转
            Intent intent = new Intent(DetailActivity.this, WebActivity.class);
            intent.putExtra("TITLE", "优惠券");
            intent.putExtra("URL", couponurl);
            intent.putExtra("TITLEBAR", true);
            startActivity(intent);
        }
    }

    /**
     * Called after the member check passes. If the item has vouchers, the user picks one in a
     * dialog. Otherwise the item's own coupon URL is opened.
     */
    public void goTaobao() {
        MobclickAgent.onEvent(DetailActivity.this, "XN_COUPON_GET_TIMES");
        if (!isNull(bean.getVouchers_list())) {
            UseVouchersDialog useVouchersDialog = new UseVouchersDialog(DetailActivity.this, bean.getVouchers_list(), new UseVouchersDialog.OnLoadListener() {
                @Override
                public void use(String id, boolean single) {
                    // single means the item's own coupon was chosen, so its URL is opened
                    // directly. A voucher id instead goes to member_ajax_api, and its reply
                    // supplies couponurl.
                    if (single) {
                        couponurl = bean.getViews().getCouponurl();
                        goTaobaoHasVouchers();
                    } else {
                        Map<String, String> params = new LinkedHashMap<>();
                        params.put("do", "member_ajax_api");
                        params.put("itemid", getIntStr("ID"));
                        params.put("type", "vouchers_use_tb");
                        params.put("no444", "true");
                        params.put("vouchers_id", id);
                        request(params);
                    }

                }
            });
            useVouchersDialog.showNoticeDialog();
        } else {
            // No vouchers: the coupon URL from the loaded item is used as it is.
            couponurl = bean.getViews().getCouponurl();
            goTaobaoHasVouchers();
        }


    }


    /**
     * Binds the two placeholder rows by position. Row 0 is the header: price, coupon, title, sales
     * and the picture or video pager. Row 1 is the list of description images. It reads bean and
     * htmlDataBean from the activity, so both rows redraw from whatever those hold when rebound.
     */
    public class DetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private Activity mContext;

        public DetailAdapter(Activity context, int layoutId) {
            super(layoutId);
            mContext = context;
        }

        @Override
        protected void convert(final BaseViewHolder holder, String s) {
            // Row 0 is wrapped in a catch-all. Any missing or badly formed field, such as a
            // non-numeric price, replaces the screen with the item-removed-from-sale message
            // instead of crashing.
            if (holder.getLayoutPosition() == 0) {
                try {
                    TextView itemprice = holder.getView(R.id.itemprice);
                    final ViewPager mViewPager = holder.getView(R.id.view_pager);
                    itemprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // setFlags replaces all the paint flags, so this call keeps the strike-through
                    // and adds anti-aliasing to the original price.
                    itemprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    holder.getView(R.id.one).setVisibility(View.VISIBLE);
                    holder.getView(R.id.two).setVisibility(View.GONE);
                    CommonUtil.setTextBold((TextView) holder.getView(R.id.itemendprice));
                    holder.getView(R.id.buy).setVisibility(View.VISIBLE);
                    findViewById(R.id.buy).setVisibility(View.VISIBLE);

                    // When vouchers exist, the first voucher's amount is shown and taken off the
                    // final price. For example, a final price of "30" and a voucher of "5" show
                    // "25".
                    if (!isNull(bean.getVouchers_list())) {
                        holder.getView(R.id.vouchers_money).setVisibility(View.VISIBLE);
                        holder.setText(R.id.vouchers_money, bean.getVouchers_list().get(0).getMoney() + "元抵用券可用");
                        holder.setText(R.id.itemendprice, DeleteRMBZero(Float.parseFloat(bean.getViews().getItemendprice()), Float.parseFloat(bean.getVouchers_list().get(0).getMoney())));
                    } else {
                        holder.getView(R.id.vouchers_money).setVisibility(View.GONE);
                        holder.setText(R.id.itemendprice, bean.getViews().getItemendprice());
                    }

                    // For PDD and JD the amount defaults to "0" when empty. The validity line is
                    // left out when the end time equals the fixed placeholder timestamp.
                    if (IS_JD || IS_PDD) {
                        String money = bean.getViews().getCouponmoney();
                        if (TextUtils.isEmpty(money)) {
                            money = "0";
                        }
                        SpannableString spannableString;
                        if (bean.getViews().getCoupon_end_time().equals("1970-01-01 08:00:00")) {
                            spannableString = new SpannableString(money + "元优惠券");
                        } else {
                            spannableString = new SpannableString(money + "元优惠券\n有效期至：" + bean.getViews().getCoupon_end_time().replace("1970-01-01 08:00:00", "---"));
                        }
                        // The span covers the amount plus the four characters that follow it. For
                        // example, an amount of "10" styles the first six characters at the larger
                        // size.
                        spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.size_20),
                                0, money.length() + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        holder.setText(R.id.couponmoney, spannableString);
                    } else {

                        // Taobao coupon text is written only when both the amount and the end time
                        // are present. Times without ":" are converted with times2 and written
                        // back into bean, so a later rebind does not convert them again.
                        if (!TextUtils.isEmpty(bean.getViews().getCouponmoney()) && !TextUtils.isEmpty(bean.getViews().getCouponendtime())) {
                            if (!TextUtils.isEmpty(bean.getViews().getCouponstarttime())) {
                                if (!bean.getViews().getCouponstarttime().contains(":")) {
                                    bean.getViews().setCouponstarttime(DateTimeAndroidUtil.times2(bean.getViews().getCouponstarttime()));
                                }
                            }
                            if (!bean.getViews().getCouponendtime().contains(":")) {
                                bean.getViews().setCouponendtime(DateTimeAndroidUtil.times2(bean.getViews().getCouponendtime()));
                            }
                            if (IS_JD) {
                                SpannableString spannableString = new SpannableString(bean.getViews().getCouponmoney() + "元优惠券\n有效期至：" + bean.getViews().getCoupon_end_time().replace("1970-01-01 08:00:00", "---"));
                                spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.size_20),
                                        0, bean.getViews().getCouponmoney().length() + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                                holder.setText(R.id.couponmoney, spannableString);
                            } else {
                                if (!TextUtils.isEmpty(bean.getViews().getCouponstarttime())) {
                                    SpannableString spannableString = new SpannableString(bean.getViews().getCouponmoney() + "元优惠券\n使用时间：" + bean.getViews().getCouponstarttime() + "-" + bean.getViews().getCouponendtime());
                                    spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.size_20),
                                            0, bean.getViews().getCouponmoney().length() + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    holder.setText(R.id.couponmoney, spannableString);
                                } else {
                                    SpannableString spannableString = new SpannableString(bean.getViews().getCouponmoney() + "元优惠券\n有效期至：" + bean.getViews().getCouponendtime().replace("1970-01-01 08:00:00", "---"));
                                    spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.size_20),
                                            0, bean.getViews().getCouponmoney().length() + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    holder.setText(R.id.couponmoney, spannableString);
                                }
                            }

                        }
                    }
                    // An original price of "0" is rebuilt as coupon plus final price with two
                    // decimals. For example, 5 and 25 give "30.00".
                    String itemprice2 = bean.getViews().getItemprice();
                    if (itemprice2.equals("0")) {
                        float price = Float.parseFloat(bean.getViews().getCouponmoney()) + Float.parseFloat(bean.getViews().getItemendprice());
                        itemprice2 = new DecimalFormat("#.00").format(price);
                    }
                    TextView itemtitle = holder.getView(R.id.itemtitle);
                    // The title is cleared first because it is built with append, and the row can
                    // be bound more than once.
                    itemtitle.setText("");
                    // Only items with a shoptype get a store badge. PDD and JD use their own
                    // icons, and Taobao uses one icon for shoptype "1" and another for the rest.
                    if (!TextUtils.isEmpty(bean.getViews().getShoptype())) {
                        Bitmap bitmap = null;
                        if (IS_PDD) {
                            bitmap = BitmapFactory.decodeResource(DetailActivity.this.getApplication().getResources(), R.drawable.pdd_png);
                        } else if (IS_JD) {
                            bitmap = BitmapFactory.decodeResource(DetailActivity.this.getApplication().getResources(), R.drawable.jd_png);
                        } else {
                            if (bean.getViews().getShoptype().equals("1")) {
                                bitmap = BitmapFactory.decodeResource(DetailActivity.this.getApplication().getResources(), R.drawable.detail_tm);
                            } else {
                                bitmap = BitmapFactory.decodeResource(DetailActivity.this.getApplication().getResources(), R.drawable.detail_tb);
                            }
                        }
                        ImageSpan imgSpan = new ImageSpan(DetailActivity.this.getApplicationContext(),
                                bitmap);
                        // The badge is sized as a square one text line high, so it sits in line
                        // with the title's first line.
                        imgSpan.getDrawable().setBounds(0, 0, itemtitle.getLineHeight(), itemtitle.getLineHeight());
                        // The four placeholder characters are fully covered by the image span, so
                        // only the badge shows before the title.
                        SpannableString spanString = new SpannableString("icon");
                        spanString.setSpan(imgSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        itemtitle.append(spanString);
                    }

                    itemtitle.append(bean.getViews().getItemtitle());
                    holder.setText(R.id.itemprice, "原价¥" + itemprice2).setText(R.id.tkmoney, "预估收益 ¥" + bean.getViews().getTkmoney());

                    if (TextUtils.isEmpty(bean.getViews().getItemsale())) {
                        holder.setText(R.id.itemsale, "");
                    } else {
                        holder.setText(R.id.itemsale, "已售" + bean.getViews().getItemsale());
                    }
                    holder.getView(R.id.buy).setOnClickListener(new SingleClickListener() {
                        @Override
                        public void onSingleClick() {
                            buy();
                        }
                    });
                    holder.getView(R.id.share).setOnClickListener(new SingleClickListener() {
                        @Override
                        public void onSingleClick() {
                            share();
                        }
                    });

                    // A video, if there is one, is always added first, so it is page 0 and the
                    // pictures are the last page. The pause and toggle logic below relies on this
                    // order.
                    List<Fragment> fragments = new ArrayList<>();
                    holder.getView(R.id.has_video).setVisibility(View.GONE);
                    // A video id of "0" counts as no video.
                    if (!TextUtils.isEmpty(bean.getViews().getVideoid()) && !bean.getViews().getVideoid().equals("0")) {
                        holder.getView(R.id.has_video).setVisibility(View.VISIBLE);
                        videoFragment = new VideoFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("VIDEO_ID", bean.getViews().getVideoid());
                        videoFragment.setArguments(bundle);
                        fragments.add(videoFragment);


                        // Leaving page 0 pauses the video, so it does not keep playing off screen.
                        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                if (position != 0 && videoFragment != null) {
                                    videoFragment.onVideoPause();
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });

                        final TextView toVideo = holder.getView(R.id.to_video);
                        final TextView toPicture = holder.getView(R.id.to_picture);

                        // The two toggle buttons switch pages 0 and 1 and swap their orange and
                        // gray styles. They are wired only when there is a video, because
                        // otherwise there is no page 1.
                        toVideo.setOnClickListener(new SingleClickListener() {
                            @Override
                            public void onSingleClick() {
                                toVideo.setTextColor(getResources().getColor(R.color.white));
                                toPicture.setTextColor(getResources().getColor(R.color.main_black));
                                toVideo.setBackgroundResource(R.drawable.shape_orange23);
                                toPicture.setBackgroundResource(R.drawable.shape_gray23);
                                mViewPager.setCurrentItem(0);
                            }
                        });
                        toPicture.setOnClickListener(new SingleClickListener() {
                            @Override
                            public void onSingleClick() {
                                toVideo.setTextColor(getResources().getColor(R.color.main_black));
                                toPicture.setTextColor(getResources().getColor(R.color.white));
                                toVideo.setBackgroundResource(R.drawable.shape_gray23);
                                toPicture.setBackgroundResource(R.drawable.shape_orange23);
                                mViewPager.setCurrentItem(1);

                            }
                        });
                    }

                    // PDD and JD use the itempic5 list. Taobao uses small_images, or falls back to
                    // the single main picture when that list is null or empty.
                    List<LbadBean> urls = new ArrayList<>();

                    if (IS_PDD) {
                        for (String url : bean.getViews().getItempic5()) {
                            LbadBean b = new LbadBean();
                            b.setPic(url);
                            urls.add(b);
                        }
                    } else if (IS_JD) {
                        for (String url : bean.getViews().getItempic5()) {
                            LbadBean b = new LbadBean();
                            b.setPic(url);
                            urls.add(b);
                        }
                    } else {
                        if (bean.getViews().getSmall_images().getString() != null) {
                            if (bean.getViews().getSmall_images().getString().size() > 0) {
                                for (String url : bean.getViews().getSmall_images().getString()) {
                                    LbadBean b = new LbadBean();
                                    b.setPic(url);
                                    urls.add(b);
                                }
                            } else {
                                LbadBean b = new LbadBean();
                                b.setPic(bean.getViews().getItempic());
                                urls.add(b);
                            }

                        } else {
                            LbadBean b = new LbadBean();
                            b.setPic(bean.getViews().getItempic());
                            urls.add(b);
                        }
                    }

                    // Each bind builds a new pager adapter with the current fragments.
                    fragments.add(new ViewpagerFragment(urls));
                    ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
                    mViewPager.setAdapter(pagerAdapter);
                    // A limit of 2 keeps both the video and picture pages alive while the user
                    // swipes between them.
                    mViewPager.setOffscreenPageLimit(2);
                    pagerAdapter.notifyDataSetChanged();

                    // The loading view hides only once row 0 has bound without error, so a failed
                    // bind leaves the removed-from-sale message showing.
                    loadingView.finish();

                    // The help dialog is shown once. The preference flag is set right after, so
                    // later visits skip it.
                    if (!SharePreUtil.getInstance(DetailActivity.this).getIsHelp()) {
                        HelpDialogManager helpDialogManager = new HelpDialogManager(DetailActivity.this);
                        helpDialogManager.showNoticeDialog();
                        SharePreUtil.getInstance(DetailActivity.this).setIsHelp(true);
                    }

                } catch (Exception e) {
                    // Reached on any exception while binding row 0.
                    loadingView.noResultHasText("商品已下架");

                }
            } else if (holder.getLayoutPosition() == 1) {
                // Row 1 uses the same layout with its second section shown. A new image adapter is
                // built on each bind.
                holder.getView(R.id.one).setVisibility(View.GONE);
                holder.getView(R.id.two).setVisibility(View.VISIBLE);
                RecyclerView imageRecycler = holder.getView(R.id.recycler_view);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                mLayoutManager.setAutoMeasureEnabled(true);
                imageRecycler.setLayoutManager(mLayoutManager);
                ImageAdapter imageAdapter = new ImageAdapter(mContext, R.layout.item_image);
                imageRecycler.setAdapter(imageAdapter);

                // PDD and JD reuse the itempic5 pictures. Taobao images come from the description
                // HTML, once it has loaded and is not empty.
                if (IS_PDD) {
                    imageAdapter.setNewData(bean.getViews().getItempic5());
                } else if (IS_JD) {
                    imageAdapter.setNewData(bean.getViews().getItempic5());
                } else if (htmlDataBean != null && !TextUtils.isEmpty(htmlDataBean.getData().getPcDescContent())) {
                    // Backslashes are removed first so that escaped quotes in the HTML become
                    // plain quotes the src pattern can match.
                    List<String> strings = getImgStr(htmlDataBean.getData().getPcDescContent().replace("\\", ""));
                    imageAdapter.addData(strings);
                }
                // Before the description arrives, this binds an empty list. The description reply
                // later rebinds the row through notifyItemChanged(1).
                imageAdapter.notifyDataSetChanged();
            }

        }

    }


    /**
     * Finds image source paths in HTML. Each img tag match is scanned for src values, placeholder
     * spacer images are skipped, and only sources with a listed file extension are kept.
     */
    public static List<String> getImgStr(String htmlStr) {
        Log.i("szg", htmlStr);
        List<String> pics = new ArrayList<>();
        String img = "";
        Pattern p_image;
        Matcher m_image;
        // The greedy ".*" can stretch one match across several tags on the same line, up to the
        // last "src". The inner loop finds every src in the match, so all of them are still
        // collected.
        String regEx_img = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
        p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
        m_image = p_image.matcher(htmlStr);
        while (m_image.find()) {
            // 得到<img />数据
            img = m_image.group();
            // 匹配<img>中的src数据
            Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img);
            // The src value may be quoted or not. It ends at a quote, a ">" or whitespace.
            while (m.find()) {
                if (!m.group(1).endsWith("spaceball.gif")) {
                    // endsWith is case-sensitive, so only the exact spellings listed are kept. For
                    // example, ".JPG" and ".wmf" do not match.
                    if (
                            m.group(1).endsWith(".png") ||
                                    m.group(1).endsWith(".jpg") ||
                                    m.group(1).endsWith(".bmp") ||
                                    m.group(1).endsWith(".tiff") ||
                                    m.group(1).endsWith(".gif") ||
                                    m.group(1).endsWith(".pcx") ||
                                    m.group(1).endsWith(".tga") ||
                                    m.group(1).endsWith(".exif") ||
                                    m.group(1).endsWith(".fpx") ||
                                    m.group(1).endsWith(".svg") ||
                                    m.group(1).endsWith(".psd") ||
                                    m.group(1).endsWith(".cdr") ||
                                    m.group(1).endsWith(".pcd") ||
                                    m.group(1).endsWith(".raw") ||
                                    m.group(1).endsWith(".WMF")) {
                        // The first two characters of each kept source are dropped before it is
                        // added.
                        pics.add(m.group(1).substring(2));
                    }
                }
            }
        }
        return pics;
    }


    /**
     * Estimates the list's scroll offset and fades the title bar to match. Below zero the bar is
     * clear. Between zero and titleBarRange the white background and the tabs fade in. Past the
     * range everything is opaque, and a playing video is paused once.
     */
    public void getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mHomeRecycler.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        // Uses the first visible row's height for every row above it. For example, position 0 with
        // top at -200 gives a scrollY of 200.
        int scrollY = (position) * itemHeight - firstVisiableChildView.getTop();
        if (scrollY < 0) {
            isLock = false;
            titleBar.setBackgroundColor(Color.argb(0, 144, 151, 166));
            statusBar.setBackgroundColor(Color.argb(0, 144, 151, 166));
            tv1.setAlpha(0);
            tv2.setAlpha(0);
            tv3.setAlpha(0);
            findViewById(R.id.v1).setAlpha(0);
            back2.setAlpha(0);
            back2.setVisibility(View.GONE);
            findViewById(R.id.bottom_line).setAlpha(0);
            back1.setAlpha(1);
        } else if (scrollY >= 0 && scrollY <= titleBarRange) {
            isLock = false;
            // For example, with a titleBarRange of 900 and a scrollY of 450, percent is 0.5 and
            // the bar alpha is 127.
            float percent = (float) scrollY / titleBarRange;
            titleBar.setBackgroundColor(Color.argb((int) (255 * percent), 255, 255, 255));
            statusBar.setBackgroundColor(Color.argb((int) (255 * percent), 255, 255, 255));
            back1.setAlpha(1 - percent);
            // The tabs and the second back button appear only after a third of the range. Before
            // that, the first back button shows alone and fades as the bar turns white.
            if (scrollY >= titleBarRange / 3) {
                tv1.setAlpha(percent);
                tv2.setAlpha(percent);
                tv3.setAlpha(percent);
                back2.setVisibility(View.VISIBLE);
                back1.setVisibility(View.GONE);
                findViewById(R.id.v1).setAlpha(percent);
                findViewById(R.id.bottom_line).setAlpha(percent);
                back2.setAlpha(percent);
                back1.setAlpha(0);
            } else {
                tv1.setAlpha(0);
                tv2.setAlpha(0);
                tv3.setAlpha(0);
                findViewById(R.id.v1).setAlpha(0);
                back2.setAlpha(0);
                back2.setVisibility(View.GONE);
                back1.setVisibility(View.VISIBLE);
                findViewById(R.id.bottom_line).setAlpha(0);
            }
        } else {
            // Past the range, the bar is fully drawn. isLock stops the video from being paused on
            // every scroll event, and it is cleared again whenever scrollY falls back inside the
            // range.
            titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
            statusBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
            tv1.setAlpha(1);
            tv2.setAlpha(1);
            tv3.setAlpha(1);
            findViewById(R.id.v1).setAlpha(1);
            back2.setAlpha(1);
            findViewById(R.id.bottom_line).setAlpha(1);
            back1.setAlpha(0);
            if (videoFragment != null) {
                if (!isLock) {
                    isLock = true;
                    videoFragment.onVideoPause();
                }
            }

        }

    }

    /**
     * True after the video has been paused for the current stay past titleBarRange.
     */
    private boolean isLock = false;

    /**
     * Opens ShareActivity with the item fields. PDD and JD send the server's share text and url2.
     * Taobao builds its share text from the item fields, adding the password text or the short
     * link. Without a sign-in, only the reload flag is set.
     */
    private void share() {
        if (isLogin(true)) {
            Intent intent = new Intent(this, ShareActivity.class);
            // PDD and JD items send their own flag to ShareActivity. Only Taobao items use
            // shoptype to choose between IS_TM and IS_TB.
            if (IS_PDD || IS_JD) {
                intent.putExtra("content", bean.getViews().getWenan());
                intent.putExtra("url", bean.getViews().getUrl2());
                // Exactly one store flag is sent: IS_JD when it is set, and IS_PDD otherwise.
                intent.putExtra(IS_JD ? "IS_JD" : "IS_PDD", true);
            } else {

                if (bean.getViews().getShoptype().equals("1")) {
                    intent.putExtra("IS_TM", true);
                } else {
                    intent.putExtra("IS_TB", true);
                }
                // For Taobao, "content" ends with the taokouling text for copying, and
                // "url_content" ends with the short link. ShareActivity gets both versions.
                intent.putExtra("url", bean.getViews().getShort_url());
                intent.putExtra("content", bean.getViews().getItemtitle() + "\n【原价】" + bean.getViews().getItemprice() + "\n【券后价】" + bean.getViews().getItemendprice() + "\n【节省】" + bean.getViews().getCouponmoney() + "\n\n下载" + getResources().getString(R.string.app_name) + "APP，还能省更多哦！\n---------------\n\n---------------\n长按復制这条（" + bean.getViews().getTaokouling() + "），手机进入[淘✔寶]即可");
                intent.putExtra("url_content", bean.getViews().getItemtitle() + "\n【原价】" + bean.getViews().getItemprice() + "\n【券后价】" + bean.getViews().getItemendprice() + "\n【节省】" + bean.getViews().getCouponmoney() + "\n\n下载" + getResources().getString(R.string.app_name) + "APP，还能省更多哦！\n---------------\n\n---------------\n打开蓝色链接，" + bean.getViews().getShort_url() + "📱进去[淘✔寶]即可");
            }
            // These extras are shared by all stores and are sent for every item.
            intent.putExtra("pic_url", bean.getViews().getItempic());
            intent.putExtra("itemtitle", bean.getViews().getItemtitle());
            intent.putExtra("itemprice", bean.getViews().getItemprice());
            intent.putExtra("itemendprice", bean.getViews().getItemendprice());
            intent.putExtra("couponmoney", bean.getViews().getCouponmoney());
            intent.putExtra("ID", bean.getViews().getItemid());
            startActivity(intent);

        } else {
            isLogin = true;
        }
    }

    @Override
    public void onBackPressed() {
        // If the item is no longer a favourite and the screen was opened with a "position" extra,
        // result code 1 is returned with the same intent. In every other case, back works as
        // normal.
        if (!isCollect) {
            if (-1 != getIntent().getIntExtra("position", -1)) {
                setResult(1, getIntent());
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }
}
