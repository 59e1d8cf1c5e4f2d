/*
 * Shared base for the app's screens. onCreate runs a fixed start-up order that subclasses fill in
 * through three abstract hooks. Each screen holds at most one progress dialog and one message
 * dialog, and showing a new one closes the old one first. onDestroy undoes, in turn, each
 * registration that onCreate made.
 */
package com.dalmedex.alian.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.common.DialogProxy;
import com.dalmedex.alian.common.ToastProxy;
import com.dalmedex.alian.event.DefaultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.SoftReference;

/**
 * activity的基类: sets the content from initView, binds the views, registers for events, sets
 * up the component and then loads the data. Every screen is kept in ALianApplication.actList
 * while it lives, so that exit() can close them all.
 */
public abstract class BaseActivity extends FragmentActivity implements ToastProxy.ToastProxiable {
    protected Context mContext;
    protected ALianApplication mApplication;
    private SoftReference<android.app.Activity> mReference;
    private Dialog mProgressDialog;
    private Dialog mMsgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mApplication = (ALianApplication) getApplication();
        // The reference is kept in a field so that onDestroy can remove this very object from
        // actList.
        mReference = new SoftReference<android.app.Activity>(this);
        ALianApplication.actList.add(mReference);
        // The content must be set before ButterKnife.bind, which looks up views in it. Binding
        // comes before initData, so that method can use the bound fields.
        setContentView(initView());
        ButterKnife.bind(this);
        // EventBus throws when a registered class has no @Subscribe method. onEvent(DefaultEvent)
        // below gives every screen one, even when a subclass subscribes to nothing.
        EventBus.getDefault().register(this);
        // The component is set up before initData, so any fields it injects are ready when data
        // loading starts.
        setupActivityComponent(mApplication.getAppComponent());
        initData();
    }

    @Subscribe
    public void onEvent(DefaultEvent event) {
    }

    protected abstract void setupActivityComponent(AppComponent appComponent);

    protected abstract View initView();

    protected abstract void initData();

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, null, true);
    }

    public void showProgressDialog(String msg, DialogInterface.OnCancelListener onCancel, boolean cancelable) {
        // Dismissing first keeps at most one progress dialog on screen, so an older one is never
        // left orphaned with no field pointing at it.
        cancelProgressDialog();
        mProgressDialog = DialogProxy.createProgressDialog(this, msg, onCancel, cancelable);
        mProgressDialog.show();
    }

    public void cancelProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /** A message with one button. */
    public void showMsgDialog(String msg, String btnText, View.OnClickListener onOk) {
        showMsgDialog(null, msg, null, btnText, null, onOk, false);
    }

    public void showMsgDialog(String title, String msg, String cancelText, String okText,
                              View.OnClickListener onCancel, View.OnClickListener onOk, boolean cancelable) {
        showDialog(DialogProxy.createMsgDialog(this, 0, title, msg, cancelText, okText, onCancel, onOk, cancelable));
    }

    /** A message under an icon, with an OK button. */
    public void showMsgDialogNew(int iconRes, String msg) {
        showDialog(DialogProxy.createMsgDialog(this, iconRes, null, msg, null, "确定", null, null, true));
    }

    /** A question under an icon: cancel, or OK to run onOk. */
    public void showMsgDialogNew(int iconRes, String msg, View.OnClickListener onOk) {
        showDialog(DialogProxy.createMsgDialog(this, iconRes, null, msg, "取消", "确定", null, onOk, true));
    }

    private void showDialog(Dialog dialog) {
        // A new message dialog closes the previous one first, so only the latest stays open.
        if (mMsgDialog != null) {
            mMsgDialog.dismiss();
        }
        mMsgDialog = dialog;
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are closed while the window still exists, so they are not left showing
        // after the activity is gone.
        cancelProgressDialog();
        if (mMsgDialog != null) {
            mMsgDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        // SoftReference keeps Object's identity equals, so only the very reference added in
        // onCreate can be removed from the list.
        ALianApplication.actList.remove(mReference);
        super.onDestroy();
    }
}
