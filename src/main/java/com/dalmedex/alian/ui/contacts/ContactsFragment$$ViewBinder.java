/*
 * Binds the views ContactsFragment needs from a layout source into its fields, and sends clicks on
 * five of them to the fragment's onViewClicked. bind looks up each id, casts it to the field's
 * type and stores it on the target. unbind clears the same ten fields, so bind has to come before
 * the fragment touches any of them.
 */
package com.dalmedex.alian.ui.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmedex.alian.R;
import com.dalmedex.alian.view.SideBar;

public class ContactsFragment$$ViewBinder<T extends ContactsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is missing from source, using the description text to name
   * the field and method involved. castView then casts the found view to the field's declared
   * type, so a layout widget of the wrong kind fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view is reused for every id, so each listener is attached before the variable
    // is reassigned to the next lookup.
    view = finder.findRequiredView(source, R.id.m_text_colleague, "field 'mTextColleague' and method 'onViewClicked'");
    target.mTextColleague = finder.castView(view, R.id.m_text_colleague, "field 'mTextColleague'");
    // The debouncing listener drops rapid repeat clicks. Every handler passes the clicked view
    // along, so a single onViewClicked can tell the five sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.m_text_customer, "field 'mTextCustomer' and method 'onViewClicked'");
    target.mTextCustomer = finder.castView(view, R.id.m_text_customer, "field 'mTextCustomer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_contacts_depart, "field 'mTextContactsDepart' and method 'onViewClicked'");
    target.mTextContactsDepart = finder.castView(view, R.id.text_contacts_depart, "field 'mTextContactsDepart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_contacts_add, "field 'mImageContactsAdd' and method 'onViewClicked'");
    target.mImageContactsAdd = finder.castView(view, R.id.image_contacts_add, "field 'mImageContactsAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // The lists, letter overlay, sidebar and search field get no click listener here; the fragment
    // wires their behaviour itself in initData.
    view = finder.findRequiredView(source, R.id.m_list_colleague, "field 'mListColleague'");
    target.mListColleague = finder.castView(view, R.id.m_list_colleague, "field 'mListColleague'");
    view = finder.findRequiredView(source, R.id.m_list_customer, "field 'mListCustomer'");
    target.mListCustomer = finder.castView(view, R.id.m_list_customer, "field 'mListCustomer'");
    view = finder.findRequiredView(source, R.id.m_text_letter, "field 'mTextLetter'");
    target.mTextLetter = finder.castView(view, R.id.m_text_letter, "field 'mTextLetter'");
    view = finder.findRequiredView(source, R.id.m_sidebar, "field 'mSidebar'");
    target.mSidebar = finder.castView(view, R.id.m_sidebar, "field 'mSidebar'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'search_edit'");
    target.search_edit = finder.castView(view, R.id.search_edit, "field 'search_edit'");
    view = finder.findRequiredView(source, R.id.cancel_action, "field 'cancel_action' and method 'onViewClicked'");
    target.cancel_action = finder.castView(view, R.id.cancel_action, "field 'cancel_action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the ten fields bind set, in the same order, so the fragment stops holding references to
   * the destroyed layout.
   */
  @Override public void unbind(T target) {
    target.mTextColleague = null;
    target.mTextCustomer = null;
    target.mTextContactsDepart = null;
    target.mImageContactsAdd = null;
    target.mListColleague = null;
    target.mListCustomer = null;
    target.mTextLetter = null;
    target.mSidebar = null;
    target.search_edit = null;
    target.cancel_action = null;
  }
}
