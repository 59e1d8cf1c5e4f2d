package com.dalmedex.android.app;

/**
 * What the native layer asks the app about itself: its version, device and file folder.
 */
public class AppLogic {

    private static ICallBack callBack;

    public interface ICallBack {
        int getClientVersion();

        DeviceInfo getDeviceType();

        String getAppFilePath();
    }

    public static class DeviceInfo {
        public String devicename;
        public String devicetype;

        public DeviceInfo(String devicename, String devicetype) {
            this.devicename = devicename;
            this.devicetype = devicetype;
        }
    }

    public static void setCallBack(ICallBack callback) {
        callBack = callback;
    }
}
