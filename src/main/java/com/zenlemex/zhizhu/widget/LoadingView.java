/*
 * Overlay that shows one status at a time over the content beneath it. Every public state method
 * goes through show(), which makes the view visible and passes setState the spinner flag, icon,
 * text and optional button; finish() only hides it. The noResult texts are read each time a
 * no-result state is shown, so setNoResultToast affects only later calls. The fail and refresh
 * buttons switch back to loading before they call the listener.
 */
package com.zenlemex.zhizhu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;

/**
 * 状态页：盖在列表或详情上面，显示加载中、加载失败、无数据、未登录等状态；finish() 后隐藏，露出内容。
 * Starts in the loading state, visible unless the layout hides it. The fail button calls onReload,
 * the no-result button onRefresh.
 */
public class LoadingView extends FrameLayout {
    private ProgressBar progress;
    private ImageView icon;
    private TextView text;
    private TextView button;
    /**
     * Set through setLoadListener. The fail and refresh button handlers call it without a null
     * check, so it must be set before either of those states is shown.
     */
    private OnLoadListener mListener;

    // 无数据时的文字和按钮文字，可由 setNoResultToast 修改
    private String noResultText = "暂无数据";
    private String noResultButton = "刷新";

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_loading, this, true);
        progress = (ProgressBar) findViewById(R.id.load_progress);
        icon = (ImageView) findViewById(R.id.load_icon);
        text = (TextView) findViewById(R.id.load_text);
        button = (TextView) findViewById(R.id.load_button);
        // Touches on the covered content are swallowed while a state is shown.
        setClickable(true);
        // Uses setState rather than show(), so the visibility given in the layout is left as it
        // is.
        setState(true, 0, "加载中...", null, null);
    }

    public void setLoadListener(OnLoadListener listener) {
        this.mListener = listener;
    }

    /**
     * 加载中
     */
    public void loading() {
        show(true, 0, "加载中...", null, null);
    }

    /**
     * 加载完成，隐藏自己
     */
    public void finish() {
        // Only the visibility changes; the old text, icon and button stay set until the next
        // show().
        setVisibility(View.GONE);
    }

    /**
     * 加载失败，按钮重新加载
     */
    public void fail() {
        show(false, 0, "网络不给力，加载失败", "重新加载", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before the listener runs, so a listener that fails at once can
                // call fail() and have that state stay on screen.
                loading();
                mListener.onReload();
            }
        });
    }

    /**
     * 无数据，没有按钮
     */
    public void noResult() {
        show(false, 0, noResultText, null, null);
    }

    /**
     * 无数据，按钮刷新
     */
    public void noResultWithRefresh() {
        show(false, 0, noResultText, noResultButton, new OnClickListener() {
            @Override
            public void onClick(View v) {
                loading();
                mListener.onRefresh();
            }
        });
    }

    /**
     * 无数据，显示给定文字
     */
    public void noResultHasText(String str) {
        show(false, 0, str, null, null);
    }

    /**
     * Text and button label used by the later noResult / noResultWithRefresh states.
     */
    public void setNoResultToast(String str, String buttonStr) {
        this.noResultText = str;
        this.noResultButton = buttonStr;
    }

    /**
     * 未登录：图标、文字，按钮交给调用方（去登录）
     */
    public void login(String str, int drawableRes, String buttonStr, OnClickListener listener) {
        // The caller's listener is attached as it is, with no switch to loading, unlike the fail
        // and noResultWithRefresh buttons.
        show(false, drawableRes, str, buttonStr, listener);
    }

    /**
     * 还没有粉丝，按钮交给调用方（去邀请）
     */
    public void noFans(OnClickListener listener) {
        show(false, 0, "还没有粉丝哦，快去邀请好友吧", "邀请好友", listener);
    }

    /**
     * Shows this view in one state.
     */
    private void show(boolean isLoading, int drawableRes, String str, String buttonStr, OnClickListener listener) {
        setVisibility(View.VISIBLE);
        setState(isLoading, drawableRes, str, buttonStr, listener);
    }

    /**
     * drawableRes 0 hides the icon; a null button text hides the button.
     */
    private void setState(boolean isLoading, int drawableRes, String str, String buttonStr, OnClickListener listener) {
        // Only the loading state shows the spinner; every other state hides it, whatever icon that
        // state carries.
        progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (drawableRes != 0) {
            icon.setImageResource(drawableRes);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        text.setText(str);
        if (buttonStr != null) {
            button.setText(buttonStr);
            // Replacing the listener on every state keeps a handler from an earlier state off the
            // button.
            button.setOnClickListener(listener);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setOnClickListener(null);
            button.setVisibility(View.GONE);
        }
    }

    public interface OnLoadListener {
        void onReload();

        void onRefresh();
    }
}
