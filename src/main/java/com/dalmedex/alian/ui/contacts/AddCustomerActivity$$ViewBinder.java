/*
 * Binds and unbinds AddCustomerActivity's address text view: bind looks up the required view by id
 * and stores it in mTextAddress, and unbind sets that field back to null.
 */
package com.dalmedex.alian.ui.contacts;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmedex.alian.R;

public class AddCustomerActivity$$ViewBinder<T extends AddCustomerActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_text_address, "field 'mTextAddress'");
    target.mTextAddress = finder.castView(view, R.id.m_text_address, "field 'mTextAddress'");
    }

    @Override public void unbind(T target) {
    target.mTextAddress = null;
    }
}
