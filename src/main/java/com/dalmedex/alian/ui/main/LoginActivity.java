/*
 * Drives the login screen: initData prefills the account from the stored AccountModel and, when
 * the auto-login flag is set, also fills the password and clicks the login button itself. A login
 * click first checks audio and storage permissions, then copies the inputs into that same model
 * and hands it to the injected presenter. The presenter reports back through loginStart,
 * loginFinish, LoginSuccess and LoginError. Success rebuilds the injector when a custom server
 * config is active, turns auto-login on and opens the main screen. Every fifth logo tap opens a
 * config screen whose OK result leads to IP settings.
 */
package com.dalmedex.alian.ui.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.BaseActivity;
import com.dalmedex.alian.entity.user.AccountModel;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.main.component.DaggerLoginComponent;
import com.dalmedex.alian.ui.main.iview.IViewLogin;
import com.dalmedex.alian.ui.main.module.LoginModule;
import com.dalmedex.alian.ui.main.presenter.LoginPresenter;
import com.dalmedex.alian.ui.setting.IPConfigActivity;
import com.dalmedex.alian.ui.setting.OpenConfigActivity;
import com.dalmedex.alian.ui.setting.WebActivity;
import com.dalmedex.alian.util.SharedLoginUtils;
import com.dalmedex.alian.util.SharedUtils;
import com.dalmedex.alian.util.Utils;
import com.dalmedex.alian.view.ClearEditText;
import com.dalmedex.android.alian.network.NetworkCheck;

import java.util.List;

import javax.inject.Inject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends BaseActivity implements IViewLogin, EasyPermissions.PermissionCallbacks {
    @Bind(R.id.m_edit_account)
    ClearEditText mEditAccount;
    @Bind(R.id.m_edit_pwd)
    ClearEditText mEditPwd;
    @Bind(R.id.m_btn_login)
    Button mBtnLogin;
    @Bind(R.id.text_host)
    TextView text_host;

    @Inject
    LoginPresenter mPresenter;

    private AccountModel mAccountModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (!NetworkCheck.isNetworkConnected(this)) {
            showToast("网络未连接，请检查网络后登录!");
        }
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

        // Builds the login injector with this activity as the view and fills mPresenter; login
        // clicks call the presenter, so this injection has to come first.
        DaggerLoginComponent
                .builder()
                .appComponent(appComponent)
                .loginModule(new LoginModule(this))
                .build()
                .inject(this);

    }

    @Override
    protected View initView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_login, null, false);
    }

    @Override
    protected void initData() {

        text_host.setVisibility(View.GONE);

        /* 获取自动登录标示 */
        boolean autoLogin = LoginManager.getAutoLogin(this);
        mAccountModel = LoginManager.getAccountModel();
        // Only the account-and-password login type is prefilled; the stored int is compared with
        // the enum's ordinal, and for other types both fields stay empty.
        if (mAccountModel.getAccountLoginType() == AccountModel.AccountLoginType.ACCOUNT_PWD.ordinal()) {
            /*用户名登录时判断是否是手机号码格式*/
            String mobile = mAccountModel.getMobile();
            if (Utils.isMobileNum(mobile)) {
                mAccountModel.setMobile(mobile);
                mEditAccount.setText(mobile);
            } else {
                String account = mAccountModel.getAccount();
                mEditAccount.setText(account);
                mAccountModel.setAccount(account);

            }
            // The password is cleared first, and only the auto-login path puts the saved one back.
            mEditPwd.setText("");
            if (autoLogin) {
                mEditPwd.setText(mAccountModel.getPassword());
                // performClick runs the same click path as a tap, so with permissions missing it
                // only raises the permission request.
                mBtnLogin.performClick();
            } /*进行登录*/
        }

    }

    @Override public void onBackPressed() { }

    @OnClick(R.id.m_btn_login)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_btn_login:
                //1,判断权限。
                String[] perms = {Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // With any permission missing, the request is shown and the attempt stops;
                // onPermissionsGranted is empty, so the user has to tap again.
                if (!EasyPermissions.hasPermissions(this, perms)) {
                    EasyPermissions.requestPermissions(this, "请先开启录音和文件读写权限", 1, perms);
                    break;
                }

                //2,读取输入框。
                String account = mEditAccount.getEditableText().toString().trim();
                String pwd = mEditPwd.getEditableText().toString().trim();
                // Exactly one identifier is kept: mobile-format input fills mobile and nulls
                // account, any other input the reverse.
                if (Utils.isMobileNum(account)) {
                    mAccountModel.setAccount(null);
                    mAccountModel.setMobile(account);
                } else {
                    mAccountModel.setMobile(null);
                    mAccountModel.setAccount(account);
                }
                mAccountModel.setPassword(pwd);
                // Stamps the static WebActivity.timestamp with the current milliseconds on each
                // attempt, before the request is sent.
                WebActivity.timestamp = System.currentTimeMillis() + "";
                mPresenter.login(this, mAccountModel);

                break;
        }
    }

    private final int OPENIPCONFIG = 0x10;
    private final int ISTEST = 0x11;
    private int clickCount;

    @Override
    public void loginStart() {
        showProgressDialog("登录中", null, false);
        // The button stays unclickable until loginFinish, which blocks a second submit while the
        // request runs.
        mBtnLogin.setClickable(false);
    }

    @Override
    public void loginFinish() {
        cancelProgressDialog();
        // unbind sets mBtnLogin to null, so a finish callback that arrives after the views are
        // released skips it.
        if (mBtnLogin != null) {
            mBtnLogin.setClickable(true);
        }
    }

    @Override
    public void LoginSuccess() {
        // When either stored server config is in use, the IP config is reloaded and the injector
        // rebuilt, so the presenter is injected again against the new servers.
        if (SharedUtils.isConfigOpen() || SharedLoginUtils.isAvailable()) {
            //配置后需要重新注入ApiService
            mApplication.initIPConfig();
            DaggerLoginComponent.builder().appComponent(mApplication.getAppComponent()).loginModule(new LoginModule(this)).build().inject(this);
        }
        // Turning auto-login on makes the next initData refill the password and log in without a
        // tap.
        LoginManager.setAutoLogin(this, true);
        Intent intent = new Intent(LoginActivity.this, AlianActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void LoginError(String errorCode) {
        showMsgDialogNew(R.drawable.icon_pop_tip, errorCode);
    }


    @Override
    public void toast(String msg) {
        showToast(msg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only an OK result from the config screen opened by logo taps leads on to IP
                // settings.
                case ISTEST://是否为test性质ip
                    startActivity(new Intent(this, IPConfigActivity.class));
                    break;

            }

        }
    }

    @OnClick(R.id.image_logo)
    public void onViewClicked() {
        clickCount++;
        // Opens on the 5th, 10th, 15th tap and so on; taps 1 to 4 are only counted.
        if (clickCount % 5 == 0) {
            startActivityForResult(new Intent(this, OpenConfigActivity.class), ISTEST);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanently denied permission gets a dialog pointing to system settings, with
        // request code 2; an ordinary denial shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "权限设置")
                    .setTitle("提示")
                    .setPositiveButton("去设置")
                    .setNegativeButton("确定", null)
                    .setRequestCode(2)
                    .build()
                    .show();
        }
    }

}
