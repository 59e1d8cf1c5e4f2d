/*
 * Binds CallDetailIndexActivity's views: bind looks up each required view in the source by id,
 * casts it into the matching activity field, and routes clicks on m_btn_call to onViewClicked.
 * unbind clears the five view fields again. The string passed with each lookup names the target
 * field or method for error reporting.
 */
package com.dalmedex.alian.ui.recentcall;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmedex.alian.R;
import com.dalmedex.alian.view.MyListView;

public class CallDetailIndexActivity$$ViewBinder<T extends CallDetailIndexActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails the bind when the id is absent from the layout, rather than leaving
    // the field null.
    view = finder.findRequiredView(source, R.id.m_text_name, "field 'mTextName'");
    target.mTextName = finder.castView(view, R.id.m_text_name, "field 'mTextName'");
    view = finder.findRequiredView(source, R.id.m_text_type, "field 'mTextType'");
    target.mTextType = finder.castView(view, R.id.m_text_type, "field 'mTextType'");
    view = finder.findRequiredView(source, R.id.m_text_call_type, "field 'mTextCallType'");
    target.mTextCallType = finder.castView(view, R.id.m_text_call_type, "field 'mTextCallType'");
    view = finder.findRequiredView(source, R.id.m_text_call_num, "field 'mTextCallNum'");
    target.mTextCallNum = finder.castView(view, R.id.m_text_call_num, "field 'mTextCallNum'");
    view = finder.findRequiredView(source, R.id.m_list_remark, "field 'mListRemark'");
    target.mListRemark = finder.castView(view, R.id.m_list_remark, "field 'mListRemark'");
    view = finder.findRequiredView(source, R.id.m_btn_call, "method 'onViewClicked'");
    // The debouncing listener filters out rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0
        );
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.mTextName = null;
    target.mTextType = null;
    target.mTextCallType = null;
    target.mTextCallNum = null;
    target.mListRemark = null;
  }
}
