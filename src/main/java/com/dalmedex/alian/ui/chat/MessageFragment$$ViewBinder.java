/*
 * Connects the message screen's views to a MessageFragment with ButterKnife. bind looks up the two
 * tab labels and the two conversation lists by id and stores them in the fragment's fields. It
 * routes clicks on both labels to the fragment's onViewClicked, and unbind clears the fields
 * again.
 */
package com.dalmedex.alian.ui.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmedex.alian.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so the
    // layout must contain all four views.
    view = finder.findRequiredView(source, R.id.m_text_colleague, "field 'mTextColleague' and method 'onViewClicked'");
    target.mTextColleague = finder.castView(view, R.id.m_text_colleague, "field 'mTextColleague'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.m_text_customer, "field 'mTextCustomer' and method 'onViewClicked'");
    target.mTextCustomer = finder.castView(view, R.id.m_text_customer, "field 'mTextCustomer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.m_list_colleague, "field 'mListColleague'");
    target.mListColleague = finder.castView(view, R.id.m_list_colleague, "field 'mListColleague'");
    view = finder.findRequiredView(source, R.id.m_list_customer, "field 'mListCustomer'");
    target.mListCustomer = finder.castView(view, R.id.m_list_customer, "field 'mListCustomer'");
  }

  @Override
  public void unbind(T target) {
    target.mTextColleague = null;
    target.mTextCustomer = null;
    target.mListColleague = null;
    target.mListCustomer = null;
  }
}
