/*
 * Binds a category name into a selectable tab, styled from the item's check flag. A checked item
 * gets the shape_orange13 background with white text; any other item gets a white background with
 * main_black text.
 */
package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.FzBean;

import java.util.List;

public class GoodsCatFatherAdapter extends BaseQuickAdapter<FzBean, BaseViewHolder> {
    private Context mContext;

    public GoodsCatFatherAdapter(Context context, int layoutResId, List list) {
        // The list is handed to BaseQuickAdapter as the initial data.
        super(layoutResId, list);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FzBean item) {
        helper.setText(R.id.name, item.getTitle());
        TextView textView = helper.getView(R.id.name);

        if (item.isCheck()) {
            textView.setBackgroundResource(R.drawable.shape_orange13);
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            // Both branches set the background and the text color, so a recycled view never keeps
            // the previous item's selected look.
            helper.setBackgroundColor(R.id.name, mContext.getResources().getColor(R.color.white));
            textView.setTextColor(mContext.getResources().getColor(R.color.main_black));
        }
    }


}
