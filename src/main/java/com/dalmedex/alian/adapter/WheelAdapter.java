/*
 * Supplies region names to a spinner wheel, passing the base class the item_region_dialog layout
 * and the item_region_text view. getItemText returns each IRegionInfo's getName, and the item
 * count is the size of the list, which is kept by reference.
 */
package com.dalmedex.alian.adapter;

import android.content.Context;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.dalmedex.alian.R;
import com.dalmedex.alian.entity.region.IRegionInfo;

import java.util.List;

public class WheelAdapter extends AbstractWheelTextAdapter {

    private List<IRegionInfo> mItems;

    public WheelAdapter(Context context, List<IRegionInfo> items) {
        super(context, R.layout.item_region_dialog, R.id.item_region_text);
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return mItems.get(index).getName();
    }

    public List<IRegionInfo> getItems() {
        return mItems;
    }
}
