/*
 * Plain holder for a user's numeric ID, mCpyID string, integer mDepID, account, manage id and
 * agentid, with one getter and setter per field and no checks or derived values.
 */
package com.dalmedex.alian.entity.user;

public class InfoModel {
	private int mID;
	private String mCpyID;
	private int mDepID;
	private String mAccount;
	private String mManageId;
	private int agentid;

	public String getManageId() {
		return mManageId;
	}

	public void setManageId(String mManageId) {
		this.mManageId = mManageId;
	}

	public int getID() {
		return mID;
	}

	public void setID(int id) {
		mID = id;
	}

	public int getAgentid() {
		return agentid;
	}

	public void setAgentid(int agentid) {
		this.agentid = agentid;
	}

	public String getCpyID() {
		return mCpyID;
	}

	public void setCpyID(String cpy) {
		mCpyID = cpy;
	}

	public int getDepID() {
		return mDepID;
	}

	public void setDepID(int dep) {
		mDepID = dep;
	}

	public void setAccount(String account) {
		mAccount = account;
	}

	public String getAccount() {
		return mAccount;
	}
}
