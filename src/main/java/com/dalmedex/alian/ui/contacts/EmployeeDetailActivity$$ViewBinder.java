/*
 * Connects the employee detail layout to the fields of an EmployeeDetailActivity. bind looks up
 * each required view by its resource id, casts it to the field's type and stores it on the target,
 * and unbind clears the same twelve fields. Both action buttons send their clicks through a
 * debouncing listener into the activity's single onViewClicked, which tells them apart by view id.
 * bind needs the layout already present in the source, because every lookup here is required.
 */
package com.dalmedex.alian.ui.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmedex.alian.R;
import com.dalmedex.alian.view.MyListView;

public class EmployeeDetailActivity$$ViewBinder<T extends com.dalmedex.alian.ui.contacts.EmployeeDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws as soon as an id is missing from the source, so binding stops at the
   * first absent view. The quoted string names the field and method in that error message, which
   * makes a broken layout easy to trace.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener below attaches to whichever view was
    // found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.m_text_name, "field 'mTextName'");
    target.mTextName = finder.castView(view, R.id.m_text_name, "field 'mTextName'");
    view = finder.findRequiredView(source, R.id.text_short_name, "field 'mTextShortName'");
    target.mTextShortName = finder.castView(view, R.id.text_short_name, "field 'mTextShortName'");
    view = finder.findRequiredView(source, R.id.m_btn_send_msg, "field 'mBtnSendMsg' and method 'onViewClicked'");
    target.mBtnSendMsg = finder.castView(view, R.id.m_btn_send_msg, "field 'mBtnSendMsg'");
    // The debouncing listener ignores further clicks until the first one has been handled, so a
    // quick double tap does not open two chats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The clicked view is passed on so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.m_btn_call, "field 'mBtnCall' and method 'onViewClicked'");
    target.mBtnCall = finder.castView(view, R.id.m_btn_call, "field 'mBtnCall'");
    // This uses the same pattern as the message button, so both buttons share one handler in the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.m_text_mobile, "field 'mTextMobile'");
    target.mTextMobile = finder.castView(view, R.id.m_text_mobile, "field 'mTextMobile'");
    view = finder.findRequiredView(source, R.id.m_rl_mobile, "field 'mRLMobile'");
    target.mRLMobile = finder.castView(view, R.id.m_rl_mobile, "field 'mRLMobile'");
    view = finder.findRequiredView(source, R.id.m_text_department, "field 'mTextDepartment'");
    target.mTextDepartment = finder.castView(view, R.id.m_text_department, "field 'mTextDepartment'");
    view = finder.findRequiredView(source, R.id.m_text_email, "field 'mTextEmail'");
    target.mTextEmail = finder.castView(view, R.id.m_text_email, "field 'mTextEmail'");
    view = finder.findRequiredView(source, R.id.m_text_remark, "field 'mTextRemark'");
    target.mTextRemark = finder.castView(view, R.id.m_text_remark, "field 'mTextRemark'");
    view = finder.findRequiredView(source, R.id.m_ll_remark, "field 'mLLRemark'");
    target.mLLRemark = finder.castView(view, R.id.m_ll_remark, "field 'mLLRemark'");
    view = finder.findRequiredView(source, R.id.m_list_recentcall, "field 'mListRecentcall'");
    target.mListRecentcall = finder.castView(view, R.id.m_list_recentcall, "field 'mListRecentcall'");
    view = finder.findRequiredView(source, R.id.ll_department, "field 'mLLDepartment'");
    target.mLLDepartment = finder.castView(view, R.id.ll_department, "field 'mLLDepartment'");
  }

  /**
   * Clears every field that bind set, so the target no longer holds references to these views. The
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTextName = null;
    target.mTextShortName = null;
    target.mBtnSendMsg = null;
    target.mBtnCall = null;
    target.mTextMobile = null;
    target.mRLMobile = null;
    target.mTextDepartment = null;
    target.mTextEmail = null;
    target.mTextRemark = null;
    target.mLLRemark = null;
    target.mListRecentcall = null;
    target.mLLDepartment = null;
  }
}
