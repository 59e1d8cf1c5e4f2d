/*
 * Finds the web view by id in the given source and stores it in the fragment's mWebview field;
 * unbind sets that field back to null.
 */
package com.dalmedex.alian.ui.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.dalmedex.alian.R;

public class GongDanFragment$$ViewBinder<T extends GongDanFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.m_webview, "field 'mWebview'");
		target.mWebview = finder.castView(view, R.id.m_webview, "field 'mWebview'");
	}

	@Override
	public void unbind(T target) {
		target.mWebview = null;
	}
}
