/*
 * Binds the web view with id m_web to WebActivity's mWebview, failing if the layout lacks it, and
 * sets the field to null on unbind.
 */
package com.dalmedex.alian.ui.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.dalmedex.alian.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_web, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.m_web, "field 'mWebview'");
  }

  @Override public void unbind(T target) {
    target.mWebview = null;

  }
}
