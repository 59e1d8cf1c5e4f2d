/*
 * Wires the IPConfigActivity layout to its fields and handlers. The two checkboxes are stored in
 * fields, and their changes go to one shared check handler. The five server rows are not stored;
 * each row only gets a click listener that calls onViewClicked. unbind clears the two stored
 * fields.
 */
package com.dalmedex.alian.ui.setting;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmedex.alian.R;

public class IPConfigActivity$$ViewBinder<T extends IPConfigActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description in its message if the id is missing from the
    // inflated layout, so a renamed or removed view breaks binding at once rather than leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.check_switch, "field 'checkSwitch' and method 'OnCheckedChanged'");
    // castView casts the found view to the field's declared type, CheckBox.
    target.checkSwitch = finder.castView(view, R.id.check_switch, "field 'checkSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // Both checkboxes call the same handler, which tells them apart by view id.
          target.OnCheckedChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.switch_im, "field 'SwitchIm' and method 'OnCheckedChanged'");
    target.SwitchIm = finder.castView(view, R.id.switch_im, "field 'SwitchIm'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.OnCheckedChanged(p0, p1);
        }
      });
    // The row is looked up only to attach a listener; no field holds it.
    view = finder.findRequiredView(source, R.id.ll_redirectserver, "method 'onViewClicked'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap opens the input
    // screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_apiserver, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_gatewayserver, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_qtbserver, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_orderserver, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the two fields are cleared; the listeners set in bind stay attached to their views and
   * still reference the target.
   */
  @Override public void unbind(T target) {
    target.checkSwitch = null;
    target.SwitchIm = null;
  }
}
