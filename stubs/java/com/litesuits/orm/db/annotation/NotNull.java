// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: marks a column NOT NULL.
// The stand-in records it only; it does not refuse rows, so a sync with a missing value keeps the row.
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NotNull {
}
