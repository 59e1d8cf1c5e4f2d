package com.dalmedex.alian.ui.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmedex.alian.R;

public class AlianActivity$$ViewBinder<T extends AlianActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.m_viewPager, "field 'mViewPager'");
    // The dial pad tab is bound both as the mainTabDialpannel field and as a click target.
    view = finder.findRequiredView(source, R.id.main_tab_dialpannel, "field 'mainTabDialpannel' and method 'onViewClicked'");
    target.mainTabDialpannel = finder.castView(view, R.id.main_tab_dialpannel, "field 'mainTabDialpannel'");
    // All five tabs call onViewClicked through DebouncingOnClickListener, which drops a click that
    // arrives before the previous click has finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.new_msg, "field 'newMsg'");
    target.newMsg = finder.castView(view, R.id.new_msg, "field 'newMsg'");
    view = finder.findRequiredView(source, R.id.main_tab_msg, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_tab_contact, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_tab_work, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_tab_setting, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the three fields are cleared. The click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mainTabDialpannel = null;
    target.newMsg = null;
  }
}
