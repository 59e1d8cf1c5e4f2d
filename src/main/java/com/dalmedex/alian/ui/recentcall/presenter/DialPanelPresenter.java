/*
 * Drives the dial panel. It merges the stranger, colleague and customer call history indexes into
 * one newest-first list with a missed-call subset, and it searches employee and customer numbers
 * for a typed key. It also places calls according to the option index it receives. Like the call
 * detail presenter, it opens the shared static LiteOrm handle in its constructor if nothing has
 * opened it yet. Results reach the view only through onLoadData and onSearch.
 */
package com.dalmedex.alian.ui.recentcall.presenter;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.app.scope.FragmentScope;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.entity.LookupNum;
import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.entity.data.CustomerHistoryIndex;
import com.dalmedex.alian.entity.data.Employee;
import com.dalmedex.alian.entity.data.EmployeeHistoryIndex;
import com.dalmedex.alian.entity.data.HistoryIndexDisplay;
import com.dalmedex.alian.entity.data.StrangerHistoryIndex;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.recentcall.iview.IViewDialPanel;
import com.dalmedex.alian.util.DialUtil;
import com.dalmedex.android.alian.ALContactsType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

@FragmentScope
public class DialPanelPresenter extends BasePresenter<IViewDialPanel>
{
    @Inject
    public DialPanelPresenter(DBManager dbManager)
    {
        // Only the first presenter to run opens the database, using whatever account LoginManager
        // reports at that moment.
        if (ALianApplication.liteOrm == null)
        {
            ALianApplication.liteOrm = dbManager.getLiteOrm(LoginManager.getLoginAccount());
        }
    }

    public void loadData()
    {
        List<HistoryIndexDisplay> indexDisplayList = new ArrayList<>();
        List<HistoryIndexDisplay> indexDisplayListNo = new ArrayList<>();
        List<StrangerHistoryIndex> strangerHistoryIndexList = ALianApplication.liteOrm.query(StrangerHistoryIndex.class);
        List<EmployeeHistoryIndex> employeeHistoryIndexList = ALianApplication.liteOrm.query(EmployeeHistoryIndex.class);
        List<CustomerHistoryIndex> customerHistoryIndexList = ALianApplication.liteOrm.query(CustomerHistoryIndex.class);
        // All three index types share the HistoryIndexDisplay base, so they can sit in one list.
        // Their order is stranger, colleague, customer until the sort below.
        indexDisplayList.addAll(strangerHistoryIndexList);
        indexDisplayList.addAll(employeeHistoryIndexList);
        indexDisplayList.addAll(customerHistoryIndexList);

        // missed calls: incoming and not connected
        for (HistoryIndexDisplay historyIndexDisplay : indexDisplayList)
        {
            if (!historyIndexDisplay.mSuccess && !historyIndexDisplay.mCallOut)
            {
                // The missed list holds the same objects as the full list, not copies.
                indexDisplayListNo.add(historyIndexDisplay);
            }
        }
        // newest first
        Collections.sort(indexDisplayList, (lhs, rhs) -> rhs.mBeginTime.compareTo(lhs.mBeginTime));
        Collections.sort(indexDisplayListNo, (lhs, rhs) -> rhs.mBeginTime.compareTo(lhs.mBeginTime));
        mView.onLoadData(indexDisplayList, indexDisplayListNo);
    }

    /**
     * Acts on an option index. Option 0 hands the prepared number to DialUtil.tel. Option 1 uses
     * DialUtil.ipCustomer with the agent account for a colleague match and netCustomer otherwise.
     * Option 2 always uses netCustomer. A search match in mPrepareLookupNum takes precedence over
     * the history entry. If both are null, or index is outside 0 to 2, nothing is dialed.
     */
    public void callThrid(Activity activity, int index, String mPrepareCallNum, LookupNum mPrepareLookupNum, HistoryIndexDisplay mPrepareCallHistoryIndex)
    {
        if (index == 0)
        {
            DialUtil.tel(activity, mPrepareCallNum);
        }
        else if (index == 1)
        {
            if (mPrepareLookupNum != null)
            {
                if (mPrepareLookupNum.mType == ALContactsType.Colleague)
                {
                    DialUtil.ipCustomer(activity, mPrepareLookupNum.mAgentAccount, mPrepareLookupNum.mType);
                }
                else
                {
                    DialUtil.netCustomer(activity, mPrepareLookupNum.mPhoneNum, mPrepareLookupNum.mType);
                }
            }
            else if (mPrepareCallHistoryIndex != null)
            {
                // For a history entry, the contact type comes from getIntType and the number from
                // getNum.
                ALContactsType mType = mPrepareCallHistoryIndex.getIntType();
                DialUtil.netCustomer(activity, mPrepareCallHistoryIndex.getNum(), mType);
            }
        }
        else if (index == 2)
        {
            if (mPrepareLookupNum != null)
            {
                DialUtil.netCustomer(activity, mPrepareLookupNum.mPhoneNum, mPrepareLookupNum.mType);
            }
            else if (mPrepareCallHistoryIndex != null)
            {
                ALContactsType mType = mPrepareCallHistoryIndex.getIntType();
                DialUtil.netCustomer(activity, mPrepareCallHistoryIndex.getNum(), mType);
            }
        }
    }

    /**
     * Two-option counterpart of callThrid. Option 0 dials the prepared number with DialUtil.tel.
     * Option 1 goes through netCustomer, trying the search match first, then the history entry,
     * then the raw number as a Stranger. Any other index does nothing.
     */
    public void callTwo(Activity activity, int index, String mPrepareCallNum, LookupNum mPrepareLookupNum, HistoryIndexDisplay mPrepareCallHistoryIndex)
    {
        if (index == 0)
        {
            DialUtil.tel(activity, mPrepareCallNum);
        }
        else if (index == 1)
        {
            if (mPrepareLookupNum != null)
            {
                DialUtil.netCustomer(activity, mPrepareLookupNum.mPhoneNum, mPrepareLookupNum.mType);
            }
            else if (mPrepareCallHistoryIndex != null)
            {
                ALContactsType mType = mPrepareCallHistoryIndex.getIntType();
                DialUtil.netCustomer(activity, mPrepareCallHistoryIndex.getNum(), mType);
            }
            else if (mPrepareCallNum != null)
            {
                DialUtil.netCustomer(activity, mPrepareCallNum, ALContactsType.Stranger);
            }
        }
    }

    /**
     * Finds employees and customers whose mobile or phone contains key as a substring and reports
     * them keyed by display name. An empty key matches every non-null number, and a null key
     * throws from String.contains as soon as any number is non-null.
     */
    public void searchPhone(String key)
    {
        ArrayMap<String, LookupNum> map = new ArrayMap<>();
        for (Employee employee : ContactsManager.getEmployeeList())
        {
            // Mobile is tested first, so a person matching on both numbers is listed with the
            // mobile only. For example, key 138 against mobile 13800 and phone 0138 yields the
            // mobile.
            if (employee.mMobile != null && employee.mMobile.contains(key))
            {
                LookupNum lookupNum = new LookupNum();
                lookupNum.mPhoneNum = employee.mMobile;
                lookupNum.mType = ALContactsType.Colleague;
                lookupNum.mTypeId = employee.mId;
                // The agent account falls back to the email when mAgent is null; callThrid uses
                // this account for colleague calls.
                lookupNum.mAgentAccount = employee.mAgent == null ? employee.mEmail : employee.mAgent;
                // Entries are keyed by name, so a later person with the same name replaces an
                // earlier one. Customers are added after employees, so a customer replaces an
                // employee of the same name.
                map.put(employee.mName, lookupNum);
            }
            else if (employee.mPhone != null && employee.mPhone.contains(key))
            {
                LookupNum lookupNum = new LookupNum();
                lookupNum.mPhoneNum = employee.mPhone;
                lookupNum.mType = ALContactsType.Colleague;
                lookupNum.mTypeId = employee.mId;
                lookupNum.mAgentAccount = employee.mAgent == null ? employee.mEmail : employee.mAgent;
                map.put(employee.mName, lookupNum);
            }
        }
        for (BaseCustomer customer : ContactsManager.getBaseCustomerList())
        {
            if (customer.Mobile != null && customer.Mobile.contains(key))
            {
                LookupNum lookupNum = new LookupNum();
                lookupNum.mPhoneNum = customer.Mobile;
                lookupNum.mType = ALContactsType.Customer;
                lookupNum.mTypeId = customer.ID;
                // Customer matches leave mAgentAccount unset.
                map.put(customer.mName, lookupNum);
            }
            else if (customer.Phone != null && customer.Phone.contains(key))
            {
                LookupNum lookupNum = new LookupNum();
                lookupNum.mPhoneNum = customer.Phone;
                lookupNum.mType = ALContactsType.Customer;
                lookupNum.mTypeId = customer.ID;
                map.put(customer.mName, lookupNum);
            }
        }
        mView.onSearch(key, map);
    }
}
