/*
 * Holds a header above, a footer below and one content view, which is the first child that is
 * neither of the two. A pull moves all three together, and a release at or past the full header or
 * footer height starts loading. This stub passes the AttributeSet only to ViewGroup. It reads none
 * of the attributes the library's PtrFrameLayout takes, such as ptr_header, ptr_content,
 * ptr_resistance, ptr_duration_to_close or ptr_ratio_of_header_height_to_refresh. Its release
 * threshold is fixed at one header or footer height, while the library's ratio can be set.
 */
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Stand-in for the load-more fork of the pull-to-refresh library's PtrFrameLayout. It holds a
 * header above and a footer below its one content view. Pulling the content down (when
 * checkCanDoRefresh allows) shows the header, and releasing it past the header's height starts
 * onRefreshBegin; pulling up (when checkCanDoLoadMore allows) shows the footer, and releasing it
 * past the footer's height starts onLoadMoreBegin. The header or footer stays out until
 * refreshComplete().
 */
public class PtrFrameLayout extends ViewGroup {
    public final static byte PTR_STATUS_INIT = 1;
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;

    // the content moves 1px for every 1.7px the finger moves
    private static final float RESISTANCE = 1.7f;
    /**
     * The library's frame lets resistance and the scroll-back durations be set through
     * setResistance, setDurationToClose and setDurationToCloseHeader. Here both are constants, so
     * every scroll back takes this many milliseconds, including the one after refreshComplete().
     */
    private static final int DURATION = 200;

    private View mHeaderView;
    private View mFooterView;
    private View mContent;
    private int mHeaderHeight;
    private int mFooterHeight;

    private PtrCustomHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final PtrIndicator mIndicator = new PtrIndicator();
    private byte mStatus = PTR_STATUS_INIT;

    // > 0: the header is out; < 0: the footer is out
    private float mOffset;
    private boolean mPulling;
    private boolean mHasSentCancel;
    private float mLastY;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = header;
        addView(header);
    }

    public void setFooterView(View footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        if (footer.getLayoutParams() == null) {
            footer.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mFooterView = footer;
        addView(footer);
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrCustomHandler handler) {
        mPtrHandler = handler;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    /**
     * Ends a refresh or a load-more: the header or footer goes back in.
     */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        scrollTo(0);
    }

    /** The plain ViewGroup dispatch, with no pulling. */
    public boolean dispatchTouchEventSupper(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    // ---- touch ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || getContentView() == null) {
            return dispatchTouchEventSupper(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getY();
                mPulling = false;
                mHasSentCancel = false;
                dispatchTouchEventSupper(e);
                return true;

            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mLastY;
                mLastY = e.getY();
                // while loading, or while going back, the content takes the touches
                if (mStatus == PTR_STATUS_LOADING || mStatus == PTR_STATUS_COMPLETE
                        || (mAnimator != null && mAnimator.isRunning())) {
                    return dispatchTouchEventSupper(e);
                }
                if (!mPulling) {
                    if (dy > 0 && mHeaderView != null && mPtrHandler != null
                            && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
                        mPulling = true;
                    } else if (dy < 0 && mFooterView != null && mPtrHandler != null
                            && mPtrHandler.checkCanDoLoadMore(this, mContent, mFooterView)) {
                        mPulling = true;
                    } else {
                        return dispatchTouchEventSupper(e);
                    }
                }
                float target = mOffset + dy / RESISTANCE;
                // a pull never crosses the rest position
                if (mOffset > 0 || (mOffset == 0 && dy > 0)) {
                    target = Math.min(Math.max(0, target), getHeight());
                } else {
                    target = Math.max(Math.min(0, target), -getHeight());
                }
                if (!mHasSentCancel) {
                    mHasSentCancel = true;
                    sendEventToContent(e, MotionEvent.ACTION_CANCEL);
                }
                moveTo(target);
                if (mOffset == 0) {
                    // pushed back to rest: the content scrolls again from here
                    mPulling = false;
                    mHasSentCancel = false;
                    sendEventToContent(e, MotionEvent.ACTION_DOWN);
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    onRelease();
                    return true;
                }
                return dispatchTouchEventSupper(e);
        }
        return dispatchTouchEventSupper(e);
    }

    private void sendEventToContent(MotionEvent e, int action) {
        MotionEvent event = MotionEvent.obtain(e);
        event.setAction(action);
        dispatchTouchEventSupper(event);
        event.recycle();
    }

    private void onRelease() {
        if (mStatus != PTR_STATUS_PREPARE) {
            scrollTo(0);
            return;
        }
        if (mOffset > 0 && mOffset >= mHeaderHeight) {
            scrollTo(mHeaderHeight);
            startLoading(false);
        } else if (mOffset < 0 && -mOffset >= mFooterHeight) {
            scrollTo(-mFooterHeight);
            startLoading(true);
        } else {
            scrollTo(0);
        }
    }

    private void startLoading(boolean loadMore) {
        mStatus = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            if (loadMore) {
                mPtrHandler.onLoadMoreBegin(this);
            } else {
                mPtrHandler.onRefreshBegin(this);
            }
        }
    }

    // ---- position ----

    private void scrollTo(int to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (Math.round(mOffset) == to) {
            moveTo(to);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, to);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void moveTo(float offset) {
        int oldPos = Math.round(mOffset);
        int newPos = Math.round(offset);
        if (oldPos == 0 && newPos != 0 && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            mIndicator.setPullUp(newPos < 0);
            mIndicator.setOffsetToRefresh(newPos < 0 ? mFooterHeight : mHeaderHeight);
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
        mOffset = offset;
        if (newPos != oldPos) {
            int delta = newPos - oldPos;
            if (mHeaderView != null) {
                mHeaderView.offsetTopAndBottom(delta);
            }
            if (mContent != null) {
                mContent.offsetTopAndBottom(delta);
            }
            if (mFooterView != null) {
                mFooterView.offsetTopAndBottom(delta);
            }
            invalidate();
            mIndicator.setCurrentPos(Math.abs(newPos));
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIPositionChange(this, mPulling, mStatus, mIndicator);
            }
        }
        if (newPos == 0 && (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE)) {
            mOffset = 0;
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIReset(this);
            }
        }
    }

    // ---- measure and layout ----

    private View getContentView() {
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView && child != mFooterView) {
                    mContent = child;
                    break;
                }
            }
        }
        return mContent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View content = getContentView();
        if (content != null) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);

        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        if (mHeaderView != null) {
            measureChildWithMargins(mHeaderView, childWidthSpec, 0, childHeightSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            mHeaderHeight = mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        if (mFooterView != null) {
            measureChildWithMargins(mFooterView, childWidthSpec, 0, childHeightSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mFooterView.getLayoutParams();
            mFooterHeight = mFooterView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = Math.round(mOffset);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int y = top + offset - mHeaderHeight + lp.topMargin;
            int x = left + lp.leftMargin;
            mHeaderView.layout(x, y, x + mHeaderView.getMeasuredWidth(), y + mHeaderView.getMeasuredHeight());
        }
        if (getContentView() != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int y = top + offset + lp.topMargin;
            int x = left + lp.leftMargin;
            mContent.layout(x, y, x + mContent.getMeasuredWidth(), y + mContent.getMeasuredHeight());
        }
        if (mFooterView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mFooterView.getLayoutParams();
            int y = getMeasuredHeight() - getPaddingBottom() + offset + lp.topMargin;
            int x = left + lp.leftMargin;
            mFooterView.layout(x, y, x + mFooterView.getMeasuredWidth(), y + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
