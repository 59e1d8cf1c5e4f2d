/*
 * Sets up the platform services and runs agent login and logout, plus an optional second login to
 * a message server. The constructor initialises the database, files, QTBManager and PlatformComm,
 * and the TIM SDK when message params ask for it. login() starts the QTB agent login. On success,
 * onQTBLoginSuccess logs into either the TIM service or MsgManager, and only after that reports
 * success. _loginCallBack is shared state: while it is set, a new login is refused, and each path
 * clears it once it has reported. Logout and forced-logout events are sent to their listeners on
 * the main thread.
 */
package com.dalmedex.android.core;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalmedex.android.PlatformComm;
import com.dalmedex.android.alian.ALAUser;
import com.dalmedex.android.alian.ALClientListener;
import com.dalmedex.android.alian.ALIMRefreshEvent;
import com.dalmedex.android.alian.ALLoginCallBack;
import com.dalmedex.android.alian.ALLogoutCallBack;
import com.dalmedex.android.alian.ALMessageEvent;
import com.dalmedex.android.alian.ALMessageManagerParams;
import com.dalmedex.android.alian.GenSigHelper;
import com.dalmedex.android.alian.message.ALAgentAccount;
import com.dalmedex.android.alian.message.ALConversation;
import com.dalmedex.android.alian.message.ALMessageManager;
import com.dalmedex.android.alian.util.A2CDBUtil;
import com.dalmedex.android.core.message.ALIMMessage;
import com.dalmedex.android.msg.Message;
import com.dalmedex.android.msg.MsgManager;
import com.dalmedex.android.msg.MsgManagerListener;
import com.dalmedex.android.msg.MsgUser;
import com.dalmedex.android.msg.NotifyNewMsg;
import com.dalmedex.android.qtb.QTBForceLogoutListener;
import com.dalmedex.android.qtb.QTBLoginListener;
import com.dalmedex.android.qtb.QTBLogoutListener;
import com.dalmedex.android.qtb.QTBManager;
import com.dalmedex.android.qtb.Request;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.session.SessionWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import org.webrtc.ContextUtils;

public class LoginCore implements QTBLoginListener, QTBForceLogoutListener ,QTBLogoutListener{

	private static final String tag = LoginCore.class.getName();
	private ALLoginCallBack _loginCallBack;
	
	private ALLogoutCallBack _logoutCallBack;
	
	private Handler _handler;
	
	/**
	 * Static and overwritten by every constructor call, so the last LoginCore created decides the
	 * root path.
	 */
	public static String ROOTPATH = "";
	
	/**
	 * Filled from Request when the QTB login succeeds; its managerID and agentName feed the
	 * message-server login.
	 */
	private Request.AgentInfo agentInfo = null;
	// 是否启用消息服务
	boolean userMessage = true;
	// 当服务器登录完成后true
	boolean loginMessageServer = false;

	// 登录超时
	private Runnable loginTimeout = null;

	// 监听强制登出
	private HashSet<ALClientListener> forceLogoutListeners = new HashSet<ALClientListener>();
	
	// 消息服务参数
	private static ALMessageManagerParams alMessageManagerParams = null;
	
	/**
	 * True only when message params were given and they do not select the in-house IM, so it
	 * decides between the TIM path and the MsgManager path.
	 */
	public static boolean isTX(){
		return alMessageManagerParams != null && !alMessageManagerParams.isUserDalmedexIM();
	}
	
	public LoginCore(Context context, ALMessageManagerParams params){
		A2CDBUtil.init(context);
		_handler = new Handler(Looper.getMainLooper());
		FileUtil.init(context);
		QTBManager.getInstance().init(context);
		PlatformComm.init(context, _handler);
		QTBManager.getInstance().start();
		ROOTPATH = com.dalmedex.android.alian.util.FileUtil.getAlianRootPath(context);
		// Without params, the message-server step is skipped entirely and success is reported
		// right after the QTB login.
		userMessage = params == null ? false : true;
		alMessageManagerParams = params;
		
		// The TIM SDK is initialised only in the main process, with logs written under the
		// external storage directory.
		if(isTX() && SessionWrapper.isMainProcess(ContextUtils.getApplicationContext())){
			// 初始化IMSDK
			TIMSdkConfig config = new TIMSdkConfig(params.sdkAppId()).enableLogPrint(true).setLogLevel(3).setLogPath(Environment.getExternalStorageDirectory().getPath() + "/txlog/");
			TIMManager.getInstance().init(ContextUtils.getApplicationContext(), config);
		}
	}

	private boolean callServerLogin() {
		return QTBManager.getInstance().isLogin();
	}

	private boolean messageServerLogin() {
		return loginMessageServer;
	}

	/**
	 * Setting this to true makes the next successful QTB login skip the message-server login.
	 */
	public void setMessageServerLogin(boolean loginMessageServer) {
		this.loginMessageServer = loginMessageServer;
	}

	// 设置强制登出监听
	public void addForceLogoutListener(ALClientListener listener) {
		forceLogoutListeners.add(listener);
	}

	// 移除强制登出监听
		public void removeForceLogoutListener(ALClientListener listener) {
			forceLogoutListeners.remove(listener);
	}
	
	private ALAUser alaUser;
	public void login(final ALAUser _user, final ALLoginCallBack _callback){
		// A callback still pending means a login is in progress; the new caller gets error -2 and
		// no request is sent.
		if (_loginCallBack != null) {
			_callback.onError(-2, "正在登录中...");
		}else{
			this.alaUser = _user;
			_loginCallBack = _callback;
			String mobile = _user.getMobile();
			// A mobile made only of spaces trims to "" and counts as absent, so the agent account
			// is used instead.
			boolean isMobile = mobile == null ? false : !"".equals(mobile.trim());	//是否根据手机号登录
			QTBManager.getInstance().addLoginListener(this);
			QTBManager.getInstance().addForceLogoutListener(this);
			QTBManager.getInstance().getIAgent()
					.login(isMobile ? _user.getMobile() : _user.getAgentAccount(), _user.getPassword(), _user.getLoginType(), _user.getCenterHost());
		}
	}
	
	/**
	 * Clears alaUser and the message-login flag right away, without waiting for the server, so the
	 * next login redoes the message-server step.
	 */
	public void logout(final ALLogoutCallBack logoutCallBack){
		_logoutCallBack = logoutCallBack;
		QTBManager.getInstance().addLogoutListener(this);
		QTBManager.getInstance().getIAgent().logout();
		if(isTX()){
			// 腾讯消息服务器登出
			TIMManager.getInstance().logout(new TIMCallBack() {
				@Override
				public void onError(int i, String s) {

				}

				@Override
				public void onSuccess() {

				}
			});
		}
		alaUser = null;
		loginMessageServer = false;
		QTBManager.getInstance().removeForceLogoutListener(this);
	}

	/**
	 * Second stage of login: picks a message server, or reports success straight away when none is
	 * needed or one is already logged in.
	 */
	@Override
	public void onQTBLoginSuccess(final String config) {
		agentInfo = Request.getLoginAgentInfo();
		// 登录成功后设置当前登录账户名
		String _account = alaUser.getAgentAccount();
		// The agent name reported to the caller is replaced with the account the user logged in
		// with, when that account is set.
		if (_account != null) {
			agentInfo.agentName = _account;
		}
		if (userMessage) {
			ALMessageManager.getInstance().setManageId(agentInfo.managerID);
		}
		if (userMessage && !messageServerLogin()) {
			if(isTX()){
				// 腾讯云消息服务器
				final ALAgentAccount account = new ALAgentAccount(agentInfo.managerID,agentInfo.agentName);
				// The TIM identifier is the ALAgentAccount's string form, signed with the app id
				// and private key from the params.
				String userSign = GenSigHelper.getInstance().GenSig(alMessageManagerParams.sdkAppId(), alMessageManagerParams.privateKey(), account.toString());
				TIMManager.getInstance().login(account.toString(), userSign, new TIMCallBack() {
					@Override
					public void onError(int i, String s) {
						if(loginTimeout != null){
							_handler.removeCallbacks(loginTimeout);
						}
						// A failed message login also undoes the agent login. Passing null means
						// onQTBLogoutSuccess has no callback to call.
						logout(null);
						if(_loginCallBack != null){
							loginMessageServer = false;
							_loginCallBack.onError(-3, "连接消息服务器失败,error:" + s);
							_loginCallBack = null;
						}
					}

					@Override
					public void onSuccess() {
						// Reports only if the callback is still pending, so a login that has
						// already failed or been reported does not report twice.
						if(_loginCallBack != null){
							loginMessageServer = true;
							_loginCallBack.onSuccess(config, agentInfo.agentName);
							Request.loginSucess();
							_loginCallBack = null;
						}
					}
				});
			} else {
				// 插入新消息服务器
				MsgUser user = new MsgUser();
				user.username = agentInfo.agentName;
				user.password = alaUser.getPassword();
				user.accessServer = "203.0.113.10";
				user.accessServerPort = 16000;
				// Connects with the agent name and the user's password; onEvent code 0 counts as
				// success and any other code as failure.
				MsgManager.Init(user, new MsgManagerListener() {
					@Override
					public void onEvent(int i, String s) {
						Log.i("TAG","-------------event:"+i+"=====content:"+s);
						if(i == 0 ){
							if(_loginCallBack != null){
								loginMessageServer = true;
								_loginCallBack.onSuccess(config, agentInfo.agentName);
								Request.loginSucess();
								_loginCallBack = null;
								// 开始监听新消息
								MsgManager.SetOnNewMsg(new NotifyNewMsg() {
									@Override
									public void OnMsg(Message message) {
										try {
											// Removes every 'T' from the send time, parses the
											// rest as yyyyMMddHHmmss, and stores it as whole epoch
											// seconds. Milliseconds are divided by 1000, so 1500
											// ms becomes "1".
											SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
											Date d = simpleDateFormat.parse(message.getSendTime().replaceAll("T",""));
											long rel =d.getTime();
											message.setSendTime(rel/1000 + "");
											final ALIMMessage _message = new ALIMMessage(message);
											// Saved before the UI is told, so listeners refreshing
											// from the database can see the message.
											A2CDBUtil.getInstance().insert(_message);
											Handler handler = new Handler(Looper.getMainLooper());
											handler.post(new Runnable() {
												@Override
												public void run() {
													ALIMRefreshEvent.getInstance().onRefresh(ALConversation.transform(_message));
													ALMessageEvent.getInstance().onNewMessage(ALConversation.transform(_message));
												}
											});
										} catch (ParseException e) {
											// A send time that cannot be parsed drops the message:
											// it is neither stored nor announced.
											e.printStackTrace();
										}
									}
								});
							}
						}else{
							// Same failure handling as the TIM path: cancel the timeout, log out,
							// report -3 with the server's text.
							if(loginTimeout != null){
								_handler.removeCallbacks(loginTimeout);
							}
							logout(null);
							if(_loginCallBack != null){
								loginMessageServer = false;
								_loginCallBack.onError(-3, "连接消息服务器失败,error:" + s);
								_loginCallBack = null;
							}
						}
					}
				});
			}
		} else {
			// No message login needed: success is still posted to the main thread, with the
			// callback cleared so login() can be called again.
			_handler.post(new Runnable() {
				public void run() {
					if(_loginCallBack != null){
						_loginCallBack.onSuccess(config, agentInfo.agentName);
						Request.loginSucess();
						_loginCallBack = null;
					}
				}
			});
		}
	}

	/**
	 * Agent login failed: reports -1 with the server's code on the main thread and clears the
	 * callback so a retry is allowed.
	 */
	@Override
	public void onQTBLoginError(final String errorCode) {
		_handler.post(new Runnable() {
			@Override
			public void run() {
				if(loginTimeout != null){
					_handler.removeCallbacks(loginTimeout);
				}
				if(_loginCallBack != null){
					_loginCallBack.onError(-1, errorCode);
					_loginCallBack = null;
				}
			}
			
		});
		
	}

	// 坐席被强制登出
	public void onForceLogout(final int reason) {
		// Unregisters first so one forced logout is handled once; listeners then get the reason on
		// the main thread.
		QTBManager.getInstance().removeForceLogoutListener(this);
		_handler.post(new Runnable() {
			public void run() {
				Iterator<ALClientListener> iterator = LoginCore.this.forceLogoutListeners
						.iterator();
				while (iterator.hasNext()) {
					iterator.next().onForceOffline(reason);
				}
			}
		});
	}

	/**
	 * Each logout() registers the listener again, so removing it here keeps one registration per
	 * request.
	 */
	@Override
	public void onQTBLogoutSuccess() {
		QTBManager.getInstance().removeLogoutListener(this);
		if(_logoutCallBack != null){
			_handler.post(new Runnable() {
				public void run() {
					_logoutCallBack.onSuccess();
				}
			});
		}
	}
}
