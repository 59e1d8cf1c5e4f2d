/*
 * Looks up the four views that ChatA2CActivity needs by their ids and stores each one in the
 * matching field, then clears those fields on unbind. findRequiredView fails with the quoted field
 * description when an id is missing, and castView checks that the view has the field's type.
 */
package com.dalmedex.alian.ui.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dalmedex.alian.R;
import com.dalmedex.alian.view.ChatInput;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ChatA2CActivity$$ViewBinder<T extends ChatA2CActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.m_chat_func, "field 'mChatFunc'");
        target.mChatFunc = finder.<ChatInput>castView(view, R.id.m_chat_func, "field 'mChatFunc'");
        view = finder.findRequiredView(source, R.id.m_list_history, "field 'mListHistory'");
        target.mListHistory = finder.<ListView>castView(view, R.id.m_list_history, "field 'mListHistory'");
        view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'");
        target.ptrFrameLayout = finder.<PtrClassicFrameLayout>castView(view, R.id.ptrFrameLayout, "field 'ptrFrameLayout'");
        view = finder.findRequiredView(source, R.id.m_fl_display, "field 'mFLDisplay'");
        target.mFLDisplay = finder.<FrameLayout>castView(view, R.id.m_fl_display, "field 'mFLDisplay'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views, so any later use of
        // them sees null.
        target.mChatFunc = null;
        target.mListHistory = null;
        target.ptrFrameLayout = null;
        target.mFLDisplay = null;
    }
}
