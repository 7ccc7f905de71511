/*
 * Pull-to-refresh frame that installs its own header and footer, each as both a view and a UI
 * handler, and routes touches per gesture. dispatchTouchEvent records the down point and
 * classifies the gesture as horizontal or vertical once it passes the touch slop. Horizontal moves
 * go to dispatchTouchEventSupper and vertical ones through the normal PtrFrameLayout dispatch.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class PtrPuRongLayout extends PtrFrameLayout {

    private PtrPurongHeader mPtrClassicHeader;
    private PtrPurongFooter mPtrClassicFooter;
    private boolean isWhite = false;

    public boolean isWhite() {
        return isWhite;
    }

    /**
     * The header is built with isWhite still false during construction, so this is how a white
     * style reaches it afterwards.
     */
    public void setWhite(boolean white) {
        isWhite = white;
        if (mPtrClassicHeader != null) {
            mPtrClassicHeader.setTvAndImage(isWhite);
        }
    }

    public PtrPuRongLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrPuRongLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrPuRongLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mPtrClassicHeader = new PtrPurongHeader(getContext(), isWhite);
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
        mPtrClassicFooter = new PtrPurongFooter(getContext());
        setFooterView(mPtrClassicFooter);
        addPtrUIHandler(mPtrClassicFooter);
    }


    public PtrPurongHeader getHeader() {
        return mPtrClassicHeader;
    }


    private boolean isDeal;// 是否处理过滑动事件
    private boolean mIsHorizontalMove;//  是否是水平移动

    /**
     * Read from the context during field initialization, which runs after the parent constructor
     * and before initViews.
     */
    private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();//滑动的像素距离
    private float startX;// 滑动开始的X坐标
    private float startY;// 滑动开始的Y坐标

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                mIsHorizontalMove = false;
                isDeal = false;
                break;
            case MotionEvent.ACTION_MOVE:


                //判断水平或者垂直
                if (!isDeal) {//未处理过
                    // Until the direction is decided, each move counts as horizontal, so early
                    // small moves go to dispatchTouchEventSupper.
                    mIsHorizontalMove = true;
                    float endY = ev.getY();
                    float endX = ev.getX();

                    float distanceX = Math.abs(endX - startX);
                    float distanceY = Math.abs(endY - startY);

                    // Equal distances, such as a diagonal of 10 and 10 or no motion at all, leave
                    // the decision open for the next move.
                    if (distanceX == distanceY) {
                        break;
                    }

                    // With a slop of 16 px: dx 30, dy 10 locks horizontal; dx 10, dy 30 locks
                    // vertical; dx 10, dy 12 decides nothing and stays open.
                    if (distanceX > mTouchSlop && distanceX > distanceY) {
                        //水平
                        mIsHorizontalMove = true;
                        isDeal = true;
                    } else if (distanceY > mTouchSlop) {
                        //垂直
                        mIsHorizontalMove = false;
                        isDeal = true;

                    }
                }


                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing both flags here means the up or cancel event itself goes through the
                // normal dispatch.
                mIsHorizontalMove = false;
                isDeal = false;
                break;

        }

        if (mIsHorizontalMove) {
            return dispatchTouchEventSupper(ev);
        } else {
            //处理内部事件
            return super.dispatchTouchEvent(ev);
        }
    }


}
