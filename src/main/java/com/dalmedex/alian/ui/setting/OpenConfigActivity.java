package com.dalmedex.alian.ui.setting;

import android.view.View;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.BaseActivity;

/**
 * The gate in front of the server settings: the user confirms that they mean to change them.
 * Returns RESULT_OK only when confirmed.
 */
public class OpenConfigActivity extends BaseActivity {

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    protected View initView() {
        return new View(mContext);
    }

    @Override
    protected void initData() {
        showMsgDialog("服务器配置", "服务器配置仅供调试使用,修改后需重新登录。确定要进入吗?", "取消", "确定",
                v -> finish(),
                v -> {
                    setResult(RESULT_OK);
                    finish();
                }, false);
    }
}
