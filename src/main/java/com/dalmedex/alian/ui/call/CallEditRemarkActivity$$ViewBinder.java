/*
 * Binds CallEditRemarkActivity's remark EditText and MyListView fields to their views by id,
 * failing through the finder if either view is absent or of another type; unbind clears both
 * fields.
 */
package com.dalmedex.alian.ui.call;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalmedex.alian.R;
import com.dalmedex.alian.view.MyListView;

public class CallEditRemarkActivity$$ViewBinder<T extends CallEditRemarkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.m_edit_remark, "field 'mEditRemark'");
    target.mEditRemark = (EditText) finder.castView(view, R.id.m_edit_remark, "field 'mEditRemark'");
    view = (View) finder.findRequiredView(source, R.id.m_list_remark, "field 'mListRemark'");
    target.mListRemark = (MyListView) finder.castView(view, R.id.m_list_remark, "field 'mListRemark'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields drops the activity's view references once it is unbound.
    target.mEditRemark = null;
    target.mListRemark = null;
  }
}
