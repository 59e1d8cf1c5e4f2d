/*
 * Login credentials handed to LoginCore.login; getLoginType picks the login mode from which fields
 * are filled.
 */
package com.dalmedex.android.alian;

import android.text.TextUtils;

public class ALAUser {
    private String agentAccount;
    private String centerHost;
    private String password;
    private String mobile;

    public ALAUser() {
    }

    public void setAgentAccount(String _agentAccount)
    {
        agentAccount = _agentAccount;
    }
    public String getAgentAccount()
    {
        return agentAccount;
    }
    public enum LoginType
    {InPut,Default,MOBILE}
    /**
     * Checks centerHost first, then agentAccount, and returns the enum ordinal as a short. An
     * empty or null centerHost gives Default (1) whatever else is set. A centerHost with an empty
     * agentAccount gives MOBILE (2). Both filled gives InPut (0).
     */
    public short getLoginType()
    {
        return TextUtils.isEmpty(centerHost) ?(short) LoginType.Default.ordinal() : (TextUtils.isEmpty(agentAccount) ?(short) LoginType.MOBILE.ordinal() : (short) LoginType.InPut.ordinal());
    }
    public void setCenterHost(String _centerHost)
    {
        centerHost = _centerHost;
    }
    public String getCenterHost()
    {
        return centerHost;
    }
    public String getPassword()
    {
        return password;
    }
    public void setPassword(String _password)
    {
        password = _password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
