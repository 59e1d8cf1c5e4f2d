/*
 * Adapts a list of emoji names to TextView cells in a grid. getView reuses or creates a cell and
 * sizes it from a 28dp figure. It then shows either the drawable EmojiUtil returns for the name,
 * above empty text, or a text label for the EmojiUtil.DELETE entry. Item ids are the positions.
 */
package com.dalmedex.alian.ui.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmedex.alian.util.EmojiUtil;

import java.util.List;

/**
 * One page of the emoji panel: an emoji per cell, and the delete key.
 */
public class EMOJIAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mNames;

    public EMOJIAdapter(Context context, List<String> names) {
        mContext = context;
        mNames = names;
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public Object getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever hands out TextViews.
        TextView cell = convertView == null ? new TextView(mContext) : (TextView) convertView;
        // 28dp in pixels; at density 2 this gives 56 px for the drawable and a minimum height of
        // 56 + 28 = 84 px.
        int size = (int) (28 * mContext.getResources().getDisplayMetrics().density);
        cell.setMinHeight(size + size / 2);
        cell.setGravity(Gravity.CENTER);
        String name = mNames.get(position);
        // With the constant first, a null name takes the emoji branch instead of throwing here.
        if (EmojiUtil.DELETE.equals(name)) {
            cell.setText("删除");
            // Each branch resets both text and drawables because a recycled cell may have shown
            // the other kind.
            cell.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = EmojiUtil.getInstance().getDrawable(mContext, name, size);
            cell.setText("");
            cell.setCompoundDrawables(null, drawable, null, null);
        }
        return cell;
    }
}
