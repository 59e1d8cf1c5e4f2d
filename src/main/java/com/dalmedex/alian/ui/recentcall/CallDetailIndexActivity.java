/*
 * Shows one call history record and lets the user call back or save the number as a customer.
 * initData reads the contact type and record id from the intent and asks the injected presenter to
 * load them. The presenter answers through onLoadData, which fills the header views, stores the
 * record in mHistoryIndexDisplay and installs a fresh remark list adapter. Calling, adding a
 * customer and the customer-selection result all read the number from that stored record, so they
 * rely on a load having delivered a non-null record first. Remark and dial panel refresh events
 * rerun initData to reload.
 */
package com.dalmedex.alian.ui.recentcall;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalmedex.alian.R;
import com.dalmedex.alian.adapter.HistoryAdapter;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.CustomTitleActivity;
import com.dalmedex.alian.entity.data.HistoryIndexDisplay;
import com.dalmedex.alian.entity.data.HistoryInfo;
import com.dalmedex.alian.event.DialPanelRefreshEvent;
import com.dalmedex.alian.event.RemarkRefreshEvent;
import com.dalmedex.alian.manager.CallMgr;
import com.dalmedex.alian.ui.contacts.AddCustomerActivity;
import com.dalmedex.alian.ui.contacts.EditCustomerActivity;
import com.dalmedex.alian.ui.contacts.SelectCustomerActivity;
import com.dalmedex.alian.ui.recentcall.component.DaggerCallDetailIndexComponent;
import com.dalmedex.alian.ui.recentcall.iview.IViewCallDetailIndex;
import com.dalmedex.alian.ui.recentcall.module.CallDetailIndexModule;
import com.dalmedex.alian.ui.recentcall.presenter.CallDetailIndexPresenter;
import com.dalmedex.alian.util.DialUtil;
import com.dalmedex.alian.util.PopDialCall;
import com.dalmedex.alian.util.Utils;
import com.dalmedex.alian.view.MyListView;
import com.dalmedex.android.alian.ALContactsType;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CallDetailIndexActivity extends CustomTitleActivity implements IViewCallDetailIndex, EasyPermissions.PermissionCallbacks{
    /**
     * Intent extra keys: ID carries the record id and Type the integer form of ALContactsType; a
     * missing extra reads as 0.
     */
    public final static String ID = "mHistoryIndexDisplay";
    public final static String Type = "mHistoryIndexDisplayType";

    @Bind(R.id.m_text_name)
    TextView mTextName;
    @Bind(R.id.m_text_type)
    TextView mTextType;
    @Bind(R.id.m_text_call_type)
    TextView mTextCallType;
    @Bind(R.id.m_text_call_num)
    TextView mTextCallNum;
    @Bind(R.id.m_list_remark)
    MyListView mListRemark;


    @Inject
    CallDetailIndexPresenter mPresenter;

    /**
     * Set from the intent in initData and passed on when dialling over the network.
     */
    private ALContactsType type;
    private PopDialCall popDialCall;

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Builds the per-activity component with a module wrapping this activity as the view, then
        // injects mPresenter.
        DaggerCallDetailIndexComponent.builder()
                .appComponent(appComponent)
                .callDetailIndexModule(new CallDetailIndexModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected View initView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_history_call_index, null, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter exists only after the first onLoadData, so this refresh is skipped until
        // data has arrived.
        if (mAdapter!=null){mAdapter.notifyDataSetChanged();}
    }

    @Override
    protected void initData() {
        setTitle("通话详情");
        popDialCall = new PopDialCall(this);
        // A missing Type extra gives valueOf(0); the type decides both the title bar button and
        // the network dial below.
        type = ALContactsType.valueOf(getIntent().getIntExtra(Type,0));
        int id = getIntent().getIntExtra(ID,0);
        //客户类型为陌生人才显示
        if (type == ALContactsType.Stranger) {
            setTitleBarRightImageBtnSrc(R.drawable.add);
        } else {
            setTitleBarRightImageBtnSrc(-1);
        }
        // The loaded record and its remark list come back through onLoadData.
        mPresenter.loadData(type,id);
    }

    private void showActionSheet( View view) {
        popDialCall.popCall(view,true,false,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts at 0, so any clicked view other than the two named rows dials the same
                // way as ll_call_benji.
                int ctype = 0;
                switch (view.getId()) {
                    case R.id.ll_call_benji:
                        ctype = 0;
                        break;
                    case R.id.ll_call_wanglou:
                        ctype = 1;
                        break;
                    default:
                        break;
                }
                // The sheet is dismissed before dialling starts.
                popDialCall.dismiss();
                onClickCall(ctype);
            }
        });

    }

    /**
     * ctype 0 dials with DialUtil.tel and 1 with DialUtil.net plus the contact type; any other
     * value does nothing. Both read mHistoryIndexDisplay, so a record must already have been
     * loaded.
     */
    public void onClickCall(int ctype) {
        //选中的是哪个item
        if (ctype==0){
            DialUtil.tel(this,mHistoryIndexDisplay.getNum());
        }else if (ctype ==1){
            DialUtil.net(this,mHistoryIndexDisplay.getNum(),type);
        }
    }

    //电话号码信息
    private HistoryIndexDisplay mHistoryIndexDisplay;
    //选择联系人请求码
    private static final int REQUEST_CODE = 16;

    /**
     * Opens a dropdown under the title button that offers to create a customer from this number or
     * to attach it to an existing one. It does nothing before a record has loaded.
     */
    @Override
    public void onTitleBarRightImgBtnClick(View v) {
        //数据存在
        if (mHistoryIndexDisplay != null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.menu_add_customer, null);
            PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //点击弹窗外面是否消失
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            //从控件下方显示
            popupWindow.showAsDropDown(mTitleRightImgBtn, 0, 0);
            // New customer: AddCustomerActivity receives the number under the num extra.
            contentView.findViewById(R.id.textView_new_customer).setOnClickListener(view -> {
                popupWindow.dismiss();
                Intent intent = new Intent(this, AddCustomerActivity.class);
                intent.putExtra("num",mHistoryIndexDisplay.getNum());
                startActivity(intent);
            });
            // Existing customer: the pick comes back through onActivityResult under REQUEST_CODE.
            contentView.findViewById(R.id.textView_save_customer).setOnClickListener(view -> {
                popupWindow.dismiss();
                Intent intent = new Intent(this, SelectCustomerActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            });
        }
    }

    //选择联系人时回调这个方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed pick from the customer selector continues. The chosen customer_id, or
        // -1 when the result lacks it, goes to EditCustomerActivity together with this record's
        // number.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            Intent intent = new Intent(this, EditCustomerActivity.class);
            intent.putExtra("num",mHistoryIndexDisplay.getNum());
            intent.putExtra("customer_id",data.getIntExtra("customer_id",-1));
            startActivity(intent);
        }
    }

    /**
     * Either refresh event reruns initData, which rereads the intent, resets the title button and
     * popup helper, and reloads the record.
     */
    @Subscribe
    public void onEvent(RemarkRefreshEvent event) {
        initData();
    }

    @Subscribe
    public void onEvent(DialPanelRefreshEvent event) {
        initData();
    }

    @OnClick(R.id.m_btn_call)
    public void onViewClicked(View view) {
        // When CallMgr.checkCanCall returns false the click is ignored.
        if (!CallMgr.instance().checkCanCall(this))
            return;
        String phone = mHistoryIndexDisplay.getNum();
        // Numbers matching Utils.isEmail are dialled at once with the record's integer type; all
        // others first open the dial choice sheet.
        if (Utils.isEmail(phone)) {//sip号码 直接传递参数
            DialUtil.ip(this, phone,mHistoryIndexDisplay.getIntType());
        } else {//手机号码则需要选择回拨电话
            showActionSheet(view);
        }
    }
    //列表的适配器
    private HistoryAdapter mAdapter;

    @Override
    public void onLoadData(HistoryIndexDisplay mHistoryIndexDisplay, List<? extends HistoryInfo> mList) {
        // A null result leaves the earlier record, views and adapter as they were.
        if (mHistoryIndexDisplay != null) {
            this.mHistoryIndexDisplay = mHistoryIndexDisplay;
            mTextName.setText(mHistoryIndexDisplay.getName());
            mTextType.setText(mHistoryIndexDisplay.getType());
            mTextCallType.setText(mHistoryIndexDisplay.getCallType());
            mTextCallNum.setText(mHistoryIndexDisplay.getNum());
            // Each load replaces the adapter, so a later onResume refreshes the newest list.
            mAdapter = new HistoryAdapter(this,mList);
            mListRemark.setAdapter(mAdapter);

        }
    }


    /**
     * EasyPermission
     */
    private static final int REQUEST_CODE_PERMISSION_CALL = 2;

    /**
     * EasyPermission 回调函数，权限获取成功
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * EasyPermission 回调函数，权限获取失败
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanently denied permission leads to the app settings dialog; other denials do
        // nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "权限设置")
                    .setTitle("提示")
                    .setPositiveButton("去设置")
                    .setNegativeButton("确定", null)
                    .setRequestCode(REQUEST_CODE_PERMISSION_CALL)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to EasyPermissions, which reports back through
        // onPermissionsGranted or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
