/*
 * Screen for entering a new customer's details and sending them to the injected presenter.
 * setupActivityComponent injects mPresenter, initView inflates the layout kept in mRootView, and
 * initData wires each input row; initData reads mRootView and the bound mTextAddress, so it relies
 * on both being set first. Text watchers recolor the title bar save button as the name and number
 * fields change. A tap on that button validates the form, fills mMapCustomer and calls
 * mPresenter.addCustomer. The presenter answers through onSuccess, onError and onloaded, while the
 * address popup writes province and city into the same map through onSelected.
 */
package com.dalmedex.alian.ui.contacts;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.CustomTitleActivity;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.contacts.component.DaggerAddCustomerComponent;
import com.dalmedex.alian.ui.contacts.iview.IViewAddCustomer;
import com.dalmedex.alian.ui.contacts.module.AddCustomerModule;
import com.dalmedex.alian.ui.contacts.presenter.AddCustomerPresenter;
import com.dalmedex.alian.util.SelectAddrPop;
import com.dalmedex.alian.util.Utils;
import com.dalmedex.android.alian.util.DeviceUtils;
import com.dalmedex.android.alian.util.ScreenInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class AddCustomerActivity extends CustomTitleActivity
        implements SelectAddrPop.SelectAddrListener, IViewAddCustomer {

    /**
     * Intent extra key whose string value prefills the mobile or landline field at the end of
     * initData.
     */
    public static final String NUM = "num";

    @Inject
    AddCustomerPresenter mPresenter;

    @Bind(R.id.m_text_address)
    TextView mTextAddress;

    private View mRootView;

    private EditText mEditName;

    private EditText mEditMobile;

    private EditText mEditPhone;

    private EditText mEditCpyName;

    private EditText mEditAge;

    private EditText mEditEmail;

    private FrameLayout mNan, mNv;

    private SelectAddrPop mSelectAddrPop;

    /**
     * Request payload for the presenter, kept across save attempts, so a value from onSelected or
     * an earlier tap stays until it is overwritten or removed.
     */
    private Map<String, Object> mMapCustomer;

    private String mNum;

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerAddCustomerComponent.builder()
                .appComponent(appComponent)
                .addCustomerModule(new AddCustomerModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected View initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.activity_customer_add, null, false);
        return mRootView;
    }

    @Override
    protected void initData() {
        // Null when the extra is absent; the prefill at the end of this method checks it before
        // use.
        mNum = getIntent().getStringExtra(NUM);
        setTitleBarRightBtnText("保存");
        mSelectAddrPop = new SelectAddrPop(this, this);
        mMapCustomer = new HashMap<>();
        // Tapping the address opens the selection popup, which reports the choice back through
        // onSelected.
        mTextAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectAddrPop.popAddr(v, null);
            }
        });
        // name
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
                // The save button is highlighted only when the name is non-blank and at least one
                // of mobile or landline passes its format check; a blank name grays it.
                if (s.toString().trim().length() > 0) {
                    if (Utils.isMobileNum(mEditMobile.getEditableText().toString().trim())
                            || Utils.isPhoneNum(mEditPhone.getEditableText().toString().trim())) {
                        setTitleBarRightBtnText("保存", R.color.button_red_bg);
                    }
                } else {
                    setTitleBarRightBtnText("保存", Color.GRAY);
                }
            }
        });
        // mobile
        mEditMobile = mRootView.findViewById(R.id.layout_mobile).findViewById(R.id.m_edit_num);
        // The minus button scrolls the row left by 74dp to expose its delete control, but only
        // when Utils.isStringInvalid does not reject the field's text.
        mRootView.findViewById(R.id.layout_mobile).findViewById(R.id.m_btn_minus)
                .setOnClickListener(view -> {
                    if (!Utils.isStringInvalid(mEditMobile.getText().toString())) {
                        mRootView.findViewById(R.id.layout_mobile).scrollTo(DeviceUtils.dip2px(AddCustomerActivity.this, 74), 0);
                    }
                });
        // 删除
        mRootView.findViewById(R.id.layout_mobile).findViewById(R.id.m_text_delete)
                .setOnClickListener(view -> {
                    // Clearing the field fires the mobile watcher, and the row then scrolls back
                    // to show the field again.
                    mEditMobile.setText("");
                    mRootView.findViewById(R.id.layout_mobile).scrollTo(0, 0);
                });
        mEditMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Resets the red that a failed save sets, so the error color lasts only until the
                // next edit.
                mEditMobile.setTextColor(getResources().getColor(R.color.add_customer_text));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A valid mobile with a name highlights the button; an invalid mobile grays it
                // only when the landline is not valid either, so one valid number keeps the button
                // highlighted.
                if (Utils.isMobileNum(s.toString().trim())) {
                    if (mEditName.getEditableText().toString().trim().length() > 0) {
                        setTitleBarRightBtnText("保存", R.color.button_red_bg);
                    }
                } else if (!Utils.isPhoneNum(mEditPhone.getEditableText().toString().trim())) {
                    setTitleBarRightBtnText("保存", Color.GRAY);
                }
            }
        });
        ScreenInfo screenInfo = new ScreenInfo(this);
        int width = screenInfo.getWidth();
        // The number area is set to the screen width less 16dp converted to pixels, the same for
        // the landline row below.
        mRootView.findViewById(R.id.layout_mobile).findViewById(R.id.m_ll_num)
                .setLayoutParams(new LinearLayout.LayoutParams(width - DeviceUtils.dip2px(this, 16), LinearLayout.LayoutParams.MATCH_PARENT));
        // phone
        mEditPhone = findViewById(R.id.layout_phone).findViewById(R.id.m_edit_num);
        mRootView.findViewById(R.id.layout_phone).findViewById(R.id.m_btn_minus)
                .setOnClickListener(view -> {
                    if (!Utils.isStringInvalid(mEditPhone.getText().toString())) {
                        mRootView.findViewById(R.id.layout_phone).scrollTo(DeviceUtils.dip2px(AddCustomerActivity.this, 74), 0);
                    }
                });
        // 删除
        mRootView.findViewById(R.id.layout_phone).findViewById(R.id.m_text_delete)
                .setOnClickListener(view -> {
                    mEditPhone.setText("");
                    mRootView.findViewById(R.id.layout_phone).scrollTo(0, 0);
                });
        mRootView.findViewById(R.id.layout_phone).findViewById(R.id.m_ll_num)
                .setLayoutParams(new LinearLayout.LayoutParams(width - DeviceUtils.dip2px(this, 16), LinearLayout.LayoutParams.MATCH_PARENT));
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
                // Same rule as the mobile watcher, with the roles of the two numbers swapped.
                if (Utils.isPhoneNum(s.toString().trim())) {
                    if (mEditName.getEditableText().toString().trim().length() > 0) {
                        setTitleBarRightBtnText("保存", R.color.button_red_bg);
                    }
                } else if (!Utils.isMobileNum(mEditMobile.getEditableText().toString().trim())) {
                    setTitleBarRightBtnText("保存", Color.GRAY);
                }
            }
        });
        // 性别
        mNan = mRootView.findViewById(R.id.layout_gender).findViewById(R.id.m_fl_male);
        mNv = mRootView.findViewById(R.id.layout_gender).findViewById(R.id.m_fl_female);
        // Male is preselected, and the two click handlers keep exactly one of the pair selected,
        // which the save handler reads as gender.
        mNan.setSelected(true);
        mNan.setOnClickListener(view -> {
            mNan.setSelected(true);
            mNv.setSelected(false);
        });
        mNv.setOnClickListener(view -> {
            mNan.setSelected(false);
            mNv.setSelected(true);
        });
        // cpyname
        mEditCpyName = mRootView.findViewById(R.id.layout_company).findViewById(R.id.m_edit_name);
        mEditCpyName.setHint("所属企业");
        // 年龄
        mEditAge = mRootView.findViewById(R.id.layout_age).findViewById(R.id.m_edit_name);
        mEditAge.setHint("年龄");
        // Only the keyboard is limited to digits; the save handler still parses and range-checks
        // the value.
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
        // 邮箱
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
        // prefill the passed number as mobile or landline
        if (!Utils.isStringInvalid(mNum)) {
            if (Utils.isMobileNum(mNum)) {
                mEditMobile.setText(mNum);
            } else {
                mEditPhone.setText(mNum);
            }
        }

    }

    @Override
    public void onTitleBarRightBtnClick(View v) {
        // A blank name, or both numbers blank, ends the tap with no message.
        if (mEditName.getText().toString().trim().equals("") || (mEditMobile.getText().toString().trim().equals("")
                && mEditPhone.getText().toString().trim().equals(""))) {
            return;
        }
        String mobile = mEditMobile.getText().toString().trim();
        // Each number is checked only when non-empty, so one blank number is allowed while a
        // filled one must match its format.
        if (mobile.length() != 0 && !Utils.isMobileNum(mobile)) {
            showToast("手机格式不对!");
            mEditMobile.setTextColor(Color.RED);
            return;
        }
        String phone = mEditPhone.getText().toString().trim();
        if (phone.length() != 0 && !Utils.isPhoneNum(phone)) {
            showToast("固话格式不对!");
            mEditPhone.setTextColor(Color.RED);
            return;
        }
        if (mobile.length() + phone.length() == 0) {
            showToast("手机和固话不能同时为空！");
            return;
        }
        // An empty age skips the check. Otherwise 9 or 121 is rejected and 10 or 120 accepted, and
        // text that fails to parse, such as a value too large for int, gets the same message.
        if (!mEditAge.getEditableText().toString().equals("")) {
            try {
                int age = Integer.parseInt(mEditAge.getEditableText().toString());
                if (age < 10 || age > 120) {
                    showToast("年龄需要在10-120岁之间！");
                    mEditAge.setTextColor(Color.RED);
                    return;
                }
            } catch (Exception e) {
                showToast("年龄需要在10-120岁之间！");
                mEditAge.setTextColor(Color.RED);
                return;
            }
        }
        // An empty email passes; a non-empty one that fails Utils.isEmail stops the save with the
        // field in red.
        if (!Utils.isEmail(mEditEmail.getText().toString().trim())
                && !mEditEmail.getText().toString().trim().equals("")) {
            showToast("邮箱格式不对");
            mEditEmail.setTextColor(Color.RED);
        } else {
            mMapCustomer.put("customer_name", mEditName.getText().toString().trim());
            // Gender is sent as 1 for the male option and 2 for the female one.
            mMapCustomer.put("gender", mNan.isSelected() ? 1 : 2);
            mMapCustomer.put("mobile", mEditMobile.getText().toString().trim());
            mMapCustomer.put("enterprise_id", LoginManager.getCpyID());
            mMapCustomer.put("creator", LoginManager.getAgentid());
            mMapCustomer.put("telephone", mEditPhone.getText().toString().trim());
            // customer_type is 1 with no company name, or 2 with company_name set. A field cleared
            // after a failed save is taken out of the map again.
            if (mEditCpyName.getText().toString().trim().equals("")) {
                mMapCustomer.put("customer_type", 1);
                mMapCustomer.remove("company_name");
            } else {
                mMapCustomer.put("customer_type", 2);
                mMapCustomer.put("company_name", mEditCpyName.getText().toString().trim());
            }
            // The age becomes an estimated birth date: today's date with its year field rolled
            // back by the age, so age 30 gives the current year minus 30 on the same month and
            // day. Calendar.MONTH is zero-based, so January is sent as 0.
            if (mEditAge.getEditableText().toString().trim().length() > 0) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.roll(Calendar.YEAR, 0 - Integer.parseInt(mEditAge.getEditableText().toString()));
                mMapCustomer.put("year", cal.get(Calendar.YEAR));
                mMapCustomer.put("month", cal.get(Calendar.MONTH));
                mMapCustomer.put("day", cal.get(Calendar.DAY_OF_MONTH));
            } else {
                // Removing these keeps a birth date from an earlier attempt from being sent once
                // the age field is cleared.
                mMapCustomer.remove("year");
                mMapCustomer.remove("month");
                mMapCustomer.remove("day");
            }

            mMapCustomer.put("email", mEditEmail.getText().toString().trim());
            mMapCustomer.put("address", mTextAddress.getText().toString().trim());
            // The dialog stays up until the presenter calls onloaded.
            showProgressDialog("");
            mPresenter.addCustomer(mMapCustomer);
        }
    }

    @Override
    public void onSelected(int position, String address, String cityName) {
        // The position is stored as province_id and cityName as city, and both stay in the map for
        // later save attempts.
        mTextAddress.setText(address + " " + cityName);
        mMapCustomer.put("province_id", position);
        mMapCustomer.put("city", cityName);
        // Black text shows that an address has been chosen.
        mTextAddress.setTextColor(Color.BLACK);
    }

    @Override
    public void onSuccess(String msg) {
        // Shows the presenter's message, then closes the screen.
        showToast(msg);
        finish();
    }

    @Override
    public void onError(String error) {
        // The form stays open with its values, so the user can correct them and save again.
        showToast(error);
    }

    @Override
    public void onloaded() {
        // Closes the progress dialog opened by the save tap.
        cancelProgressDialog();
    }
}
