// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: how a primary key is assigned.
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The entity sets the key itself. */
    BY_MYSELF,
    /** SQLite assigns the key when the entity's key is 0 or less. */
    AUTO_INCREMENT
}
