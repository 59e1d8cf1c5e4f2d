/*
 * Saves a group of server addresses and two integer timeouts together in a private
 * SharedPreferences file, then reads them back one key at a time. All access goes through a
 * context that init stores once. Callers read a value back by passing the same public key constant
 * it was saved under.
 */
package com.dalmedex.alian.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedLoginUtils {

    private static final String IPLOGINCONFIG = "iploginconfig";
    public static final String APISERVER = "apiServer";
    public static final String QTBSERVER = "QTBAdminBackgroundServer";
    public static final String CHANNELGATEWAY = "MultiChannelGateway";
    public static final String ORDERSERVER = "orderServer";
    public static final String NOANSWERTIMEOUT = "noAnswerTimeout";
    public static final String NOANSWERNOTIFYTIMEOUT = "noAnswerNotifyTime";
    /**
     * Set only by init, and every other method dereferences it, so init must run first or the
     * calls throw a NullPointerException.
     */
    private static Context context;

    public static void init(Context mContext) {
        context = mContext;
    }

    public static void saveIPConfig(String apiServer, String QTBAdminBackgroundServer,
                                    String multiChannelGateway, String orderServer,
                                    int noAnswerTimeout, int noAnswerNotifyTime) {

        SharedPreferences share = context.getSharedPreferences(IPLOGINCONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(APISERVER, apiServer);
        edit.putString(QTBSERVER, QTBAdminBackgroundServer);
        edit.putString(CHANNELGATEWAY, multiChannelGateway);
        edit.putString(ORDERSERVER, orderServer);
        edit.putInt(NOANSWERTIMEOUT, noAnswerTimeout);
        edit.putInt(NOANSWERNOTIFYTIMEOUT, noAnswerNotifyTime);
        // commit writes synchronously, so a getter called right after this sees all six values;
        // its boolean result is not checked.
        edit.commit();
    }


    public static String getIPConfigKey(String key){
        return context.getSharedPreferences(IPLOGINCONFIG, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getTime(String keyTime) {
        SharedPreferences share = context.getSharedPreferences(IPLOGINCONFIG, Context.MODE_PRIVATE);
        // Returns 0 when nothing was saved under the key, for example before saveIPConfig has run.
        return share.getInt(keyTime, 0);
    }

    /**
     * @return true if an API server address has been saved
     */
    public static boolean isAvailable() {
        return !"".equals(context.getSharedPreferences(IPLOGINCONFIG, Context.MODE_PRIVATE).getString(APISERVER, ""));
    }
}
