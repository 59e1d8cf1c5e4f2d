/*
 * Shows a form for creating a new customer or editing an existing one, then checks the input and
 * passes it to the injected presenter. onCreate reads the intent extras, builds the address
 * picker, then calls initViews and initData. initData fills the name, number and company fields
 * from the locally cached customer, and onLoadData fills gender, email, age and address from a
 * Customer. Text watchers recolor the save button as the name and number fields change. Tapping
 * save runs onTitleBarRightBtnClick, which checks each field in turn, gathers the values into
 * mMapCustomer and calls addCustomer or editCustomer; onSuccess, onError and onDismiss handle the
 * result.
 */
package com.dalmedex.alian.ui.contacts;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.CustomTitleActivity;
import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.entity.http.Customer;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.contacts.component.DaggerEditCustomerComponent;
import com.dalmedex.alian.ui.contacts.iview.IViewEditCustomer;
import com.dalmedex.alian.ui.contacts.module.EditCustomerModule;
import com.dalmedex.alian.ui.contacts.presenter.EditCustomerPresenter;
import com.dalmedex.alian.util.SelectAddrPop;
import com.dalmedex.alian.util.Utils;
import com.dalmedex.android.alian.util.DeviceUtils;
import com.dalmedex.android.alian.util.ScreenInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class EditCustomerActivity extends CustomTitleActivity
        implements SelectAddrPop.SelectAddrListener, IViewEditCustomer {

    /**
     * Root of the inflated form layout; initViews looks up most row views inside it, so it must be
     * set by initView before initViews runs.
     */
    private View mRootView;

    /**
     * Intent extra keys: NUM carries a phone number to prefill, and CUSTOMER_ID carries the id of
     * the customer to edit.
     */
    public static final String NUM = "num";
    public static final String CUSTOMER_ID = "customer_id";
    @Bind(R.id.m_text_address)
    TextView mTextAddress;

    /**
     * Several rows reuse one row layout, so the same child id (m_edit_name or m_edit_num) is found
     * under different row ids.
     */
    private EditText mEditName, mEditMobile, mEditPhone, mEditCpyName, mEditAge, mEditEmail;
    private String mNum;
    private FrameLayout mNan, mNv;
    /**
     * Request parameters for add or edit; created in initData and kept across save attempts, so
     * the province_id and city put by onSelected stay in it until the next save.
     */
    private Map<String, Object> mMapCustomer;
    private SelectAddrPop mSelectAddrPop;
    /**
     * Locally cached customer for mCustomerId, or null when creating a customer or when the cache
     * has no entry for that id.
     */
    private BaseCustomer mCustomer;
    /**
     * -1 means a new customer; any other value makes saving call editCustomer and adds customer_id
     * to the request.
     */
    private int mCustomerId;
    @Inject
    EditCustomerPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mNum is null when the extra is absent; initData checks it with isStringInvalid before
        // using it.
        mNum = getIntent().getStringExtra(NUM);
        mCustomerId = getIntent().getIntExtra(CUSTOMER_ID, -1);
        mSelectAddrPop = new SelectAddrPop(this, this);
        initViews();
        initData();
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Builds the injector from the app-wide component and a module that holds this view, which
        // fills mPresenter.
        DaggerEditCustomerComponent.builder()
                .appComponent(appComponent)
                .editCustomerModule(new EditCustomerModule(this))
                .build().inject(this);

    }

    @Override
    protected View initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.activity_customer_add, null, false);
        return mRootView;
    }

    private void initViews() {
        setTitleBarRightBtnText("保存");
        // When editing, the picker opens on the cached customer's City; for a new customer it is
        // given null.
        mTextAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectAddrPop.popAddr(v, mCustomer != null ? mCustomer.City : null);
            }
        });
        mEditName = mRootView.findViewById(R.id.layout_name).findViewById(R.id.m_edit_name);
        mEditName.setHint("姓名");
        mEditName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button turns red only when the name is non-empty and at least one number is
                // valid; an empty name turns it gray, and a non-empty name with no valid number
                // leaves the color unchanged.
                if (s.toString().trim().length() > 0) {
                    if (Utils.isMobileNum(mEditMobile.getEditableText().toString().trim()) ||
                           Utils.isPhoneNum(mEditPhone.getEditableText().toString().trim())) {
                        setTitleBarRightBtnText("保存", R.color.button_red_bg);
                    }
                } else {
                    setTitleBarRightBtnText("保存", Color.GRAY);
                }
            }
        });

        mEditMobile = mRootView.findViewById(R.id.layout_mobile).findViewById(R.id.m_edit_num);
        mRootView.findViewById(R.id.layout_mobile).findViewById(R.id.m_btn_minus)
                .setOnClickListener(v -> {
                    // An empty field does not scroll; otherwise the row is shifted 74dp sideways,
                    // and the m_text_delete click below clears the field and scrolls it back to 0.
                    if (!Utils.isStringInvalid(mEditMobile.getText().toString()))
                        mRootView.findViewById(R.id.layout_mobile).scrollTo(DeviceUtils.dip2px(this, 74), 0);
                });
        mRootView.findViewById(R.id.layout_mobile).findViewById(R.id.m_text_delete)
                .setOnClickListener(v -> {
                    mEditMobile.setText("");
                    mRootView.findViewById(R.id.layout_mobile).scrollTo(0, 0);
                });
        mEditMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Typing restores the normal color, undoing the red set by a failed format check
                // on save.
                mEditMobile.setTextColor(getResources().getColor(R.color.add_customer_text));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A valid mobile plus a name turns the button red; an invalid mobile turns it gray
                // only if the landline is not valid either, so one valid number keeps it red.
                if (Utils.isMobileNum(s.toString().trim())) {
                    if (mEditName.getEditableText().toString().trim().length() > 0) {
                        setTitleBarRightBtnText("保存", R.color.button_red_bg);
                    }
                } else if (!Utils.isPhoneNum(mEditPhone.getEditableText().toString().trim())) {
                    setTitleBarRightBtnText("保存", Color.GRAY);
                }
            }
        });


        LinearLayout.LayoutParams lp;
        int width = new ScreenInfo(this).getWidth();
        // The number row gets a fixed width of screen width minus 16dp instead of following its
        // parent's width.
        lp = new LinearLayout.LayoutParams(width - DeviceUtils.dip2px(this, 16), ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.findViewById(R.id.layout_mobile).findViewById(R.id.m_ll_num).setLayoutParams(lp);

        mEditPhone = findViewById(R.id.layout_phone).findViewById(R.id.m_edit_num);
        mRootView.findViewById(R.id.layout_phone).findViewById(R.id.m_btn_minus)
                .setOnClickListener(v -> {
                    if (!Utils.isStringInvalid(mEditPhone.getText().toString()))
                        mRootView.findViewById(R.id.layout_phone).scrollTo(DeviceUtils.dip2px(
                                this, 74), 0);
                });
        mRootView.findViewById(R.id.layout_phone).findViewById(R.id.m_text_delete)
                .setOnClickListener(v -> {
                    mEditPhone.setText("");
                    mRootView.findViewById(R.id.layout_phone).scrollTo(0, 0);
                });
        lp = new LinearLayout.LayoutParams(width - DeviceUtils.dip2px(this, 16), ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.findViewById(R.id.layout_phone).findViewById(R.id.m_ll_num).setLayoutParams(lp);
        ((TextView) mRootView.findViewById(R.id.layout_phone).findViewById(R.id.m_text_name)).setText("固话");
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mEditPhone.setTextColor(getResources().getColor(R.color.add_customer_text));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the mobile watcher: a valid landline plus a name turns the button red,
                // and it turns gray only when the mobile is not valid either.
                if (Utils.isPhoneNum(s.toString().trim())) {
                    if (mEditName.getEditableText().toString().trim().length() > 0) {
                        setTitleBarRightBtnText("保存", R.color.button_red_bg);
                    }
                } else if (!Utils.isMobileNum(mEditMobile.getEditableText().toString().trim())) {
                    setTitleBarRightBtnText("保存", Color.GRAY);
                }
            }
        });
        mNan = mRootView.findViewById(R.id.layout_gender).findViewById(R.id.m_fl_male);
        mNv = mRootView.findViewById(R.id.layout_gender).findViewById(R.id.m_fl_female);
        // The m_fl_male frame starts selected, and the two frames act as one choice: each click
        // selects one and clears the other, and save turns the choice into gender 1 or 2.
        mNan.setSelected(true);
        mNan.setOnClickListener(v -> {
            mNan.setSelected(true);
            mNv.setSelected(false);
        });
        mNv.setOnClickListener(v -> {
            mNan.setSelected(false);
            mNv.setSelected(true);
        });
        mEditCpyName = mRootView.findViewById(R.id.layout_company).findViewById(R.id.m_edit_name);
        mEditCpyName.setHint("所属企业");

        mEditAge = mRootView.findViewById(R.id.layout_age).findViewById(R.id.m_edit_name);
        mEditAge.setHint("年龄");
        // Number input keeps letters out, but a very long number can still overflow int, which the
        // age check on save catches.
        mEditAge.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditAge.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mEditAge.setTextColor(getResources().getColor(R.color.add_customer_text));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mEditEmail = mRootView.findViewById(R.id.layout_email).findViewById(R.id.m_edit_name);
        mEditEmail.setHint("邮箱");
        mEditEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mEditEmail.setTextColor(getResources().getColor(R.color.add_customer_text));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initData() {
        // The request map is created here, so onSelected and onTitleBarRightBtnClick rely on
        // initData having run.
        mMapCustomer = new HashMap<>();
        initViews();
        if (mCustomerId != -1) {
            // Only name, both numbers and company come from the cache; getCustomerItem asks the
            // presenter for the full record, and onLoadData sets gender, email, age and address.
            mCustomer = ContactsManager.getCustomerByID(mCustomerId);
            if (mCustomer != null) {
                mEditName.setText(mCustomer.mName);
                mEditMobile.setText(mCustomer.Mobile);
                mEditPhone.setText(mCustomer.Phone);
                mEditCpyName.setText(mCustomer.company_name);
                mPresenter.getCustomerItem(mCustomerId);
            }
        }
        // A number passed in the intent goes to the mobile field if it matches mobile format,
        // otherwise to the landline field, in place of the customer's stored one.
        if (!Utils.isStringInvalid(mNum)) {
            if (Utils.isMobileNum(mNum)) {
                mEditMobile.setText(mNum);
            } else {
                mEditPhone.setText(mNum);
            }
        }

    }

    /**
     * Parses Birthday as yyyy-MM-dd and passes the Date to Utils.getAge; a null customer or
     * birthday gives 未知, and any exception, such as "1990/05/01" failing to parse, also gives 未知.
     */
    public String getDisplayAge(Customer customer) {
        String age = "未知";
        if (customer != null) {
            if (customer.Birthday != null) {
                SimpleDateFormat sdf;
                try {
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = sdf.parse(customer.Birthday);
                    int a = Utils.getAge(date);
                    age = String.valueOf(a);
                } catch (Exception e) {
                    age = "未知";
                }
            }
        }
        return age;
    }
    @Override
    public void onTitleBarRightBtnClick(View v) {
        // Returns silently, without a toast, when the name is empty or both numbers are empty; the
        // button stays clickable but does nothing.
        if (mEditName.getText().toString().trim().equals("") || (mEditMobile.getText().toString().trim().equals("") &&
                mEditPhone.getText().toString().trim().equals(""))) {
            return;
        }
        String m = mEditMobile.getText().toString().trim();
        // An empty mobile is allowed, but a non-empty one must pass isMobileNum; the first field
        // that fails stops the save with a toast and red text.
        if ((m.length() != 0) && (!Utils.isMobileNum(m))) {
            showToast("手机格式不对!");
            mEditMobile.setTextColor(Color.RED);
            return;
        }
        String p = mEditPhone.getText().toString().trim();
        if ((p.length() != 0) && (!Utils.isPhoneNum(p))) {
            showToast("固话格式不对!");
            mEditPhone.setTextColor(Color.RED);
            return;
        }
        if ((m.length() + p.length()) == 0) {
            showToast("手机和固话不能同时为空！");
            return;
        }

        // Ages 10 to 120 inclusive pass, so 9 and 121 are rejected; a value too large for int
        // throws NumberFormatException and gets the same message.
        if (!mEditAge.getEditableText().toString().equals("")) {
            try {
                if (Integer.parseInt(mEditAge.getEditableText().toString()) < 10 ||
                        Integer.parseInt(mEditAge.getEditableText().toString()) > 120) {
                    showToast("年龄需要在10-120岁之间！");
                    mEditAge.setTextColor(Color.RED);
                    return;
                }
            } catch (Exception ee) {
                showToast("年龄需要在10-120岁之间！");
                mEditAge.setTextColor(Color.RED);
                return;
            }

        }
        if (!Utils.isEmail(mEditEmail.getText().toString().trim()) && !mEditEmail.getText().toString().trim().equals("")) {
            showToast("邮箱格式不对");
            mEditEmail.setTextColor(Color.RED);
            return;
        }
        // customer_id is only sent for edits.
        if (mCustomerId != -1) {
            mMapCustomer.put("customer_id", mCustomerId);
        }
        mMapCustomer.put("customer_name", mEditName.getText().toString().trim());
        // 1 when the m_fl_male frame is selected, otherwise 2.
        mMapCustomer.put("gender", mNan.isSelected() ? 1 : 2);
        mMapCustomer.put("mobile", mEditMobile.getText().toString().trim());
        mMapCustomer.put("enterprise_id", LoginManager.getCpyID());
        mMapCustomer.put("creator", LoginManager.getAgentid());
        mMapCustomer.put("telephone", mEditPhone.getText().toString().trim());
        // An empty company name gives customer_type 1; otherwise the type is 2 and company_name is
        // sent too.
        if (mEditCpyName.getText().toString().trim().equals("")) {
            mMapCustomer.put("customer_type", 1);
        } else {
            mMapCustomer.put("customer_type", 2);
            mMapCustomer.put("company_name", mEditCpyName.getText().toString().trim());
        }
        if (mEditAge.getEditableText().toString().trim().length() > 0) {
            // Derive a birth date from the entered age
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // roll changes only the YEAR field and keeps month and day, so age 30 gives the
            // current year minus 30 with today's month and day; MONTH is zero-based, so January is
            // sent as 0.
            calendar.roll(Calendar.YEAR, 0 - Integer.parseInt(mEditAge.getEditableText().toString()));
            mMapCustomer.put("year", calendar.get(Calendar.YEAR));
            mMapCustomer.put("month", calendar.get(Calendar.MONTH));
            mMapCustomer.put("day", calendar.get(Calendar.DATE));
        }

        // An empty email or address is sent as an empty string; address is the displayed text,
        // while province_id and city come only from onSelected.
        mMapCustomer.put("email", mEditEmail.getText().toString().trim());
        mMapCustomer.put("address", mTextAddress.getText().toString().trim());
        // The dialog is closed in onDismiss.
        showProgressDialog("");
        // -1 selects add; otherwise edit is called with the same map and the id.
        if (mCustomerId == -1) {
            mPresenter.addCustomer(mMapCustomer);
        } else {
            mPresenter.editCustomer(mMapCustomer, mCustomerId);
        }
    }

    @Override
    public void onSelected(int location, String currentProvince, String currentCity) {
        // Shows province and city with one space between them, e.g. province P and city C give "P
        // C"; location is stored as province_id.
        mTextAddress.setText(currentProvince + " " + currentCity);
        mMapCustomer.put("province_id", location);
        mMapCustomer.put("city", currentCity);
        mTextAddress.setTextColor(Color.BLACK);

    }


    @Override
    public void onSuccess(String success) {
        // Shows the message and closes the screen, whereas onError shows its message and keeps the
        // form open for another try.
        showToast(success);
        finish();
    }

    @Override
    public void onError(String errno) {
        showToast(errno);
    }

    @Override
    public void onLoadData(Customer data) {
        // Gender 1 selects the m_fl_male frame; any other value, including 0, selects the female
        // frame.
        mNan.setSelected(data.Gender == 1);
        mNv.setSelected(data.Gender == 1 ? false : true);
        mEditEmail.setText(data.Email);
        // An unknown age leaves the field empty, so the form can be saved as it is.
        String age = getDisplayAge(data);
        mEditAge.setText("未知".equals(age) ? "" : age);
        // Restores the address text and sets the picker's current province item to data.Province;
        // province_id and city enter the request map only through onSelected.
        mTextAddress.setText(data.Address);
        mSelectAddrPop.setProvinceCurrentItem(data.Province);
    }

    @Override
    public void onDismiss() {
        // Closes the progress dialog opened before the add or edit request.
        cancelProgressDialog();
    }
}
