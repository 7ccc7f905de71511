package com.zenlemex.zhizhu.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * GridLayoutManager that survives a layout pass over data changed without a notify (the lists
 * clear their adapter data before a request): the pass is skipped instead of crashing, and the
 * next notify lays the grid out again.
 */
public class ExtGridLayoutManager extends GridLayoutManager {

    public ExtGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("ExtGridLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
