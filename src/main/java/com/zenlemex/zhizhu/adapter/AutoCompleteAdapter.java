/*
 * Binds each suggestion string into the row's name view. The rows get no click handling in this
 * adapter.
 */
package com.zenlemex.zhizhu.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;

/**
 * Search suggestions, one word per row.
 */
public class AutoCompleteAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AutoCompleteAdapter(Context context, int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.name, item);
    }
}
