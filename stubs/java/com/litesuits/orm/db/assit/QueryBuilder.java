// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: a SELECT over one entity's table.
// Clauses are joined as written, without parentheses, and values are bound as arguments.
package com.litesuits.orm.db.assit;

/**
 * Collects WHERE text and its bound values in one WhereBuilder, plus a single ORDER BY; each
 * appendOrder call overwrites the previous order instead of adding a column.
 */
public class QueryBuilder<T> {
    final Class<T> tableClass;
    final WhereBuilder where;
    String orderBy;

    public QueryBuilder(Class<T> tableClass) {
        this.tableClass = tableClass;
        this.where = new WhereBuilder(tableClass);
    }

    public Class<T> getQueryClass() {
        return tableClass;
    }

    public WhereBuilder getWhereBuilder() {
        return where;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        where.append(column + "=?", value);
        return this;
    }

    public QueryBuilder<T> whereNoEquals(String column, Object value) {
        where.append(column + "!=?", value);
        return this;
    }

    public QueryBuilder<T> whereAppend(String clause, Object... values) {
        where.append(clause, values);
        return this;
    }

    public QueryBuilder<T> whereAppendOr() {
        where.append(" OR ");
        return this;
    }

    public QueryBuilder<T> whereAppendAnd() {
        where.append(" AND ");
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        orderBy = column + " ASC";
        return this;
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        orderBy = column + " DESC";
        return this;
    }
}
