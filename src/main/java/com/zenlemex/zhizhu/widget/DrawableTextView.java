package com.zenlemex.zhizhu.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView whose single icon can be swapped from code: sort arrows, check marks.
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts the drawable on one side at its own size and clears the others. side: 1 左, 2 上, 3 右,
     * 4 下.
     */
    public void setDrawable(Context context, int res, int side) {
        Drawable drawable = ContextCompat.getDrawable(context, res);
        switch (side) {
            case 1:
                setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                break;
            case 2:
                setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            case 3:
                setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                break;
            case 4:
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                break;
        }
    }
}
