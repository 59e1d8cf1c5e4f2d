/*
 * Binds a list of HistoryInfo call records to rows, drawing consecutive records from the same day
 * as one visual group. getView hands off to getItemView, which inflates item_history only when no
 * recycled view is given and keeps the row's child views in a ViewHolder stored as the view's tag.
 * For each row it compares the day of the previous and next records to decide whether the day
 * label, the divider and which background piece to show. It also wires the record-play and remark
 * labels to start other activities, passing the row's HistoryInfo as an extra.
 */
package com.dalmedex.alian.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmedex.alian.R;
import com.dalmedex.alian.entity.data.HistoryInfo;
import com.dalmedex.alian.manager.CallMgr;
import com.dalmedex.alian.ui.call.CallEditRemarkActivity;
import com.dalmedex.alian.ui.recentcall.RecordPlayerActivity;
import com.dalmedex.alian.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    /**
     * Kept by reference rather than copied; a null list becomes an empty one so getCount and
     * getItem work from the start.
     */
    private List<? extends HistoryInfo> mHistories;
    private Context mContext;
    /**
     * A resolved colour value, not a resource id, applied to the play label of calls that did not
     * succeed.
     */
    private int bgGray;

    private LayoutInflater mInflater = null;

    public HistoryAdapter(Context context, List<? extends HistoryInfo> items) {
        mInflater = LayoutInflater.from(context);
        mHistories = items == null ? new ArrayList<HistoryInfo>() : items;
        mContext = context;
        bgGray = ContextCompat.getColor(context, R.color.text_gray);
    }

    @Override
    public int getCount() {
        return mHistories.size();
    }

    @Override
    public Object getItem(int position) {
        return mHistories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewContain) {
        return getItemView(position, convertView, viewContain);
    }

    /**
     * Does the work for getView and returns the same row, so callers can also build a row
     * directly.
     */
    public View getItemView(int position, View convertView, ViewGroup viewContain) {

        ViewHolder holder;
        // Inflated with attachToRoot false because the list attaches the row itself; the holder
        // saves repeated findViewById calls on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_history, viewContain, false);
            holder.mTextViewDay = convertView.findViewById(R.id.textView_call_day);
            holder.mTextViewTime = convertView.findViewById(R.id.textView_call_time);
            holder.mTextViewSpan = convertView.findViewById(R.id.textView_call_span);
            holder.mTextViewType = convertView.findViewById(R.id.textView_call_type);
            holder.mTextViewRemark = convertView.findViewById(R.id.textView_call_remarks);
            holder.mLinearLayoutPlayRecord = convertView.findViewById(R.id.linearLayout_record_play);
            holder.mPlayRecord = convertView.findViewById(R.id.textView_record_play);
            holder.mLinearLayoutChangeRemark = convertView.findViewById(R.id.linearLayout_change_remark);
            holder.mChangeRemark = convertView.findViewById(R.id.textView_change_remark);
            holder.mLinearLayoutBg = convertView.findViewById(R.id.view_set_bg);
            holder.mDivideView = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HistoryInfo info = mHistories.get(position);
        // Neighbours are null at either end of the list, so the first row always counts as
        // starting a new day and the last row as ending one.
        HistoryInfo pre = position - 1 >= 0 ? mHistories.get(position - 1) : null;
        HistoryInfo next = position + 1 < mHistories.size() ? mHistories.get(position + 1) : null;

        boolean preSameDay = (pre != null && pre.getDay().equals(info.getDay()));
        boolean nextSameDay = (next != null && next.getDay().equals(info.getDay()));

        holder.mTextViewDay.setText(info.getDay());
        holder.mTextViewTime.setText(info.getTime());
        holder.mTextViewSpan.setText(info.mTimespan);
        holder.mTextViewType.setText(info.getCallType());
        holder.mTextViewRemark.setText(info.mRemark);

        holder.mDivideView.setVisibility(View.VISIBLE);
        // The day label appears only on the first row of a run with the same day; for days A, A,
        // B, row 0 shows A, row 1 hides it and row 2 shows B.
        if (preSameDay) {
            holder.mTextViewDay.setVisibility(View.GONE);
        } else {
            holder.mTextViewDay.setVisibility(View.VISIBLE);
        }
        // A divider is shown only when the next row belongs to the same day, so the last row of
        // each group has none.
        if (nextSameDay) {
            holder.mDivideView.setVisibility(View.VISIBLE);
        } else {
            holder.mDivideView.setVisibility(View.GONE);
        }

        // Picks the group piece: drawable_item_history_bg for a lone row, _up for the first row of
        // a run, white for middle rows and _down for the last; days A, A, A give up, white, down.
        if (preSameDay) {
            if (! nextSameDay) {
                holder.mLinearLayoutBg.setBackgroundResource(R.drawable.drawable_item_history_bg_down);
            } else {
                holder.mLinearLayoutBg.setBackgroundResource(R.color.white);
            }
        } else {
            if (! nextSameDay ) {
                holder.mLinearLayoutBg.setBackgroundResource(R.drawable.drawable_item_history_bg);
            } else {
                holder.mLinearLayoutBg.setBackgroundResource(R.drawable.drawable_item_history_bg_up);
            }
        }

        // Listeners are set again on every bind because rows are recycled; each lambda captures
        // this row's info.
        if (info.mSuccess) {
            holder.mPlayRecord.setSelected(true);
            holder .mPlayRecord.setOnClickListener(v -> {
                // The player opens only when CallMgr.instance().getCallValidView() returns true;
                // otherwise the click does nothing.
                if (CallMgr.instance().getCallValidView()) {
                    Intent intent = new Intent(mContext, RecordPlayerActivity.class);
                    intent.putExtra("info", info);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // For a call that did not succeed, the label is greyed and a click shows a toast
            // saying there was no normal call.
            holder.mPlayRecord.setTextColor(bgGray);
            holder.mPlayRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "没有正常通话", Toast.LENGTH_SHORT).show();
                }
            });
        }

        holder.mChangeRemark.setSelected(true);
        // The label reads "add remark" when Utils.isStringInvalid finds the remark invalid,
        // otherwise "edit remark"; both open the same editor.
        if (Utils.isStringInvalid(info.mRemark)) {
            holder.mChangeRemark.setText("增加备注");
        } else {
            holder.mChangeRemark.setText("编辑备注");
        }
        holder.mChangeRemark.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CallEditRemarkActivity.class);
            intent.putExtra(CallEditRemarkActivity.HISTORY_INFO, info);
            mContext.startActivity(intent);
        });

        return convertView;
    }

    private class ViewHolder {
        public TextView mTextViewDay;
        public TextView mTextViewTime;
        public TextView mTextViewSpan;
        public TextView mTextViewType;
        public TextView mTextViewRemark;
        public LinearLayout mLinearLayoutPlayRecord;
        public TextView mPlayRecord;
        public LinearLayout mLinearLayoutChangeRemark;
        public TextView mChangeRemark;
        public LinearLayout mLinearLayoutBg;
        public TextView mDivideView;
    }

}
