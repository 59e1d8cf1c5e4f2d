/*
 * ButterKnife binder for AboutActivity. bind finds the two required views in source and casts them
 * into the target's fields. It also attaches a debounced click listener to the version text that
 * forwards to onViewClicked. unbind nulls both fields.
 */
package com.dalmedex.alian.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmedex.alian.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_version, "field 'text_version' and method 'onViewClicked'");
    target.text_version = finder.castView(view, R.id.text_version, "field 'text_version'");
    // The debouncing listener can merge taps that arrive together, so fast tapping may not advance
    // AboutActivity's five-tap counter on every touch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.text_host, "field 'text_host'");
    target.text_host = finder.castView(view, R.id.text_host, "field 'text_host'");
  }

  @Override
  public void unbind(T target) {
    target.text_version = null;
    target.text_host = null;
  }
}
