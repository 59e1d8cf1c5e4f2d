// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: a WHERE clause with bound arguments.
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    final Class<?> tableClass;
    final StringBuilder where = new StringBuilder();
    final List<Object> args = new ArrayList<>();

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public WhereBuilder lessThan(String column, Object value) {
        return append(column + "<?", value);
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    /** The clause, or null when nothing was added. */
    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public List<Object> getArgs() {
        return args;
    }

    WhereBuilder append(String clause, Object... values) {
        where.append(clause);
        for (Object v : values) {
            args.add(v);
        }
        return this;
    }
}
