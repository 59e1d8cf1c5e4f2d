/*
 * Connects EditCustomerActivity's address text view to the layout: bind looks the view up by id,
 * failing if it is absent, and casts it into mTextAddress; unbind sets the field back to null.
 */
package com.dalmedex.alian.ui.contacts;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmedex.alian.R;

public class EditCustomerActivity$$ViewBinder<T extends com.dalmedex.alian.ui.contacts.EditCustomerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_text_address, "field 'mTextAddress'");
    target.mTextAddress = finder.castView(view, R.id.m_text_address, "field 'mTextAddress'");
  }

  @Override
  public void unbind(T target) {
    target.mTextAddress = null;
  }
}
