package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Stand-in for the load-more fork's PtrCustomHandler: the frame asks it whether a pull may start
 * and tells it when a pull-down refresh or a pull-up load begins.
 */
public interface PtrCustomHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onRefreshBegin(PtrFrameLayout frame);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
