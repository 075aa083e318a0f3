// Small working replacement for the networktools library (not served here): the sum of a ping run.
package com.stealthcopter.networktools.ping;

import java.net.InetAddress;

public class PingStats {

    public final InetAddress address;
    public final int noPings;
    public final int packetsLost;
    public final float averageTimeTakenMillis;

    public PingStats(InetAddress address, int noPings, int packetsLost, float averageTimeTakenMillis) {
        this.address = address;
        this.noPings = noPings;
        this.packetsLost = packetsLost;
        this.averageTimeTakenMillis = averageTimeTakenMillis;
    }
}
