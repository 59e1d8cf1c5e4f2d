package com.dalmedex.alian.app;

/**
 * The built-in server addresses, used when neither the login's server list nor the lab
 * configuration (SharedUtils, with its switch on) gives one.
 */
public class IPConfig {

    private static final String ALIAN_API_SERVER = "http://172.16.9.205:7012";
    private static final String REDIRECT_SERVER = "172.16.9.200";
    private static final String QTB_ADMIN_BACKGROUND_SERVER = "http://172.16.9.205:7001";
    private static final String MULTI_CHANNEL_GATEWAY_SERVER = "http://172.16.9.205";
    private static final String ORDER_URL = "http://172.16.9.205:7080";

    public static String getAlianApiServer() {
        return ALIAN_API_SERVER;
    }

    /** A host, without a scheme: the call-centre login takes it as the center address. */
    public static String getRedirectServer() {
        return REDIRECT_SERVER;
    }

    public static String getQTBAdminBackgroundServer() {
        return QTB_ADMIN_BACKGROUND_SERVER;
    }

    public static String getMultiChannelGatewayServer() {
        return MULTI_CHANNEL_GATEWAY_SERVER;
    }

    public static String getORDERURL() {
        return ORDER_URL;
    }
}
