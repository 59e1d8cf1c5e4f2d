/*
 * Copies the four views bound by id from the chat layout into the activity's fields, and clears
 * them again on unbind. Each lookup uses findRequiredView, so a layout that lacks one of these ids
 * fails at bind time instead of leaving a field null.
 */
package com.dalmedex.alian.ui.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dalmedex.alian.R;
import com.dalmedex.alian.view.ChatInput;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ChatA2AActivity$$ViewBinder<T extends ChatA2AActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_chat_func, "field 'mChatFunc'");
    target.mChatFunc = (ChatInput) finder.castView(view, R.id.m_chat_func, "field 'mChatFunc'");
    view = finder.findRequiredView(source, R.id.m_list_history, "field 'mListHistory'");
    target.mListHistory = (ListView) finder.castView(view, R.id.m_list_history, "field 'mListHistory'");
    view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.ptrFrameLayout, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.m_fl_display, "field 'mFLDisplay'");
    target.mFLDisplay = (FrameLayout) finder.castView(view, R.id.m_fl_display, "field 'mFLDisplay'");
  }

  /**
   * Setting the fields to null drops the activity's references to its views so they can be
   * released once the screen is gone.
   */
  @Override public void unbind(T target) {
    target.mChatFunc = null;
    target.mListHistory = null;
    target.ptrFrameLayout = null;
    target.mFLDisplay = null;
  }
}
