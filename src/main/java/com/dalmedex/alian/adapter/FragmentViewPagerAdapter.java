/*
 * Feeds a ViewPager with the views of a fixed list of fragments and passes page selections to one
 * optional listener. The constructor registers the adapter as the pager's own page-change
 * listener, so onPageSelected runs both for swipes and for setPageSelected. The first time a page
 * is needed, instantiateItem adds its fragment to the FragmentManager and runs the transaction at
 * once, so the fragment's view exists before it is placed in the container. destroyItem only
 * detaches the view; the fragment is not removed here, so a later instantiateItem reuses it.
 */
package com.dalmedex.alian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of fragments. Each fragment is added once and its view shown as the page; the listener
 * hears of every page selection, also when setPageSelected asks for the page already shown.
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    public interface OnExtraPageChangeListener {
        void onExtraPageSelected(int position);
    }

    private final FragmentManager mFragmentManager;
    private final ViewPager mViewPager;
    private final List<Fragment> mFragments;
    private OnExtraPageChangeListener mListener;

    public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
        mFragmentManager = fragmentManager;
        mViewPager = viewPager;
        mFragments = fragments;
        viewPager.addOnPageChangeListener(this);
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * The pager reports no selection when setCurrentItem targets the page already current, so that
     * case calls onPageSelected directly. Any other position goes through setCurrentItem, and the
     * pager then calls onPageSelected itself. For example, with page 1 showing, setPageSelected(1)
     * still gives the listener 1 exactly once.
     */
    public void setPageSelected(int position) {
        if (mViewPager.getCurrentItem() == position) {
            onPageSelected(position);
        } else {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the fragment's view itself, exactly as instantiateItem returns it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragments.get(position);
        if (!fragment.isAdded()) {
            mFragmentManager.beginTransaction().add(fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
            // Running the add at once makes the fragment create its view now, so getView below can
            // return it. Each fragment must return a view from onCreateView, because the parent
            // check needs one.
            mFragmentManager.executePendingTransactions();
        }
        View view = fragment.getView();
        // A view that already has a parent is not added again, since addView would throw
        // IllegalStateException for a view that already has a parent.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPageSelected(int position) {
        if (mListener != null) {
            mListener.onExtraPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
