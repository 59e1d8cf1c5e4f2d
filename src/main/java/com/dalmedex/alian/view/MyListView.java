package com.dalmedex.alian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that is as tall as all its rows, to sit inside a scroll view. Set userDividerLine to
 * false before setAdapter to draw no dividers.
 */
public class MyListView extends ListView {

    public boolean userDividerLine = true;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!userDividerLine) {
            setDivider(null);
            setDividerHeight(0);
        }
        super.setAdapter(adapter);
    }

    /** Shows the adapter's current rows and measures the list again. */
    public void notifyChange() {
        if (getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
