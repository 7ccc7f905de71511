package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * Search words (history or hot) as tags of a TagFlowLayout. A tap hands the tag's position to
 * the page's OnTagClickListener.
 */
public class SearchTagAdapter extends TagAdapter<String> {

    private Context mContext;
    private OnTagClickListener onTagClickListener;

    public SearchTagAdapter(Context context, TagFlowLayout flowLayout, List<String> list) {
        super(list);
        mContext = context;
        // The page sets its listener after this, so the layout's tap looks it up when it comes.
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                onTagClickListener.onTagClick(position);
                return true;
            }
        });
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_search_tag, parent, false);
        textView.setText(s);
        return textView;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public interface OnTagClickListener {
        void onTagClick(int position);
    }
}
