package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.LookBean;

/**
 * Footprints of one day: the day, then its goods in a nested three-column LookAdapter grid.
 */
public class LookXAdapter extends BaseQuickAdapter<LookBean.LookDataBeanX, BaseViewHolder> {
    private Context mContext;

    public LookXAdapter(Context context, int layoutResId) {
        super(layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LookBean.LookDataBeanX item) {
        helper.setText(R.id.time, item.getTime());

        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The outer list scrolls; the day's grid only lays out its rows.
        recyclerView.setNestedScrollingEnabled(false);
        LookAdapter adapter = new LookAdapter(mContext, R.layout.item_look);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.getData());
    }
}
