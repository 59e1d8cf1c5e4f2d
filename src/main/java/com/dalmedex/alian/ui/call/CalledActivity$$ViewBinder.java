/*
 * Binds the call screen's views and click handlers for CalledActivity through Butter Knife. bind
 * looks up each required view in the given source and casts it into the matching target field. It
 * gives eight ids a click listener, and every one of those listeners forwards to the single
 * target.onViewClicked method. unbind clears the fields again. bind must run before the activity
 * touches any bound field, and unbind must not run before bind.
 */
package com.dalmedex.alian.ui.call;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmedex.alian.R;

/**
 * The type parameter lets this binder serve CalledActivity or any subclass of it. It can write the
 * package-private fields directly because it lives in the same package.
 */
public class CalledActivity$$ViewBinder<T extends CalledActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so a
    // renamed or removed id in activity_call surfaces immediately at bind time. Without this, the
    // activity would later hit a null field.
    view = finder.findRequiredView(source, R.id.m_text_msg_status, "field 'mTextMsgStatus'");
    target.mTextMsgStatus = finder.castView(view, R.id.m_text_msg_status, "field 'mTextMsgStatus'");
    view = finder.findRequiredView(source, R.id.m_ll_msg_status, "field 'mLLMsgStatus'");
    target.mLLMsgStatus = finder.castView(view, R.id.m_ll_msg_status, "field 'mLLMsgStatus'");
    view = finder.findRequiredView(source, R.id.m_text_name, "field 'mTextName'");
    target.mTextName = finder.castView(view, R.id.m_text_name, "field 'mTextName'");
    view = finder.findRequiredView(source, R.id.m_text_department, "field 'mTextDepartment'");
    target.mTextDepartment = finder.castView(view, R.id.m_text_department, "field 'mTextDepartment'");
    view = finder.findRequiredView(source, R.id.m_text_time, "field 'mTextTime'");
    target.mTextTime = finder.castView(view, R.id.m_text_time, "field 'mTextTime'");
    // The mute and hands-free views are both stored in fields and made clickable, which is why
    // their description names the field and the method together.
    view = finder.findRequiredView(source, R.id.m_text_mute, "field 'mTextMute' and method 'onViewClicked'");
    target.mTextMute = finder.castView(view, R.id.m_text_mute, "field 'mTextMute'");
    // DebouncingOnClickListener drops a second click that arrives before its re-enable runs on the
    // main thread. A fast double tap on mute therefore toggles it only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.m_text_hand_free, "field 'mTextHandFree' and method 'onViewClicked'");
    target.mTextHandFree = finder.castView(view, R.id.m_text_hand_free, "field 'mTextHandFree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.m_rl_call, "field 'mRLCall'");
    target.mRLCall = finder.castView(view, R.id.m_rl_call, "field 'mRLCall'");
    view = finder.findRequiredView(source, R.id.m_text_called_num, "field 'mTextCalledNum'");
    target.mTextCalledNum = finder.castView(view, R.id.m_text_called_num, "field 'mTextCalledNum'");
    view = finder.findRequiredView(source, R.id.text_call_tip, "field 'mTextCallTip'");
    target.mTextCallTip = finder.castView(view, R.id.text_call_tip, "field 'mTextCallTip'");
    view = finder.findRequiredView(source, R.id.image_call_status, "field 'mImageCallStatus'");
    target.mImageCallStatus = finder.castView(view, R.id.image_call_status, "field 'mImageCallStatus'");
    view = finder.findRequiredView(source, R.id.m_text_called_time, "field 'mTextCalledTime'");
    target.mTextCalledTime = finder.castView(view, R.id.m_text_called_time, "field 'mTextCalledTime'");
    view = finder.findRequiredView(source, R.id.m_text_called_name, "field 'mTextCalledName'");
    target.mTextCalledName = finder.castView(view, R.id.m_text_called_name, "field 'mTextCalledName'");
    view = finder.findRequiredView(source, R.id.m_text_employeeGroup, "field 'mTextEmployeeGroup'");
    target.mTextEmployeeGroup = finder.castView(view, R.id.m_text_employeeGroup, "field 'mTextEmployeeGroup'");
    view = finder.findRequiredView(source, R.id.m_rl_called, "field 'mRLCalled'");
    target.mRLCalled = finder.castView(view, R.id.m_rl_called, "field 'mRLCalled'");
    // These six remaining ids only get click listeners, with no field assigned. The activity tells
    // them apart solely by view.getId() inside onViewClicked.
    view = finder.findRequiredView(source, R.id.m_text_send_msg, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.m_text_remarks, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.m_text_fold_phone, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.m_text_called_hang_phone, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.m_text_hang_phone, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.m_text_called_answer_phone, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * unbind only nulls the fifteen stored fields. The click listeners stay attached to the views,
   * so any bound field used after unbind is null and must be guarded.
   */
  @Override public void unbind(T target) {
    target.mTextMsgStatus = null;
    target.mLLMsgStatus = null;
    target.mTextName = null;
    target.mTextDepartment = null;
    target.mTextTime = null;
    target.mTextMute = null;
    target.mTextHandFree = null;
    target.mRLCall = null;
    target.mTextCalledNum = null;
    target.mTextCallTip = null;
    target.mImageCallStatus = null;
    target.mTextCalledTime = null;
    target.mTextCalledName = null;
    target.mTextEmployeeGroup = null;
    target.mRLCalled = null;
  }
}
