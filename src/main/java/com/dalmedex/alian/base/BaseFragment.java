/*
 * Base for app fragments that wires them into the default EventBus, ButterKnife view binding and
 * the application's Dagger component along the fragment lifecycle. Subclasses supply the view in
 * initView, inject themselves in setupActivityComponent and load data in initData, which runs only
 * after injection, in onActivityCreated. Registration in onCreate pairs with unregistration in
 * onDestroy, and binding in onCreateView pairs with unbinding in onDestroyView.
 */
package com.dalmedex.alian.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.event.DefaultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * fragment的基类
 */
public abstract class BaseFragment extends Fragment {
    protected View mRootView;
    protected Activity mActivity;
    protected ALianApplication mApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mActivity = getActivity();
    }

    @Subscribe
    public void onEvent(DefaultEvent event) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = initView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host application must be an ALianApplication, or this cast fails.
        mApplication = (ALianApplication) mActivity.getApplication();
        setupActivityComponent(mApplication.getAppComponent());
        initData();
    }

    protected abstract void setupActivityComponent(AppComponent appComponent);

    protected abstract void initData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        mActivity = null;
        mRootView = null;
        mApplication = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
