/*
 * Connects the dial panel fragment to its layout. bind finds each view by resource id in source
 * and stores it in the matching target field when one exists. It then attaches listeners that
 * forward clicks, item clicks, a long click and text edits to the fragment's handlers. Most
 * listeners funnel into a few shared handlers, so the fragment tells views apart by id. unbind
 * clears only the ten stored fields, so any read of them afterwards sees null.
 */
package com.dalmedex.alian.ui.recentcall;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmedex.alian.R;
import com.dalmedex.alian.view.PhoneEditText;

/**
 * Generic over the fragment type so one binder also serves subclasses; it writes the fields
 * directly, which is why the fragment keeps them non-private.
 */
public class DialPanelFragment$$ViewBinder<T extends com.dalmedex.alian.ui.recentcall.DialPanelFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; each block reads it right after assigning it, so lookup, cast and
    // listener setup must stay together in that order.
    View view;
    // findRequiredView fails with an error quoting the description string when the id is missing
    // from source, so a layout without any of these ids stops binding rather than leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.m_rl_network_status, "field 'mRLNetworkStatus'");
    // castView casts to the field's declared type, here RelativeLayout; a view of another type in
    // the layout fails here with a message naming the field.
    target.mRLNetworkStatus = finder.castView(view, R.id.m_rl_network_status, "field 'mRLNetworkStatus'");
    view = finder.findRequiredView(source, R.id.m_text_call_all, "field 'mTextCallAll' and method 'onViewClicked'");
    target.mTextCallAll = finder.castView(view, R.id.m_text_call_all, "field 'mTextCallAll'");
    // DebouncingOnClickListener ignores clicks until it re-enables itself on a later main-thread
    // message, and that flag is shared by all its instances, so a second tap on any debounced view
    // before then is dropped and onViewClicked runs once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          // Both tab labels and every keypad button land in the same handler, which switches on
          // view.getId().
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.m_text_call_lost, "field 'mTextCallLost' and method 'onViewClicked'");
    target.mTextCallLost = finder.castView(view, R.id.m_text_call_lost, "field 'mTextCallLost'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    // The three lists share onItemClick; the fragment uses the parent's id to tell history rows
    // from search results, so each list must keep its own id.
    view = finder.findRequiredView(source, R.id.m_list_call_all, "field 'mListCallAll' and method 'onItemClick'");
    target.mListCallAll = finder.castView(view, R.id.m_list_call_all, "field 'mListCallAll'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.m_list_call_lost, "field 'mListCallLost' and method 'onItemClick'");
    target.mListCallLost = finder.castView(view, R.id.m_list_call_lost, "field 'mListCallLost'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    // mLLCallHistory gets no listener; the fragment swaps it with mLLCallSelect from
    // onTextChanged.
    view = finder.findRequiredView(source, R.id.m_ll_call_history, "field 'mLLCallHistory'");
    target.mLLCallHistory = finder.castView(view, R.id.m_ll_call_history, "field 'mLLCallHistory'");
    // One watcher forwards all three text callbacks, hence the three methods named in the
    // description; the cast to TextView holds only if the phone field is a TextView subclass.
    view = finder.findRequiredView(source, R.id.m_edit_phone, "field 'mEditPhone', method 'beforeTextChanged', method 'onTextChanged', and method 'afterTextChanged'");
    target.mEditPhone = finder.castView(view, R.id.m_edit_phone, "field 'mEditPhone'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        // Android calls beforeTextChanged, onTextChanged and afterTextChanged in that order for
        // each edit, so the fragment switches panels before afterTextChanged starts a search.
        @Override
        public void onTextChanged(CharSequence p0, int p1, int p2, int p3
        ) {
          target.onTextChanged(p0, p1, p2, p3);
        }
        @Override
        public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3
        ) {
          target.beforeTextChanged(p0, p1, p2, p3);
        }
        @Override
        public void afterTextChanged(Editable p0
        ) {
          target.afterTextChanged(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.m_list_search_num, "field 'mListSearchNum' and method 'onItemClick'");
    target.mListSearchNum = finder.castView(view, R.id.m_list_search_num, "field 'mListSearchNum'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.m_ll_call_select, "field 'mLLCallSelect'");
    target.mLLCallSelect = finder.castView(view, R.id.m_ll_call_select, "field 'mLLCallSelect'");
    view = finder.findRequiredView(source, R.id.m_ll_t9_input, "field 'mLLT9Input'");
    target.mLLT9Input = finder.castView(view, R.id.m_ll_t9_input, "field 'mLLT9Input'");
    // From here the views get no field, only listeners, so unbind has nothing of theirs to clear
    // and the fragment reaches them only by id.
    view = finder.findRequiredView(source, R.id.m_btn_input_1, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.m_btn_input_2, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.m_btn_input_3, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.m_btn_input_4, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.m_btn_input_5, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.m_btn_input_6, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.m_btn_input_7, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.m_btn_input_8, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.m_btn_input_9, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.m_btn_input_star, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.m_btn_input_0, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.m_btn_input_hole, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    // The call button carries two listeners: the debounced click and a long click that is not
    // debounced.
    view = finder.findRequiredView(source, R.id.m_btn_call, "method 'onViewClicked' and method 'OnLongClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View p0
        ) {
          // Passes back the fragment's result; it returns false, so the press is not consumed and
          // Android still delivers the click on release.
          return target.OnLongClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.m_btn_input_close, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.m_btn_input_delete, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
  }

  /**
   * Clears the same ten fields bind assigns; a field added to bind needs a matching line here, and
   * listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.mRLNetworkStatus = null;
    target.mTextCallAll = null;
    target.mTextCallLost = null;
    target.mListCallAll = null;
    target.mListCallLost = null;
    target.mLLCallHistory = null;
    target.mEditPhone = null;
    target.mListSearchNum = null;
    target.mLLCallSelect = null;
    target.mLLT9Input = null;
  }
}
