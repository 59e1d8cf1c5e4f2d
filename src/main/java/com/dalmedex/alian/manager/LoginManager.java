/*
 * Holds the logged-in session in static fields: the account model (account, mobile, password,
 * login type, last login time, token) and the info model (user, agent, company, manage and
 * department IDs). Both models are mirrored to the SharedPreferences file "ACCOUNT_SAVE". The save
 * methods replace the in-memory model and then write it, while the load methods copy stored values
 * into the existing objects. Getters read memory only, so a save or load must come first.
 * ContactsManager reads getLoginAccount to choose which database to open.
 */
package com.dalmedex.alian.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.entity.data.Employee;
import com.dalmedex.alian.entity.user.AccountModel;
import com.dalmedex.alian.entity.user.InfoModel;
import com.tencent.android.tpush.XGPushManager;

import java.util.Date;

public class LoginManager {

    private static boolean sIsLogined; //是否已登录
    private static AccountModel sLoginModel = new AccountModel();
    private static InfoModel sInfoModel = new InfoModel();
    private static final String ACCOUNT_SAVE = "ACCOUNT_SAVE";

    /**
     * Preference keys. Note that the key stored for the info ID is "mMid", and the info model's
     * account uses its own key, "mAccountInfo", separate from mAccount.
     */
    private static final String mAccount = "mAccount";
    private static final String mMobile = "mMobile";
    private static final String mPassword = "mPassword";
    private static final String mManageId = "mManageId";
    private static final String mFangzhouToken = "mFangzhouToken";
    private static final String mLoginType = "mLoginType";
    private static final String mLastLoginTime = "mLastLoginTime";
    private static final String IsAutoLogin = "IsAutoLogin";

    private static final String mId = "mMid";
    private static final String mDepID = "mDepID";
    private static final String mAgentid = "mAgentid";
    private static final String mCpyID = "mCpyID";
    private static final String mAccountInfo = "mAccountInfo";

    public static AccountModel getAccountModel() {
        return sLoginModel;
    }

    public static InfoModel getInfoModel() {
        return sInfoModel;
    }

    /**
     * Returns -1 only when sInfoModel is null; the fresh default model returns its own getID
     * value.
     */
    public static int getID() {
        return null == sInfoModel ? -1 : sInfoModel.getID();
    }

    public static int getAgentid() {
        return null == sInfoModel ? -1 : sInfoModel.getAgentid();
    }

    public static String getCpyID() {
        return null == sInfoModel ? null : sInfoModel.getCpyID();
    }

    /**
     * Looks the user up in the contacts database by info ID, so ContactsManager's database must be
     * open. Returns "" when no employee matches and null only when sInfoModel is null.
     */
    public static String getLoginName() {
        String name = null;
        if (null != sInfoModel) {
            Employee employee = ContactsManager.getEmployeeByID(sInfoModel.getID());
            if (null != employee) {
                name = employee.mName;
            } else {
                name = "";
            }
        }
        return name;
    }

    public static String getLoginAccount() {
        return null == sLoginModel ? null : sLoginModel.getAccount();
    }

    public static String getManageId() {
        return null == sInfoModel ? null : sInfoModel.getManageId();
    }

    public static boolean isLogined() {
        return sIsLogined;
    }

    /**
     * Setting false also calls XGPushManager.registerPush with "*" as the account; setting true
     * only changes the flag.
     */
    public static void setIsLogind(boolean islogind) {
        sIsLogined = islogind;
        if (!sIsLogined) {
            XGPushManager.registerPush(ALianApplication.getContext(), "*");
        }
    }

    public static String getFangzhouToken() {
        return null == sLoginModel ? null : sLoginModel.getFangzhouToken();
    }

    /**
     * The model is replaced and the flag set to logged in even when context or model is null; in
     * that case nothing is written and false is returned. Otherwise the result of the synchronous
     * commit is returned, and getLastLoginTime must be non-null.
     */
    public static boolean saveAccountModel(Context context, AccountModel model) {
        boolean rc = false;
        sLoginModel = model;
        sIsLogined = true;
        if (null != context && null != sLoginModel) {
            SharedPreferences sharedPre = context.getSharedPreferences(ACCOUNT_SAVE, 0);
            SharedPreferences.Editor editor = sharedPre.edit();
            editor.putString(mAccount, sLoginModel.getAccount());
            editor.putString(mMobile, sLoginModel.getMobile());
            editor.putString(mPassword, sLoginModel.getPassword());
            editor.putInt(mLoginType, sLoginModel.getAccountLoginType());
            editor.putLong(mLastLoginTime, sLoginModel.getLastLoginTime().getTime());
            editor.putString(mFangzhouToken, sLoginModel.getFangzhouToken());
            rc = editor.commit();
        }
        return rc;
    }

    /**
     * Replaces the info model and persists it like saveAccountModel, but leaves the logged-in flag
     * unchanged.
     */
    public static boolean saveInfoModel(Context context, InfoModel model) {
        boolean rc = false;
        sInfoModel = model;
        if (null != context && null != sInfoModel) {
            SharedPreferences sharedPre = context.getSharedPreferences(ACCOUNT_SAVE, 0);
            SharedPreferences.Editor editor = sharedPre.edit();
            editor.putInt(mId, sInfoModel.getID());
            editor.putInt(mAgentid, sInfoModel.getAgentid());
            editor.putString(mCpyID, sInfoModel.getCpyID());
            editor.putString(mManageId, sInfoModel.getManageId());
            editor.putInt(mDepID, sInfoModel.getDepID());
            editor.putString(mAccountInfo, sInfoModel.getAccount());
            rc = editor.commit();

        }
        return rc;

    }

    /**
     * Overwrites the fields of the existing sLoginModel and returns that same instance. Missing
     * keys give "" for strings, 0 for the login type and a time of epoch 0. Returns null when
     * context or the model is null.
     */
    public static AccountModel loadAccountModel(Context context) {
        if (null != context && null != sLoginModel) {
            SharedPreferences sharedPre = context.getSharedPreferences(ACCOUNT_SAVE, 0);
            sLoginModel.setAccount(sharedPre.getString(mAccount, ""));
            sLoginModel.setMobile(sharedPre.getString(mMobile, ""));
            sLoginModel.setPassword(sharedPre.getString(mPassword, ""));
            sLoginModel.setAccountLoginType(sharedPre.getInt(mLoginType, 0));
            sLoginModel.setLastLoginTime(new Date(sharedPre.getLong(mLastLoginTime, 0)));
            sLoginModel.setFangzhouToken(sharedPre.getString(mFangzhouToken, ""));
            return sLoginModel;
        }
        return null;
    }

    /**
     * Fills the existing sInfoModel the same way, with 0 or "" for missing keys, and returns it,
     * or null when context or the model is null.
     */
    public static InfoModel loadInfoModel(Context context) {
        if (null != context && null != sInfoModel) {
            SharedPreferences sharedPre = context.getSharedPreferences(ACCOUNT_SAVE, 0);
            sInfoModel.setID(sharedPre.getInt(mId, 0));
            sInfoModel.setAgentid(sharedPre.getInt(mAgentid, 0));
            sInfoModel.setCpyID(sharedPre.getString(mCpyID, ""));
            sInfoModel.setManageId(sharedPre.getString(mManageId, ""));
            sInfoModel.setDepID(sharedPre.getInt(mDepID, 0));
            sInfoModel.setAccount(sharedPre.getString(mAccountInfo, ""));
            return sInfoModel;
        }
        return null;
    }

    /**
     * Returns the stored auto-login flag, or false when it was never set or context is null.
     */
    public static boolean getAutoLogin(Context context) {
        if (null != context) {
            SharedPreferences sp = context.getSharedPreferences(ACCOUNT_SAVE, 0);
            return sp.getBoolean(IsAutoLogin, false);
        }
        return false;
    }

    /**
     * Writes the flag with a synchronous commit and does nothing when context is null.
     */
    public static void setAutoLogin(Context context, boolean auto) {
        if (null != context) {
            SharedPreferences sp = context.getSharedPreferences(ACCOUNT_SAVE, 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(IsAutoLogin, auto);
            editor.commit();
        }
    }
}
