/*
 * Binds the layout's single EditText to IPConfigInputActivity.editText, failing at bind time if
 * the view is missing; unbind clears the field.
 */
package com.dalmedex.alian.ui.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.dalmedex.alian.R;

public class IPConfigInputActivity$$ViewBinder<T extends IPConfigInputActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
  }

  @Override public void unbind(T target) {
    target.editText = null;
  }
}
