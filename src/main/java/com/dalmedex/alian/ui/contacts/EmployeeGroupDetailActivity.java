/*
 * Builds a letter-indexed list of one department's employees. The department id from the intent
 * picks both the title and the rows through ContactsManager, and each row shows name, mobile and
 * sort letter. A side bar jumps to a letter. The adapter made in initData is shared by the row
 * renderer, the click listener and the side bar, so it must exist before any of them runs.
 */
package com.dalmedex.alian.ui.contacts;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmedex.alian.R;
import com.dalmedex.alian.adapter.Adapter;
import com.dalmedex.alian.adapter.ViewHolder;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.CustomTitleActivity;
import com.dalmedex.alian.entity.data.Employee;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.view.SideBar;

/**
 * 部门成员: the colleagues of the department given as "department_id", A-Z; a row opens the
 * colleague's detail.
 */
public class EmployeeGroupDetailActivity extends CustomTitleActivity {

    /**
     * Set once in initData; the click listener reads the tapped employee from it.
     */
    private Adapter<Employee> mAdapter;

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    protected View initView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_customer_select, null, false);
    }

    @Override
    protected void initData() {
        // A missing extra yields 0, which is then used as an ordinary department id.
        int departmentId = getIntent().getIntExtra("department_id", 0);
        setTitle(ContactsManager.getEmployeeGroupNameByID(departmentId));
        mAdapter = new Adapter<Employee>(this, ContactsManager.getEmployeeListByGroupID(departmentId),
                R.layout.item_ibcontacts) {
            @Override
            protected void convertView(ViewHolder viewHolder, Employee item, int layout, int position) {
                viewHolder.setText(R.id.textView_name, item.mName);
                viewHolder.setText(R.id.textView_num, item.mMobile);
                viewHolder.setText(R.id.textview_letter, item.getmSortLetters());
                // The letter header shows only on the row at the position getPositionForSection
                // reports for this letter; an empty sort-letter string would throw here.
                viewHolder.setVisible(R.id.textview_letter,
                        getPositionForSection(this, item.getmSortLetters().charAt(0)) == position);
            }
        };
        ListView list = findViewById(R.id.m_list_contacts);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, EmployeeDetailActivity.class);
            intent.putExtra(EmployeeDetailActivity.CONTACTS_ID, mAdapter.getItem(position).mId);
            startActivity(intent);
        });
        SideBar sideBar = findViewById(R.id.m_sidebar);
        sideBar.setTextView((TextView) findViewById(R.id.m_text_letter));
        sideBar.setOnTouchingLetterChangedListener(letter -> {
            int position = Adapter.getPositionForSection(mAdapter, letter.charAt(0));
            // -1 means no row has the touched letter, and the list stays where it is.
            if (position > -1) {
                list.setSelection(position);
            }
        });
    }
}
