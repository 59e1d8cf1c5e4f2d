/*
 * Holds one string for each of five named servers, as public fields with no logic.
 */
package com.dalmedex.alian.entity.http;

public class LoginConfigIP {

    public String WorkerOrderServer;
    public String QTBAdminBackgroundServer;
    public String MultiChannelGatewayServer;
    public String AlianApiServer_A;
    public String AlianApiServer_C;
}
