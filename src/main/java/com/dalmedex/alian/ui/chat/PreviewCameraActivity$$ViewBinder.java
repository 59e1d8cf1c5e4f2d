/*
 * Connects PreviewCameraActivity to its layout with ButterKnife. bind stores the preview image,
 * the size label and the two checkboxes in the activity's fields. Both checkboxes send check
 * changes to OnCheckedChanged and clicks to onViewClicked. The reset label is bound for clicks
 * only, and unbind clears the four stored fields.
 */
package com.dalmedex.alian.ui.chat;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmedex.alian.R;

public class PreviewCameraActivity$$ViewBinder<T extends PreviewCameraActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_image_pre, "field 'mImagePre'");
    target.mImagePre = finder.castView(view, R.id.m_image_pre, "field 'mImagePre'");
    // The view is cast to CompoundButton to attach the check listener, so the view with this id
    // must be a CompoundButton.
    view = finder.findRequiredView(source, R.id.m_checkBox_org, "field 'mCheckBoxOrg', method 'OnCheckedChanged', and method 'onViewClicked'");
    target.mCheckBoxOrg = finder.castView(view, R.id.m_checkBox_org, "field 'mCheckBoxOrg'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.OnCheckedChanged(p0, p1);
        }
      });
    // The same view gets a click listener too, so one tap can reach both OnCheckedChanged and
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.m_text_size, "field 'mTextSize'");
    target.mTextSize = finder.castView(view, R.id.m_text_size, "field 'mTextSize'");
    view = finder.findRequiredView(source, R.id.m_checkBox_select, "field 'mCheckBoxSelect', method 'OnCheckedChanged', and method 'onViewClicked'");
    target.mCheckBoxSelect = finder.castView(view, R.id.m_checkBox_select, "field 'mCheckBoxSelect'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.OnCheckedChanged(p0, p1);
        }
      });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The reset label is looked up only to attach its click listener; no field holds it.
    view = finder.findRequiredView(source, R.id.m_text_reset, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mImagePre = null;
    target.mCheckBoxOrg = null;
    target.mTextSize = null;
    target.mCheckBoxSelect = null;
  }
}
