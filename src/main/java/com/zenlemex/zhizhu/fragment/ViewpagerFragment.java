/*
 * Puts a list of pictures into a ViewPager inside this fragment. Each page is a plain ImageView
 * that is created only when the pager asks for it, and a page-change listener keeps the counter
 * text in step with the selected page. The list comes in through the constructor and is read by
 * the adapter and the listener, so it must be non-null before initView runs.
 */
package com.zenlemex.zhizhu.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.LbadBean;
import com.yao.sdk.glide.GlideUtil;

import java.util.List;

/**
 * The goods pictures of the detail pager: one swipeable page per picture, with "n/total" below.
 */
public class ViewpagerFragment extends BaseFragment {
    private List<LbadBean> list;

    /**
     * Keeps the caller's list reference, not a copy; the adapter and the counter read through it
     * every time.
     */
    public ViewpagerFragment(List<LbadBean> list) {
        this.list = list;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_viewpager;
    }

    @Override
    public void initView(View rootView) {
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        final TextView num = (TextView) rootView.findViewById(R.id.num);
        // The pager starts on page 0 and onPageSelected is not called for that first page, so the
        // counter is set here. An empty list shows "1/0".
        num.setText("1/" + list.size());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, so the pager matches a child view to
                // its page by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Built on demand for the current page and its neighbours. The view is added to
                // the container and returned as that page's key.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtil.getInstance().load(getContext(), list.get(position).getPic(), imageView, true);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added, so only live pages stay in the
                // container.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at zero, so index 2 of a five-picture list shows "3/5".
                num.setText((position + 1) + "/" + list.size());
            }
        });
    }

    @Override
    public void initData() {
    }
}
