/*
 * A recent-calls row for an unknown number, stored in strangerhistory_index with an auto-increment
 * _id. The getters that show the number first trim an @ suffix from it. The name turns red when
 * the call failed. Tapping the row opens CallDetailIndexActivity.
 */
package com.dalmedex.alian.entity.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dalmedex.alian.ui.recentcall.CallDetailIndexActivity;
import com.dalmedex.alian.util.Utils;
import com.dalmedex.android.alian.ALContactsType;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("strangerhistory_index")
public class StrangerHistoryIndex extends HistoryIndexDisplay {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _id;
    @NotNull
    public String mStrangerNum;

    @Override
    public boolean getCallOut() {
        return mCallOut;
    }

    @Override
    public CharSequence getNameCount() {
        // A value made of 11 characters, then @, then one more part is cut to those 11 characters.
        // The cut is written back into mStrangerNum, so later calls see the shorter value. Other
        // shapes, such as two @ signs or a shorter prefix, stay as they are.
        String[] s = mStrangerNum.split("@");
        if (s.length == 2 && s[0].length() == 11) {
            mStrangerNum = s[0];
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(mStrangerNum);
        // A count of 0 or 1 shows the bare number, while 3 shows the number followed by (3). A
        // failed call colours the whole text red, count included.
        if (mCount <= 1) {
            if (!mSuccess) {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                builder.setSpan(span, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            builder.append("(").append(String.valueOf(mCount)).append(")");
            if (!mSuccess) {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                builder.setSpan(span, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public CharSequence getName() {
        String[] s = mStrangerNum.split("@");
        if (s.length == 2 && s[0].length() == 11) {
            mStrangerNum = s[0];
        }
        return mStrangerNum;
    }

    @Override
    public String getType() {
        return "陌生人";
    }

    @Override
    public String getCallType() {
        String[] s = mStrangerNum.split("@");
        if (s.length == 2 && s[0].length() == 11) {
            mStrangerNum = s[0];
        }
        // Chooses the mobile or landline label by Utils.isMobileNum on the trimmed number.
        return Utils.isMobileNum(mStrangerNum) ? "手机" : "固话";
    }

    @Override
    public View.OnClickListener getDetailClickListener(Context context) {
        return v -> {
            Intent intent = new Intent(context, CallDetailIndexActivity.class);
            // The contact type travels as its enum ordinal, so reordering ALContactsType changes
            // what this extra means.
            intent.putExtra("mHistoryIndexDisplay", _id);
            intent.putExtra("mHistoryIndexDisplayType", ALContactsType.Stranger.ordinal());
            context.startActivity(intent);
        };
    }

    @Override
    public String getNum() {
        String[] s = mStrangerNum.split("@");
        if (s.length == 2 && s[0].length() == 11) {
            mStrangerNum = s[0];
        }
        return mStrangerNum;
    }

    @Override
    public ALContactsType getIntType() {
        return ALContactsType.Stranger;
    }
}
