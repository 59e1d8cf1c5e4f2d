/*
 * A department that Gson reads from JSON and LiteOrm stores in the department table, keyed by the
 * deptid the server sends rather than a generated id.
 */
package com.dalmedex.alian.entity.data;

import com.google.gson.annotations.SerializedName;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("department")
public class EmployeeGroup {
    @SerializedName("deptid")
    @PrimaryKey(AssignType.BY_MYSELF)
    public int mId;
    @SerializedName("departmentname")
    public String mName;
    @SerializedName("parentid")
    public int mParentId;
}
