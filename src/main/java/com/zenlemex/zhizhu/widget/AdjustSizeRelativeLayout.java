package com.zenlemex.zhizhu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells when the soft keyboard opens or closes. The window resizes for the
 * keyboard, so a shrink of more than a quarter of the height means it opened and growing back
 * means it closed; the height passed on is the change.
 */
public class AdjustSizeRelativeLayout extends RelativeLayout {
    private SoftkeyBoardListener mListener;

    public AdjustSizeRelativeLayout(Context context) {
        super(context);
    }

    public AdjustSizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustSizeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSoftKeyBoardListener(SoftkeyBoardListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (oldh 0) and width changes (rotation) are not keyboard moves.
        if (mListener == null || oldh == 0 || w != oldw) {
            return;
        }
        if (oldh - h > oldh / 4) {
            mListener.keyBoardVisable(oldh - h);
        } else if (h - oldh > h / 4) {
            mListener.keyBoardInvisable(h - oldh);
        }
    }

    public interface SoftkeyBoardListener {
        void keyBoardVisable(int height);

        void keyBoardInvisable(int height);
    }
}
