/*
 * Pull-to-refresh header showing a frame animation beside a rotating slogan, in a white or a
 * red-text color scheme chosen by isWhite. The refresh layout drives it through PtrUIHandler.
 * Prepare advances the slogan, reapplies the scheme and shows the content, and begin starts the
 * animation. Complete and reset stop it, and reset also hides the content. progressDra is read
 * from the image again after image changes, since the animation to start and stop is whatever
 * drawable the image holds.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrPurongHeader extends FrameLayout implements PtrUIHandler {
    private ImageView mImageView;

    private AnimationDrawable progressDra;
    private TextView tvName;
    String[] slogans = new String[]{"淘宝领券再返利 最高省80%",
            "京东购物最高返36%", "拼多多购物最高返45%", "饿了么领优惠券再返利 最高省50%", "考拉海购最高返还30%", "唯品会购物最高返6%"};
    private boolean isWhite = false;

    /**
     * Only the image and text color change here. progressDra still points at the old animation
     * until the next onUIRefreshPrepare reads it again.
     */
    public void setTvAndImage(boolean isWhite) {
        this.isWhite = isWhite;
        if (mImageView != null) {
            if (isWhite) {
                //白色
                Log.i("szg", "111111");
                mImageView.setImageResource(R.drawable.pullrefresh_animation);
                tvName.setTextColor(Color.parseColor("#ffffff"));
            } else {
                Log.i("szg", "22222");
                mImageView.setImageResource(R.drawable.pullrefresh_animation_white);
                tvName.setTextColor(Color.parseColor("#ff6060"));
            }
        }
    }

    public PtrPurongHeader(Context context) {
        super(context);
        initView();
    }

    public PtrPurongHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PtrPurongHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * isWhite is assigned after the field initializers and before initView, so the first scheme
     * drawn matches the argument.
     */
    public PtrPurongHeader(Context context, boolean isWhite) {
        super(context);
        this.isWhite = isWhite;
        initView();
    }

    private void initView() {

        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.purong_head, this);

        mImageView = (ImageView) headerView.findViewById(R.id.image_view);
        tvName = (TextView) headerView.findViewById(R.id.tv_name);

            if (isWhite) {
                //白色
                mImageView.setImageResource(R.drawable.pullrefresh_animation);
                tvName.setTextColor(Color.parseColor("#ffffff"));
            } else {
                mImageView.setImageResource(R.drawable.pullrefresh_animation_white);
                tvName.setTextColor(Color.parseColor("#ff6060"));
            }
        // The image's drawable is a frame animation resource, so the cast yields the object the
        // refresh callbacks start and stop.
        progressDra = (AnimationDrawable) mImageView.getDrawable();
        // position is still 0 here, because its initializer ran before the constructor body, so
        // the first slogan shows until the first pull.
        tvName.setText(slogans[position]);

    }

    /**
     * Index into slogans of the text shown, changed only by onUIRefreshPrepare.
     */
    int position = 0;

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // INVISIBLE hides the content while keeping its space in the layout.
        findViewById(R.id.main_lay).setVisibility(View.INVISIBLE);
        progressDra.stop();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // The index cycles 0 to 5 over the six entries in slogans, so this bound must match
        // slogans.length. The first pull shows index 1.
        if (position == 5) {
            position = 0;
        } else {
            position++;
        }
        tvName.setText(slogans[position]);
        findViewById(R.id.main_lay).setVisibility(View.VISIBLE);
        if (isWhite) {
            //白色
            mImageView.setImageResource(R.drawable.pullrefresh_animation);
            tvName.setTextColor(Color.parseColor("#ffffff"));
        } else {
            mImageView.setImageResource(R.drawable.pullrefresh_animation_white);
            tvName.setTextColor(Color.parseColor("#ff6060"));
        }
        // Setting the image resource replaces the drawable, so the animation must be fetched again
        // here or onUIRefreshBegin would start the replaced one.
        progressDra = (AnimationDrawable) mImageView.getDrawable();
        progressDra.stop();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressDra.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        Log.e("zwj", "...onUIRefreshComplete");
        progressDra.stop();

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }
}
