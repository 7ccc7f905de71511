/*
 * Drives the footer's label and frame animation from the pull-to-refresh callbacks. Reset hides
 * the content and stops the animation, prepare shows it with the pull prompt, begin starts the
 * animation and complete stops it. Position changes switch the label between the pull prompt and
 * the release prompt. The animation is the image view's drawable, cast once in initView.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Footer of PtrPuRongLayout: the pull-up counterpart of PtrPurongHeader. It gets the events of
 * both pulls, but it is only on screen while the list is pulled up.
 */
public class PtrPurongFooter extends FrameLayout implements PtrUIHandler {
    private ImageView mImageView;
    private TextView tvName;
    private AnimationDrawable progressDra;

    public PtrPurongFooter(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.purong_footer, this);
        mImageView = (ImageView) footerView.findViewById(R.id.image_view);
        tvName = (TextView) footerView.findViewById(R.id.tv_name);
        mImageView.setImageResource(R.drawable.pullrefresh_animation_white);
        // The cast needs pullrefresh_animation_white to be an animation-list; any other drawable
        // type fails here, at construction.
        progressDra = (AnimationDrawable) mImageView.getDrawable();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        findViewById(R.id.main_lay).setVisibility(View.INVISIBLE);
        progressDra.stop();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        tvName.setText("上拉加载更多");
        findViewById(R.id.main_lay).setVisibility(View.VISIBLE);
        progressDra.stop();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        tvName.setText("正在加载...");
        progressDra.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        tvName.setText("加载完成");
        progressDra.stop();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // 上拉时，拉过底部高度就提示松开
        if (ptrIndicator.isPullUp() && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            if (ptrIndicator.isOverOffsetToRefresh()) {
                tvName.setText("松开加载更多");
            } else {
                tvName.setText("上拉加载更多");
            }
        }
    }
}
