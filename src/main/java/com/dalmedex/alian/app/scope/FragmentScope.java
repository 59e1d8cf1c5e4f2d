/*
 * Custom Dagger scope annotation, kept at run time, that ties instances to one component.
 */
package com.dalmedex.alian.app.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentScope {
}
