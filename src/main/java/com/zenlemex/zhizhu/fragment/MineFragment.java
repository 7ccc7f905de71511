/*
 * Builds the account screen: it shows the logged-in member's profile, balances and voucher badge
 * from LoginStorage, or a logged-out placeholder, and sends taps on its rows to other activities.
 * initView binds the views, sizes the banners from the screen width, fits the header under the
 * status bar, and then calls setListener to wire pull-to-refresh and the click handlers. onResume
 * draws the cached login data with setData and sends a "member_api" request. onResponse saves the
 * returned content, ends any refresh and calls setData again, so cached values show first and
 * fresh ones replace them. Most handlers call isLogin(true) before opening a screen.
 */
package com.zenlemex.zhizhu.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.CostActivity;
import com.zenlemex.zhizhu.activity.EarningActivity;
import com.zenlemex.zhizhu.activity.FansActiivty;
import com.zenlemex.zhizhu.activity.HelpActivity;
import com.zenlemex.zhizhu.activity.HuoDongActivity;
import com.zenlemex.zhizhu.activity.InvitePagperActivity;
import com.zenlemex.zhizhu.activity.KeFuActivity;
import com.zenlemex.zhizhu.activity.LookActivity;
import com.zenlemex.zhizhu.activity.NoticeActiivty;
import com.zenlemex.zhizhu.activity.Order2Activity;
import com.zenlemex.zhizhu.activity.SearchOrderActivity;
import com.zenlemex.zhizhu.activity.SettingActivity;
import com.zenlemex.zhizhu.activity.StudyActivity;
import com.zenlemex.zhizhu.activity.VideoActivity;
import com.zenlemex.zhizhu.activity.VipActivity;
import com.zenlemex.zhizhu.activity.VouchersActivity;
import com.zenlemex.zhizhu.activity.WebActivity;
import com.zenlemex.zhizhu.bean.LoginBean;
import com.zenlemex.zhizhu.common.LoginStorage;
import com.zenlemex.zhizhu.util.ACache;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.DataCleanUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.yao.sdk.glide.GlideUtil;
import com.yao.sdk.net.ResponseInfo;

import in.srain.cube.views.ptr.PtrCustomHandler;
import in.srain.cube.views.ptr.PtrDefaultCustomHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrPuRongLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class MineFragment extends BaseFragment {

    /**
     * Exactly one of hasLogin and noLogin is visible at a time; setData switches them by whether a
     * stored login exists.
     */
    private View hasLogin;
    private TextView noLogin;
    private TextView name;
    private ImageView head;
    private TextView interests;
    private TextView inviteCode;
    private TextView levelUp;
    private TextView level;
    private TextView withdraw;
    private TextView withdrawal_money;
    private TextView willaccount;
    private TextView allaccount;
    private TextView copy;
    private View searchOrder;
    /**
     * Container for the voucher entry, visible only while logged in; count is the number badge
     * inside it.
     */
    private View vouchersNum;
    private TextView count;
    /**
     * Assigned in setListener and used by onResponse to end the pull-to-refresh, so setListener
     * must have run before any "member_api" response arrives.
     */
    PtrPuRongLayout mPtrFrame;

    @Override
    public int getRootViewId() {
        // Layout inflated for this fragment; every findViewById id below must exist in it.
        return R.layout.fragment_mine;
    }

    /**
     * Left empty because loading happens in onResume, which also runs again each time the screen
     * returns.
     */
    @Override
    public void initData() {
    }

    /**
     * setData and the listeners read the fields assigned here, so this must run before onResume
     * draws any data.
     */
    @Override
    public void initView(View rootView) {
        head = rootView.findViewById(R.id.avatar);
        name = rootView.findViewById(R.id.user_nick);
        withdraw = rootView.findViewById(R.id.withdraw);
        willaccount = rootView.findViewById(R.id.willaccount);
        allaccount = rootView.findViewById(R.id.allaccount);
        noLogin = rootView.findViewById(R.id.no_login);
        level = rootView.findViewById(R.id.level);
        levelUp = rootView.findViewById(R.id.level_up);
        withdrawal_money = rootView.findViewById(R.id.withdrawal_money);
        interests = rootView.findViewById(R.id.interests);
        inviteCode = rootView.findViewById(R.id.invite_code);
        copy = rootView.findViewById(R.id.copy);
        hasLogin = rootView.findViewById(R.id.has_login);
        searchOrder = rootView.findViewById(R.id.search_order);
        vouchersNum = rootView.findViewById(R.id.vouchers_num);
        count = rootView.findViewById(R.id.count);
        // Size the banners relative to the screen width
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.search_order).getLayoutParams();
        // The banner height follows its width: screen width minus 30dp of side space, divided by
        // 7.93. For example, if the screen is 1080px wide and dip2px(30) returns 90, the height is
        // (1080 - 90) / 7.93 = 124.8, truncated to 124px.
        layoutParams.height = (int) ((CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(),30f)) /7.93);
        rootView.findViewById(R.id.search_order).setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.lay_01).getLayoutParams();
        // Same rule with 18dp of side space and a ratio of 2.25. On a 1080px screen where
        // dip2px(18) returns 54, the height is (1080 - 54) / 2.25 = 456px.
        layoutParam.height = (int) ((CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(),18f)) /2.25);
        rootView.findViewById(R.id.lay_01).setLayoutParams(layoutParam);

        RelativeLayout.LayoutParams lparam = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.rel_lay).getLayoutParams();
        // Both margins scale with the same width. With 1026px available, the top margin is 1026 /
        // 13.77 = 74.5, truncated to 74px, and the bottom margin is 1026 / 13 = 78.9, truncated to
        // 78px.
        lparam.topMargin = (int) ((CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(),18f)) /13.77);
        lparam.bottomMargin = (int) ((CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(),18f)) /13);
        rootView.findViewById(R.id.rel_lay).setLayoutParams(lparam);

        View statusBar = rootView.findViewById(R.id.status_bar);
        View topback = rootView.findViewById(R.id.topback);
        View user_info_lay = rootView.findViewById(R.id.user_info_lay);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) user_info_lay.getLayoutParams();
        // From KitKat on, content is laid out under the status bar. The spacer view is set to the
        // status bar's height, the header background grows by that height, and the user info block
        // moves down by the same amount. On older versions the spacer is hidden and only the fixed
        // 147dp and 38dp values apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.VISIBLE);
            // Fresh RelativeLayout.LayoutParams carry no rules or margins, so any placement set in
            // XML for these two views is replaced.
            statusBar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(getActivity())));
            // Replaced with fresh params like statusBar, so any XML rules on topback are dropped
            // as well.
            topback.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(getActivity(), 147f) + CommonUtil.getStatusBarHeight(getActivity())));
            // lp is the view's existing params changed in place, so its rules are kept and only
            // the margins change; the setLayoutParams call after the branch applies the change.
            lp.setMargins(0, CommonUtil.getStatusBarHeight(getContext()) + CommonUtil.dip2px(getActivity(), 38f), 0, 0);
        } else {
            statusBar.setVisibility(View.GONE);
            topback.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(getActivity(), 147f)));
            lp.setMargins(0, CommonUtil.dip2px(getActivity(), 38f), 0, 0);
        }
        user_info_lay.setLayoutParams(lp);
        setListener(rootView);
    }

    private void setListener(View view) {
        // Pull-to-refresh container whose handler below allows refresh only.
        mPtrFrame = view.findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setPtrHandler(new PtrCustomHandler() {

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Returning false turns off load-more, so onLoadMoreBegin is left with nothing to
                // do.
                return false;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The library helper decides whether the content can be pulled down, which keeps a
                // refresh from starting while the content is scrolled away from its start.
                return PtrDefaultCustomHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The thread only builds the params and calls request. The reply comes back
                // through onResponse, which calls refreshComplete.
                new Thread() {
                    @Override
                    public void run() {
                        Map<String, String> params = new LinkedHashMap<>();
                        // The "do" value names the request; onResponse matches replies by the same
                        // value through isDo.
                        params.put("do", "member_api");
                        request(params);
                    }
                }.start();
            }
        });
        // Opens LookActivity without the "isLook" extra, and only after a login check; the look
        // row below opens the same activity with "isLook" true and no check.
        view.findViewById(R.id.collect).setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick() {
                if (isLogin(true)) {
                    Intent intent = new Intent(getActivity(), LookActivity.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.look).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(getActivity(), LookActivity.class);
                intent.putExtra("isLook", true);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.info_center).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                if (isLogin(true)) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The toast reports the size measured before the background thread starts, so it shows the
        // amount about to be removed.
        view.findViewById(R.id.cache).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                showToast("已清理:" + DataCleanUtil.getTotalCacheSize(getActivity()) + "缓存");
                // Taken here, so the clearing still runs when the screen is left before it starts.
                final Context context = getActivity().getApplicationContext();
                // Three stores are cleared in turn off the main thread: ACache, Glide's disk cache
                // (Glide requires clearDiskCache to run off the main thread), then DataCleanUtil's
                // caches.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ACache.get(context).clear();
                        Glide.get(context).clearDiskCache();
                        DataCleanUtil.clearAllCache(context);
                    }
                }).start();
            }
        });
        view.findViewById(R.id.yhxy).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // WebActivity reads its title, page address and whether to show a title bar from
                // the "TITLE", "URL" and "TITLEBAR" extras.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("TITLE","用户协议");
                intent.putExtra("URL", "http://www.app-site.example/app/#/pages/agreement/index");
                intent.putExtra("TITLEBAR", true);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.help).setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick() {
                // The help flag picks the screen: when getIsHelp() is false the tutorial video
                // plays in VideoActivity, otherwise HelpActivity opens.
                if (!SharePreUtil.getInstance(getActivity()).getIsHelp()) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("TITLE", "小牛教程");
                    intent.putExtra("URL", "https://media.example/video/tutorial/guide.mp4");
                    intent.putExtra("TITLEBAR", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), HelpActivity.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.kf).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(getActivity(), KeFuActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.notice).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(getActivity(), NoticeActiivty.class);
                // NoticeActiivty receives a display title and a type of "1" as string extras.
                intent.putExtra("title", "官方公告");
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.order).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // Same target as the searchOrder banner, both gated by login; the level badge set
                // up in setData opens VipActivity with no login check.
                if (isLogin(true)) {
                    Intent intent = new Intent(getContext(), VipActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The nickname, the avatar and info_center all open SettingActivity behind the same login
        // check.
        view.findViewById(R.id.user_nick).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                if (isLogin(true)) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.avatar).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                if (isLogin(true)) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.no_login).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // The result is ignored: the call is made only for the login prompt that
                // isLogin(true) shows when no one is logged in.
                isLogin(true);
            }
        });
        // The earnings card, the three money figures and row "a" all open EarningActivity behind a
        // login check.
        view.findViewById(R.id.lay_01).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                if (isLogin(true)) {
                    Intent intent = new Intent(getActivity(), EarningActivity.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.withdraw).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                if (isLogin(true)) {
                    Intent intent = new Intent(getActivity(), EarningActivity.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.willaccount).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                if (isLogin(true)) {
                    Intent intent = new Intent(getActivity(), EarningActivity.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.allaccount).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                if (isLogin(true)) {
                    Intent intent = new Intent(getActivity(), EarningActivity.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.question).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(getActivity(), SearchOrderActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.a).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                if (isLogin(true)) {
                    Intent intent = new Intent(getActivity(), EarningActivity.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.b).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                if (isLogin(true)) {
                    Intent intent = new Intent(getActivity(), Order2Activity.class);
                    // position 0 tells Order2Activity which entry to show first.
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.c).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                if (isLogin(true)) {
                    Intent intent = new Intent(getActivity(), FansActiivty.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.d).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                if (isLogin(true)) {
                    Intent intent = new Intent(getActivity(), InvitePagperActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Opens without a login check, like the other content rows below it.
        view.findViewById(R.id.hf).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(getActivity(), CostActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.xyx).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("TITLE", "小游戏");
                intent.putExtra("URL", "http://www.app-site.example/app/#/pages/games/index");
                intent.putExtra("TITLEBAR", true);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.ys).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("TITLE", "隐私政策");
                intent.putExtra("URL", "http://www.app-site.example/app/#/pages/agreement/yszc");
                intent.putExtra("TITLEBAR", true);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.sxy).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(getActivity(), StudyActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.gfhd).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(getActivity(), HuoDongActivity.class);
                startActivity(intent);
            }
        });
        searchOrder.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                if (isLogin(true)) {
                    Intent intent = new Intent(getContext(), VipActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Unlike the others, this uses a plain OnClickListener with no repeat-tap guard and no
        // login check; it can be tapped only while logged in, because setData hides the view
        // otherwise.
        vouchersNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VouchersActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setData();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("do", "member_api");
        request(params);
    }

    private void setData() {
        // Any exception in the body is caught and ignored. If it happens partway, for example when
        // the stored bean has no member, the remaining views keep their previous contents.
        try {
            // No stored login: the screen resets to the logged-out state and the push alias is
            // removed, which undoes the setAlias call in the other branch.
            if (LoginStorage.read(getActivity()) == null) {
                JPushInterface.deleteAlias(getActivity(), 0);
                // One "0.00" text object is shared by all four money views.
                SpannableString spannableString = new SpannableString("0.00");
                head.setImageResource(R.drawable.def_avatar);
                withdraw.setText(spannableString);
                willaccount.setText(spannableString);
                allaccount.setText(spannableString);
                withdrawal_money.setText(spannableString);
                name.setText("");
                interests.setText("登录查看会员权益");
                levelUp.setText("立即登录");
                inviteCode.setText("");
                noLogin.setVisibility(View.VISIBLE);
                hasLogin.setVisibility(View.GONE);
                vouchersNum.setVisibility(View.GONE);
            } else {
                final LoginBean bean = LoginStorage.read(getActivity());
                vouchersNum.setVisibility(View.VISIBLE);
                // The badge shows only a non-empty count other than "0". For example, "3" shows
                // the badge, while "0" or an empty string hides it.
                if (!TextUtils.isEmpty(bean.getVouchers_num()) && !bean.getVouchers_num().equals("0")) {
                    count.setText(bean.getVouchers_num());
                    count.setVisibility(View.VISIBLE);
                } else {
                    count.setVisibility(View.GONE);
                }
                noLogin.setVisibility(View.GONE);
                hasLogin.setVisibility(View.VISIBLE);
                // Empty avatar, nickname and money values leave the view unchanged, so it keeps
                // whatever it showed before, such as the default avatar from an earlier logged-out
                // pass.
                if (!TextUtils.isEmpty(bean.getMember().getAvatar())) {
                    GlideUtil.getInstance().load(getActivity(), bean.getMember().getAvatar(), head, false, R.drawable.avatar, R.drawable.avatar);
                }
                if (!TextUtils.isEmpty(bean.getMember().getNickname())) {
                    name.setText(bean.getMember().getNickname());
                }
                if (!TextUtils.isEmpty(bean.getMember().getLevel())) {
                    level.setVisibility(View.VISIBLE);
                    level.setText(bean.getMember().getLevel());
                    // A new listener is set on each pass; it opens VipActivity without a login
                    // check.
                    level.setOnClickListener(new SingleClickListener() {
                        @Override
                        public void onSingleClick() {
                            Intent intent = new Intent(getContext(), VipActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    level.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.getMember().getYaoqingma())) {
                    inviteCode.setText("邀请码：" + bean.getMember().getYaoqingma());
                    // The listener captures this bean, so it copies the code from the data current
                    // when it was set. If a later bean has no code, this listener and the old code
                    // text stay in place.
                    copy.setOnClickListener(new SingleClickListener() {
                        @Override
                        public void onSingleClick() {
                            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(
                                    Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Label", bean.getMember().getYaoqingma());
                            // The code is also stored through SharePreUtil.setClip before it is
                            // put on the system clipboard.
                            SharePreUtil.getInstance(getContext()).setClip(bean.getMember().getYaoqingma());
                            cmb.setPrimaryClip(clip);
                            showToast("邀请码已复制到粘贴板！");
                        }
                    });
                }
                // Set with no empty check, so an empty value from the bean clears the text.
                interests.setText(bean.getMember().getInterests());
                levelUp.setText("立即升级");
                if (!TextUtils.isEmpty(bean.getMember().getCredit2())) {
                    SpannableString spannableString = new SpannableString(bean.getMember().getCredit2());
                    withdraw.setText(spannableString);
                }
                if (!TextUtils.isEmpty(bean.getThe_money())) {
                    SpannableString spannableString = new SpannableString(bean.getThe_money());
                    willaccount.setText(spannableString);
                }
                if (!TextUtils.isEmpty(bean.getAll_money())) {
                    SpannableString spannableString = new SpannableString(bean.getAll_money());
                    allaccount.setText(spannableString);
                }
                if (!TextUtils.isEmpty(bean.getWithdrawal_money())) {
                    SpannableString spannableString = new SpannableString(bean.getWithdrawal_money());
                    withdrawal_money.setText(spannableString);
                }
                // The push alias is bound to the member's userid on each logged-in pass, always
                // with sequence 0.
                JPushInterface.setAlias(getActivity(), 0, bean.getMember().getUserid());
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResponse(ResponseInfo responseInfo) {
        super.onResponse(responseInfo);
        if (isDo(responseInfo.params, "member_api")) {
            mPtrFrame.refreshComplete();
            if (responseInfo.isRequestOk) {
                LoginStorage.save(getContext(), responseInfo.content);
                setData();
            }
        }
    }
}
