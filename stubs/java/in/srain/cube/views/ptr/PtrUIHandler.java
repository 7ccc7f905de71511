package in.srain.cube.views.ptr;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Stand-in for the pull-to-refresh library's PtrUIHandler: a header or footer view that follows
 * the states of a PtrFrameLayout. Every handler of a frame hears about both pulls; the indicator
 * tells which side is being pulled.
 */
public interface PtrUIHandler {

    /** The frame is back at rest. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull has just left the rest position. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** The pull was released far enough: loading has begun. */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /** refreshComplete() was called: the frame goes back to rest. */
    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
