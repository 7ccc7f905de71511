package in.srain.cube.views.ptr.indicator;

/**
 * Stand-in for the pull-to-refresh library's PtrIndicator: where the current pull stands. It is
 * kept up to date by PtrFrameLayout and handed to each PtrUIHandler.
 */
public class PtrIndicator {
    private boolean mPullUp;
    private int mCurrentPos;
    private int mOffsetToRefresh;

    /** True while the footer side is pulled (pull up), false for the header side. */
    public boolean isPullUp() {
        return mPullUp;
    }

    /** How far the header or footer is pulled out, in pixels. */
    public int getCurrentPosY() {
        return mCurrentPos;
    }

    /** Released here or further, the pull starts loading. */
    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= mOffsetToRefresh;
    }

    public void setPullUp(boolean pullUp) {
        mPullUp = pullUp;
    }

    public void setCurrentPos(int pos) {
        mCurrentPos = pos;
    }

    public void setOffsetToRefresh(int offset) {
        mOffsetToRefresh = offset;
    }
}
