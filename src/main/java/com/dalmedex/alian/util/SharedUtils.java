/*
 * Keeps server addresses in one private SharedPreferences file and two boolean switches in
 * another, all through a context stored once by init. Address reads fall back to a built-in
 * default per key when nothing was saved, so addresses exist before any configuration.
 * saveIPConfig overrides all five addresses in one commit.
 */
package com.dalmedex.alian.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmedex.alian.app.IPConfig;

public final class SharedUtils {

    private static final String IPCONFIG = "ipconfig";
    private static final String SWITCH = "switch";
    public static final String OPEN = "open";
    public static final String APISERVER = "apiServer";
    public static final String REDIRECTSERVER = "redirectServer";
    public static final String QTBSERVER = "QTBAdminBackgroundServer";
    public static final String CHANNELGATEWAY = "MultiChannelGateway";
    public static final String ORDERSERVER = "orderServer";
    public static final String IMTX = "imtx";
    /**
     * Set only by init; every other method dereferences it, so init must be called first.
     */
    private static Context context;


    public static void init(Context mContext) {
        context = mContext;
    }

    public static void saveIPConfig(String apiServer, String redirectServer, String QTBAdminBackgroundServer,
                                    String multiChannelGateway, String orderServer) {

        SharedPreferences share = context.getSharedPreferences(IPCONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(APISERVER, apiServer);
        edit.putString(REDIRECTSERVER, redirectServer);
        edit.putString(QTBSERVER, QTBAdminBackgroundServer);
        edit.putString(CHANNELGATEWAY, multiChannelGateway);
        edit.putString(ORDERSERVER, orderServer);
        edit.commit();
    }


    public static String getIPConfigKey(String key) {
        // Keys other than the five address constants keep this empty default.
        String value = "";
        if (APISERVER.equals(key)) {
            value = "http://172.16.9.205:7012";
        } else if (REDIRECTSERVER.equals(key)) {
            value = "172.16.9.200";
        } else if (QTBSERVER.equals(key)) {
            value = "http://172.16.9.205:7001";
        } else if (CHANNELGATEWAY.equals(key)) {
            value = "http://172.16.9.205";
        } else if (ORDERSERVER.equals(key)) {
            // Unlike the other keys, the order server default comes from IPConfig rather than a
            // literal.
            value = IPConfig.getORDERURL();
        }

        SharedPreferences share = context.getSharedPreferences(IPCONFIG, Context.MODE_PRIVATE);
        // A stored value, even an empty string, wins over the default; the default applies only
        // when the key was never written.
        return share.getString(key, value);
    }

    public static void saveConfigSwitch(boolean open) {
        SharedPreferences share = context.getSharedPreferences(SWITCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putBoolean(OPEN, open);
        edit.commit();
    }

    public static boolean isConfigOpen() {
        return context.getSharedPreferences(SWITCH, Context.MODE_PRIVATE).getBoolean(OPEN, false);
    }

    public static void saveIMTX(boolean is) {
        // Stored in the same switch file as the open flag, under its own key.
        SharedPreferences share = context.getSharedPreferences(SWITCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putBoolean(IMTX, is);
        edit.commit();
    }

    public static boolean isIMTX() {
        // Defaults to true, unlike isConfigOpen, so it reads as on until saveIMTX(false) is
        // called.
        return context.getSharedPreferences(SWITCH, Context.MODE_PRIVATE).getBoolean(IMTX, true);
    }
}
