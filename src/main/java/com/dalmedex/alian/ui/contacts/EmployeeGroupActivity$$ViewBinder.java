/*
 * Connects the department list layout to an EmployeeGroupActivity. bind finds three required
 * views, stores them in the activity's fields, wires a debounced click on the own-department text
 * to onViewClicked and forwards list item clicks to onItemClick. unbind clears the three fields.
 */
package com.dalmedex.alian.ui.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmedex.alian.R;

public class EmployeeGroupActivity$$ViewBinder<T extends com.dalmedex.alian.ui.contacts.EmployeeGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_text_self_department, "field 'mTextSelfDepartment' and method 'onViewClicked'");
    target.mTextSelfDepartment = finder.castView(view, R.id.m_text_self_department, "field 'mTextSelfDepartment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The target's handler takes no arguments, so the clicked view is dropped here.
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.m_list_department, "field 'mListDepartment' and method 'onItemClick'");
    target.mListDepartment = finder.castView(view, R.id.m_list_department, "field 'mListDepartment'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_department, "field 'mLLMyDepartment'");
    target.mLLMyDepartment = finder.castView(view, R.id.ll_my_department, "field 'mLLMyDepartment'");
  }

  /**
   * Clears only the fields. The listeners remain on the views.
   */
  @Override public void unbind(T target) {
    target.mTextSelfDepartment = null;
    target.mListDepartment = null;
    target.mLLMyDepartment = null;
  }
}
