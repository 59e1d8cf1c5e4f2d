/*
 * Answers connectivity questions from the active network reported by ConnectivityManager, and
 * opens the system settings screen. Each check reads only the single active network, so the device
 * counts as on Wi-Fi or mobile only when that network is the active one. Any exception during the
 * lookup makes a check return false.
 */
package com.dalmedex.android.alian.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetworkCheck {
    /**
     * 检测设备是否连接网络
     *
     * @return false:未连接
     */
    public static boolean isNetworkConnected(Context context) {
        boolean flag = false;
        ConnectivityManager mConnectivityManager;
        NetworkInfo mNetworkInfo;
        int[] networkTypes = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
        try {
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // True only when the active network is mobile or Wi-Fi; other types such as Ethernet,
            // or no active network, give false. The active network is fetched again on each pass.
            for (int networkType : networkTypes) {
                mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

                if (mNetworkInfo != null && mNetworkInfo.getType() == networkType) {
                    flag = true;
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        return flag;
    }


    public static boolean isWifiConnected(Context context) {
        ConnectivityManager mConnectivityManager;
        NetworkInfo mNetworkInfo;
        try {
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // False both when there is no active network and when it is of another type.
            return mNetworkInfo != null && mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isMobileConnected(Context context) {
        boolean flag = false;
        ConnectivityManager mConnectivityManager;
        NetworkInfo mNetworkInfo;
        try {
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                flag = true;
            }

        } catch (Exception ignored) {

        }
        return flag;
    }

    /**
     * Opens the general system settings screen, not this app's details page; the context must be
     * able to start an activity.
     */
    public static void openSeting(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }
}
