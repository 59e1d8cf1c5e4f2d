/*
 * Shows a bottom button sheet as a fragment added over the activity's content area, with its views
 * built in code. The Builder collects the listener and titles, creates the fragment, copies them
 * into its fields and shows it. mDismissed guards show and dismiss, so each happens once per
 * showing. A tap on any button first reports onDismiss; for a non-cancel button,
 * onOtherButtonClick then follows with its index.
 */
package com.dalmedex.alian.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmedex.alian.R;

/**
 * A sheet of buttons at the bottom of the screen over a dimmed page. A button tells the listener
 * its index; the cancel button, or a tap outside, dismisses it as cancelled.
 */
public class ActionSheet extends Fragment {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private static final String TAG = "actionSheet";

    private FragmentManager mFragmentManager;
    private ActionSheetListener mListener;
    private String mCancelButtonTitle;
    /**
     * An empty array by default, so a sheet given no titles shows only the cancel button.
     */
    private String[] mOtherButtonTitles = new String[0];
    /**
     * Starts true, so the first show() goes ahead.
     */
    private boolean mDismissed = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        // The translucent black covers the whole page, and a tap on it cancels the sheet.
        root.setBackgroundColor(0x99000000);
        root.setOnClickListener(v -> dismiss(true));
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(context.getResources().getColor(R.color.page_bg));
        for (int i = 0; i < mOtherButtonTitles.length; i++) {
            // The index is the title's position in the array: with titles {"A", "B"}, tapping B
            // reports 1.
            final int index = i;
            panel.addView(button(context, mOtherButtonTitles[i], v -> {
                // The sheet is dismissed, and onDismiss(false) sent, before the listener hears
                // which button was pressed.
                dismiss(false);
                if (mListener != null) {
                    mListener.onOtherButtonClick(this, index);
                }
            }));
        }
        TextView cancel = button(context, mCancelButtonTitle, v -> dismiss(true));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8 dp gap above the cancel button, converted to pixels: at density 2.0 it is 16 px.
        params.topMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        panel.addView(cancel, params);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private static TextView button(Context context, String title, View.OnClickListener onClick) {
        TextView button = new TextView(context);
        // The 14 dp padding on each side becomes 42 px at density 3.0.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        // setTextSize with one argument takes scaled pixels, so 16 follows the user's font size.
        button.setTextSize(16);
        button.setTextColor(Color.DKGRAY);
        button.setBackgroundColor(Color.WHITE);
        button.setText(title);
        button.setOnClickListener(onClick);
        return button;
    }

    public void show() {
        // A second show() while the sheet is up does nothing. After a dismissal, dismiss has set
        // the flag back, so the same sheet can be shown again.
        if (!mDismissed) {
            return;
        }
        mDismissed = false;
        // commitAllowingStateLoss lets this run even after the activity has saved its state, but
        // the add is then not kept if that state is later restored.
        mFragmentManager.beginTransaction().add(android.R.id.content, this, TAG).commitAllowingStateLoss();
    }

    /**
     * isCancel is true for the cancel button and for a tap outside, and false for the other
     * buttons. A second call while already dismissed returns without telling the listener again.
     */
    private void dismiss(boolean isCancel) {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        // The removal is only scheduled, so the listener below may run while the fragment is still
        // attached.
        mFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        private ActionSheetListener mListener;
        /**
         * The default label for the cancel button, used unless setCancelButtonTitle replaces it.
         */
        private String mCancelButtonTitle = "取消";
        private String[] mOtherButtonTitles = new String[0];

        Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        /**
         * The array is stored as passed, and show() hands the same array to the sheet.
         */
        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        /**
         * Every call creates and shows a new sheet, so calling it twice puts two sheets on screen.
         */
        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.mFragmentManager = mFragmentManager;
            sheet.mListener = mListener;
            sheet.mCancelButtonTitle = mCancelButtonTitle;
            sheet.mOtherButtonTitles = mOtherButtonTitles;
            sheet.show();
            return sheet;
        }
    }
}
