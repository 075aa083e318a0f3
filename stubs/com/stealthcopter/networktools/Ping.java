// Small working replacement for the networktools library (not served here). doPing returns at once
// and pings on its own thread: the host is resolved (a failure goes to onError), then it is pinged
// `times` times with InetAddress.isReachable, each ping to onResult, then onFinished.
package com.stealthcopter.networktools;

import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import java.io.IOException;
import java.net.InetAddress;

public class Ping {

    public interface PingListener {

        void onResult(PingResult pingResult);

        void onFinished(PingStats pingStats);

        void onError(Exception e);
    }

    private final String address;
    private int timeOutMillis = 1000;
    private int times = 1;
    private int delayMillis = 1000;

    private Ping(String address) {
        this.address = address;
    }

    public static Ping onAddress(String address) {
        return new Ping(address);
    }

    public Ping setTimeOutMillis(int timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
        return this;
    }

    public Ping setTimes(int times) {
        this.times = times;
        return this;
    }

    public Ping setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
        return this;
    }

    public Ping doPing(final PingListener listener) {
        new Thread(() -> run(listener), "Ping " + address).start();
        return this;
    }

    private void run(PingListener listener) {
        InetAddress host;
        try {
            host = InetAddress.getByName(address);
        } catch (IOException e) {
            listener.onError(e);
            return;
        }
        for (int i = 0; i < times; i++) {
            try {
                host.isReachable(timeOutMillis);
            } catch (IOException e) {
                // a ping that fails counts as lost, and the next one follows
            }
            listener.onResult(new PingResult());
            if (i < times - 1) {
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    listener.onError(e);
                    return;
                }
            }
        }
        listener.onFinished(new PingStats());
    }
}
