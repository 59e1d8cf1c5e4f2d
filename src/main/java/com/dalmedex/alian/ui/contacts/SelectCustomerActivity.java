/*
 * Shows the customers from ContactsManager in a list grouped by sort letter, with a side bar that
 * jumps to the first customer of a touched letter. Tapping a customer returns its ID to the caller
 * and closes the screen. A row shows its letter header only when it is the first of its group, and
 * it draws a divider only when the next row has the same letter.
 */
package com.dalmedex.alian.ui.contacts;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.dalmedex.alian.R;
import com.dalmedex.alian.adapter.Adapter;
import com.dalmedex.alian.adapter.ViewHolder;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.CustomTitleActivity;
import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.view.SideBar;

/**
 * 选择客户
 */
public class SelectCustomerActivity extends CustomTitleActivity {
    @Bind(R.id.m_list_contacts)
    ListView mListContacts;
    @Bind(R.id.m_text_letter)
    TextView mTextLetter;
    @Bind(R.id.m_sidebar)
    SideBar mSidebar;

    /**
     * Holds the customer list built in initData. The side bar and onItemClick both index into it.
     */
    private Adapter<BaseCustomer> adapter;//客户列表适配器

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    protected View initView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_customer_select, null, false);
    }

    @Override
    protected void initData() {
        setTitle("请选择客户");
        adapter = new Adapter<BaseCustomer>(this, ContactsManager.getBaseCustomerList(),
                R.layout.item_ibcontacts) {
            @Override
            protected void convertView(ViewHolder viewHolder, BaseCustomer item, int layout, final int position) {
                viewHolder.setText(R.id.textView_name, item.mName);
                viewHolder.setText(R.id.textView_num, item.Mobile);

                viewHolder.setText(R.id.textview_letter, item.getmSortLetters());
                // getPositionForSection returns the first position whose sort letter starts with
                // this character, so only that row shows the header. For example, with letters A,
                // A, B, rows 0 and 2 show headers. This assumes the list is sorted by letter and
                // that every sort letter is non-empty.
                if (getPositionForSection(this, item.getmSortLetters().charAt(0)) == position) {
                    viewHolder.setVisible(R.id.textview_letter, true);
                } else {
                    viewHolder.setVisible(R.id.textview_letter, false);
                }

                // The last row has no following row, so it gets a white background. This check
                // also keeps getItem(position + 1) in range below.
                if (position + 1 >= getCount())
                    viewHolder.setBackgroundResource(R.id.linearLayout_content, R.color.white);
                else {
                    // With letters A, A, B, row 0 matches row 1 and gets the divider, while row 1
                    // differs from row 2 and stays white.
                    char lastChar = item.getmSortLetters().charAt(0);
                    char nextChar = getItem(position + 1).getmSortLetters().charAt(0);
                    // 判断所在组是否与下一组也在同组，如果在，则展示分割线
                    if (lastChar == nextChar) {
                        viewHolder.setBackgroundResource(R.id.linearLayout_content, R.drawable.fengexian);
                    } else {
                        viewHolder.setBackgroundResource(R.id.linearLayout_content, R.color.white);
                    }

                }
            }
        };
        mListContacts.setAdapter(adapter);
        // The side bar shows the currently touched letter in mTextLetter.
        mSidebar.setTextView(mTextLetter);
        mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = Adapter.getPositionForSection(adapter, s.charAt(0));
                // A result of -1 means no customer has that letter, so the list stays where it is.
                if (position > -1) {
                    mListContacts.setSelection(position);
                }
            }
        });
    }

    @OnItemClick(R.id.m_list_contacts)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The chosen customer's ID goes back in the "customer_id" extra.
        intent.putExtra("customer_id", adapter.getItem(position).ID);
        // -1 is Activity.RESULT_OK, which tells the caller a customer was chosen.
        setResult(-1, intent);
        finish();
    }

}
