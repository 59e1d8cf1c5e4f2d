/*
 * Connects the customer picker layout to a SelectCustomerActivity: the customer list, the letter
 * indicator text and the side bar. bind stores each view on the target and forwards list item
 * clicks to onItemClick. unbind clears all three fields.
 */
package com.dalmedex.alian.ui.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmedex.alian.R;
import com.dalmedex.alian.view.SideBar;

public class SelectCustomerActivity$$ViewBinder<T extends com.dalmedex.alian.ui.contacts.SelectCustomerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_list_contacts, "field 'mListContacts' and method 'onItemClick'");
    target.mListContacts = finder.castView(view, R.id.m_list_contacts, "field 'mListContacts'");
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
    view = finder.findRequiredView(source, R.id.m_text_letter, "field 'mTextLetter'");
    target.mTextLetter = finder.castView(view, R.id.m_text_letter, "field 'mTextLetter'");
    view = finder.findRequiredView(source, R.id.m_sidebar, "field 'mSidebar'");
    target.mSidebar = finder.castView(view, R.id.m_sidebar, "field 'mSidebar'");
  }

  /**
   * Clears the three fields. The item-click listener stays on the list view.
   */
  @Override public void unbind(T target) {
    target.mListContacts = null;
    target.mTextLetter = null;
    target.mSidebar = null;
  }
}
