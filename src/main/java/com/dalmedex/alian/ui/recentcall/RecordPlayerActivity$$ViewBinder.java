/*
 * Binds a RecordPlayerActivity's views: bind finds four required views in the source by id, casts
 * them into the target's fields, and sends clicks on the start button and the close image to the
 * target's onViewClicked; unbind clears those four fields. The text passed to each lookup names
 * the field or method a missing view was meant for.
 */
package com.dalmedex.alian.ui.recentcall;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmedex.alian.R;

public class RecordPlayerActivity$$ViewBinder<T extends RecordPlayerActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_seekbar_play, "field 'mSeekbarPlay'");
    target.mSeekbarPlay = finder.castView(view, R.id.m_seekbar_play, "field 'mSeekbarPlay'");
    view = finder.findRequiredView(source, R.id.m_text_time_current, "field 'mTextTimeCurrent'");
    target.mTextTimeCurrent = finder.castView(view, R.id.m_text_time_current, "field 'mTextTimeCurrent'");
    view = finder.findRequiredView(source, R.id.m_text_time_total, "field 'mTextTimeTotal'");
    target.mTextTimeTotal = finder.castView(view, R.id.m_text_time_total, "field 'mTextTimeTotal'");
    view = finder.findRequiredView(source, R.id.m_btn_start, "field 'mBtnStart' and method 'onViewClicked'");
    target.mBtnStart = finder.castView(view, R.id.m_btn_start, "field 'mBtnStart'");
    // The debouncing listener drops rapid repeat clicks; both listeners call the same method,
    // which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The close image is bound only for clicks, so it has no field and unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.image_play_close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mSeekbarPlay = null;
    target.mTextTimeCurrent = null;
    target.mTextTimeTotal = null;
    target.mBtnStart = null;
  }
}
