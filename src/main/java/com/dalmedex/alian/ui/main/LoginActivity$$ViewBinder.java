/*
 * Looks up each login-screen view by id in the given source, stores it in the activity's field and
 * attaches click listeners. unbind clears those fields again. The login button is both stored and
 * given a listener, while the logo only gets a listener.
 */
package com.dalmedex.alian.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmedex.alian.R;
import com.dalmedex.alian.view.ClearEditText;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails when the id is absent, and the quoted description names the field
		// in that failure.
		view = finder.findRequiredView(source, R.id.text_host, "field 'text_host'");
		target.text_host = finder.castView(view, R.id.text_host, "field 'text_host'");
		view = finder.findRequiredView(source, R.id.m_edit_account, "field 'mEditAccount'");
		target.mEditAccount = finder.castView(view, R.id.m_edit_account, "field 'mEditAccount'");
		view = finder.findRequiredView(source, R.id.m_edit_pwd, "field 'mEditPwd'");
		target.mEditPwd = finder.castView(view, R.id.m_edit_pwd, "field 'mEditPwd'");
		view = finder.findRequiredView(source, R.id.m_btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
		target.mBtnLogin = finder.castView(view, R.id.m_btn_login, "field 'mBtnLogin'");
		// The debouncing listener passes the button itself, so LoginActivity's onViewClicked(View)
		// can switch on its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.image_logo, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// Logo taps go to the no-argument overload, which counts the taps.
				target.onViewClicked();
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.text_host = null;
		target.mEditAccount = null;
		target.mEditPwd = null;
		target.mBtnLogin = null;
	}
}
