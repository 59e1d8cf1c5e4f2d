/*
 * Shows a list of ChatAppModel entries, each as an item_chat_app row with the entry's icon
 * resource as its background and its tip text as the label.
 */
package com.dalmedex.alian.ui.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmedex.alian.R;
import com.dalmedex.alian.entity.msg.ChatAppModel;

import java.util.List;

public class ChatAppAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ChatAppModel> mAppList;

    /**
     * The list is kept by reference, so later changes to it show only after the adapter is told
     * its data changed.
     */
    public ChatAppAdapter(Context context, List<ChatAppModel> appList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mAppList = appList;
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public Object getItem(int i) {
        return mAppList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call instead of reusing the view that was passed in, so
        // each row always reflects mAppList at position i.
        view = mLayoutInflater.inflate(R.layout.item_chat_app, viewGroup , false);

        view.findViewById(R.id.item_chatapp_icon).setBackgroundResource(mAppList.get(i).mResIcon);
        ((TextView)view.findViewById(R.id.item_chatapp_text)).setText(mAppList.get(i).mTipsString);
        return view;
    }
}
