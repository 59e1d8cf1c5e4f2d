/*
 * Base for presenters holding an injected view; getContext assumes that view is a Context.
 */
package com.dalmedex.alian.base;

import android.content.Context;

import javax.inject.Inject;

/**
 * presenter的基类
 */
public class BasePresenter<V extends IView> {

    @Inject public V mView;

    protected Context getContext() {
        return (Context) mView;
    }
}
