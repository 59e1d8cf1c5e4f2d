/*
 * Connects CustomerDetailActivity to its inflated layout. bind looks up each view by resource id,
 * casts it to the type of the matching field and stores it on the activity. It then attaches
 * debounced click listeners to the two call buttons, and both listeners forward to onViewClicked.
 * unbind later sets those same fields back to null. Because the fields are assigned directly from
 * this class, they must not be private.
 */
package com.dalmedex.alian.ui.contacts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmedex.alian.R;
import com.dalmedex.alian.view.MyListView;

/**
 * The type parameter lets bind and unbind write the activity's fields without casts.
 */
public class CustomerDetailActivity$$ViewBinder<T extends CustomerDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // source, so a layout missing any of these views stops binding at that point instead of
        // leaving a null field.
        view = finder.findRequiredView(source, R.id.m_text_name, "field 'mTextName'");
        // castView converts the found View to the declared field type; a layout element of another
        // type fails here, reporting the same field description.
        target.mTextName = finder.castView(view, R.id.m_text_name, "field 'mTextName'");
        view = finder.findRequiredView(source, R.id.text_short_name, "field 'mTextShortName'");
        target.mTextShortName = finder.castView(view, R.id.text_short_name, "field 'mTextShortName'");
        view = finder.findRequiredView(source, R.id.m_text_mobile, "field 'mTextMobile'");
        target.mTextMobile = finder.castView(view, R.id.m_text_mobile, "field 'mTextMobile'");
        view = finder.findRequiredView(source, R.id.m_rl_mobile, "field 'mRLMobile'");
        target.mRLMobile = finder.castView(view, R.id.m_rl_mobile, "field 'mRLMobile'");
        view = finder.findRequiredView(source, R.id.m_text_phone, "field 'mTextPhone'");
        target.mTextPhone = finder.castView(view, R.id.m_text_phone, "field 'mTextPhone'");
        view = finder.findRequiredView(source, R.id.m_rl_phone, "field 'mRLPhone'");
        target.mRLPhone = finder.castView(view, R.id.m_rl_phone, "field 'mRLPhone'");
        view = finder.findRequiredView(source, R.id.m_text_company_name, "field 'mTextCompanyName'");
        target.mTextCompanyName = finder.castView(view, R.id.m_text_company_name, "field 'mTextCompanyName'");
        view = finder.findRequiredView(source, R.id.m_ll_company_name, "field 'mLLCompanyName'");
        target.mLLCompanyName = finder.castView(view, R.id.m_ll_company_name, "field 'mLLCompanyName'");
        view = finder.findRequiredView(source, R.id.m_text_gender, "field 'mTextGender'");
        target.mTextGender = finder.castView(view, R.id.m_text_gender, "field 'mTextGender'");
        view = finder.findRequiredView(source, R.id.m_text_age, "field 'mTextAge'");
        target.mTextAge = finder.castView(view, R.id.m_text_age, "field 'mTextAge'");
        view = finder.findRequiredView(source, R.id.m_text_email, "field 'mTextEmail'");
        target.mTextEmail = finder.castView(view, R.id.m_text_email, "field 'mTextEmail'");
        view = finder.findRequiredView(source, R.id.m_ll_email, "field 'mLLEmail'");
        target.mLLEmail = finder.castView(view, R.id.m_ll_email, "field 'mLLEmail'");
        view = finder.findRequiredView(source, R.id.m_ll_address, "field 'mLLAddress'");
        target.mLLAddress = finder.castView(view, R.id.m_ll_address, "field 'mLLAddress'");
        view = finder.findRequiredView(source, R.id.m_text_address, "field 'mTextAddress'");
        target.mTextAddress = finder.castView(view, R.id.m_text_address, "field 'mTextAddress'");
        view = finder.findRequiredView(source, R.id.m_list_recentcall, "field 'mListRecentcall'");
        target.mListRecentcall = finder.castView(view, R.id.m_list_recentcall, "field 'mListRecentcall'");
        // Both call buttons are looked up only to attach listeners, so no field holds them and
        // unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.m_btn_call, "method 'onViewClicked'");
        // DebouncingOnClickListener drops further taps until the current one has been dispatched,
        // so a quick double tap does not open the dial popup twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing the clicked view lets onViewClicked tell the two buttons apart by id.
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.m_btn_call_phone, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears each field set by bind so the activity stops referencing those views; the click
     * listeners stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.mTextName = null;
        target.mTextShortName = null;
        target.mTextMobile = null;
        target.mRLMobile = null;
        target.mTextPhone = null;
        target.mRLPhone = null;
        target.mTextCompanyName = null;
        target.mLLCompanyName = null;
        target.mTextGender = null;
        target.mTextAge = null;
        target.mTextEmail = null;
        target.mLLEmail = null;
        target.mLLAddress = null;
        target.mTextAddress = null;
        target.mListRecentcall = null;
    }
}
