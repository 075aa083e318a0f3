/*
 * A foreground service pings a rotating list of public hosts in a loop and keeps an online/offline
 * notification. onCreate stores serviceOn=true, registers receivers for connectivity changes, for
 * the notification's Stop action and for a ping/pong query, posts the notification, and starts the
 * first doPing on a worker thread. Each doPing takes the next host from nextSite and runs a burst
 * of pings. Its callbacks call startTimer, which waits 3 seconds and calls doPing again while
 * start is true. The fields start, authorized and calledToPing are shared by the receivers, the
 * timer threads and the ping callbacks. onDestroy clears start and serviceOn and unregisters the
 * receivers.
 */
package com.gardelio.gamingpingissusolvenomorelag;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import java.util.Timer;
import java.util.TimerTask;

public class Background extends Service {

    /**
     * A component can broadcast ACTION_PING, and mReceiver answers with ACTION_PONG. A reply shows
     * that an instance of this service is running with its receivers registered.
     */
    public static final String ACTION_PING = "koko.PING";
    public static final String ACTION_PONG = "koko.PONG";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Set to true only by the first ping thread started in onCreate and never set back to false.
     */
    boolean authorized = false;
    /**
     * Lets onFinished schedule only one timer per round. onFinished clears it after calling
     * startTimer, and the timer thread sets it back to true after its doPing call. onError ignores
     * it.
     */
    boolean calledToPing = true;
    /**
     * The same id names the channel created on Android O and later and is passed to the
     * notification builder. On those versions the two must match for the notification to be shown.
     */
    String channelId = "AntiLagersystem";
    String channelName = "AntiLagerYesSystem";
    NotificationManager notificationManager;
    /**
     * Broadcast fired by the notification's Stop action. It is built in onCreate before the first
     * notification, so the action carries a real PendingIntent.
     */
    PendingIntent stopIntent;
    Intent stoperIntent;
    /**
     * Opens PingStarter when the body of the notification is tapped.
     */
    PendingIntent contentIntent;

    // Hosts pinged in rotation
    String ipAddress = "www.wikipedia.org";
    String ipAddress1 = "google.com";
    String ipAddress2 = "twitter.com";
    String ipAddress3 = "amazon.com";
    String ipAddress4 = "yelp.com";
    String ipAddress5 = "reddit.com";
    String ipAddress6 = "imdb.com";
    String ipAddress7 = "fandom.com";
    String ipAddress8 = "pinterest.com";
    String ipAddress9 = "tripadvisor.com";
    String ipAddress10 = "linkedin.com";
    String ipAddress11 = "healthline.com";
    String ipAddress12 = "indeed.com";
    String ipAddress13 = "espn.com";
    String ipAddress14 = "webmd.com";
    String ipAddress15 = "cnn.com";
    String ipAddress16 = "yahoo.com";
    String ipAddress17 = "gamepedia.com";
    String ipAddress18 = "target.com";
    String ipAddress19 = "rottentomatoes.com";
    String ipAddress20 = "quizlet.com";
    String ipAddress21 = "weather.com";
    String ipAddress22 = "businessinsider.com";
    String ipAddress23 = "dictionary.com";
    String ipAddress24 = "bestbuy.com";
    String ipAddress25 = "theguardian.com";
    String ipAddress26 = "adobe.com";
    String ipAddress27 = "cnet.com";
    String ipAddress28 = "hulu.com";
    String ipAddress29 = "cbssports.com";
    String ipAddress30 = "go.com";
    String ipAddress31 = "techradar.com";
    String ipAddress32 = "investopedia.com";
    String ipAddress33 = "steamcommunity.com";
    String ipAddress34 = "wikihow.com";
    String ipAddress35 = "blogger.com";
    /**
     * Host picked by the latest nextSite call. It is null before the first call, and doPing skips
     * pinging while it is null or empty.
     */
    String pingSite;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                String action = intent.getAction();
                // Only ACTION_PING is registered for this receiver. An intent with a null action
                // would throw here, and the exception is caught and logged.
                if (action.equals(ACTION_PING)) {
                    sendBroadcast(new Intent(ACTION_PONG));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // stopForeground(true) removes the notification. stopSelf then ends the service,
                // and onDestroy clears start and unregisters the receivers.
                stopForeground(true);
                try {
                    stopSelf();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };
    /**
     * Online and authorized, after a lost network cleared start: shows "online" and starts a new
     * ping chain on its own thread. Offline: shows "offline" and clears start so the timer stops
     * scheduling rounds. authorized becomes true only when the first ping thread from onCreate
     * runs, so a change before that starts no chain.
     */
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // When there is no default network this returns null, which is handled the same as a
            // disconnected network.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            Log.e("Network", "RECEIVED");
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {

                if (authorized && !start) {
                    BackgroundNotification(true);

                    // The new chain runs on its own thread, so onReceive returns at once on the
                    // main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                start = true;
                                doPing();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }

            } else {
                BackgroundNotification(false);
                // Clearing start cancels no pending timer. The timer thread reads false when it
                // fires and does not ping again, which ends the chain.
                start = false;
            }
        }
    };
    /**
     * Index of the next host for nextSite, from 0 to 35. It returns to 0 after the 36th host.
     */
    int siteIndex = 0;
    /**
     * True while the ping chain should keep going. Ping threads set it before calling doPing. The
     * offline branch of the network receiver and onDestroy clear it.
     */
    boolean start = true;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind. The service is only started.
        return null;
    }

    @Override
    public void onCreate() {

        try {
            Intent intent = new Intent(Background.this, PingStarter.class);
            // CLEAR_TOP with SINGLE_TOP reuses a PingStarter already on top of its task instead of
            // stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            contentIntent = PendingIntent.getActivity(Background.this, 0, intent, 0);

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            editor = sharedPreferences.edit();
            // serviceOn stays true in the default preferences while this service exists; onDestroy
            // writes false.
            editor.putBoolean("serviceOn", true).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // CONNECTIVITY_ACTION reaches this receiver on network changes for as long as it stays
            // registered, until onDestroy unregisters it.
            registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // This action string must match the filter registered for stopReceiver below.
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 4.
            stoperIntent = new Intent("stop.pingmaster.app");
            stopIntent = PendingIntent.getBroadcast(Background.this, 4, stoperIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            // This runs after stopIntent is built so the Stop action has its PendingIntent. It
            // puts the service in the foreground as soon as it is created.
            BackgroundNotification(true);
        } catch (Exception e) {
            e.printStackTrace();

        }

        try {

            // The first round starts off the main thread. Setting authorized here is what later
            // allows the network receiver to restart the chain.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        start = true;
                        authorized = true;
                        doPing();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // The action string matches stoperIntent, so tapping Stop in the notification reaches
            // stopReceiver.
            registerReceiver(stopReceiver, new IntentFilter("stop.pingmaster.app"));
        } catch (Exception e) {
            e.printStackTrace();

        }

        try {
            registerReceiver(mReceiver, new IntentFilter(ACTION_PING));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it. onCreate then
        // runs again and starts a new chain. The intent and flags passed here are not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            editor.putBoolean("serviceOn", false).apply();
            // A pending timer thread reads this flag when it fires and then does not ping again.
            start = false;

            try {

                // Each unregister has its own try block, so a failure in one still lets the others
                // and stopForeground run.
                unregisterReceiver(stopReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                unregisterReceiver(networkStateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {


                stopForeground(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets pingSite from siteIndex and moves the index on. Index 0 gives ipAddress, and index n
     * from 1 to 35 gives ipAddressN. For example, index 34 picks wikihow.com and moves to 35. The
     * next call picks blogger.com and wraps to 0, so all 36 hosts repeat in order. An index
     * outside 0 to 35 would leave pingSite unchanged.
     */
    private void nextSite() {
        try {

            if (siteIndex == 0) {

                pingSite = ipAddress;
                siteIndex++;

            } else if (siteIndex == 1) {

                pingSite = ipAddress1;
                siteIndex++;
            } else if (siteIndex == 2) {

                pingSite = ipAddress2;
                siteIndex++;
            } else if (siteIndex == 3) {

                pingSite = ipAddress3;
                siteIndex++;
            } else if (siteIndex == 4) {

                pingSite = ipAddress4;
                siteIndex++;
            } else if (siteIndex == 5) {

                pingSite = ipAddress5;
                siteIndex++;
            } else if (siteIndex == 6) {

                pingSite = ipAddress6;
                siteIndex++;
            } else if (siteIndex == 7) {

                pingSite = ipAddress7;
                siteIndex++;
            } else if (siteIndex == 8) {

                pingSite = ipAddress8;
                siteIndex++;
            } else if (siteIndex == 9) {

                pingSite = ipAddress9;
                siteIndex++;
            } else if (siteIndex == 10) {

                pingSite = ipAddress10;
                siteIndex++;
            } else if (siteIndex == 11) {

                pingSite = ipAddress11;
                siteIndex++;
            } else if (siteIndex == 12) {

                pingSite = ipAddress12;
                siteIndex++;
            } else if (siteIndex == 13) {

                pingSite = ipAddress13;
                siteIndex++;
            } else if (siteIndex == 14) {

                pingSite = ipAddress14;
                siteIndex++;
            } else if (siteIndex == 15) {

                pingSite = ipAddress15;
                siteIndex++;
            } else if (siteIndex == 16) {

                pingSite = ipAddress16;
                siteIndex++;
            } else if (siteIndex == 17) {

                pingSite = ipAddress17;
                siteIndex++;
            } else if (siteIndex == 18) {

                pingSite = ipAddress18;
                siteIndex++;
            } else if (siteIndex == 19) {

                pingSite = ipAddress19;
                siteIndex++;
            } else if (siteIndex == 20) {

                pingSite = ipAddress20;
                siteIndex++;
            } else if (siteIndex == 21) {

                pingSite = ipAddress21;
                siteIndex++;
            } else if (siteIndex == 22) {

                pingSite = ipAddress22;
                siteIndex++;
            } else if (siteIndex == 23) {

                pingSite = ipAddress23;
                siteIndex++;
            } else if (siteIndex == 24) {

                pingSite = ipAddress24;
                siteIndex++;
            } else if (siteIndex == 25) {

                pingSite = ipAddress25;
                siteIndex++;
            } else if (siteIndex == 26) {

                pingSite = ipAddress26;
                siteIndex++;
            } else if (siteIndex == 27) {

                pingSite = ipAddress27;
                siteIndex++;
            } else if (siteIndex == 28) {

                pingSite = ipAddress28;
                siteIndex++;
            } else if (siteIndex == 29) {

                pingSite = ipAddress29;
                siteIndex++;
            } else if (siteIndex == 30) {

                pingSite = ipAddress30;
                siteIndex++;
            } else if (siteIndex == 31) {

                pingSite = ipAddress31;
                siteIndex++;
            } else if (siteIndex == 32) {

                pingSite = ipAddress32;
                siteIndex++;
            } else if (siteIndex == 33) {

                pingSite = ipAddress33;
                siteIndex++;
            } else if (siteIndex == 34) {

                pingSite = ipAddress34;
                siteIndex++;
            } else if (siteIndex == 35) {

                pingSite = ipAddress35;
                siteIndex = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the next host and starts 8 pings to it, each with a 1000 ms timeout and 200 ms between
     * them. The results are not kept. The next round is scheduled from the listener callbacks, not
     * here, so one call starts a chain that keeps itself going through startTimer.
     */
    public void doPing() throws Exception {

        try {

            nextSite();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // If pingSite is null or empty no ping starts, so no callback fires, no timer is scheduled
        // and the chain stops.
        if (!TextUtils.isEmpty(pingSite)) {

            Ping.onAddress(pingSite).setTimeOutMillis(1000).setTimes(8).setDelayMillis(200).doPing(new Ping.PingListener() {
                // Results of single pings are ignored. Only completion or an error moves the loop
                // on.
                @Override
                public void onResult(PingResult pingResult) {

                }

                @Override
                public void onFinished(PingStats pingStats) {
                    try {
                        // Schedules the next round, then clears the flag. The timer thread sets it
                        // again after its next doPing call.
                        if (calledToPing) {
                            startTimer();
                            calledToPing = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Exception e) {
                    try {
                        // An error schedules the next round whatever calledToPing holds, so a
                        // failing host does not end the chain; nextSite then moves to another
                        // host.
                        startTimer();

                    } catch (Exception f) {
                        f.printStackTrace();
                    }
                    e.printStackTrace();
                }

            });
        }
    }

    /**
     * Waits 3000 ms on a one-shot Timer, then runs doPing on a new thread if start is still true.
     * For example, if a burst finishes at time t, the next host's pings begin at about t plus 3
     * seconds.
     */
    public void startTimer() {
        try {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // Cancelling from inside the task ends this Timer's thread after its single
                    // run. Each round creates a new Timer.
                    timer.cancel();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (start) {
                                    try {

                                        doPing();
                                        // Set after doPing returns, so the onFinished of the round
                                        // just started can schedule the next timer.
                                        calledToPing = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the notification with "online" text when online is true and "offline" when false,
     * adds the Stop action, and posts it via startForeground. The same id is used on every call,
     * so repeated calls replace one notification.
     */
    public void BackgroundNotification(boolean online) {

        try {
            // Notification channels exist only from Android O (API 26). Calling
            // createNotificationChannel again with the same id does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);

            }


        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }

        }

        // The Stop action carries stopIntent and a tap on the body carries contentIntent; onCreate
        // builds both.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(), channelId).setContentTitle(getResources().getString(R.string.app_name)).addAction(R.drawable.remove, getResources().getString(R.string.stop), stopIntent).setContentIntent(contentIntent);
        if (online) {

            builder.setSmallIcon(R.drawable.notification_icon);
            builder.setContentText(getResources().getString(R.string.online));
        } else {


            builder.setSmallIcon(R.drawable.notification_icon);
            builder.setContentText(getResources().getString(R.string.offline));

        }

        // A string resource id serves as the int notification id.
        startForeground(R.string.id_not, builder.build());


    }


}
