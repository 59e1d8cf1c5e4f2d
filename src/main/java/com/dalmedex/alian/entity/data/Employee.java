/*
 * An employee contact that Gson fills from JSON keys such as staffid and deptid. LiteOrm stores it
 * in the employee table, keyed by the staff id the server sends rather than a generated one. It
 * inherits its grouping letter from Sort.
 */
package com.dalmedex.alian.entity.data;

import com.google.gson.annotations.SerializedName;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("employee")
public class Employee extends Sort {
    @SerializedName("staffid")
    @PrimaryKey(AssignType.BY_MYSELF)
    public int mId;
    @NotNull
    @SerializedName("name")
    public String mName;
    @SerializedName("namepin")
    public String mNameFirstPin;
    /**
     * Matches EmployeeGroup.mId. EmployeeHistory.getType turns it into a department name.
     */
    @NotNull
    @SerializedName("deptid")
    public int mDeptID;
    @SerializedName("description")
    public String mDespcri;
    @NotNull
    @SerializedName("email")
    public String mEmail;
    @SerializedName("telephone")
    public String mPhone;
    @SerializedName("telephoneExt")
    public String mPhoneEx;
    @SerializedName("mobile")
    public String mMobile;
    @SerializedName("agent")
    public String mAgent;
}
