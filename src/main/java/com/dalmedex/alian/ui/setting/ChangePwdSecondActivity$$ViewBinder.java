/*
 * ButterKnife binder for ChangePwdSecondActivity. It binds the two new-password fields and their
 * two visibility icons into the target's fields. Clicks on both icons and on the change button go
 * to the single onViewClicked(View), which branches on the view id. The button is bound only for
 * its click and is not kept in a field, so unbind clears just the four stored fields.
 * findRequiredView fails when a view is missing from the layout, so each of these ids must exist
 * in it.
 */
package com.dalmedex.alian.ui.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmedex.alian.R;

public class ChangePwdSecondActivity$$ViewBinder<T extends ChangePwdSecondActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_edit_newPwd, "field 'mEditNewPwd'");
    target.mEditNewPwd = finder.castView(view, R.id.m_edit_newPwd, "field 'mEditNewPwd'");
    view = finder.findRequiredView(source, R.id.m_edit_newPwd2, "field 'mEditNewPwd2'");
    target.mEditNewPwd2 = finder.castView(view, R.id.m_edit_newPwd2, "field 'mEditNewPwd2'");
    // Each icon is both a stored field and a click source, and the same view is passed to
    // onViewClicked as p0.
    view = finder.findRequiredView(source, R.id.image_newpwd_type, "field 'mImageNewPwdType' and method 'onViewClicked'");
    target.mImageNewPwdType = finder.castView(view, R.id.image_newpwd_type, "field 'mImageNewPwdType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_newpwd2_type, "field 'mImageNewPwd2Type' and method 'onViewClicked'");
    target.mImageNewPwd2Type = finder.castView(view, R.id.image_newpwd2_type, "field 'mImageNewPwd2Type'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the listener is attached here, since the target has no field for this button.
    view = finder.findRequiredView(source, R.id.m_btn_pwd_change, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing these references stops the activity from holding views after unbinding.
    target.mEditNewPwd = null;
    target.mEditNewPwd2 = null;
    target.mImageNewPwdType = null;
    target.mImageNewPwd2Type = null;
  }
}
