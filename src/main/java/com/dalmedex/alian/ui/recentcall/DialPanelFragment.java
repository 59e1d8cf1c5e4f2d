/*
 * Runs the dial panel screen: a keypad fills the phone field, two tabbed history lists show calls,
 * and a search list replaces history while the field holds text. The injected presenter loads
 * history and runs searches, answering through onLoadData and onSearch. A tap on the call button,
 * a history row or a search row stores the number and its source in the mPrepare fields. A pop-up
 * sheet then picks the dialing route. initData must run after views are bound, and init must run
 * before onLoadData or onSearch, since those use the adapters init creates.
 */
package com.dalmedex.alian.ui.recentcall;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnLongClick;
import butterknife.OnTextChanged;

import com.dalmedex.alian.R;
import com.dalmedex.alian.adapter.Adapter;
import com.dalmedex.alian.adapter.LookupNumAdapter;
import com.dalmedex.alian.adapter.ViewHolder;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.BaseFragment;
import com.dalmedex.alian.entity.LookupNum;
import com.dalmedex.alian.entity.data.CustomerHistoryIndex;
import com.dalmedex.alian.entity.data.EmployeeHistoryIndex;
import com.dalmedex.alian.entity.data.HistoryIndexDisplay;
import com.dalmedex.alian.event.DialPanelRefreshEvent;
import com.dalmedex.alian.ui.main.AlianActivity;
import com.dalmedex.alian.ui.recentcall.component.DaggerDialPanelComponent;
import com.dalmedex.alian.ui.recentcall.iview.IViewDialPanel;
import com.dalmedex.alian.ui.recentcall.module.DialPanelModule;
import com.dalmedex.alian.ui.recentcall.presenter.DialPanelPresenter;
import com.dalmedex.alian.util.DialUtil;
import com.dalmedex.alian.util.PopDialCall;
import com.dalmedex.alian.util.Utils;
import com.dalmedex.alian.view.PhoneEditText;
import com.dalmedex.android.alian.ALContactsType;
import com.dalmedex.android.alian.network.NetworkCheck;
import com.dalmedex.android.alian.network.NetworkStatusEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class DialPanelFragment extends BaseFragment implements IViewDialPanel
        , EasyPermissions.PermissionCallbacks {


    /**
     * Null until setupActivityComponent runs the Dagger injection; loading, searching and the
     * sheet calls that go through the presenter all need it.
     */
    @Inject
    DialPanelPresenter mPresenter;


    //**************************注解*****************************************

    @Bind(R.id.m_rl_network_status)
    RelativeLayout mRLNetworkStatus;

    /**
     * Written directly by DialPanelFragment$$ViewBinder, so these bound fields stay non-private
     * and are null after unbind; the two tab labels are restyled together by selectedTab.
     */
    @Bind(R.id.m_text_call_all)
    TextView mTextCallAll;

    @Bind(R.id.m_text_call_lost)
    TextView mTextCallLost;

    /**
     * The tab handlers in onViewClicked show one of the two history lists and hide the other.
     */
    @Bind(R.id.m_list_call_all)
    ListView mListCallAll;

    @Bind(R.id.m_list_call_lost)
    ListView mListCallLost;

    @Bind(R.id.m_ll_call_history)
    LinearLayout mLLCallHistory;

    @Bind(R.id.m_edit_phone)
    PhoneEditText mEditPhone;

    /**
     * Filled by mLookupNumAdapter from search results; a row tapped here goes to the lookup branch
     * of onItemClick.
     */
    @Bind(R.id.m_list_search_num)
    ListView mListSearchNum;

    @Bind(R.id.m_ll_call_select)
    LinearLayout mLLCallSelect;

    @Bind(R.id.m_ll_t9_input)
    LinearLayout mLLT9Input;

    //***********************数据属性***************************************
    private List<HistoryIndexDisplay> indexDisplayList = new ArrayList<>();
    /**
     * The fragment's own copies of the presenter's two history lists; onLoadData clears and
     * refills both, then refresh hands them to the adapters.
     */
    private List<HistoryIndexDisplay> indexDisplayListNo = new ArrayList<>();

    /**
     * Created in init and null before it, so refresh and onSearch depend on init having run.
     */
    private Adapter<HistoryIndexDisplay> mAllHistoryAdapter;
    private Adapter<HistoryIndexDisplay> mLostHistoryAdapter;
    private LookupNumAdapter mLookupNumAdapter;

    /**
     * True while the all-calls tab is selected; onViewClicked checks it so that only a real tab
     * change restyles the tabs and swaps the lists.
     */
    private boolean mAllHistoryIndex = true;//选择的是全部通话记录和未接来电的记录

    private PopDialCall popDialCall;
    /**
     * The three mPrepare fields hold a pending call between a tap and a sheet choice: the number,
     * plus at most one source, either a history row or a lookup result. Each tap path sets all
     * three, so a source left from an earlier tap never pairs with a new number.
     */
    private String mPrepareCallNum;
    private HistoryIndexDisplay mPrepareCallHistoryIndex;
    private LookupNum mPrepareLookupNum;

    //**************************************************************************************************
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerDialPanelComponent
                .builder()
                .appComponent(appComponent)
                .dialPanelModule(new DialPanelModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; passing container still lets the layout's root parameters apply.
        return inflater.inflate(R.layout.fragment_dialpannel, container, false);

    }

    /**
     * Sets the banner from the current connection state, then makes it open network settings on
     * tap. It runs at start and on every refresh event, and setOnClickListener replaces the
     * earlier listener instead of adding another.
     */
    private void checkNetwork() {
        if (NetworkCheck.isNetworkConnected(this.getActivity())) {
            mRLNetworkStatus.setVisibility(View.GONE);
        } else {
            mRLNetworkStatus.setVisibility(View.VISIBLE);
        }
        //没有网络时，点击设置网络
        mRLNetworkStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NetworkCheck.openSeting(DialPanelFragment.this.getActivity());
            }
        });
    }

    private void init() {
        android.content.res.Configuration config = getResources().getConfiguration();
        int smallestScreenWidth = config.smallestScreenWidthDp;//获得手机当前配置之中的smallestScreenWidthDp属性
        Log.i("TAG","----------------smallestScreenWidth:"+smallestScreenWidth);

        // One PopDialCall serves every sheet; each choice handler dismisses it when an option is
        // tapped.
        popDialCall = new PopDialCall(getActivity());

        //当listview滑动的时候，隐藏键盘
        AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == 1) {
                    HideT9InputPanel(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
        mListCallAll.setOnScrollListener(mOnScrollListener);
        mListCallLost.setOnScrollListener(mOnScrollListener);
        mListSearchNum.setOnScrollListener(mOnScrollListener);

        // Both history adapters bind the same row layout; setItem picks the call-status icon and
        // user-type badge, and the info icon gets whatever listener the item builds from the
        // adapter's context.
        mAllHistoryAdapter = new Adapter<HistoryIndexDisplay>(getActivity(), R.layout.item_call_history_index) {
            @Override
            protected void convertView(ViewHolder viewHolder, HistoryIndexDisplay item, int layout, int position) {
                viewHolder.setText(R.id.text_call_num, item.getNameCount());
                viewHolder.setText(R.id.text_call_type, item.getCallType());
                viewHolder.setText(R.id.text_call_time, item.getTime());
                viewHolder.setOnClickListener(R.id.image_info, item.getDetailClickListener(context));
                setItem((ImageView) viewHolder.getView(R.id.image_call_status), item.getCallOut(), item.mSuccess, (TextView) viewHolder.getView(R.id.text_user_type), item.getType());
            }
        };
        mLostHistoryAdapter = new Adapter<HistoryIndexDisplay>(getActivity(), R.layout.item_call_history_index) {
            @Override
            protected void convertView(ViewHolder viewHolder, HistoryIndexDisplay item, int layout, int position) {
                viewHolder.setText(R.id.text_user_type, item.getType());
                viewHolder.setText(R.id.text_call_num, item.getNameCount());
                viewHolder.setText(R.id.text_call_type, item.getCallType());
                viewHolder.setText(R.id.text_call_time, item.getTime());
                viewHolder.setOnClickListener(R.id.image_info, item.getDetailClickListener(context));
                setItem((ImageView) viewHolder.getView(R.id.image_call_status), item.getCallOut(), item.mSuccess, (TextView) viewHolder.getView(R.id.text_user_type), item.getType());
            }
        };

        // Starts with an empty map and key; onSearch later replaces both through upDateData.
        mLookupNumAdapter = new LookupNumAdapter(getActivity(), new ArrayMap<String, LookupNum>(), "");

        mListCallAll.setAdapter(mAllHistoryAdapter);
        mListCallLost.setAdapter(mLostHistoryAdapter);
        mListSearchNum.setAdapter(mLookupNumAdapter);

        // The keypad starts hidden until onClickedUpOrDown or HideT9InputPanel(true) shows it.
        mLLT9Input.setVisibility(View.GONE);
    }

    //切换键盘的显示状态
    public void onClickedUpOrDown() {
        // The bound field is null before binding and after unbind, and this method is public, so
        // the check makes a toggle at those times do nothing.
        if (mLLT9Input != null) {
            if (mLLT9Input.getVisibility() == View.GONE) {
                HideT9InputPanel(true);
            } else {
                HideT9InputPanel(false);
            }

        }
    }

    //键盘显示隐藏
    public void HideT9InputPanel(boolean visible) {
        // True shows the keypad and false hides it; each branch also swaps the icon on the host's
        // tab to match, so the host activity must be an AlianActivity or the cast fails.
        if (visible) {
            mLLT9Input.setVisibility(View.VISIBLE);
            // 上打开的箭头
            ((AlianActivity) getActivity()).mainTabDialpannel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.main_tab_dialpannel_sel_zhankai, 0, 0);
        } else {
            mLLT9Input.setVisibility(View.GONE);
            //下打开的笔
            ((AlianActivity) getActivity()).mainTabDialpannel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.main_tab_dialpannel_sel, 0, 0);
        }
    }

    private void showActionSheet(final View view) {
        // While ALianApplication.isCalling is set, no sheet opens and the prepared fields keep
        // their values.
        if (ALianApplication.isCalling) {
            Toast.makeText(mActivity, "你还有未结束的通话，请结束后再外呼！", Toast.LENGTH_LONG).show();
        } else {
            // Only a lookup result of type Colleague gets the three-option sheet; a typed number,
            // which arrives with no lookup, or any other search result gets the two-option one.
            if (mPrepareLookupNum != null && mPrepareLookupNum.mType == ALContactsType.Colleague) {
                popDialCall.popCall(view, false, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here benji maps to 0, yuyin to 1 and wanglou to 2, and an id matching
                        // none keeps 0; for example, tapping ll_call_wanglou sends type 2 to
                        // callThrid.
                        int type = 0;
                        switch (v.getId()) {
                            case R.id.ll_call_benji:
                                type = 0;
                                break;
                            case R.id.ll_call_wanglou:
                                type = 2;
                                break;
                            case R.id.ll_call_yuyin:
                                type = 1;
                                break;
                        }
                        // The sheet closes before the presenter call, and the fields are cleared
                        // only after callThrid has taken them as arguments.
                        popDialCall.dismiss();
                        mPresenter.callThrid(getActivity(), type, mPrepareCallNum, mPrepareLookupNum, mPrepareCallHistoryIndex);
                        //清理资源
                        mPrepareCallNum = null;
                        mPrepareCallHistoryIndex = null;
                        mPrepareLookupNum = null;
                    }
                });
            } else {
                popDialCall.popCall(view, true, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In this sheet wanglou maps to 1 rather than 2 and there is no yuyin
                        // case, so callTwo only ever receives 0 or 1.
                        int type = 0;
                        switch (v.getId()) {
                            case R.id.ll_call_benji:
                                type = 0;
                                break;
                            case R.id.ll_call_wanglou:
                                type = 1;
                                break;
                        }
                        popDialCall.dismiss();
                        mPresenter.callTwo(getActivity(), type, mPrepareCallNum, mPrepareLookupNum, mPrepareCallHistoryIndex);
                        //清理资源
                        mPrepareCallNum = null;
                        mPrepareCallHistoryIndex = null;
                        mPrepareLookupNum = null;
                    }
                });
            }
        }
    }

    @Override
    protected void initData() {
        // Order matters: checkNetwork and init use the bound views, and init creates the adapters
        // that onLoadData needs when loadData's results come back.
        checkNetwork();
        init();
        mPresenter.loadData();
    }

    private void refresh() {
        // Both adapters are reset together from the fragment's lists, even when only one list
        // changed.
        mAllHistoryAdapter.reset(indexDisplayList);
        mLostHistoryAdapter.reset(indexDisplayListNo);
    }

    /**
     * 收到刷新事件时，重新检测网络并加载通话记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialPanelRefreshEvent event) {
        // MAIN thread mode matters here because checkNetwork changes view visibility and replaces
        // a click listener.
        checkNetwork();
        mPresenter.loadData();
    }

    /**
     * 网络状态变化的消息通道
     */
    @Subscribe
    public void onEventMainThread(NetworkStatusEvent event) {
        // Status 2 shows the banner and any other value hides it; unlike checkNetwork, this leaves
        // the banner's click listener alone.
        if (event.getStatus() == 2) {
            mRLNetworkStatus.setVisibility(View.VISIBLE);
        } else {
            mRLNetworkStatus.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.m_btn_call, R.id.m_text_call_all, R.id.m_text_call_lost, R.id.m_btn_input_1, R.id.m_btn_input_2,
            R.id.m_btn_input_3, R.id.m_btn_input_4, R.id.m_btn_input_5, R.id.m_btn_input_6, R.id.m_btn_input_7,
            R.id.m_btn_input_8, R.id.m_btn_input_9, R.id.m_btn_input_star, R.id.m_btn_input_0, R.id.m_btn_input_hole,
            R.id.m_btn_input_close, R.id.m_btn_input_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_btn_call:
                // getCallNum gives the number typed so far; a string that Utils.isStringInvalid
                // rejects opens no sheet.
                mPrepareCallNum = mEditPhone.getCallNum();
                // A typed number has no lookup or history row, whatever an earlier sheet left.
                mPrepareLookupNum = null;
                mPrepareCallHistoryIndex = null;
                if (!Utils.isStringInvalid(mPrepareCallNum)) {
                    // With both sources null, showActionSheet(View) takes its two-option branch
                    // and the choice goes to callTwo.
                    showActionSheet(view);
                }
                break;
            case R.id.m_text_call_all:
                // Tapping the already active tab only reassigns the flag; a real change restyles
                // both tabs and swaps which history list is visible.
                if (mAllHistoryIndex == false) {
                    selectedTab(true);
                    mListCallAll.setVisibility(View.VISIBLE);
                    mListCallLost.setVisibility(View.GONE);
                }
                mAllHistoryIndex = true;
                break;
            case R.id.m_text_call_lost:
                if (mAllHistoryIndex == true) {
                    selectedTab(false);
                    mListCallAll.setVisibility(View.GONE);
                    mListCallLost.setVisibility(View.VISIBLE);
                }
                mAllHistoryIndex = false;
                break;
            case R.id.m_btn_input_1:
                mEditPhone.onInput('1');
                break;
            case R.id.m_btn_input_2:
                mEditPhone.onInput('2');
                break;
            case R.id.m_btn_input_3:
                mEditPhone.onInput('3');
                break;
            case R.id.m_btn_input_4:
                mEditPhone.onInput('4');
                break;
            case R.id.m_btn_input_5:
                mEditPhone.onInput('5');
                break;
            case R.id.m_btn_input_6:
                mEditPhone.onInput('6');
                break;
            case R.id.m_btn_input_7:
                mEditPhone.onInput('7');
                break;
            case R.id.m_btn_input_8:
                mEditPhone.onInput('8');
                break;
            case R.id.m_btn_input_9:
                mEditPhone.onInput('9');
                break;
            case R.id.m_btn_input_star:
                mEditPhone.onInput('*');
                break;
            case R.id.m_btn_input_0:
                mEditPhone.onInput('0');
                break;
            case R.id.m_btn_input_hole:
                mEditPhone.onInput('#');
                break;
            case R.id.m_btn_input_close:
                HideT9InputPanel(false);
                break;
            case R.id.m_btn_input_delete:
                // Drops the last character of the whole number, not at the cursor: "1234" becomes
                // "123". The length check leaves an empty number as it is, since substring(0, -1)
                // would throw.
                String mCallPhoneString = mEditPhone.getCallNum();
                if (mCallPhoneString.length() >= 1) {
                    //截取有用的字符
                    mCallPhoneString = mCallPhoneString.substring(0, mCallPhoneString.length() - 1);
                    mEditPhone.setCallNum(mCallPhoneString);
                }
                break;
        }
    }

    @OnLongClick(R.id.m_btn_call)
    public boolean OnLongClick(View view) {
        // Copies the typed number to the clipboard as plain text with no label; an empty number
        // copies nothing and shows no toast.
        String num = mEditPhone.getCallNum();
        if (!"".equals(num)) {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText(null, num));

            if (cmb.hasPrimaryClip()) {
                cmb.getPrimaryClip().getItemAt(0).getText();
            }
            Toast.makeText(getActivity(), "已复制", Toast.LENGTH_SHORT).show();
        }
        // Returning false leaves the press unconsumed, so the click on release still reaches
        // onViewClicked and can open the call sheet.
        return false;
    }

    /**
     * Empty, but it must exist because the generated binder's watcher calls it on every edit.
     */
    @OnTextChanged(value = R.id.m_edit_phone, callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED)
    void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @OnTextChanged(value = R.id.m_edit_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text swaps the history area for the search area, and clearing the field to empty
        // brings history back.
        if (s.length() > 0) {
            mLLCallHistory.setVisibility(View.GONE);
            mLLCallSelect.setVisibility(View.VISIBLE);
        } else {
            mLLCallHistory.setVisibility(View.VISIBLE);
            mLLCallSelect.setVisibility(View.GONE);
        }
    }

    @OnTextChanged(value = R.id.m_edit_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // Every edit, deletes included, sends the whole current text to the presenter, whose
        // results come back through onSearch.
        mPresenter.searchPhone(s.toString());
    }

    @OnItemClick({R.id.m_list_call_all, R.id.m_list_call_lost, R.id.m_list_search_num})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.m_list_call_all:
            case R.id.m_list_call_lost:
                // Reads the row from the tapped list's own adapter, so one branch serves both
                // history lists; the lookup is cleared because a history row is the source here.
                mPrepareCallHistoryIndex = (HistoryIndexDisplay) parent.getAdapter().getItem(position);
                mPrepareLookupNum = null;
                mPrepareCallNum = mPrepareCallHistoryIndex.getNum();
                // The row's class sets the contact type; it starts as Stranger, so any other
                // subclass of HistoryIndexDisplay is treated as one.
                ALContactsType type = ALContactsType.Stranger;
                if (mPrepareCallHistoryIndex instanceof EmployeeHistoryIndex) {
                    type = ALContactsType.Colleague;
                } else if (mPrepareCallHistoryIndex instanceof CustomerHistoryIndex) {
                    type = ALContactsType.Customer;
                }
                // This overload dials through DialUtil itself rather than the presenter and leaves
                // the prepared fields set afterwards.
                showActionSheet(type, view);
                break;
            case R.id.m_list_search_num:
                // Rows come from mLookupNumAdapter directly; a Colleague result then gets the
                // three-option sheet in showActionSheet(View).
                mPrepareLookupNum = ((LookupNum) mLookupNumAdapter.getItem(position));
                mPrepareCallHistoryIndex = null;
                mPrepareCallNum = mPrepareLookupNum.mPhoneNum;
                showActionSheet(view);
                break;
        }
    }

    @Override
    public void onLoadData(List<HistoryIndexDisplay> indexDisplayList, List<HistoryIndexDisplay> indexDisplayListNo) {
        // Clears and refills the fragment's own lists instead of keeping the caller's, so the
        // adapters see only what arrived in this call.
        this.indexDisplayList.clear();
        this.indexDisplayListNo.clear();
        this.indexDisplayList.addAll(indexDisplayList);
        this.indexDisplayListNo.addAll(indexDisplayListNo);
        refresh();
    }

    @Override
    public void onSearch(String key, ArrayMap<String, LookupNum> map) {
        // Replaces the lookup adapter's data together with the key that produced it.
        mLookupNumAdapter.upDateData(map, key);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //暂时无效果
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //第三放回调当前页面，且包含权限拒绝不再提醒是，提示用户可以去设置页面手动设置
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Shown only when some denied permission will no longer be asked for; it offers a way
            // to the app's settings, and request code 2 tags its result.
            new AppSettingsDialog.Builder(this, "权限设置")
                    .setTitle("提示").setPositiveButton("去设置").setNegativeButton("确定", null)
                    .setRequestCode(2)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //将请求结果传递给EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void showActionSheet(ALContactsType type, View view) {
        if (ALianApplication.isCalling) {
            Toast.makeText(mActivity, "你还有未结束的通话，请结束后再外呼！", Toast.LENGTH_LONG).show();
        } else {
            // A null number opens no sheet. The listeners read mPrepareCallNum when an option is
            // tapped, not when the sheet opens, so they dial whatever the field holds at that
            // moment.
            if (mPrepareCallNum != null) {
                // Colleague gets three options routed to DialUtil.tel, net and ip; every other
                // type gets only benji and wanglou, and type is passed along to net and ip.
                if (type == ALContactsType.Colleague) {
                    popDialCall.popCall(view, false, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.ll_call_benji:
                                    DialUtil.tel(mActivity, mPrepareCallNum);
                                    break;
                                case R.id.ll_call_wanglou:
                                    DialUtil.net(mActivity, mPrepareCallNum, type);
                                    break;
                                case R.id.ll_call_yuyin:
                                    DialUtil.ip(mActivity, mPrepareCallNum, type);
                                    break;
                            }
                            popDialCall.dismiss();
                        }
                    });
                } else {
                    popDialCall.popCall(view, true, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.ll_call_wanglou:
                                    DialUtil.net(mActivity, mPrepareCallNum, type);
                                    break;
                                case R.id.ll_call_benji:
                                    DialUtil.tel(mActivity, mPrepareCallNum);
                                    break;
                            }
                            popDialCall.dismiss();
                        }
                    });
                }
            }
        }
    }

    // 拨出未接听   mCallOut=true  mSuccess=false
    // 拨出已接听   mCallOut=true  mSuccess=true
    // 拨入未接听   mCallOut=false mSuccess=false
    // 拨入已接听   mCallOut=false mSuccess=true
    private void setItem(ImageView image_call_status, boolean mCallOut, boolean mSuccess, TextView text_user_type, String type) {
        if (mCallOut) {// 拨出
            if (mSuccess) {// 接听
                image_call_status.setImageResource(R.drawable.huchu);
            } else {
                image_call_status.setImageResource(R.drawable.huchuweijieting);
            }
        } else {
            if (mSuccess) {
                image_call_status.setImageResource(R.drawable.huru);
            } else {
                image_call_status.setImageResource(R.drawable.huruweijieting);
            }
        }
        // The badge shows type as given; its background matches one of two fixed labels, and any
        // other value, null included, gets the third background.
        text_user_type.setText(type);
        if ("同事".equals(type)) {
            text_user_type.setBackgroundResource(R.drawable.tongshi);
        } else if ("客户".equals(type)) {
            text_user_type.setBackgroundResource(R.drawable.kehu);
        } else {
            text_user_type.setBackgroundResource(R.drawable.moshengren);
        }
    }

    //选择切换效果
    private void selectedTab(boolean left) {
        // True selects the left, all-calls tab and false the right one; the selected tab gets
        // white text and a selected shape, and the other gets the button_red_bg color and an
        // unselected shape.
        if (left) {
            mTextCallAll.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            mTextCallAll.setBackgroundResource(R.drawable.shape_main_left_selected);
            mTextCallLost.setTextColor(ContextCompat.getColor(mActivity, R.color.button_red_bg));
            mTextCallLost.setBackgroundResource(R.drawable.shape_main_right_unselected);
        } else {
            mTextCallAll.setTextColor(ContextCompat.getColor(mActivity, R.color.button_red_bg));
            mTextCallAll.setBackgroundResource(R.drawable.shape_main_left_unselected);
            mTextCallLost.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            mTextCallLost.setBackgroundResource(R.drawable.shape_main_right_selected);
        }
    }


}
