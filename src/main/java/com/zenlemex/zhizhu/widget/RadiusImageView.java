/*
 * Rounded image view that, when click darkening is on, tints its drawable gray while a finger is
 * down and removes the tint on release or cancel. Every event is then handed to the parent class,
 * so clicks still work.
 */
package com.zenlemex.zhizhu.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.makeramen.roundedimageview.RoundedImageView;

public class RadiusImageView extends RoundedImageView {

    /**
     * False by default, so no tint is applied unless setClickDark(true) is called.
     */
    private boolean isClickDark;// 点击后时候变暗

    public void setClickDark(boolean clickDark) {
        isClickDark = clickDark;
    }

    private String url;

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusImageView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isClickDark) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Drawable promDrawable = getDrawable();
                    if (promDrawable != null) {
                        // mutate() gives this view its own drawable state, so the gray multiply
                        // filter does not spread to other views sharing the same image resource.
                        promDrawable.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Drawable drawable = getDrawable();
                    if (drawable != null) {
                        drawable.mutate().clearColorFilter();
                    }

                    break;
            }
        }
        return super.onTouchEvent(ev);
    }


}
