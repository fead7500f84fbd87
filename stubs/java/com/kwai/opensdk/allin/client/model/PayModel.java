package com.kwai.opensdk.allin.client.model;

/**
 * Stand-in for the kwai SDK's order: the platform's signed order data.
 */
public final class PayModel {

    String serverInfo;

    public void setServerInfo(String serverInfo) {
        this.serverInfo = serverInfo;
    }

    public String getServerInfo() {
        return serverInfo;
    }
}
