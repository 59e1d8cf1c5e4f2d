/*
 * Shows one customer's details and recent calls, and lets the user dial the customer's mobile or
 * landline. initData reads the customer id from the launching intent, loads a stored record from
 * ContactsManager, fills the text views and asks the injected presenter for call history. Each
 * onResume asks the presenter for a fresh record, which comes back through onSuccess or onError;
 * that result also decides whether the back button works. Tapping a call button records which
 * number to use, opens a popup, and on the user's choice onClickCall dials locally or over the
 * network.
 */
package com.dalmedex.alian.ui.contacts;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalmedex.alian.R;
import com.dalmedex.alian.adapter.HistoryAdapter;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.CustomTitleActivity;
import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.entity.data.CustomerHistory;
import com.dalmedex.alian.entity.http.Customer;
import com.dalmedex.alian.entity.region.RegionManager;
import com.dalmedex.alian.event.DialPanelRefreshEvent;
import com.dalmedex.alian.event.RemarkRefreshEvent;
import com.dalmedex.alian.manager.CallMgr;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.ui.contacts.component.DaggerCustomerDetailComponent;
import com.dalmedex.alian.ui.contacts.iview.IViewCustomerDetail;
import com.dalmedex.alian.ui.contacts.module.CustomerDetailModule;
import com.dalmedex.alian.ui.contacts.presenter.CustomerDetailPresenter;
import com.dalmedex.alian.util.DialUtil;
import com.dalmedex.alian.util.PopDialCall;
import com.dalmedex.alian.util.Utils;
import com.dalmedex.alian.view.MyListView;
import com.dalmedex.android.alian.ALContactsType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CustomerDetailActivity extends CustomTitleActivity
        implements IViewCustomerDetail, EasyPermissions.PermissionCallbacks {

    /**
     * Intent extra key for the customer id; initData reads it with a default of 0 when the extra
     * is absent.
     */
    public static final String CONTACTS_ID = "contact_id";   //意图存值常量

    /**
     * Starts as the record from ContactsManager and is replaced by the presenter's record in
     * onSuccess; its ID drives every presenter call and the edit screen.
     */
    private BaseCustomer model;//联系人  成员变量列表

    //Presenter通过Dagger注入
    @Inject
    CustomerDetailPresenter mPresenter;

    @Bind(R.id.m_text_name)
    TextView            mTextName;      // 客户名字
    @Bind(R.id.text_short_name)
    TextView            mTextShortName; // 客户短名
    @Bind(R.id.m_text_mobile)
    TextView            mTextMobile;    // 客户手机号
    @Bind(R.id.m_rl_mobile)
    RelativeLayout      mRLMobile;      // 客户手机信息栏
    @Bind(R.id.m_text_phone)
    TextView            mTextPhone;     // 客户电话
    @Bind(R.id.m_rl_phone)
    RelativeLayout      mRLPhone;       // 客户电话信息栏
    @Bind(R.id.m_text_company_name)
    TextView            mTextCompanyName; //客户公司名称
    @Bind(R.id.m_ll_company_name)
    LinearLayout        mLLCompanyName; // 公司名称信息栏

    @Bind(R.id.m_text_gender)
    TextView            mTextGender;    // 客户性别
    @Bind(R.id.m_text_age)
    TextView            mTextAge;       // 客户年龄
    @Bind(R.id.m_text_email)
    TextView            mTextEmail;     // 客户邮箱
    @Bind(R.id.m_ll_email)
    LinearLayout        mLLEmail;       // 邮箱信息栏
    @Bind(R.id.m_ll_address)
    LinearLayout        mLLAddress;     // 地址信息栏
    @Bind(R.id.m_text_address)
    TextView            mTextAddress;   // 地址栏

    @Bind(R.id.m_list_recentcall)
    MyListView mListRecentcall;    //最近通话列表


    private PopDialCall   popDialCall; //拨号功能窗口

    private HistoryAdapter mAdpter; //通话记录 数据适配器

    /**
     * Set by onViewClicked before the popup opens; true dials model.Mobile, false dials
     * model.Phone.
     */
    private boolean        mCallMobile; // 是否拨打手机


    /**
     * Stays false until the presenter answers, so back presses before the first onSuccess or
     * onError are ignored; after that the presenter's isClick value decides.
     */
    private boolean liftCanClick = false;//标记 返回按钮是否可以点击



    /**
     * Builds the Dagger component with this activity as the module's view, then fills mPresenter;
     * every presenter call depends on this having run.
     */
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerCustomerDetailComponent.builder()
                .appComponent(appComponent)
                .customerDetailModule(new CustomerDetailModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected View initView() {
        return LayoutInflater.from(mContext) //绑定布局
                .inflate(R.layout.activity_customer_details, null, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dereferences model, so initData must have set it before the first resume.
        mPresenter.getCustomerItem(model.ID);
    }

    @Override
    protected void initData() {
        setTitle("联系人详情");    //标题
        setTitleBarLeftBtnText(getResources().getString(R.string.allcontacts));//返回按钮
        setTitleBarRightBtnText(getResources().getString(R.string.edit));  //编辑按钮



        int contactsId = getIntent().getIntExtra(CONTACTS_ID, 0);
        model = ContactsManager.getCustomerByID(contactsId);

        popDialCall = new PopDialCall(this);       //拨号弹出按钮初始化

        // 客户的基本信息
        mTextMobile     .setText(Utils.ToDivider(model.Mobile));
        mTextPhone      .setText(Utils.ToDividerPhone(model.Phone));
        mTextName       .setText(model.mName);
        mTextShortName  .setText(Utils.getShortName(model.mName));
        // Only the city is shown at first; onSuccess replaces it with the full formatted address
        // or hides the row.
        mTextAddress    .setText(model.City);             //显示地址
        mTextCompanyName.setText(model.company_name);           //显示公司名字
        mListRecentcall.userDividerLine = false; // 去掉历史列表的分割线
        initAdapter(); //初始化adapter
    }
    /**
     * Uses Province as an index into RegionManager's province list, and any index at or beyond the
     * list size yields 未知. Example: with 34 provinces and Province 2, the result is the third
     * province's name, the city and the address, joined by single spaces. An invalid city or
     * address becomes an empty string between the spaces.
     */
    public String getDisplayAddress(Customer customer){
        int size = RegionManager.getProvinces().size();
        String address ;
        if (customer.Province < size){
            address = String.format("%s %s %s",
                    RegionManager.getProvinces().get(customer.Province).getName(),
                    Utils.isStringInvalid(customer.City)?"":customer.City,
                    Utils.isStringInvalid(customer.Address)?"":customer.Address
                    );
        }else {
            address = "未知";
        }
        return address;
    }
    /**
     * Parses Birthday as yyyy-MM-dd and hands the date to Utils.getAge. A null customer or
     * birthday skips parsing, and a string such as 1990/05/01 makes parse throw; both paths return
     * 未知.
     */
    public String getDisplayAge(Customer customer){
        String age = "未知";
        if (customer!=null&&customer.Birthday!=null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date birth = sdf.parse(customer.Birthday);
                age = String.valueOf(Utils.getAge(birth));
            }catch (Exception e){
                e.printStackTrace();
                age = "未知";
            }
        }
        return age;
    }

    /**
     *  标题返回按钮
     */
    @Override
    public void onTitleBarLeftBtnClick(View v) {
        if (liftCanClick) {
            super.onTitleBarLeftBtnClick(v);
        }
    }
    /**
     * 编辑按钮，去往联系人编辑页
     */
    @Override
    public void onTitleBarRightBtnClick(View v) {
        Intent intent = new Intent(this, EditCustomerActivity.class);
        // EditCustomerActivity receives the id under customer_id, not CONTACTS_ID; onResume
        // fetches the record again when this activity resumes.
        intent.putExtra("customer_id", model.ID);
        startActivity(intent);
    }

    /**
     * 点击拨打电话，0为本机拨打，其他为网络拨打
     */
    public void onClickCall(int style) {
        // Style 0 uses DialUtil.tel; any other value uses DialUtil.net, tagged as a customer
        // contact.
        if (style == 0) {
            DialUtil.tel(this, mCallMobile ? model.Mobile : model.Phone);
        } else {
            DialUtil.net(this, mCallMobile ? model.Mobile : model.Phone, ALContactsType.Customer);
        }
    }
    // 初始化adapter
    private void initAdapter() {
        // Only requests the load; the list adapter is set later in onLoadHistory.
        mPresenter.loadHistory(model.ID);
    }

    /**
     * Remark and dial-panel events both reload the call history.
     */
    @Subscribe
    public void onEvent(RemarkRefreshEvent event) {
        initAdapter();
    }

    @Subscribe
    public void onEvent(DialPanelRefreshEvent event) {
        initAdapter();
    }

    /**
     * iView 获取到联系人数据 并设置页面
     */
    @Override
    public void onSuccess(Customer customer, boolean isClick) {
        // Recorded before the null check, so a null customer still updates whether back is
        // allowed.
        liftCanClick = isClick;
        if (customer!=null) {
            // The fetched customer replaces the stored one, so edits show and its numbers are
            // dialed.
            model = customer;
            mTextMobile     .setText(Utils.ToDivider(model.Mobile));
            mTextPhone      .setText(Utils.ToDividerPhone(model.Phone));
            mTextName       .setText(model.mName);
            mTextShortName  .setText(Utils.getShortName(model.mName));
            mTextCompanyName.setText(model.company_name);
            // Gender 1 shows 男; every other value, including 0, shows 女.
            mTextGender.setText(customer.Gender == 1 ? "男" : "女");
            mTextEmail.setText(customer.Email);
            mTextAge.setText(getDisplayAge(customer));
            // Unlike the rows below, the address row is shown again once an address is valid.
            if (Utils.isStringInvalid(customer.Address)) {
                mLLAddress.setVisibility(View.GONE);
            } else {
                mLLAddress.setVisibility(View.VISIBLE);
                mTextAddress.setText(getDisplayAddress(customer));
            }
            // Rows are only ever hidden here, so a hidden row stays hidden for this screen.
            if (Utils.isStringInvalid(model.Mobile)){
                mRLMobile.setVisibility(View.GONE);
            }
            if (Utils.isStringInvalid(model.Phone)){
                mRLPhone.setVisibility(View.GONE);
            }
            if (Utils.isStringInvalid(model.company_name)){
                mLLCompanyName.setVisibility(View.GONE);
            }
            if (Utils.isStringInvalid(customer.Email)){
                mLLEmail.setVisibility(View.GONE);
            }
        }
    }

    /**
     * iView 获取联系人数据失败
     * @param error 错误原因
     */
    @Override
    public void onError(String error, boolean isClick) {
        // A failure also sets the flag, so an error can enable the back button too.
        liftCanClick = isClick;
        showToast(error);
    }

    /**
     * iView 获取通话记录成功
     * @param mList 通话记录
     */
    @Override
    public void onLoadHistory(List<CustomerHistory> mList) {
        // A new adapter replaces the old one on each load rather than updating its data.
        mAdpter = new HistoryAdapter(this, mList);
        mListRecentcall.setAdapter(mAdpter);
    }

    @OnClick({R.id.m_btn_call, R.id.m_btn_call_phone})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.m_btn_call: // 手机
                if (CallMgr.instance().checkCanCall(this)){
                    // Set before the popup opens, because onClickCall reads it only after the user
                    // picks an option.
                    mCallMobile = true;
                    View.OnClickListener itemsOnClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Defaults to 0, so a click on any view other than the two options
                            // dials locally.
                            int style = 0;
                            switch (v.getId()) {
                                case R.id.ll_call_benji: // 本机拨打
                                    style = 0;
                                    break;
                                case R.id.ll_call_wanglou: // 网络拨打
                                    style = 1;
                                    break;
                            }
                            popDialCall.dismiss();
                            onClickCall(style);
                        }
                    };
                    popDialCall.popCall(v, true, false, itemsOnClick);
                }
                break;
            case R.id.m_btn_call_phone: // 固定电话
                if (CallMgr.instance().checkCanCall(this)){
                    // Same flow as the mobile case, except that false makes onClickCall dial the
                    // landline.
                    mCallMobile = false;
                    View.OnClickListener itemsOnPhone = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int style = 0;
                            switch (v.getId()) {
                                case R.id.ll_call_benji: // 本机拨打
                                    style = 0;
                                    break;
                                case R.id.ll_call_wanglou: // 网络拨打
                                    style = 1;
                                    break;
                            }
                            popDialCall.dismiss();
                            onClickCall(style);
                        }
                    };
                    popDialCall.popCall(v, true, false, itemsOnPhone);
                }
                break;
        }
    }


    /**
     * Forwards results to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Only a permanent denial leads to the settings dialog; an ordinary denial is accepted
     * silently.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 权限被永久拒绝时，提示去设置页开启
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Request code 2 is used when the settings screen is started; the negative button only
            // closes the dialog.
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
