/*
 * Bridges the Tencent IM SDK and the call-question system into the app's own message and
 * conversation types. Incoming IM messages are converted and used to reset the idle time of peers
 * in A2CTimerTask.map. They are then filtered to agent-to-agent peers or still-active customer
 * peers and offered to registered listeners until one consumes them. Conversation lookups treat a
 * peer as agent-to-agent when it starts with manageId plus an underscore, and as a customer
 * conversation when SQLite holds a question for it; without the IM login they are built from
 * SQLite alone. Every A2A test reads manageId, so it should be set before messages arrive.
 */
package com.dalmedex.android.core.message;

import android.text.TextUtils;

import com.dalmedex.android.alian.A2CQuestion;
import com.dalmedex.android.alian.A2CTimerTask;
import com.dalmedex.android.alian.message.ALA2AConversation;
import com.dalmedex.android.alian.message.ALA2CConversation;
import com.dalmedex.android.alian.message.ALA2CQuestion;
import com.dalmedex.android.alian.message.ALAgentAccount;
import com.dalmedex.android.alian.message.ALConversation;
import com.dalmedex.android.alian.message.ALMessage;
import com.dalmedex.android.alian.message.ALMessageListener;
import com.dalmedex.android.alian.message.ALMessageRefreshListener;
import com.dalmedex.android.alian.message.ALMessageType;
import com.dalmedex.android.alian.message.ALTextMessage;
import com.dalmedex.android.alian.util.SqliteUtil;
import com.dalmedex.android.core.LoginCore;
import com.dalmedex.android.qtb.QTBManager;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ALMessageCore implements TIMRefreshListener, TIMMessageListener {
	private HashSet<ALMessageListener> msgListeners = new HashSet<ALMessageListener>();
	private ALMessageRefreshListener refreshListener;
	/**
	 * Until setManageId runs this is null, and string concatenation then makes the A2A prefix
	 * "null_".
	 */
	private String 					 manageId;// 登录用户的唯一ID，也就是登录客服名称
	private A2CMessageCore a2cMessageCore;

	public void setManageId(String manageId) {
		this.manageId = manageId;
		// Null or empty ids are stored as "", which makes the A2A prefix just "_".
		if (TextUtils.isEmpty(this.manageId)) {
			this.manageId = "";
		}
	}


	public ALMessageCore() {
		// IM listener registration and read receipts apply only under the IM login; the question
		// listener is registered in either mode.
		if (LoginCore.isTX()) {
			// 设置消息监听
			TIMManager.getInstance().addMessageListener(this);
			TIMUserConfig config = new TIMUserConfig();
			config.enableReadReceipt(true);
			TIMManager.getInstance().setUserConfig(config);
		}

		// 请求电话接入消息系统
		a2cMessageCore = new A2CMessageCore();
		QTBManager.getInstance().addQuestionListener(a2cMessageCore);

	}

	public A2CMessageCore getA2cMessageCore() {
		return a2cMessageCore;
	}

    public void addMessageListener(ALMessageListener listener) {
		msgListeners.add(listener);
    }

	public void removeMessageListener(ALMessageListener listener) {
		msgListeners.remove(listener);
	}

	public void setRefreshListener(ALMessageRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public boolean onNewMessages(List<TIMMessage> list) {
		List<ALMessage> messages = new ArrayList<ALMessage>();
        for (TIMMessage msg : list) {
			ALMessage alMessage = ALConversation.transform(msg);
        	if (alMessage != null) {
        		messages.add(alMessage);

				String peer=null;
				if (alMessage.getConversation() != null) {
					peer = alMessage.getConversation().getPeer();
				}

				// Any message from an active customer peer counts as activity and resets its idle
				// time to 0. The exception is a text equal to the call tips text, so the automatic
				// tip does not keep a session alive.
				if (peer != null && A2CTimerTask.map.containsKey(peer)) {
					boolean isUpdate = true;
					if (alMessage != null && alMessage.getType() == ALMessageType.Text) {
						ALTextMessage textMessage = (ALTextMessage)alMessage;
						String txt = textMessage.getText().toString().trim();
						String calltips = A2CTimerTask.getTextcalltips();
						if (txt.equals(calltips)) {
							isUpdate = false;
						}
					}

					if (isUpdate) {
						A2CQuestion q = A2CTimerTask.map.get(peer);
						q.time = 0;
						A2CTimerTask.map.put(peer, q);
					}
				}
			}
        }

		// 过滤没有添加的消息
		List<ALMessage> messagesNew = new ArrayList<ALMessage>();
		// Non-A2A messages are kept only while the peer is still in the map, so messages arriving
		// after onQuestionCancel are dropped.
		for (ALMessage msg : messages) {
			String peer = msg.getMsg().getConversation().getPeer();

			if (isA2A(peer)) {
				messagesNew.add(msg);
			} else {
				if (A2CTimerTask.map.containsKey(peer)) {
					messagesNew.add(msg);
				}
			}
		}

		if (messagesNew.size() > 0) {
			Iterator<ALMessageListener> it = msgListeners.iterator();
			while (it.hasNext()) {
				ALMessageListener item = it.next();
				boolean ret;

				ret = item.onNewMessages(messagesNew);

				if (ret){
					return true;
				}
			}
		}

        return false;
    }

    @Override
	public void onRefresh() {
		// 原有消息刷新
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	@Override
	public void onRefreshConversation(List<TIMConversation> listRefresh) {
		// 会话刷新
		if (refreshListener != null) {
			List<ALConversation> list = new ArrayList<ALConversation>();
			for (TIMConversation item : TIMManager.getInstance().getConversationList()) {
				if (WrapALConversation(item) != null)
					list.add(WrapALConversation(item));
			}
			refreshListener.onRefreshConversation(list);
		}
	}
	
	private List<ALConversation> getConversionList() {
		List<ALConversation> list = new ArrayList<ALConversation>();
		if (LoginCore.isTX()) {
			for (TIMConversation item : TIMManager.getInstance().getConversationList()) {
				if (isA2A(item)) {
					ALAgentAccount account = new ALAgentAccount(item.getPeer());
					list.add(new ALA2AConversation(item, account));
				}
			}
		}
        
		return list;
	}

	/**
	 * In IM mode this returns only non-A2A conversations that have a stored question. Otherwise
	 * every stored question becomes a conversation bound to managerId, which the IM branch does
	 * not use.
	 */
	public List<ALA2CConversation> getA2CConversation(String managerId) {
		List<ALA2CConversation> list = new ArrayList<ALA2CConversation>();
		if (LoginCore.isTX()) {
			List<TIMConversation> clist = TIMManager.getInstance().getConversationList();
			for (TIMConversation item : clist) {
				if (!isA2A(item)) {
					ALA2CQuestion question = SqliteUtil.getInstance().queryPeer(item.getPeer());
					if (question != null) {
						ALA2CConversation ala2CConversation = new ALA2CConversation(item);
						ala2CConversation.setImType(question.imType);
						ala2CConversation.setInvokeId(question.callId);
						list.add(ala2CConversation);
					}
				}
			}
		} else {
			List<ALA2CQuestion> questions = SqliteUtil.getInstance().queryUnit();
			for (ALA2CQuestion question : questions) {
				if (question != null) {
					ALA2CConversation ala2CConversation = new ALA2CConversation(question.mPeer, managerId);
					ala2CConversation.setImType(question.imType);
					ala2CConversation.setInvokeId(question.callId);
					list.add(ala2CConversation);
				}
			}
		}

		return list;
	}

	/**
	 * Returns null when no stored question matches the peer; in IM mode that null comes from
	 * WrapALConversation.
	 */
	public ALA2CConversation getA2CConversation(String identify, String managerId) {
		ALA2CConversation ala2CConversation = null;

		if (LoginCore.isTX()) {
			ala2CConversation = (ALA2CConversation) WrapALConversation(TIMManager.getInstance().getConversation(TIMConversationType.C2C, identify));
		} else {
			ALA2CQuestion question = SqliteUtil.getInstance().queryPeer(identify);
			if (question != null) {
				ala2CConversation = new ALA2CConversation(identify, managerId);
				ala2CConversation.setImType(question.imType);
				ala2CConversation.setInvokeId(question.callId);
			}
		}

		return ala2CConversation;
	}

	/**
	 * Unlike the other lookups, this queries the IM SDK without checking the login mode.
	 */
	public List<ALA2AConversation> getA2AConversation() {
		List<ALA2AConversation> list = new ArrayList<ALA2AConversation>();
		for (TIMConversation item : TIMManager.getInstance().getConversationList()) {
			if (isA2A(item)) {
				ALAgentAccount account = new ALAgentAccount(item.getPeer());
				list.add(new ALA2AConversation(item, account));
			}
		}
		return list;
	}

	public ALA2AConversation getA2AConversation(String identify) {
		// The IM C2C peer id is the account's string form built from manageId and identify.
		ALAgentAccount account = new ALAgentAccount(manageId, identify);
		return new ALA2AConversation(TIMManager.getInstance().getConversation(TIMConversationType.C2C, account.toString()), account);
	}

	/**
	 * A peer is agent-to-agent when it is an agent account "<manageId>_<agent>". For example,
	 * manageId "a1" matches peer "a1_x" but not "a1x" or "xa1_". A null or blank peer is never A2A.
	 */
	public boolean isA2A(TIMConversation conversation) {
		String peer = conversation.getPeer();
		if (peer == null || "".equals(peer.trim())) {
			return false;
		}
		int index = peer.indexOf(manageId + "_");
		return index == 0;
	}

	/**
	 * Must keep the same rule as the conversation overload, because onNewMessages filters with
	 * this one while the lookups use that one.
	 */
	public boolean isA2A(String peer) {
		if (peer == null || "".equals(peer.trim())) {
			return false;
		}
		int index = peer.indexOf(manageId + "_");
		return index == 0;
	}

	/**
	 * Returns null for a null conversation or for a customer peer with no stored question;
	 * onRefreshConversation skips those results.
	 */
	public ALConversation WrapALConversation(TIMConversation conversation) {
		ALConversation ret = null;
		if (conversation != null) {
			if (isA2A(conversation)) {
				ALAgentAccount account = new ALAgentAccount(conversation.getPeer());
				ret = new ALA2AConversation(conversation, account);
			} else {
				ALA2CQuestion question = SqliteUtil.getInstance().queryPeer(conversation.getPeer());
				if (question != null) {
					ALA2CConversation ala2CConversation = new ALA2CConversation(conversation);
					ala2CConversation.setImType(question.imType);
					ala2CConversation.setInvokeId(question.callId);
					ret = ala2CConversation;
				}
			}
		}
		return ret;
	}
}
