/*
 * Lists every department that ContactsManager returns and shows the logged-in user's own
 * department above the list when it can be found. Tapping a list row or the own-department text
 * opens EmployeeGroupDetailActivity, passing that department's id in the "department_id" extra.
 */
package com.dalmedex.alian.ui.contacts;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dalmedex.alian.R;
import com.dalmedex.alian.adapter.Adapter;
import com.dalmedex.alian.adapter.ViewHolder;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.CustomTitleActivity;
import com.dalmedex.alian.entity.data.EmployeeGroup;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.manager.LoginManager;

/**
 * 通讯录部门列表
 */

public class EmployeeGroupActivity extends CustomTitleActivity {
    @Bind(R.id.m_text_self_department)
    TextView mTextSelfDepartment;
    @Bind(R.id.m_list_department)
    ListView mListDepartment;
    @Bind(R.id.ll_my_department)
    LinearLayout mLLMyDepartment;

    /**
     * Filled once in initData from getEmployeeGroup. onItemClick uses the tapped position to read
     * a group from it.
     */
    private Adapter<EmployeeGroup> mAdapter;
    /**
     * The logged-in user's department, or null when the lookup finds nothing. In that case its row
     * is hidden and onViewClicked does nothing.
     */
    private EmployeeGroup model;

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    protected View initView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_departments_group, null, false);
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.alldepartments));
        mAdapter = new Adapter<EmployeeGroup>(this, ContactsManager.getEmployeeGroup(), R.layout.item_department) {
            @Override
            protected void convertView(ViewHolder viewHolder, EmployeeGroup item, int layout, final int position) {
                // Each row shows only the department name.
                viewHolder.setText(R.id.textView_name, item.mName);
            }
        };
        mListDepartment.setAdapter(mAdapter);

        // The lookup uses the logged-in user's department id. A null result hides the whole
        // own-department row.
        model = ContactsManager.getEmployeeGroupByID(LoginManager.getInfoModel().getDepID());
        if (model != null) {
            mLLMyDepartment.setVisibility(View.VISIBLE);
            mTextSelfDepartment.setText(model.mName);
        } else {
            mLLMyDepartment.setVisibility(View.GONE);
        }
    }

    @OnItemClick(R.id.m_list_department)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //部门详细
        Intent intent = new Intent(this, EmployeeGroupDetailActivity.class);
        // The tapped position indexes the adapter to get the group whose id is passed on.
        intent.putExtra("department_id", mAdapter.getItem(position).mId);
        startActivity(intent);
    }


    @OnClick(R.id.m_text_self_department)
    public void onViewClicked() {
        // Guards against reading a null model, so the tap simply does nothing when the department
        // was not found.
        if (model != null) {
            Intent intent = new Intent(this, EmployeeGroupDetailActivity.class);
            intent.putExtra("department_id", model.mId);
            startActivity(intent);
        }
    }
}
