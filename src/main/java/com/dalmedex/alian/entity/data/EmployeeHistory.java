/*
 * A call-history record for a colleague, stored in the employeehistory table. Name and type are
 * not stored. Each call looks the employee up by mEmployeeId through ContactsManager, and the type
 * is that employee's department name.
 */
package com.dalmedex.alian.entity.data;

import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.android.alian.ALContactsType;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.Table;

@Table("employeehistory")
public class EmployeeHistory extends HistoryInfo {
    @NotNull
    public int mEmployeeId;
    @NotNull
    public String mEmployeeNum;
    public boolean mIsAllVoip;

    @Override
    public String getName() {
        Employee employee = ContactsManager.getEmployeeByID(mEmployeeId);
        String employeeName = "";
        if (employee != null) {
            employeeName = employee.mName;
        }
        return employeeName;
    }

    public String getCallNum() {
        return mEmployeeNum;
    }

    @Override
    public String getType() {
        // Two lookups in order: the employee by id, then the department name by that employee's
        // mDeptID. An unknown employee gives an empty string.
        Employee employee = ContactsManager.getEmployeeByID(mEmployeeId);
        String groupName = "";
        if (employee != null) {
            int deptID = employee.mDeptID;
            groupName = ContactsManager.getEmployeeGroupNameByID(deptID);
        }
        return groupName;
    }

    @Override
    public ALContactsType getIntType() {
        return ALContactsType.Colleague;
    }
}
