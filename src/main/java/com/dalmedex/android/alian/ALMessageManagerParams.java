/*
 * IM configuration handed to InitSDK and on to LoginCore. Getters other than isUserDalmedexIM have
 * no "get" prefix. Unset fields stay false, null or 0.
 */
package com.dalmedex.android.alian;

public class ALMessageManagerParams {
    private boolean userDalmedexIM;
    private String accountType;
    private int sdkAppId;
    private String privateKey;
    private String appIdAt3rd;
    /**
     * Flag set through setUserDalmedexIM. It stays false until that setter runs.
     */
    public boolean isUserDalmedexIM() {
        return userDalmedexIM;
    }
    public void setUserDalmedexIM(boolean userDalmedexIM) {
        this.userDalmedexIM = userDalmedexIM;
    }
    public void setAccountType(String val)
    {
        this.accountType = val;
    }
    public void setSdkAppId(int val)
    {
        this.sdkAppId = val;
    }
    public void setPrivateKey(String val)
    {
        this.privateKey = val;
    }
    public void setAppIdAt3rd(String val)
    {
        this.appIdAt3rd = val;
    }
    /**
     * Returns null if setAccountType was never called.
     */
    public String accountType()
    {
        return this.accountType;
    }
    public int sdkAppId()
    {
        return this.sdkAppId;
    }
    public String privateKey()
    {
        return this.privateKey;
    }
    public String appIdAt3rd()
    {
        return this.appIdAt3rd;
    }
}
