/*
 * A call-history record for a customer, stored in the customerhistory table. The name is not
 * stored; it is looked up by mCustomerId through ContactsManager. The type label and the contact
 * type are fixed.
 */
package com.dalmedex.alian.entity.data;

import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.android.alian.ALContactsType;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.Table;

@Table("customerhistory")
public class CustomerHistory extends HistoryInfo {
    @NotNull
    public int mCustomerId;
    @NotNull
    public String mCustomerNum;

    @Override
    public String getName() {
        // If the lookup finds no customer, the name is an empty string, never null.
        BaseCustomer customer = ContactsManager.getCustomerByID(mCustomerId);
        String customerName = "";
        if (customer != null) {
            customerName = customer.mName;
        }
        return customerName;
    }

    public String getCallNum() {
        return mCustomerNum;
    }

    @Override
    public String getType() {
        return "客户";
    }

    @Override
    public ALContactsType getIntType() {
        return ALContactsType.Customer;
    }
}
