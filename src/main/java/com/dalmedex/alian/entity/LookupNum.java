/*
 * Holds one phone lookup result and turns it into display text: a highlighted number for search
 * lists, a name, or a name with department or company. Names are resolved on each call through
 * ContactsManager by mTypeId, chosen by mType, and any missing employee or customer falls back to
 * the raw number.
 */
package com.dalmedex.alian.entity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.entity.data.Employee;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.android.alian.ALContactsType;

/**
 * 用来保存lookup结果
 */

public class LookupNum {
    //同事,客户,陌生人, 见ALContactsType
    public ALContactsType mType;
    //同事或者客户的id
    public int mTypeId;
    //搜索结果
    public String mPhoneNum;
    public String mAgentAccount;

    /**
     * 在PhoneNum中高亮匹配到的sel, 未匹配时返回原PhoneNum
     */
    public CharSequence getName(String sel){
        // Only the first match is highlighted. For example, "13800138000" with sel "800" gives
        // index 2 and colours characters 2 to 5. mPhoneNum and sel must be non-null; an empty sel
        // highlights nothing.
        int index = mPhoneNum.indexOf(sel);
        if (index==-1 || sel.isEmpty()) {
            return mPhoneNum;
        } else {
            SpannableStringBuilder style = new SpannableStringBuilder(mPhoneNum);
            style.setSpan(new ForegroundColorSpan(Color.BLUE), index,
                    index + sel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return style;
        }
    }

    /**
     * 获得名字 和 无name的时候返回的
     * 根据类型返回不同的字符串
     */
    public CharSequence getName() {
        String name ;
        // A null or unknown mType falls to the last branch and returns the number unchanged.
        if (mType == ALContactsType.Stranger) {
            name = "陌生人";
        }else if (mType == ALContactsType.Colleague) {
            Employee employee = ContactsManager.getEmployeeByID(mTypeId);
            // For example, a Colleague whose mTypeId is absent from ContactsManager shows
            // mPhoneNum instead of a name.
            name = employee != null ? employee.mName : mPhoneNum;
        }else if (mType == ALContactsType.Customer) {
            BaseCustomer customer = ContactsManager.getCustomerByID(mTypeId);
            name = customer != null ? customer.mName : mPhoneNum;
        }else {
            name = mPhoneNum;
        }
        return name;

    }

    /**
     * 获得名字及部门或公司信息
     * 根据类型返回不同的字符串
     */
    public CharSequence getDetail() {
        String detail;
        if (mType == ALContactsType.Stranger) {
             detail = "陌生人";
        }else {
            if (mType == ALContactsType.Colleague) {
                Employee employee = ContactsManager.getEmployeeByID(mTypeId);
                if (employee!=null){
                    // A colleague who is found returns early as the name, two spaces, then the
                    // group name looked up by their mDeptID.
                    return employee.mName + "  " + ContactsManager.getEmployeeGroupNameByID(employee.mDeptID);
                }
            }else if (mType == ALContactsType.Customer) {
                BaseCustomer customer = ContactsManager.getCustomerByID(mTypeId);
                if (customer!=null){
                    return customer.mName +"  "+customer.company_name;
                }
            }
            // Reached by a Colleague or Customer that the lookup did not find, and by any other
            // type, so the detail is the bare number.
            detail = mPhoneNum;
        }

        return detail;
    }
}
