/*
 * Acts as the single shared listener for a call session and forwards each session callback to the
 * UI proxy when one is attached. When a call ends it opens a web page for any pending web call
 * task, writes a history record plus a per-day, per-contact index row through
 * ALianApplication.liteOrm, clears the call popups and posts DialPanelRefreshEvent. Saving only
 * happens after SetCallSession has supplied a session, and it needs initLiteOrm to have opened the
 * database first.
 */
package com.dalmedex.alian.manager;

import android.content.Context;
import android.content.Intent;

import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.common.ToastProxy;
import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.entity.data.CustomerHistory;
import com.dalmedex.alian.entity.data.CustomerHistoryIndex;
import com.dalmedex.alian.entity.data.Employee;
import com.dalmedex.alian.entity.data.EmployeeHistory;
import com.dalmedex.alian.entity.data.EmployeeHistoryIndex;
import com.dalmedex.alian.entity.data.HistoryInfo;
import com.dalmedex.alian.entity.data.StrangerHistory;
import com.dalmedex.alian.entity.data.StrangerHistoryIndex;
import com.dalmedex.alian.entity.data.WebCallTask;
import com.dalmedex.alian.event.DialPanelRefreshEvent;
import com.dalmedex.alian.ui.call.iview.IUICallProxy;
import com.dalmedex.alian.ui.call.presenter.CalledPresenter;
import com.dalmedex.alian.ui.setting.WebActivity;
import com.dalmedex.alian.util.PopCall;
import com.dalmedex.alian.util.Utils;
import com.dalmedex.android.alian.ALAudioCtrl;
import com.dalmedex.android.alian.ALCallSession;
import com.dalmedex.android.alian.ALCallSessionListener;
import com.dalmedex.android.alian.ALClient;
import com.dalmedex.android.alian.ALContactsType;
import com.dalmedex.android.alian.pop.PopNotify;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class CallMgr implements ALCallSessionListener {
	/**
	 * Created eagerly when the class loads; instance() always returns this same object.
	 */
	static private CallMgr s_callMgr = new CallMgr();
	static public CallMgr instance() {return s_callMgr;}
	/**
	 * Record built by the latest callEndSave; null before any call ends and when a colleague call
	 * finds no employee.
	 */
	private HistoryInfo mHistoryInfo = null;

	/**
	 * Opens the database for the current login account only while none is open, so a later account
	 * switch keeps the existing handle.
	 */
	public void initLiteOrm(DBManager mDbManager){
		if (ALianApplication.liteOrm == null) {
			ALianApplication.liteOrm = mDbManager.getLiteOrm(LoginManager.getLoginAccount());
		}
	}
	private IUICallProxy callProxy;
	public ALCallSession getCallSession() {
		return callSession;
	}

	public WebCallTask getWebCallTask() {
		return webCallTask;
	}

	/**
	 * The task is kept until EndWebCallTask runs; SetCallSession copies the session's invoke id
	 * into it only if the task is already set.
	 */
	public void SetWebCallTask(WebCallTask webCallTask) {
		this.webCallTask = webCallTask;
	}

	private WebCallTask webCallTask;


	/**
	 * Clears the field before using the old value, so a second call does nothing; the task,
	 * customer, relation and call ids go into the query string of the batch-call page.
	 */
	public void EndWebCallTask()
	{
		WebCallTask t = webCallTask;
		webCallTask = null;
		if (null != t)
		{
			String tmpUrl = String.format("%s/batchcall/mobile/outdial?task_id=%s&customer_id=%s&relation_id=%s&call_id=%s",
					"http://203.0.113.10:82",
					t.task_id,
					t.customer_id,
					t.relation_id,
					t.call_id);

			// Without a UI proxy no page opens, yet the task has already been cleared.
			if (null != callProxy)
			{
				Context context = callProxy.UIContext();
				context.startActivity(new Intent(context, WebActivity.class)
						.putExtra("tag",2)
						.putExtra("url", tmpUrl)
				);
			}
		}

	}
	private ALCallSession callSession;
	/**
	 * Registers this object as the session's listener so later session callbacks arrive here.
	 */
	public void SetCallSession(ALCallSession _callSession) {
		callSession = _callSession;
		callSession.setListener(this);
		if (null != webCallTask) {
			webCallTask.call_id = callSession.getInvokeID();
		}
	}

	public void SetUIProxyCall(IUICallProxy _callProxy) {
		callProxy = _callProxy;
		// The listener is set on the client's active session, not on the stored callSession field.
		ALClient.getInstance().getActiveCallSession().setListener(this);
	}

	public void ClearUIProxyCall()
	{
		callProxy = null;
	}

	@Override
	public void callingReject() {
		if (null != callProxy) {
			callProxy.CallingReject();
		}
	}

	@Override
	public void calledReject() {
		if (null != callProxy) {
			callProxy.CalledReject();
		}
	}

	@Override
	public void calledAccept() {
		if (null != callProxy) {
			callProxy.CallingAccept();
		}
	}

	@Override
	public void mediaLinkBuild() {
		if (null != callProxy) {
			callProxy.MediaLinkBuild();
		}
	}

	/**
	 * The web task page opens only when a UI proxy is attached, the history is saved only when
	 * SetCallSession supplied a session, and popups are cleared in every case.
	 */
	@Override
	public void callEnded() {
		if (null != callProxy) {
			EndWebCallTask();

			callProxy.CallEnded();
		}
		if (null != callSession)
			callEndSave();
		clearPop();
	}

	//清除悬浮窗
	private void clearPop(){
		PopNotify.cancelNotify(ALianApplication.getContext(), CalledPresenter.PUSHID);
		PopCall.dismissPopCall();
	}


	@Override
	public void error(int err, String errMsg) {
		if (null != callProxy) {
			callProxy.Error(err, errMsg);
		}
	}
	@Override
	public void voiceQuality(int grade) {
		if(callProxy != null){
			callProxy.OnVoiceQuality(grade);
		}
	}

	public HistoryInfo getCallInfo(){
		return mHistoryInfo;
	}
	/**
	 * Both this and getCallValidView return ALClient.callCallout().
	 */
	public boolean getCallValid(){
		return ALClient.getInstance().callCallout();
	}
	public int getVoiceQuality(){
		return ALAudioCtrl.getInstance().getVoiceQuality();
	}
	public boolean getCallValidView(){
		return ALClient.getInstance().callCallout();
	}

	/**
	 * 处理 同事vs同事 和 同事vs同事&vopi
	 */
	public boolean getAllVoip(){
		boolean result = false;
		if(mHistoryInfo.getClass().equals(EmployeeHistory.class)){
			result = ((EmployeeHistory) mHistoryInfo).mIsAllVoip;
		}

		return result;
	}
	/**
	 * Builds one history record from the session's contact type, changes that type when the number
	 * lookup disagrees with it, then saves the record and updates the matching daily index.
	 */
	public void callEndSave(){
		// Each call builds its own record.
		mHistoryInfo = null;
		if(callSession.getContactsType() == ALContactsType.Stranger){
			//陌生人
			String phone = callSession.getIdentify();
			// An identify made of an 11-character number, an @ and a suffix splits into two parts,
			// so only the number is used for the customer lookup; anything else is looked up
			// whole.
			String[] ss = phone.split("@");
			String _phone = phone;
			if (ss.length == 2 && ss[0].length() == 11) {
				_phone = ss[0];
			}
			BaseCustomer customer = ContactsManager.getCustomerByPhone(_phone);
			// Turning the session into Customer here sends the index step below down the customer
			// branch, which casts the record to CustomerHistory.
			if (customer != null) {
				int id = customer.ID;

				CustomerHistory history = new CustomerHistory();
				history.mCustomerId = id;
				history.mCustomerNum = _phone;
				history.mCallOut = callSession.isOutbound();

				mHistoryInfo = history;
				//陌生人号码匹配到客户，变为客户
				callSession.setContactsType(ALContactsType.Customer);
			} else {
				// An unmatched stranger keeps the full identify, suffix included, unlike the
				// stripped number used for the lookup.
				StrangerHistory history = new StrangerHistory();
				history.mCallOut = callSession.isOutbound();
				history.mStrangerNum = callSession.getIdentify();
				mHistoryInfo = history;
			}
		}else if (callSession.getContactsType() == ALContactsType.Colleague){
			String email = callSession.getIdentify();
			// Looks up by agent first and falls back to a mobile lookup with the same identify.
			Employee employee = ContactsManager.getEmployeeByAgent(email);
			if (employee == null) {
				employee = ContactsManager.getEmployeeByMobile(email);
			}
			if (employee != null) {
				int id = employee.mId;

				EmployeeHistory history = new EmployeeHistory();
				history.mEmployeeId = id;
				history.mEmployeeNum = email;

				// 设置是否是近近
				history.mIsAllVoip = callSession.getOtherTransmitType() == 0;
				history.mCallOut = callSession.isOutbound();
				mHistoryInfo = history;
			}else {
				// Leaves with mHistoryInfo null: nothing is saved, no index changes and no
				// DialPanelRefreshEvent is posted.
				return;
			}
		}else if (callSession.getContactsType() == ALContactsType.Customer){
			String phone = callSession.getIdentify();
			BaseCustomer customer = ContactsManager.getCustomerByPhone(phone);
			if (customer != null) {
				int id = customer.ID;

				CustomerHistory history = new CustomerHistory();
				history.mCustomerId = id;
				history.mCustomerNum = phone;
				history.mCallOut = callSession.isOutbound();

				mHistoryInfo = history;
			} else {
				//号码不再匹配客户，按陌生人保存
				callSession.setContactsType(ALContactsType.Stranger);
			}
		}

		// Fallback for a customer number that matches no stored customer.
		if (mHistoryInfo == null) {
			StrangerHistory history = new StrangerHistory();
			history.mCallOut = callSession.isOutbound();
			history.mStrangerNum = callSession.getIdentify();
			mHistoryInfo = history;
		}

		mHistoryInfo.mInvokeId = callSession.getInvokeID();
		// A call counts as successful when its media create time is above zero.
		mHistoryInfo.mSuccess = callSession.getMediaCreateTime() > 0;
		mHistoryInfo.mBeginTime = new Date(callSession.getCreateTime());
		mHistoryInfo.mRemark = callSession.getmRemark();

		//呼叫是近近否
		mHistoryInfo.agToAG = callSession.getOtherTransmitType() == 0;

		//保存此次呼叫历史
		long span = callSession.getMediaTimeSpan() / 1000L;
		mHistoryInfo.mTimespan = String.format(Locale.getDefault(), "%02d:%02d:%02d", span / 3600, span / 60 % 60, span % 60);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
		// The day key in yyyy-MM-dd form is shared by every call begun on one calendar day, and
		// the index queries below match on it.
		mHistoryInfo.mDayId = sdf.format(mHistoryInfo.mBeginTime);
		// With a usable invoke id the record goes through save; otherwise the creation time as
		// text becomes the invoke id and the row goes through insert.
		if(!Utils.isStringInvalid(mHistoryInfo.mInvokeId)){
			ALianApplication.liteOrm.save(mHistoryInfo);
		}else{
			mHistoryInfo.mInvokeId = callSession.getCreateTime() + "";
			ALianApplication.liteOrm.insert(mHistoryInfo);
		}


		//保存呼叫历史索引
		if (callSession.getContactsType() == ALContactsType.Stranger) {
			QueryBuilder<StrangerHistoryIndex> qbd = new QueryBuilder(StrangerHistoryIndex.class)
					.whereEquals("mDayId", mHistoryInfo.mDayId)
					.whereAppendAnd()
					.whereEquals("mStrangerNum", ((StrangerHistory)mHistoryInfo).mStrangerNum);
			List<StrangerHistoryIndex> indexes = ALianApplication.liteOrm.query(qbd);
			// Only the first row is updated when the query returns more than one.
			if (indexes != null && indexes.size() > 0) {
				indexes.get(0).mStrangerNum = ((StrangerHistory)mHistoryInfo).mStrangerNum;
				indexes.get(0).mCount += 1;
				indexes.get(0).mSuccess = mHistoryInfo.mSuccess;
				indexes.get(0).mBeginTime = mHistoryInfo.mBeginTime;
				indexes.get(0).mCallOut =  mHistoryInfo.mCallOut;
				indexes.get(0).mInvokeId =  mHistoryInfo.mInvokeId;
				indexes.get(0).mDayId =  mHistoryInfo.mDayId;
				ALianApplication.liteOrm.save(indexes);
			} else {
				StrangerHistoryIndex index = new StrangerHistoryIndex();
				index.mStrangerNum = ((StrangerHistory)mHistoryInfo).mStrangerNum;
				index.mCount = 1;
				index.mSuccess = mHistoryInfo.mSuccess;
				index.mBeginTime = mHistoryInfo.mBeginTime;
				index.mCallOut =  mHistoryInfo.mCallOut;
				index.mInvokeId =  mHistoryInfo.mInvokeId;
				index.mDayId =  mHistoryInfo.mDayId;
				ALianApplication.liteOrm.insert(index);
			}

		} else if (callSession.getContactsType() == ALContactsType.Colleague) {
			// Colleague rows are keyed by day and employee id rather than by number, and also
			// carry mIsAllVoip.
			QueryBuilder<EmployeeHistoryIndex> qbd = new QueryBuilder(EmployeeHistoryIndex.class)
					.whereEquals("mDayId", mHistoryInfo.mDayId)
					.whereAppendAnd()
					.whereEquals("mEmployeeId", ((EmployeeHistory)mHistoryInfo).mEmployeeId);
			List<EmployeeHistoryIndex> indexes = ALianApplication.liteOrm.query(qbd);
			if (indexes != null && indexes.size() > 0) {
				indexes.get(0).mEmployeeNum = ((EmployeeHistory)mHistoryInfo).mEmployeeNum;
				indexes.get(0).mCount += 1;
				indexes.get(0).mSuccess = mHistoryInfo.mSuccess;
				indexes.get(0).mBeginTime = mHistoryInfo.mBeginTime;
				indexes.get(0).mCallOut =  mHistoryInfo.mCallOut;
				indexes.get(0).mInvokeId =  mHistoryInfo.mInvokeId;
				// 这里存入是否为ToG
				indexes.get(0).mIsAllVoip = ((EmployeeHistory) mHistoryInfo).mIsAllVoip;
				indexes.get(0).mDayId =  mHistoryInfo.mDayId;
				ALianApplication.liteOrm.save(indexes);
			} else {
				EmployeeHistoryIndex index = new EmployeeHistoryIndex();
				index.mEmployeeId = ((EmployeeHistory)mHistoryInfo).mEmployeeId;
				index.mEmployeeNum = ((EmployeeHistory)mHistoryInfo).mEmployeeNum;
				index.mCount = 1;
				index.mSuccess = mHistoryInfo.mSuccess;
				index.mBeginTime = mHistoryInfo.mBeginTime;
				index.mCallOut =  mHistoryInfo.mCallOut;
				index.mInvokeId =  mHistoryInfo.mInvokeId;
				index.mIsAllVoip = ((EmployeeHistory) mHistoryInfo).mIsAllVoip;
				index.mDayId =  mHistoryInfo.mDayId;
				ALianApplication.liteOrm.insert(index);
			}

		} else if (callSession.getContactsType() == ALContactsType.Customer) {
			// Customer rows are keyed by day and customer id, so calls to different numbers of one
			// customer on one day share a row.
			QueryBuilder<CustomerHistoryIndex> qbd = new QueryBuilder(CustomerHistoryIndex.class)
					.whereEquals("mDayId", mHistoryInfo.mDayId)
					.whereAppendAnd()
					.whereEquals("mCustomerId", ((CustomerHistory)mHistoryInfo).mCustomerId);
			List<CustomerHistoryIndex> indexes = ALianApplication.liteOrm.query(qbd);
			if (indexes != null && indexes.size() > 0) {
				indexes.get(0).mCustomerNum = ((CustomerHistory)mHistoryInfo).mCustomerNum;
				indexes.get(0).mCount += 1;
				indexes.get(0).mSuccess = mHistoryInfo.mSuccess;
				indexes.get(0).mBeginTime = mHistoryInfo.mBeginTime;
				indexes.get(0).mCallOut =  mHistoryInfo.mCallOut;
				indexes.get(0).mInvokeId =  mHistoryInfo.mInvokeId;
				indexes.get(0).mDayId =  mHistoryInfo.mDayId;
				ALianApplication.liteOrm.save(indexes);
			} else {
				CustomerHistoryIndex index = new CustomerHistoryIndex();
				index.mCustomerId = ((CustomerHistory)mHistoryInfo).mCustomerId;
				index.mCustomerNum = ((CustomerHistory)mHistoryInfo).mCustomerNum;
				index.mCount = 1;
				index.mSuccess = mHistoryInfo.mSuccess;
				index.mBeginTime = mHistoryInfo.mBeginTime;
				index.mCallOut =  mHistoryInfo.mCallOut;
				index.mInvokeId =  mHistoryInfo.mInvokeId;
				index.mDayId =  mHistoryInfo.mDayId;
				ALianApplication.liteOrm.insert(index);
			}

		}
		// Reached only when a record was saved, after the index step.
		EventBus.getDefault().post(new DialPanelRefreshEvent());
	}

	/**
	 * 检查当前是否可以拨打电话
	 */
	public static boolean checkCanCall(ToastProxy.ToastProxiable proxy){
		// Shows a toast and returns false when ALClient.callCallout() reports that no new call may
		// start.
		boolean precall = instance().getCallValid();
		if (!precall) {
			proxy.showToast("已经建立了一个通话");
			return false;
		}
		return true;
	}
}
