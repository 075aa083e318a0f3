// Small working replacement for the networktools library (not served here): one ping's answer.
package com.stealthcopter.networktools.ping;

import java.net.InetAddress;

public class PingResult {

    public final InetAddress address;
    public final boolean isReachable;
    public final float timeTakenMillis;

    public PingResult(InetAddress address, boolean isReachable, float timeTakenMillis) {
        this.address = address;
        this.isReachable = isReachable;
        this.timeTakenMillis = timeTakenMillis;
    }
}
