/*
 * Shows a contacts screen with two lists, colleagues (Employee) and customers (BaseCustomer),
 * toggled by two tab labels so that one list is visible at a time. initData builds one adapter per
 * list; both render item_contacts rows grouped under letter headers. It also lets the sidebar jump
 * to a letter in whichever list is showing. upDateData reloads both adapters from ContactsManager
 * on resume and on DialPanelRefreshEvent. Search and cancel act only on the adapter chosen by
 * isEmployType, which selectedTab keeps in step with the tabs.
 */
package com.dalmedex.alian.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalmedex.alian.R;
import com.dalmedex.alian.adapter.Adapter;
import com.dalmedex.alian.adapter.ViewHolder;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.BaseFragment;
import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.entity.data.Employee;
import com.dalmedex.alian.event.DialPanelRefreshEvent;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.ui.main.AlianActivity;
import com.dalmedex.alian.util.Utils;
import com.dalmedex.alian.view.SideBar;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactsFragment extends BaseFragment {

    /**
     * These fields are filled by the view binder from these ids; they are null before binding and
     * after unbind.
     */
    @Bind(R.id.m_text_colleague)
    TextView mTextColleague;
    @Bind(R.id.m_text_customer)
    TextView mTextCustomer;
    @Bind(R.id.text_contacts_depart)
    TextView mTextContactsDepart;
    @Bind(R.id.image_contacts_add)
    ImageView mImageContactsAdd;
    @Bind(R.id.m_list_colleague)
    ListView mListColleague;
    @Bind(R.id.m_list_customer)
    ListView mListCustomer;
    @Bind(R.id.m_text_letter)
    TextView mTextLetter;
    @Bind(R.id.m_sidebar)
    SideBar mSidebar;
    @Bind(R.id.search_edit)
    TextView search_edit;
    @Bind(R.id.cancel_action)
    TextView cancel_action;


    /**
     * Latest text of the search field, recorded on every edit and read when the editor action
     * fires; it stays null until the first edit.
     */
    private String searchString ;

    /**
     * Chooses which adapter search and cancel act on. It starts false, so they target the customer
     * list until the colleague tab is clicked.
     */
    private boolean isEmployType = false;

    private Adapter<BaseCustomer> mCustomerAdapter;
    private Adapter<Employee> mEmployAdapter;


    /**
     * Reloads both lists each time the fragment resumes, which also discards any search result
     * that was on screen.
     */
    @Override
    public void onResume() {
        upDateData();
        super.onResume();
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated root is returned for the base class to place
        // rather than added to container here.
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_contacts, container,false);
    }

    @Override
    protected void initData() {

        mEmployAdapter = new Adapter<Employee>(getActivity(),R.layout.item_contacts) {
            @Override
            protected void convertView(ViewHolder viewHolder, final Employee item, int layout, int position) {
                viewHolder.setText(R.id.textView_name,item.mName);
                viewHolder.setText(R.id.text_short_name, Utils.getShortName(item.mName));
                // A random avatar is chosen on every bind, so a recycled row can show a different
                // background for the same contact after scrolling.
                viewHolder.setBackgroundResource(R.id.text_short_name,getHead());
                viewHolder.setText(R.id.textview_letter, item.getmSortLetters());
                // The letter header is shown only when this row's position equals the section
                // position for its first sort letter. If that lookup returns the first match, rows
                // A, A, B at positions 0, 1 and 2 show headers on rows 0 and 2. An empty
                // sort-letter string would make charAt(0) throw.
                viewHolder.setVisible(R.id.rl_letter, getPositionForSection(this, item.getmSortLetters().charAt(0)) == position);

                // A divider is drawn only when the next row starts with the same letter. With A,
                // A, B, row 0 gets a line, row 1 ends its group and gets none, and row 2 is last
                // and gets none.
                if (position + 1 < getCount()) {
                    char lostChar = getItem(position + 1).getmSortLetters().charAt(0);
                    if (item.getmSortLetters().charAt(0) == lostChar) {
                        viewHolder.setVisible(R.id.view_name_line, true);
                    } else {
                        viewHolder.setVisible(R.id.view_name_line, false);
                    }
                } else {
                    viewHolder.setVisible(R.id.view_name_line, false);
                }

                // The listener is set again on every bind, so a recycled row opens the detail
                // screen for its current item (captured as final), not a stale one.
                viewHolder.setOnClickListener(R.id.image_tip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), EmployeeDetailActivity.class);
                        intent.putExtra("contact_id", item.mId);
                        startActivity(intent);
                    }
                });
            }
        };

        // Mirrors the employee adapter, except that it opens CustomerDetailActivity and passes the
        // customer's ID as contact_id.
        mCustomerAdapter = new Adapter<BaseCustomer>(getActivity(),R.layout.item_contacts) {
            @Override
            protected void convertView(ViewHolder viewHolder, final BaseCustomer item, int layout, int position) {
                viewHolder.setText(R.id.textView_name,item.mName);
                viewHolder.setText(R.id.text_short_name, Utils.getShortName(item.mName));
                viewHolder.setBackgroundResource(R.id.text_short_name,getHead());
                viewHolder.setText(R.id.textview_letter, item.getmSortLetters());
                viewHolder.setVisible(R.id.rl_letter, getPositionForSection(this, item.getmSortLetters().charAt(0)) == position);

                if (position + 1 < getCount()) {
                    char lostChar = getItem(position + 1).getmSortLetters().charAt(0);
                    if (item.getmSortLetters().charAt(0) == lostChar) {
                        viewHolder.setVisible(R.id.view_name_line, true);
                    } else {
                        viewHolder.setVisible(R.id.view_name_line, false);
                    }
                } else {
                    viewHolder.setVisible(R.id.view_name_line, false);
                }

                viewHolder.setOnClickListener(R.id.image_tip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);
                        intent.putExtra("contact_id", item.ID);
                        startActivity(intent);
                    }
                });
            }
        };

        mListColleague.setAdapter(mEmployAdapter);
        mListCustomer.setAdapter(mCustomerAdapter);
        // The sidebar writes the letter being touched into mTextLetter as an on-screen overlay.
        mSidebar.setTextView(mTextLetter);
        // The jump target depends only on whether the colleague list is visible. A lookup result
        // of -1 means no entry has that letter, so the list is left where it is.
        mSidebar.setOnTouchingLetterChangedListener(letter -> {
            if (mListColleague.getVisibility() == View.VISIBLE) {
                int position = Adapter.getPositionForSection(mEmployAdapter, letter.charAt(0));
                if (position != -1) {
                    mListColleague.setSelection(position);
                }
            } else {
                int position = Adapter.getPositionForSection(mCustomerAdapter, letter.charAt(0));
                if (position != -1) {
                    mListCustomer.setSelection(position);
                }
            }
        });

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only stores the text and toggles the cancel button; no search runs until the
                // editor action fires. For example, "  " trims to length 0, so cancel is hidden.
                searchString = editable.toString();
                int len = searchString.trim().length();
                if(len > 0){
                    cancel_action.setVisibility(View.VISIBLE);
                }else{
                    cancel_action.setVisibility(View.GONE);
                }
            }
        });

        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Blank or never-entered text shows a short toast instead of searching.
                if (searchString!=null && !"".equals(searchString.trim())) {
                    if(isEmployType){
                        if(mEmployAdapter != null){
                            // Replaces the contents of the selected tab's adapter with the matches
                            // and leaves the other list unchanged.
                            List<Employee> employeeList = ContactsManager.searchEmployList(searchString);
                            mEmployAdapter.reset(employeeList);
                        }
                    }else{
                        if(mCustomerAdapter!= null){
                            List<BaseCustomer> customers = ContactsManager.searchBaseCustomerList(searchString);
                            mCustomerAdapter.reset(customers);
                        }
                    }
                } else {
                    Toast.makeText(mActivity,"搜索的字符串不能空",Toast.LENGTH_SHORT).show();
                }

                // Returning false leaves the event unconsumed, so the default editor-action
                // handling still runs.
                return false;
            }
        });

    }

    /**
     * Casts the host to AlianActivity, so this throws if the fragment sits in any other activity.
     * Passing -1 is how the right title-bar image is cleared.
     */
    private void setAddCustomerVisible(Boolean visible) {
        if (visible) {
            ((AlianActivity) getActivity()).setTitleBarRightImageBtnSrc(R.drawable.add);
        } else {
            ((AlianActivity) getActivity()).setTitleBarRightImageBtnSrc(-1);
        }
    }

    /**
     * The null checks make this a no-op until initData has created the adapters. It always loads
     * the full lists, overwriting any search result.
     */
    public void upDateData() {
        if(mEmployAdapter != null){
            List<Employee> employeeList = ContactsManager.getEmployeeList();
            mEmployAdapter.reset(employeeList);
        }

        if(mCustomerAdapter != null){
            List<BaseCustomer> customers = ContactsManager.getBaseCustomerList();
            mCustomerAdapter.reset(customers);
        }

    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the adapters can be reset directly
     * whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialPanelRefreshEvent event) {
        upDateData();
    }

    /**
     * These five ids match the views the binder wires to this method, and the switch handles each
     * of them.
     */
    @OnClick({R.id.m_text_customer, R.id.m_text_colleague, R.id.image_contacts_add, R.id.text_contacts_depart,R.id.cancel_action})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Switching tabs changes list visibility here, while selectedTab updates styling and
            // isEmployType; the add button appears in the title bar only for customers.
            case R.id.m_text_customer:
                mListColleague.setVisibility(View.GONE);
                mListCustomer.setVisibility(View.VISIBLE);
                selectedTab(false);
                setAddCustomerVisible(true);
                break;
            case R.id.m_text_colleague:
                mListColleague.setVisibility(View.VISIBLE);
                mListCustomer.setVisibility(View.GONE);
                selectedTab(true);
                setAddCustomerVisible(false);
                break;
            case R.id.image_contacts_add:
                startActivity(new Intent(mActivity, AddCustomerActivity.class));
                break;
            case R.id.text_contacts_depart:
                Intent intent = new Intent(mActivity,EmployeeGroupActivity.class);
                startActivity(intent);
                break;
            // Setting empty text fires afterTextChanged, which hides this button. Only the
            // selected tab's list is then restored to its full contents.
            case R.id.cancel_action:
                search_edit.setText("");
                if(isEmployType){
                    if(mEmployAdapter != null){
                        mEmployAdapter.reset(ContactsManager.getEmployeeList());
                    }
                }else{
                    if(mCustomerAdapter!= null){
                        mCustomerAdapter.reset(ContactsManager.getBaseCustomerList());
                    }
                }
                break;
            default:
                break;
        }
    }

    private int getHead() {
        // nextInt(4) returns 0 to 3, so the four cases cover every value and the default is never
        // taken.
        int index = new Random().nextInt(4);
        int mAvatarRes;
        switch (index) {
            case 0:
                mAvatarRes = R.drawable.xiao1;
                break;
            case 1:
                mAvatarRes = R.drawable.xiao2;
                break;
            case 2:
                mAvatarRes = R.drawable.xiao3;
                break;
            case 3:
                mAvatarRes = R.drawable.xiao4;
                break;
            default:
                mAvatarRes = R.drawable.xiao1;
                break;
        }
        return mAvatarRes;
    }

    /**
     * Styles the chosen tab white on its selected shape and the other red on its unselected shape.
     * The colleague tab also shows the department link and hides the add image, and the customer
     * tab does the reverse. List visibility is left to the caller.
     */
    private void selectedTab(boolean isColleague) {
        if (isColleague) {
            isEmployType = true;
            mTextColleague.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            mTextColleague.setBackgroundResource(R.drawable.shape_main_right_selected);
            mTextCustomer.setTextColor(ContextCompat.getColor(mActivity, R.color.button_red_bg));
            mTextCustomer.setBackgroundResource(R.drawable.shape_main_left_unselected);
            mTextContactsDepart.setVisibility(View.VISIBLE);
            mImageContactsAdd.setVisibility(View.GONE);
        } else {
            isEmployType = false;
            mTextColleague.setTextColor(ContextCompat.getColor(mActivity, R.color.button_red_bg));
            mTextColleague.setBackgroundResource(R.drawable.shape_main_right_unselected);
            mTextCustomer.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            mTextCustomer.setBackgroundResource(R.drawable.shape_main_left_selected);
            mTextContactsDepart.setVisibility(View.GONE);
            mImageContactsAdd.setVisibility(View.VISIBLE);
        }
    }


}
