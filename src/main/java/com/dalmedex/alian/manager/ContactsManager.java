/*
 * Static queries and updates over the contacts database (employees, employee groups, customers and
 * call history), all through the shared static liteOrm field imported from ALianApplication. The
 * constructor binds that field to the database of the account that LoginManager reports as logged
 * in. Every method that runs a query dereferences liteOrm without checking it, so that binding has
 * to happen first. Employee lookups fill an empty mAgent from mEmail on the returned objects.
 * addBaseCustomer moves call history stored under a stranger's number over to the saved customer's
 * ID.
 */
package com.dalmedex.alian.manager;

import android.text.TextUtils;

import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.entity.data.CustomerHistory;
import com.dalmedex.alian.entity.data.CustomerHistoryIndex;
import com.dalmedex.alian.entity.data.Employee;
import com.dalmedex.alian.entity.data.EmployeeGroup;
import com.dalmedex.alian.entity.data.EmployeeHistoryIndex;
import com.dalmedex.alian.entity.data.StrangerHistory;
import com.dalmedex.alian.entity.data.StrangerHistoryIndex;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.ArrayList;
import java.util.List;

import static com.dalmedex.alian.app.ALianApplication.liteOrm;

public class ContactsManager {

    /**
     * Sets the shared liteOrm only when an account is logged in and no instance exists yet. The
     * first manager created after login therefore opens that account's database, and later
     * instances leave the existing one in place.
     */
    public ContactsManager(DBManager mDbManager) {
        if (LoginManager.getLoginAccount() != null) {
            if (liteOrm == null) {
                liteOrm = mDbManager.getLiteOrm(LoginManager.getLoginAccount());
            }
        }

    }

    /**
     * With delContacts true and an open database, empties the group, employee, customer and the
     * three history-index tables. The CustomerHistory and StrangerHistory rows themselves are not
     * deleted here.
     */
    public static void clean(boolean delContacts) {
        if (delContacts) {
            if (liteOrm != null) {
                liteOrm.delete(EmployeeGroup.class);
                liteOrm.delete(Employee.class);
                liteOrm.delete(BaseCustomer.class);
                liteOrm.delete(CustomerHistoryIndex.class);
                liteOrm.delete(EmployeeHistoryIndex.class);
                liteOrm.delete(StrangerHistoryIndex.class);
            }

        }
    }

    /**
     * Returns every employee ordered by mNameFirstPin. An empty or null mAgent is replaced by
     * mEmail on the in-memory object only; nothing is written back. The rows are copied into a new
     * list and the query's own list is cleared.
     */
    public static List<Employee> getEmployeeList() {
        List<Employee> mListEmployee = new ArrayList<>();

        QueryBuilder<Employee> qb = new QueryBuilder<>(Employee.class).appendOrderAscBy("mNameFirstPin");
        List<Employee> eList = liteOrm.query(qb);
        for (Employee model : eList) {
            if (TextUtils.isEmpty(model.mAgent)) {
                model.mAgent = model.mEmail;
            }
            mListEmployee.add(model);
        }
        if (eList != null) {
            eList.clear();
        }
        return mListEmployee;
    }

    /**
     * Returns the query list directly, without the mAgent fill that the employee methods apply.
     */
    public static List<BaseCustomer> getBaseCustomerList() {

        QueryBuilder<BaseCustomer> qb = new QueryBuilder<>(BaseCustomer.class).appendOrderAscBy("mNameFirstPin");
        return liteOrm.query(qb);
    }

    /**
     * Matches by substring, with offset passed as a bound argument. For example, offset "138"
     * becomes the pattern "%138%" and matches customers whose mName or Mobile contains "138".
     * Results are ordered by mNameFirstPin.
     */
    public static List<BaseCustomer> searchBaseCustomerList(String offset) {

        QueryBuilder<BaseCustomer> qb = new QueryBuilder<>(BaseCustomer.class).whereAppend("mName LIKE ?", new String[]{"%" + offset + "%"}).whereAppendOr().
            whereAppend("Mobile LIKE ?", new String[]{"%" + offset + "%"}).appendOrderAscBy("mNameFirstPin");

        return liteOrm.query(qb);
    }

    /**
     * Same substring search as for customers, but against the employee column mMobile. The
     * mAgent-from-mEmail fill is applied to each result.
     */
    public static List<Employee> searchEmployList(String offset) {
        List<Employee> mListEmployee = new ArrayList<>();

        QueryBuilder<Employee> qb = new QueryBuilder<>(Employee.class).whereAppend("mName LIKE ?", new String[]{"%" + offset + "%"}).whereAppendOr().
            whereAppend("mMobile LIKE ?", new String[]{"%" + offset + "%"}).appendOrderAscBy("mNameFirstPin");
        List<Employee> eList = liteOrm.query(qb);
        for (Employee model : eList) {
            if (TextUtils.isEmpty(model.mAgent)) {
                model.mAgent = model.mEmail;
            }
            mListEmployee.add(model);
        }
        if (eList != null) {
            eList.clear();
        }
        return mListEmployee;
    }

    /**
     * Keeps only groups with a nonzero mParentId, so groups with parent id 0 are dropped. The
     * exception is a table holding exactly one group, which is kept whatever its parent id.
     * Example: parent ids 0, 5, 5 return the two groups with 5; a single group with parent 0 is
     * returned.
     */
    public static List<EmployeeGroup> getEmployeeGroup() {
        List<EmployeeGroup> mMapEmployeeGroup = liteOrm.query(EmployeeGroup.class);
        List<EmployeeGroup> list = new ArrayList<>();
        for (int i = 0, j = mMapEmployeeGroup.size(); i < j; i++) {
            if (mMapEmployeeGroup.get(i).mParentId != 0 || mMapEmployeeGroup.size() == 1) {
                list.add(mMapEmployeeGroup.get(i));
            }
        }
        if (mMapEmployeeGroup != null) {
            mMapEmployeeGroup.clear();
        }
        return list;
    }

    /**
     * Returns the first employee whose mId matches, with the mAgent fill, or null when none
     * exists.
     */
    public static Employee getEmployeeByID(int mId) {

        QueryBuilder<Employee> qb = new QueryBuilder<>(Employee.class)
            .whereEquals("mId", mId);
        List<Employee> eList = liteOrm.query(qb);
        Employee employee = null;
        if (eList != null && eList.size() > 0) {
            employee = eList.get(0);
            if (TextUtils.isEmpty(employee.mAgent)) {
                employee.mAgent = employee.mEmail;
            }
            if (eList != null) {
                eList.clear();
            }

        }
        return employee;
    }

    /**
     * When several employees share the agent, the first by mNameFirstPin wins. The match runs on
     * the stored mAgent column. An employee whose agent is only filled from mEmail in memory is
     * not found by that email.
     */
    public static Employee getEmployeeByAgent(String mAgent) {

        QueryBuilder<Employee> qb = new QueryBuilder<>(Employee.class)
            .whereEquals("mAgent", mAgent).appendOrderAscBy("mNameFirstPin");
        List<Employee> eList = liteOrm.query(qb);
        Employee employee = null;
        if (eList != null && eList.size() > 0) {
            employee = eList.get(0);
            if (TextUtils.isEmpty(employee.mAgent)) {
                employee.mAgent = employee.mEmail;
            }
            if (eList != null) {
                eList.clear();
            }

        }
        return employee;
    }

    /**
     * One number is compared against both mMobile and mPhone. With no ordering, the first row in
     * query order is returned, or null.
     */
    public static Employee getEmployeeByMobile(String mMobile) {

        QueryBuilder<Employee> qb = new QueryBuilder<>(Employee.class)
            .whereEquals("mMobile", mMobile)
            .whereAppendOr().whereEquals("mPhone", mMobile);
        List<Employee> eList = liteOrm.query(qb);
        Employee employee = null;
        if (eList != null && eList.size() > 0) {
            employee = eList.get(0);
            if (TextUtils.isEmpty(employee.mAgent)) {
                employee.mAgent = employee.mEmail;
            }
            if (eList != null) {
                eList.clear();
            }

        }
        return employee;
    }

    /**
     * Returns the first group with the given mId, or null.
     */
    public static EmployeeGroup getEmployeeGroupByID(int mId) {
        EmployeeGroup employeeGroup = null;
        QueryBuilder<EmployeeGroup> qb = new QueryBuilder<>(EmployeeGroup.class)
            .whereEquals("mId", mId);
        List<EmployeeGroup> mMapEmployeeGroup = liteOrm.query(qb);
        if (mMapEmployeeGroup != null && mMapEmployeeGroup.size() > 0) {
            employeeGroup = mMapEmployeeGroup.get(0);
            mMapEmployeeGroup.clear();
        }
        return employeeGroup;
    }

    /**
     * Returns the empty string, not null, when no group has this ID.
     */
    public static String getEmployeeGroupNameByID(int mId) {
        String employeeGroupName = "";
        EmployeeGroup employeeGroup = getEmployeeGroupByID(mId);
        if (employeeGroup != null) {
            employeeGroupName = employeeGroup.mName;
        }
        return employeeGroupName;
    }

    /**
     * Returns employees whose mDeptID equals the group ID, ordered by mNameFirstPin and with the
     * mAgent fill.
     */
    public static List<Employee> getEmployeeListByGroupID(int mId) {
        List<Employee> mListEmployee = new ArrayList<>();
        QueryBuilder<Employee> qb = new QueryBuilder<>(Employee.class)
            .whereEquals("mDeptID", mId).appendOrderAscBy("mNameFirstPin");
        List<Employee> eList = liteOrm.query(qb);
        for (Employee model : eList) {
            if (TextUtils.isEmpty(model.mAgent)) {
                model.mAgent = model.mEmail;
            }
            mListEmployee.add(model);
        }
        if (eList != null) {
            eList.clear();
        }
        return mListEmployee;
    }

    /**
     * Returns the first customer, by mNameFirstPin, whose Mobile or Phone equals the number, or
     * null.
     */
    public static BaseCustomer getCustomerByPhone(String phone) {
        BaseCustomer customer = null;
        QueryBuilder<BaseCustomer> qb = new QueryBuilder<>(BaseCustomer.class)
            .whereEquals("Mobile", phone).
                whereAppendOr().
            whereEquals("Phone", phone).appendOrderAscBy("mNameFirstPin");
        List<BaseCustomer> mListBaseCustomer = liteOrm.query(qb);
        if (mListBaseCustomer != null && mListBaseCustomer.size() > 0) {
            customer = mListBaseCustomer.get(0);
            mListBaseCustomer.clear();
        }
        return customer;
    }

    /**
     * Looks the customer up on the ID column and returns the first match, or null.
     */
    public static BaseCustomer getCustomerByID(int ID) {
        BaseCustomer baseCustomer = null;
        QueryBuilder<BaseCustomer> qb = new QueryBuilder<>(BaseCustomer.class).whereEquals("ID", ID);
        List<BaseCustomer> mListBaseCustomer = liteOrm.query(qb);
        if (mListBaseCustomer != null && mListBaseCustomer.size() > 0) {
            baseCustomer = mListBaseCustomer.get(0);
            mListBaseCustomer.clear();
        }
        return baseCustomer;
    }

    /**
     * Instance method that loads all employees by mNameFirstPin and returns the mId of the first
     * one for which any non-null argument matches. The pairs are name to mName, phone to mPhone,
     * account to mAgent and mobile to mMobile. A null argument takes no part, and -1 means no
     * match.
     */
    public int getEmployeeIdByDetails(String name, String mobile, String phone, String account) {
        List<Employee> mListEmployee = new ArrayList<>();

        QueryBuilder<Employee> qb = new QueryBuilder<>(Employee.class).appendOrderAscBy("mNameFirstPin");
        List<Employee> eList = liteOrm.query(qb);
        for (Employee model : eList) {
            // The fill comes before the comparison, so an account equal to an employee's email
            // matches an employee whose stored mAgent is empty.
            if (TextUtils.isEmpty(model.mAgent)) {
                model.mAgent = model.mEmail;
            }
            mListEmployee.add(model);
        }
        if (eList != null) {
            eList.clear();
        }

        for (int i = 0, j = mListEmployee.size(); i < j; i++) {
            Employee model = mListEmployee.get(i);
            if (model != null) {
                boolean na = false, ph = false, mo = false, ac = false;
                if (name != null)
                    na = name.equals(model.mName);
                if (phone != null)
                    ph = phone.equals(model.mPhone);
                if (account != null)
                    ac = account.equals(model.mAgent);
                if (mobile != null)
                    mo = mobile.equals(model.mMobile);
                if (na || ph || mo || ac) {
                    return model.mId;
                }
            }
        }
        mListEmployee.clear();

        return -1;
    }

    /**
     * Customer version of the lookup above, without an account field. It returns the first
     * customer by mNameFirstPin where name, phone or mobile matches, or -1 when none match or the
     * query returns null.
     */
    public static int getCustomerIdByDetails(String name, String mobile, String phone) {
        QueryBuilder<BaseCustomer> qb = new QueryBuilder<>(BaseCustomer.class).appendOrderAscBy("mNameFirstPin");
        List<BaseCustomer> mListBaseCustomer = liteOrm.query(qb);
        int i = -1;
        if (mListBaseCustomer != null) {
            for (int k = 0, j = mListBaseCustomer.size(); k < j; k++) {

                BaseCustomer model = mListBaseCustomer.get(k);
                if (model != null) {
                    boolean na = false, ph = false, mo = false;
                    if (name != null)
                        na = name.equals(model.mName);
                    if (phone != null)
                        ph = phone.equals(model.Phone);
                    if (mobile != null)
                        mo = mobile.equals(model.Mobile);
                    if (na || ph || mo) {
                        i = model.ID;
                        break;
                    }
                }

            }
        }

        return i;
    }

    /**
     * Files history recorded for the customer's Phone or Mobile as a stranger under the customer's
     * ID. Each StrangerHistory becomes a CustomerHistory, and each StrangerHistoryIndex becomes a
     * CustomerHistoryIndex. baseCustomer.ID must already hold the customer's ID, because it is
     * copied into every new row before insertion.
     */
    public static void addBaseCustomer(BaseCustomer baseCustomer) {
        List<StrangerHistory> list = liteOrm.query(new QueryBuilder<>(StrangerHistory.class).whereEquals("mStrangerNum",
            baseCustomer.Phone).whereAppendOr().whereEquals("mStrangerNum", baseCustomer.Mobile));

        List<CustomerHistory> listCustomer = new ArrayList<>();
        for (StrangerHistory item : list) {
            CustomerHistory history = new CustomerHistory();
            history.mCustomerId = baseCustomer.ID;
            history.mCustomerNum = item.mStrangerNum;
            history.mBeginTime = item.mBeginTime;

            history.mCallOut = item.mCallOut;
            history.mSuccess = item.mSuccess;
            history.mTimespan = item.mTimespan;
            history.mRemark = item.mRemark;
            history.mInvokeId = item.mInvokeId;
            history.mDayId = item.mDayId;
            listCustomer.add(history);
        }

        // Existing index rows for this customer are read before any write, so their counts can be
        // merged into the new index rows.
        List<CustomerHistoryIndex> cListIndex = liteOrm.query(new QueryBuilder<>(CustomerHistoryIndex.class)
            .whereEquals("mCustomerId", baseCustomer.ID));
        List<StrangerHistoryIndex> sListIndex = liteOrm.query(new QueryBuilder<>(StrangerHistoryIndex.class)
            .whereEquals("mStrangerNum", baseCustomer.Phone).whereAppendOr()
            .whereEquals("mStrangerNum", baseCustomer.Mobile));
        List<CustomerHistoryIndex> cList = new ArrayList<>();
        for (StrangerHistoryIndex item : sListIndex) {
            CustomerHistoryIndex index = new CustomerHistoryIndex();
            index.mInvokeId = item.mInvokeId;
            index.mBeginTime = item.mBeginTime;
            index.mInvokeId = item.mInvokeId;
            index.mCallOut = item.mCallOut;
            index.mSuccess = item.mSuccess;
            index.mCustomerNum = item.mStrangerNum;
            index.mCustomerId = baseCustomer.ID;
            index.mDayId = item.mDayId;
            // Adds the counts of existing customer index rows on the same mDayId. Example: an
            // existing row for day D with mCount 3 raises the new day-D index's mCount by 3 from
            // its initial value.
            for (CustomerHistoryIndex cIndex : cListIndex) {
                if (cIndex.mDayId.equals(index.mDayId))
                    index.mCount += cIndex.mCount;
            }
            cList.add(index);
        }

        // The customer is saved first. Then each set of stranger rows is deleted before its
        // converted copy is inserted. Replace lets a new row overwrite one that conflicts with it.
        liteOrm.insert(baseCustomer, ConflictAlgorithm.Replace);

        liteOrm.delete(list);
        liteOrm.insert(listCustomer, ConflictAlgorithm.Replace);

        liteOrm.delete(sListIndex);
        liteOrm.insert(cList, ConflictAlgorithm.Replace);
    }

    /**
     * True when at least one EmployeeGroup row is stored.
     */
    public boolean hasData() {
        List<EmployeeGroup> mMapEmployeeGroup = liteOrm.query(EmployeeGroup.class);
        return (mMapEmployeeGroup != null && mMapEmployeeGroup.size() > 0);
    }

}
