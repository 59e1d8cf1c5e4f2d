package com.dalmedex.alian.app;

/**
 * Constants shared by the app: the status the server answers on success, and the IM app settings.
 */
public class Constant {

    /** Result.status and ResultList.status of a successful request. */
    public static final int SUCCESS = 200;

    private static final int SDK_APPID = 1400000000;
    private static final String ACCOUNT_TYPE = "36862";
    private static final String ECKEY = "IM_PRIVATE_KEY_PLACEHOLDER";

    public static int getSDK_APPID_INT() {
        return SDK_APPID;
    }

    public static String getSDK_APPID() {
        return String.valueOf(SDK_APPID);
    }

    public static String getACCOUNT_TYPE() {
        return ACCOUNT_TYPE;
    }

    public static String getECKEY() {
        return ECKEY;
    }
}
