// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: the ORM's log switch.
package com.litesuits.orm.log;

public class OrmLog {
    public static boolean isPrint = false;
}
