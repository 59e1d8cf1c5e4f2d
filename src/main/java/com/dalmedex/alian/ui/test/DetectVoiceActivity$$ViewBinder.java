/*
 * Binds the activity's views after its layout is set. bind looks up the required views from
 * source, stores each one in the matching target field, and gives five of them a click listener
 * that calls target.click. unbind clears the six fields again.
 */
package com.dalmedex.alian.ui.test;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmedex.alian.R;

public class DetectVoiceActivity$$ViewBinder<T extends com.dalmedex.alian.ui.test.DetectVoiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field in
    // that failure message; record gets no click listener because the activity drives it through
    // onTouch.
    view = finder.findRequiredView(source, R.id.record, "field 'record'");
    target.record = finder.castView(view, R.id.record, "field 'record'");
    view = finder.findRequiredView(source, R.id.dName, "field 'name' and method 'click'");
    target.name = finder.castView(view, R.id.dName, "field 'name'");
    // All five detail views send clicks to the same target.click method, which tells them apart by
    // view id; DebouncingOnClickListener lets only one click through when several arrive almost
    // together.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.click(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.dCode, "field 'code' and method 'click'");
    target.code = finder.castView(view, R.id.dCode, "field 'code'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.click(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.dMobile, "field 'mobile' and method 'click'");
    target.mobile = finder.castView(view, R.id.dMobile, "field 'mobile'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.click(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.dAddress, "field 'address' and method 'click'");
    target.address = finder.castView(view, R.id.dAddress, "field 'address'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.click(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.dCompany, "field 'company' and method 'click'");
    target.company = finder.castView(view, R.id.dCompany, "field 'company'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.click(p0);
          }
        });
  }

  @Override
  public void unbind(T target) {
    target.record = null;
    target.name = null;
    target.code = null;
    target.mobile = null;
    target.address = null;
    target.company = null;
  }
}
