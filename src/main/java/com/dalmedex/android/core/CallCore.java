/*
 * Turns call events from QTBManager into ALCallSession objects and reports them to client
 * listeners on the main thread. The constructor registers the instance for both dial responses and
 * incoming calls. Sessions go into a short list with the newest first, and later events (answer,
 * hang-up, video downgrade) act on that head session. To place a call, a start method stores one
 * pending CallTask and asks the agent to dial. onCalling or onCallError then turns that task into
 * a session, tells the task's listener, and clears the task.
 */
package com.dalmedex.android.core;

import android.os.Handler;
import android.os.Looper;

import com.dalmedex.android.alian.ALCallSession;
import com.dalmedex.android.alian.ALCallSession.Status;
import com.dalmedex.android.alian.ALClientCallSessionInListener;
import com.dalmedex.android.alian.ALClientStartCallListener;
import com.dalmedex.android.alian.ALContactsType;
import com.dalmedex.android.alian.ALContactsTypeHelper;
import com.dalmedex.android.alian.ALContactsTypeListener;
import com.dalmedex.android.qtb.QTBCallInListener;
import com.dalmedex.android.qtb.QTBCallRespondListener;
import com.dalmedex.android.qtb.QTBManager;

import java.util.HashSet;
import java.util.LinkedList;

public class CallCore implements QTBCallRespondListener, QTBCallInListener {
	
	/**
	 * Bound to the main looper, so every posted listener callback runs on the UI thread whatever
	 * thread QTBManager calls back on.
	 */
	private Handler _handler;
	/**
	 * Any runnable held here is removed from _handler as soon as a dial gets a response, in
	 * onCalling or onCallError.
	 */
	Runnable timeOut;
	/**
	 * Static, so every CallCore instance shares one set of incoming-call listeners; being a
	 * HashSet, adding the same listener twice keeps one entry.
	 */
	public static HashSet<ALClientCallSessionInListener> mCallInListener = new HashSet<ALClientCallSessionInListener>();
	private ALContactsTypeListener contactsTypeListener;
	private CallTask callTask;
	private ALClientCallSessionInListener callSessionInListener;
	/**
	 * Newest session first; addCallSession caps it at three entries, and getFirst() is treated as
	 * the current call.
	 */
	private LinkedList<ALCallSession> callSessions;
	
	public CallCore(){
		_handler = new Handler(Looper.getMainLooper());
		this.contactsTypeListener = new ALContactsTypeHelper();
		callSessions = new LinkedList<ALCallSession>();
		// Registering here means events can arrive as soon as the constructor returns, before any
		// listener has been added.
		QTBManager.getInstance().addCallRespondListener(this);
		QTBManager.getInstance().addCallinListener(this);
	}
	
	public ALCallSession getActiveCallSession(){
		// Null for an empty list, otherwise the most recently added session.
		return callSessions == null || callSessions.size() == 0 ? null : callSessions.getFirst();
	}
	
	public void addCallInListener(ALClientCallSessionInListener listener){
		mCallInListener.add(listener);
	}
	
	public void removeCallInListener(ALClientCallSessionInListener listener){
		mCallInListener.remove(listener);
	}
	
	public void setALContactsTypeListener(ALContactsTypeListener contactsTypeListener){
		this.contactsTypeListener = contactsTypeListener;
	}
	
	/**
	 * Builds an inbound session from the caller identity and invoke id, then tells every
	 * registered call-in listener on the main thread.
	 */
	@Override
	public void onCallIn(String who, String[] envs, final String invokeId) {
		// Falls back to the default helper when a caller has set the lookup to null, so the
		// contact-type lookup below still has something to call.
		if(contactsTypeListener == null){
			contactsTypeListener = new ALContactsTypeHelper();
		}
		
		ALCallSession callSession = new ALCallSession();
		callSession.setIdentify(who);
		callSession.setContactsType(contactsTypeListener.getContactsType(who));
		callSession.setStatus(Status.Calling);
		callSession.setInvokeID(invokeId);
		callSession.setOutbound(false);
		addCallSession(callSession);
		
		// The runnable takes the list head when it runs, which is the session added above unless
		// another was added in between; computeStart therefore runs on the main thread, just
		// before listeners are told.
		_handler.post(new Runnable() {
			public void run() {
				ALCallSession callSession = callSessions.getFirst();

				if (callSession != null) {
					callSession.computeStart();
					for (ALClientCallSessionInListener listener : mCallInListener) {
						listener.onCallIn(callSession);
					}
				}
			}
		});
	}

	/**
	 * Same as onCallIn, but listeners get onVideoCallIn.
	 */
	@Override
	public void onVideoCallIn(String who, String[] envs, final String invokeId) {
		if(contactsTypeListener == null){
			contactsTypeListener = new ALContactsTypeHelper();
		}
		
		ALCallSession callSession = new ALCallSession();
		callSession.setIdentify(who);
		callSession.setContactsType(contactsTypeListener.getContactsType(who));
		callSession.setStatus(Status.Calling);
		callSession.setInvokeID(invokeId);
		callSession.setOutbound(false);
		addCallSession(callSession);
		
		_handler.post(new Runnable() {
			public void run() {
				ALCallSession callSession = callSessions.getFirst();

				if (callSession != null) {
					callSession.computeStart();
					for (ALClientCallSessionInListener listener : mCallInListener) {
						listener.onVideoCallIn(callSession);
					}
				}
			}
		});
	}
	
	/**
	 * Each start method replaces any earlier pending task, so only the most recent dial gets its
	 * listener called by onCalling or onCallError.
	 */
	public void startCallAgent(String number, ALContactsType contactsType, ALClientStartCallListener listener){
		callTask = new CallTask();
		callTask.listener = listener;
		callTask.identify = number;
		callTask.contactType = contactsType;
		QTBManager.getInstance().getIAgent().makeCallToAgent(number);
	}
	
	/**
	 * Plain number dial; the identity and contact type are kept only so the session built later
	 * can carry them.
	 */
	public void startCallNum(String number, ALContactsType contactsType, ALClientStartCallListener listener){
		callTask = new CallTask();
		callTask.listener = listener;
		callTask.identify = number;
		callTask.contactType = contactsType;
		QTBManager.getInstance().getIAgent().makeCall(number);
	}
	
	/**
	 * Same as the plain dial, but passes gw through to makeCall.
	 */
	public void startCallNum(String number, String gw,ALContactsType contactsType, ALClientStartCallListener listener){
		callTask = new CallTask();
		callTask.listener = listener;
		callTask.identify = number;
		callTask.contactType = contactsType;
		QTBManager.getInstance().getIAgent().makeCall(number,gw);
	}
	
	/**
	 * Video dial to an account; contactType stays unset, so sessions built from this task carry a
	 * null contact type.
	 */
	public void startCallSP(String account, ALClientStartCallListener listener) {
		callTask = new CallTask();
		callTask.listener = listener;
		callTask.identify = account;
		QTBManager.getInstance().getIAgent().makeCallVideoToAgent(account);
	}
	
	/**
	 * Outbound dial accepted: builds a Calling session from the pending task and starts its clock
	 * right away on the calling thread, then reports it through onSuccess on the main thread.
	 * Without a pending task the event is ignored.
	 */
	@Override
	public void onCalling(final String invokeId) {
		if(timeOut != null){
			_handler.removeCallbacks(timeOut);
		}
		if (callTask != null) {
			final ALCallSession callSession = new ALCallSession();
			callSession.setOutbound(true);
			callSession.setIdentify(callTask.identify);
			callSession.setContactsType(callTask.contactType);
			callSession.setInvokeID(invokeId);
			callSession.setStatus(Status.Calling);
			addCallSession(callSession);
			callSession.computeStart();
			// The runnable keeps the task in a local variable because callTask is only cleared
			// later, inside that runnable.
			final CallTask task = callTask;
			_handler.post(new Runnable() {
				public void run() {
					if(task.listener != null){
						task.listener.onSuccess(callSession);
					}
					callTask = null;
				}
			});
			
		}
	}

	/**
	 * Answer event for the head session: marks the listener accepted, moves the status to Connect
	 * and starts the media timer, all on the main thread.
	 */
	@Override
	public void onCallSuccess(String invokeId) {
		_handler.post(new Runnable() {
			public void run() {
				ALCallSession callSession = callSessions.getFirst();
				
				if (callSession != null) {
					callSession.getListener().calledAccept();
					callSession.setStatus(Status.Connect);
					callSession.computeMediaStart();
				}
			}
		});
	}

	/**
	 * With a pending task, the dial failed: a session already in End state is recorded and
	 * onError(-1, errorCode, session) goes to the task's listener.
	 */
	@Override
	public void onCallError(final String errorCode, String invokeId) {
		if(timeOut != null){
			_handler.removeCallbacks(timeOut);
		}
		if (callTask != null) {
			// 新的呼叫
			final ALCallSession callSession = new ALCallSession();
			callSession.setOutbound(true);
			callSession.setIdentify(callTask.identify);
			callSession.setContactsType(callTask.contactType);
			callSession.setInvokeID(invokeId);
			callSession.setStatus(Status.End);
			addCallSession(callSession);
			final CallTask task = callTask;
			_handler.post(new Runnable() {
				public void run() {
					ALCallSession callSession = callSessions.getFirst();

					if (callSession != null) {
						if (task.listener != null) {
							task.listener.onError(-1, errorCode, callSession);
						}
						callTask = null;
					}
					
				}
			});
		} else {
			// Without a pending task the error belongs to the current session; error(0, "") and
			// callEnded are called directly on the calling thread, not posted.
			ALCallSession callSession = callSessions.getFirst();

			if (callSession != null) {
				if (callSession.getListener() != null) {
					callSession.getListener().error(0,"");
					callSession.getListener().callEnded();
				}
			}
		}

	}
	
	/**
	 * Hang-up for the head session. It is skipped for an empty list, a session with no listener,
	 * or a status declared before Calling.
	 */
	@Override
	public void onCallDestroySuccess(String invokeId) {
		if (callSessions.size() > 0) {
			final ALCallSession callSession = callSessions.getFirst();

			if (callSession != null) {
				if (callSession.getListener() != null) {

					// Compares enum declaration positions, so any Status declared at or after
					// Calling counts as a live call.
					if (callSession.getStatus().ordinal() >= Status.Calling.ordinal()) {
						// callingHangup() picks which side is reported as rejecting; both branches
						// then send callEnded.
						if (callSession.callingHangup()) {
							_handler.post(new Runnable() {
								public void run() {
									callSession.getListener().callingReject();
									callSession.getListener().callEnded();
								}
							});
						} else {
							_handler.post(new Runnable() {
								public void run() {
									callSession.getListener().calledReject();
									callSession.getListener().callEnded();
								}
							});
						}

						// Only calls that reached Connect get an end time. The status changes at
						// once, before the posted listener calls run.
						if (callSession.getStatus().ordinal() >= Status.Connect.ordinal()) {
							callSession.computeEnd();
							callSession.setStatus(Status.End);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Tells the head session's listener, on the calling thread, that the other side does not
	 * support video chat.
	 */
	@Override
	public void onVideo2Audio(String invokeId) {
		ALCallSession callSession = callSessions.getFirst();

		if (callSession != null && callSession.getListener() != null) {
			callSession.getListener().error(0,"对方不支持视频聊天");
		}
	}
	
	/**
	 * With three entries, the oldest is dropped before the new one goes in front. For example,
	 * size 3 becomes 2 after removeLast and back to 3 after addFirst, so the list never exceeds
	 * three.
	 */
	private void addCallSession(ALCallSession callSession) {
		if (callSessions.size() > 2) {
			callSessions.removeLast();
		}
		callSessions.addFirst(callSession);
	}

	/**
	 * Dial parameters held between a start method and the agent's response.
	 */
	class CallTask {
		ALContactsType contactType;
		String identify;
		ALClientStartCallListener listener;
	}

}
