/*
 * Feeds a ListView with one row per LookupNum value held in an ArrayMap, showing its name, its
 * detail and a contact-type badge. Rows are read by map index with valueAt, so row order is the
 * map's index order and getCount is the map size. upDateData swaps in a new map and selection
 * string, then redraws.
 */
package com.dalmedex.alian.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmedex.alian.R;
import com.dalmedex.alian.entity.LookupNum;
import com.dalmedex.android.alian.ALContactsType;

/**
 * 电话号码邮箱条目
 */
public class LookupNumAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayMap<String, LookupNum> mLookupNumMap;
    private String mSelString;
    private LayoutInflater mInflater = null;

    /**
     * Keeps the map by reference, so later edits to it appear only after notifyDataSetChanged or
     * upDateData runs.
     */
    public LookupNumAdapter(Context context, ArrayMap<String, LookupNum> lookupNumMap, String selString) {
        mContext = context;
        mLookupNumMap = lookupNumMap;
        mSelString = selString;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The new mSelString is passed to each row's getName on the next bind.
     */
    public void upDateData(ArrayMap<String, LookupNum> lookupNumMap, String selString) {
        mLookupNumMap = lookupNumMap;
        mSelString = selString;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLookupNumMap.size();
    }

    @Override
    public Object getItem(int position) {
        return mLookupNumMap.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates item_lookup_num and caches its three TextViews in the tag, and a
        // recycled row reuses them. This works because every bind below rewrites all three, so no
        // text or badge from the previous row remains.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_lookup_num, null);
            holder.mTextViewNum = convertView.findViewById(R.id.textView_num);
            holder.mTextViewDetail = convertView.findViewById(R.id.textView_detail);
            holder.mTextUserType = convertView.findViewById(R.id.text_user_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LookupNum lookupNum = mLookupNumMap.valueAt(position);
        holder.mTextViewNum.setText(lookupNum.getName(mSelString));
        holder.mTextViewDetail.setText(lookupNum.getDetail());
        ALContactsType type = lookupNum.mType;
        // Calling equals on the constant also sends a null type to the last branch, so only
        // Colleague (同事, colleague) and Customer (客户, customer) get their own badge, and every
        // other type is labelled 陌生人 (stranger).
        if(ALContactsType.Colleague.equals(type)){
            holder.mTextUserType.setText("同事");
            holder.mTextUserType.setBackgroundResource(R.drawable.tongshi);
        }else if(ALContactsType.Customer.equals(type)){
            holder.mTextUserType.setText("客户");
            holder.mTextUserType.setBackgroundResource(R.drawable.kehu);
        }else {
            holder.mTextUserType.setText("陌生人");
            holder.mTextUserType.setBackgroundResource(R.drawable.moshengren);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView mTextViewNum;
        public TextView mTextViewDetail;
        /**
         * 对联系人类型标记
         */
        public TextView mTextUserType;
    }
}
