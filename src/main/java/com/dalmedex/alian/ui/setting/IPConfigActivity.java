/*
 * Lets the user edit five server addresses and two switches. initData loads each address from
 * SharedUtils into a field. Tapping a row opens IPConfigInputActivity with the current value and
 * that row's request code, and onActivityResult writes the returned text back into the matching
 * field. Address edits stay in memory until the right title-bar button is pressed, all five are
 * non-empty and the dialog is confirmed; then all five are saved together and the app exits. Each
 * switch change is saved at once, independent of that button.
 */
package com.dalmedex.alian.ui.setting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.CustomTitleActivity;
import com.dalmedex.alian.util.SharedUtils;

public class IPConfigActivity extends CustomTitleActivity {
    @Bind(R.id.check_switch)
    CheckBox checkSwitch;
    @Bind(R.id.switch_im)
    CheckBox SwitchIm;
    /**
     * Request codes sent with each row's launch; onActivityResult switches on them to choose which
     * field to update, so they must stay distinct.
     */
    public static final int REDIRECTSERVER = 1;
    public static final int APISERVER = 2;
    public static final int GATEWAYSERVER = 3;
    public static final int QTBSERVER = 4;
    public static final int ORDERSERVER = 5;
    /**
     * Read only in initData, to set the initial state of the two checkboxes.
     */
    private boolean isOpen;
    private boolean isIMTX;
    /**
     * Working copies of the addresses; they are lost if the screen is left without saving.
     */
    private String textRedirectserver;
    private String textApiserver;
    private String textGatewayserver;
    private String textQTBSERVER;
    private String textOrderServer;

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    protected View initView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_ipconfig, null, false);
    }

    @Override
    protected void initData() {
        textRedirectserver = SharedUtils.getIPConfigKey("redirectServer");
        textApiserver = SharedUtils.getIPConfigKey("apiServer");
        textGatewayserver = SharedUtils.getIPConfigKey("MultiChannelGateway");
        textQTBSERVER = SharedUtils.getIPConfigKey("QTBAdminBackgroundServer");
        textOrderServer = SharedUtils.getIPConfigKey("orderServer");
        isOpen = SharedUtils.isConfigOpen();
        isIMTX = SharedUtils.isIMTX();
        setTitleBarRightBtnText("保存");
        setTitle("实验室地址配置");
        checkSwitch.setChecked(isOpen);
        // SwitchIm shows the inverse of isIMTX, and OnCheckedChanged inverts it back. For example,
        // isIMTX true shows the box unchecked; checking it saves false.
        SwitchIm.setChecked(!isIMTX);
    }

    @Override
    public void onTitleBarRightBtnClick(View v) {
        // Each value is compared only with the empty string, so a null value counts as filled.
        if (!"".equals(textRedirectserver) && !"".equals(textApiserver) && !"".equals(textQTBSERVER) && !"".equals(textGatewayserver) && !"".equals(textOrderServer)) {
            showMsgDialogNew(R.drawable.icon_pop_wenhao,"您确定要使用配置信息?", v1 -> {
                // Argument order is api, redirect, QTB, gateway, order, which differs from the
                // load order in initData; it must match saveIPConfig's parameter order.
                SharedUtils.saveIPConfig(textApiserver, textRedirectserver, textQTBSERVER, textGatewayserver, textOrderServer);
                showToast("修改配置成功,请重新登录");
                ALianApplication.exit();
                finish();
            });
        } else {
            showToast("配置不完整!!");
        }
    }


    @OnClick({R.id.ll_redirectserver, R.id.ll_apiserver, R.id.ll_qtbserver, R.id.ll_gatewayserver, R.id.ll_orderserver})
    public void onViewClicked(View view) {
        // Each row passes its screen title, its current value and its request code.
        switch (view.getId()) {
            case R.id.ll_redirectserver:
                toActivityForResult("语音后台登录地址", textRedirectserver, REDIRECTSERVER);
                break;
            case R.id.ll_apiserver:
                toActivityForResult("WebAPI", textApiserver, APISERVER);
                break;
            case R.id.ll_qtbserver:
                toActivityForResult("启通宝服务管理后台地址", textQTBSERVER, QTBSERVER);
                break;
            case R.id.ll_gatewayserver:
                toActivityForResult("多渠道网关地址", textGatewayserver, GATEWAYSERVER);
                break;
            case R.id.ll_orderserver:
                toActivityForResult("工单访问地址", textOrderServer, ORDERSERVER);
                break;
        }
    }

    @OnCheckedChanged({R.id.check_switch, R.id.switch_im})
    public void OnCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.check_switch:
                // Saved immediately, not held back for the save button.
                SharedUtils.saveConfigSwitch(isChecked);
                break;
            case R.id.switch_im:
                // Stored inverted, matching the inverted display set in initData.
                SharedUtils.saveIMTX(!isChecked);
                break;
        }
    }
    /*跳转输入界面*/
    private void toActivityForResult(String name, String text, int requestCode) {
        // The "name" and "text" extras are read by IPConfigInputActivity.initData as its title and
        // prefilled value.
        startActivityForResult(new Intent(this, IPConfigInputActivity.class).putExtra("name", name)
                        .putExtra("text", text),
                requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // A back press returns a code other than RESULT_OK, which leaves all fields unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REDIRECTSERVER:
                    // The input screen returns RESULT_OK only with trimmed, non-empty text.
                    textRedirectserver = data.getStringExtra("text");
                    break;
                case APISERVER:
                    textApiserver = data.getStringExtra("text");
                    break;
                case GATEWAYSERVER:
                    textGatewayserver = data.getStringExtra("text");
                    break;
                case QTBSERVER:
                    textQTBSERVER = data.getStringExtra("text");
                    break;
                case ORDERSERVER:
                    textOrderServer = data.getStringExtra("text");
                    break;
            }
        }
    }
}
