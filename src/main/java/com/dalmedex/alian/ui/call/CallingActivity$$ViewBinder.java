/*
 * Connects CallingActivity to its layout. bind looks up each view by id and casts it into the
 * matching activity field. Six of the views get click listeners, and all of them call the
 * activity's single onViewClicked handler, which switches on the view id. unbind later nulls the
 * same twelve fields. bind must run after the activity's layout exists and before any of these
 * fields is read.
 */
package com.dalmedex.alian.ui.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmedex.alian.R;

public class CallingActivity$$ViewBinder<T extends CallingActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup uses findRequiredView, so a layout missing one of these ids fails here with the
   * quoted field or method description in the error instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_text_msg_status, "field 'mTextMsgStatus'");
    target.mTextMsgStatus = finder.castView(view, R.id.m_text_msg_status, "field 'mTextMsgStatus'");
    view = finder.findRequiredView(source, R.id.m_ll_msg_status, "field 'mLLMsgStatus'");
    target.mLLMsgStatus = finder.castView(view, R.id.m_ll_msg_status, "field 'mLLMsgStatus'");
    view = finder.findRequiredView(source, R.id.m_text_name, "field 'mTextName'");
    target.mTextName = finder.castView(view, R.id.m_text_name, "field 'mTextName'");
    view = finder.findRequiredView(source, R.id.m_text_department, "field 'mTextDepartment'");
    target.mTextDepartment = finder.castView(view, R.id.m_text_department, "field 'mTextDepartment'");
    view = finder.findRequiredView(source, R.id.text_call_tip, "field 'mTextCallTip'");
    target.mTextCallTip = finder.castView(view, R.id.text_call_tip, "field 'mTextCallTip'");
    view = finder.findRequiredView(source, R.id.m_text_time, "field 'mTextTime'");
    target.mTextTime = finder.castView(view, R.id.m_text_time, "field 'mTextTime'");
    view = finder.findRequiredView(source, R.id.image_call_status, "field 'mImageCallStatus'");
    target.mImageCallStatus = finder.castView(view, R.id.image_call_status, "field 'mImageCallStatus'");
    // The mute view is both stored in a field and made clickable, so its description names both
    // uses and a missing id reports them together.
    view = finder.findRequiredView(source, R.id.m_text_mute, "field 'mTextMute' and method 'onViewClicked'");
    target.mTextMute = finder.castView(view, R.id.m_text_mute, "field 'mTextMute'");
    // DebouncingOnClickListener drops a rapid second tap before the first has been handled, so one
    // tap leads to one onViewClicked call.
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
    view = finder.findRequiredView(source, R.id.m_text_fold_phone, "field 'mTextFoldPhone' and method 'onViewClicked'");
    target.mTextFoldPhone = finder.castView(view, R.id.m_text_fold_phone, "field 'mTextFoldPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.m_text_remarks, "field 'mTextRemarks' and method 'onViewClicked'");
    target.mTextRemarks = finder.castView(view, R.id.m_text_remarks, "field 'mTextRemarks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.m_ll_function, "field 'mLLFunc'");
    target.mLLFunc = finder.castView(view, R.id.m_ll_function, "field 'mLLFunc'");
    // Send-message and hang-up get only a listener and no field, so the activity reaches
    // send-message through findViewById and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.m_text_send_msg, "method 'onViewClicked'");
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
  }

  /**
   * Clears each field that bind set so the finished activity keeps no view references; the
   * listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTextMsgStatus = null;
    target.mLLMsgStatus = null;
    target.mTextName = null;
    target.mTextDepartment = null;
    target.mTextCallTip = null;
    target.mTextTime = null;
    target.mImageCallStatus = null;
    target.mTextMute = null;
    target.mTextHandFree = null;
    target.mTextFoldPhone = null;
    target.mTextRemarks = null;
    target.mLLFunc = null;
  }
}
