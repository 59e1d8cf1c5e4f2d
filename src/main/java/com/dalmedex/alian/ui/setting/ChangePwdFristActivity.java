/*
 * First step of a password change. It checks the typed password and, on a match, opens
 * ChangePwdSecondActivity with it in the "oldPwd" extra. It then finishes itself, so Back from the
 * next step does not return here.
 */
package com.dalmedex.alian.ui.setting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.CustomTitleActivity;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.util.Utils;

/**
 * 输入原密码界面: the old password must match the saved account's before the new one is asked for.
 */
public class ChangePwdFristActivity extends CustomTitleActivity {

    /**
     * Read only in the button handler, at click time.
     */
    private EditText mEditOldPwd;

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    protected View initView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_change_pwd_first, null, false);
    }

    @Override
    protected void initData() {
        setTitle("更改密码");
        mEditOldPwd = findViewById(R.id.m_edit_oldPwd);
        // The checks run in order: empty input first, then a mismatch with LoginManager's stored
        // account password. Only a value that passes both moves on.
        findViewById(R.id.m_btn_next).setOnClickListener(v -> {
            String oldPwd = mEditOldPwd.getText().toString();
            if (Utils.isStringInvalid(oldPwd)) {
                showToast("原始密码不能为空！");
            } else if (!oldPwd.equals(LoginManager.getAccountModel().getPassword())) {
                showToast("原始密码错误！");
            } else {
                // The old password travels as plain text in the intent extra.
                startActivity(new Intent(this, ChangePwdSecondActivity.class).putExtra("oldPwd", oldPwd));
                finish();
            }
        });
    }
}
