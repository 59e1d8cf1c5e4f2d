/*
 * Holds one account's login data: account name, mobile, password, an integer login type, last
 * login time and a token. The two-argument token setter stamps the type and the time together, and
 * checkLoginDayAgo reads that time back to tell whether the last login fell on an earlier calendar
 * day.
 */
package com.dalmedex.alian.entity.user;

import java.util.Calendar;
import java.util.Date;

public class AccountModel {
	/**
	 * Only ordinals are kept in mLoginType, so reordering these constants changes what stored
	 * numbers mean; PHONE_PWD is stored as 1.
	 */
	public enum AccountLoginType {
		ACCOUNT_PWD,
		PHONE_PWD,
		PHONE_VER,
	}

	private String mAccount;
	private String mobile;
	private String mPassword;
	private int mLoginType;
	private Date mLastLoginTime;
	private String mFangzhouToken;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setAccount(String account) {
		mAccount = account;
	}

	public String getAccount() {
		return mAccount;
	}

	public void setPassword(String pwd) {
		mPassword = pwd;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setAccountLoginType(int type) {
		mLoginType = type;
	}

	public int getAccountLoginType() {
		return mLoginType;
	}

	public void setLastLoginTime(Date time) {
		mLastLoginTime = time;
	}

	public Date getLastLoginTime() {
		return mLastLoginTime;
	}

	public String getFangzhouToken() {
		return mFangzhouToken;
	}

	/**
	 * Also stores the type's ordinal and sets the last login time to now, so checkLoginDayAgo
	 * returns false right after this call; the one-argument overload below leaves both untouched.
	 */
	public void setFangzhouToken(String token, AccountLoginType type) {
		mFangzhouToken = token;
		mLoginType = type.ordinal();
		mLastLoginTime = new java.util.Date();
	}

	public void setFangzhouToken(String token) {
		mFangzhouToken = token;
	}

	/**
	 * False when no login time is set; a login at 23:59 checked at 00:01 the next day gives true,
	 * since only the calendar day counts.
	 */
	public boolean checkLoginDayAgo() {
		return mLastLoginTime != null && !isSameDate(mLastLoginTime, new Date());
	}

	/**
	 * Compares year, month and day of month in the default time zone and ignores the time of day.
	 */
	private static boolean isSameDate(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);

		boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
		boolean isSameDate = isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);

		return isSameDate;
	}
}
