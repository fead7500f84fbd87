package com.beldelin.platform.android.klTracking;

/**
 * One ping of a host: what to ping (the host, how many packets, the time allowed in ms) and what
 * came back (the round-trip time in ms and the reply's TTL; "" when none came). The buffer for the
 * ping's output is not kept: nothing reads it.
 */
public class PingNetEntity {

    private final String ip;
    private final int pingCount;
    private final int timeOut;
    private String pingTime = "";
    private String pingTTL = "";

    public PingNetEntity(String ip, int pingCount, int timeOut, StringBuffer resultBuffer) {
        this.ip = ip;
        this.pingCount = pingCount;
        this.timeOut = timeOut;
    }

    public String getIp() {
        return ip;
    }

    public int getPingCount() {
        return pingCount;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public String getPingTime() {
        return pingTime;
    }

    public void setPingTime(String pingTime) {
        this.pingTime = pingTime;
    }

    public String getPingTTL() {
        return pingTTL;
    }

    public void setPingTTL(String pingTTL) {
        this.pingTTL = pingTTL;
    }
}
