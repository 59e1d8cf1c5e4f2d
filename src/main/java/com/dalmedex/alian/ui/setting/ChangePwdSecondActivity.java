/*
 * Second step of a password change. The old password arrives in the "oldPwd" Intent extra. The
 * user types the new password twice, each field with its own show/hide toggle, and the button
 * hands all three values to ChangePwdPresenter. The presenter answers through IViewChangePwd:
 * toast shows its messages, and changeSuccess logs out of ALClient, clears the login flags and the
 * database handle, and returns to LoginActivity. Both fields share one input filter that rejects a
 * single-space input and caps the length measured by Utils.getCharacterNum.
 */
package com.dalmedex.alian.ui.setting;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.CustomTitleActivity;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.main.LoginActivity;
import com.dalmedex.alian.ui.setting.component.DaggerChangePwdComponent;
import com.dalmedex.alian.ui.setting.iview.IViewChangePwd;
import com.dalmedex.alian.ui.setting.module.ChangePwdModule;
import com.dalmedex.alian.ui.setting.presenter.ChangePwdPresenter;
import com.dalmedex.alian.util.Utils;
import com.dalmedex.android.alian.ALClient;
import com.dalmedex.android.alian.ALLogoutCallBack;

import javax.inject.Inject;

/**
 * 输入新密码界面
 */

public class ChangePwdSecondActivity extends CustomTitleActivity implements IViewChangePwd {

    @Bind(R.id.m_edit_newPwd)
    EditText mEditNewPwd;
    @Bind(R.id.m_edit_newPwd2)
    EditText mEditNewPwd2;
    @Bind(R.id.image_newpwd_type)
    ImageView mImageNewPwdType;
    @Bind(R.id.image_newpwd2_type)
    ImageView mImageNewPwd2Type;
    /**
     * Both fields start hidden. Each flag must stay in step with its icon and input type, because
     * onViewClicked reads it to decide the next state.
     */
    private boolean isNewPwdVisible = false, isNewPwd2Visible = false;
    private String oldPwd;
    /**
     * A single-element array because setFilters takes an array. The lambda keeps no state, so the
     * one instance serves both fields.
     */
    private InputFilter[] mInputFilter = new InputFilter[1];
    @Inject
    ChangePwdPresenter mPresenter;

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Builds the component with this activity as the view through ChangePwdModule and injects
        // mPresenter, which the change button needs.
        DaggerChangePwdComponent
                .builder()
                .appComponent(appComponent)
                .changePwdModule(new ChangePwdModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected View initView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_change_pwd_second, null, false);
    }

    @Override
    protected void initData() {
        setTitle("更改密码");
        // getStringExtra returns null when the extra is absent, and that null is then passed to
        // changePwd.
        oldPwd = getIntent().getStringExtra("oldPwd");
        // reject spaces and cap the total character count at 20
        mInputFilter[0] = (source, start, end, dest, dstart, dend) -> {
            // This branch matches only an input that is exactly one space; a longer pasted string
            // containing spaces goes to the length check instead.
            if (source.equals(" ")) {
                source = "";
            } else {
                // dest is the whole current text, including any range being replaced. For example,
                // if dest counts 18 and the input counts 3, the total of 21 exceeds 20 and the
                // whole input is dropped, not shortened.
                int sourceLen = Utils.getCharacterNum(source.toString());
                int destLen = Utils.getCharacterNum(dest.toString());
                if (sourceLen + destLen > 20) {
                    source = "";
                }
            }
            // Returning an empty string blocks the edit; returning source unchanged accepts it.
            return source;
        };
        mEditNewPwd.setFilters(mInputFilter);
        mEditNewPwd2.setFilters(mInputFilter);
    }

    @Override
    public void toast(String msg) {
        showToast(msg);
    }

    @Override
    public void changeSuccess() {
        showProgressDialog("退出中", null, false);
        // The login flags are cleared and the screen changes only inside onSuccess, after logout
        // has finished.
        ALClient.getInstance().logout(new ALLogoutCallBack() {
            @Override
            public void onSuccess() {
                cancelProgressDialog();
                ALClient.getInstance().setMessageServerLogin(false);
                LoginManager.setIsLogind(false);
                LoginManager.setAutoLogin(mContext, false);
                ALianApplication.liteOrm = null;    //数据库也连带关闭
                startActivity(new Intent(mContext, LoginActivity.class));
                // Finishing after starting LoginActivity keeps this screen off the back stack.
                finish();
            }
        });

    }

    @OnClick({R.id.image_newpwd_type, R.id.image_newpwd2_type, R.id.m_btn_pwd_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_newpwd_type:
                if (isNewPwdVisible) {
                    isNewPwdVisible = false;
                    mImageNewPwdType.setImageResource(R.drawable.icon_pwd_closed);
                    // Hiding restores the text class with the password variation; showing switches
                    // to the visible-password variation. The icon is swapped to match each time.
                    mEditNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isNewPwdVisible = true;
                    mImageNewPwdType.setImageResource(R.drawable.icon_pwd_unclosed);
                    mEditNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.image_newpwd2_type:
                if (isNewPwd2Visible) {
                    isNewPwd2Visible = false;
                    mImageNewPwd2Type.setImageResource(R.drawable.icon_pwd_closed);
                    mEditNewPwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isNewPwd2Visible = true;
                    mImageNewPwd2Type.setImageResource(R.drawable.icon_pwd_unclosed);
                    mEditNewPwd2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.m_btn_pwd_change:
                // Both entries are trimmed, so surrounding whitespace is removed. Any check that
                // the values match or are valid is left to the presenter.
                String newPwd = mEditNewPwd.getEditableText().toString().trim();
                String newPwd2 = mEditNewPwd2.getEditableText().toString().trim();
                mPresenter.changePwd(oldPwd, newPwd, newPwd2);
                break;
        }
    }

}
