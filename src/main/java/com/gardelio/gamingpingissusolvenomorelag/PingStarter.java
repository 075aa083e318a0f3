/*
 * Runs the ping screen: it starts and stops the Background service and keeps the buttons, status
 * text, spinner and summary text in step with the service and the network. onCreate binds the
 * views and preferences, registers networkStateReceiver and mReceiver, then broadcasts
 * ACTION_PING, so that an ACTION_PONG reply switches the screen online when something answers.
 * startPingTouch checks the network and, after a one-second delay, calls startPing on the UI
 * thread; stopPing undoes it. The authorized flag, written by the start, stop and PONG paths,
 * decides whether a reconnect restores the online state. The summary text is built from the
 * packetSize and pingMode preferences that Settings writes.
 */
package com.gardelio.gamingpingissusolvenomorelag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that starts and stops the Background service and mirrors its state in the views. The
 * offline and online view states are each set in several places: startPing, stopPing, mReceiver,
 * onResume and networkStateReceiver. A change to the layout of either state has to be made in all
 * of them.
 */
public class PingStarter extends AppCompatActivity {

    /**
     * Filled by getInformation only while a network is connected; otherwise they keep their
     * previous values, which start as null.
     */
    WifiManager wifiManager;
    WifiInfo connectionInfo;

    String ipAddress;
    public TextView pingData;
    /**
     * Three-line settings summary, rebuilt by showData and by onResume when serviceOn is set, and
     * put on pingData by doPing and mReceiver.
     */
    String pingDataShow;
    TextView status;
    Button spinner, starter, stoper, tickBox;

    /**
     * Application context, set at the start of the view-binding step in onCreate; getInformation
     * and startPingTouch read it, so it has to be set before either runs.
     */
    Context context;
    InterstitialAd interstitialAd;
    /**
     * Last active network read by getInformation; it keeps its old value if that lookup throws.
     */
    NetworkInfo networkInfo;
    ProgressBar progressBar;
    LinearLayout happyGaming;
    /**
     * Set true once pinging has been started here or confirmed by a PONG reply, and false again by
     * stop. networkStateReceiver only restores the online state on reconnect when this is true.
     */
    boolean authorized = false;


    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Only true while mReceiver handles a PONG, which sets it and clears it again within the same
     * call.
     */
    public boolean isSvcRunning = false;

    /**
     * Rotation applied to spinner by each online path and cleared by each offline path; it stays
     * null if loading it threw.
     */
    Animation Spino;

    /**
     * checkService sends ACTION_PING and mReceiver listens for ACTION_PONG; a PONG is how the
     * screen learns it should show the online state without a tap.
     */
    public final static String ACTION_PING = "koko.PING";
    public final static String ACTION_PONG = "koko.PONG";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ad SDK is initialized before the interstitial is created; nothing is loaded here,
        // because only startPing calls loadAd.
        AudienceNetworkAds.initialize(this);
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);


        // Each setup step sits in its own try, so a step that throws is logged and the steps after
        // it still run.
        try {
            setContentView(R.layout.ping_starter);
        } catch (Exception e) {
            Toast.makeText(this, "Device not Supported", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        try {
            // The home arrow enabled here is turned into a back press by onOptionsItemSelected.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // Showing the home button
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // showData, startPing, onResume and the unguarded adShow read below all use
            // sharedPreferences, so it must be set here first.
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            editor = sharedPreferences.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            context = getApplicationContext();

            // The views are bound before checkService runs, so a PONG reply finds them ready to
            // switch to the online state.
            pingData = findViewById(R.id.resultText);
            tickBox = findViewById(R.id.tickBox);
            starter = findViewById(R.id.starter);
            stoper = findViewById(R.id.stopper);
            status = findViewById(R.id.status);
            happyGaming = findViewById(R.id.happyGaming);
            progressBar = findViewById(R.id.connectProBar);
            spinner = findViewById(R.id.spinner);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only builds pingDataShow; nothing is displayed until doPing or mReceiver puts it on
            // pingData.
            showData();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            Spino = AnimationUtils.loadAnimation(this, R.anim.rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Follows connectivity changes; onPause unregisters it, and onResume registers it
            // again only when serviceOn is true.
            registerReceiver(networkStateReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            getInformation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        sharedPreferences.getBoolean("adShow", true);

        try {
            // mReceiver is registered before checkService sends ACTION_PING, so a reply cannot
            // arrive before the activity listens for it.
            registerReceiver(mReceiver, new IntentFilter(ACTION_PONG));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            checkService();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // Asks a running background service to answer with ACTION_PONG
    private void checkService() {
        try {
            // Any reply comes back later through mReceiver; with no reply the views stay as the
            // layout and onResume left them.
            sendBroadcast(new Intent(ACTION_PING));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds pingDataShow as three lines: the pingData title, the selectRegion label with the
     * stored packetSize, and the pingFreq label with the stored pingMode. With nothing stored the
     * small and high strings are used; after picking medium packet size and low frequency in
     * Settings, the lines end in the medium and low strings. If a read throws, pingDataShow keeps
     * its old value.
     */
    public void showData() {
        try {
            String packetSize = sharedPreferences.getString("packetSize", getResources().getString(R.string.small));
            String pingMode = sharedPreferences.getString("pingMode", getResources().getString(R.string.high));
            pingDataShow = getResources().getString(R.string.pingData) + "\n" + getResources().getString(R.string.selectRegion) + " : " + packetSize
                    + "\n" + getResources().getString(R.string.pingFreq) + " : " + pingMode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the active network into networkInfo and, when it is connected, fetches wifiManager and
     * connectionInfo; the Wi-Fi branch runs only when connectionInfo is non-null and Wi-Fi is
     * enabled. It returns and shows nothing, and any exception is logged.
     */
    public void getInformation() {
        try {
            networkInfo = ((ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (networkInfo != null && networkInfo.isConnected()) {

                wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                try {
                    connectionInfo = wifiManager.getConnectionInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (connectionInfo != null && wifiManager.isWifiEnabled()) {
                    // Wifi is connected
                    try {
                        Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Start button handler. It shows the connecting state, then calls startPing after a delay. A
     * connecting network counts as connected here, the same as in networkStateReceiver.
     */
    public void startPingTouch(View view) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                // connected to the internet
                try {
                    status.setText(getResources().getString(R.string.connecting));
                    progressBar.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A one-shot Timer: on its single run the task cancels its own timer, which
                    // ends the timer's thread, and hands startPing to the UI thread, because views
                    // may only be changed there.
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        public void run() {
                            timer.cancel();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        startPing();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    };
                    // During this 1000 ms delay the status reads connecting and the progress bar
                    // is shown.
                    timer.schedule(task, 1000);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no usable network only a toast appears; the views and the service are left
                // as they were.
                Toast.makeText(context, getResources().getString(R.string.checkInternet), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Switches to the online state, starts Background, sets authorized and shows the stored
     * settings summary. While ads are on it also requests an interstitial, which the listener
     * shows once it loads.
     */
    public void startPing() {
        // adShow defaults to true, so an interstitial is requested on every start unless that
        // preference holds false.
        if (sharedPreferences.getBoolean("adShow", true)) {
            interstitialAd.loadAd();
        }
        try {
            should = true;
            starter.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            stoper.setVisibility(View.VISIBLE);
            tickBox.setVisibility(View.VISIBLE);
            happyGaming.setVisibility(View.VISIBLE);
            status.setText(getResources().getString(R.string.online));
            try {
                // Starting a service that is already running does not create a second instance;
                // the platform delivers the new intent to the running one.
                startService(new Intent(this, Background.class));
            } catch (Exception e) {
                e.printStackTrace();
            }

            authorized = true;
            spinner.startAnimation(Spino);
            try {
                // doPing only writes pingDataShow into pingData, so the text shown is whatever
                // showData or onResume last built.
                doPing();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Its View argument is not read. Clearing authorized means a later reconnect leaves the screen
     * offline, and the summary is replaced by the stop text.
     */
    public void stopPing(View view) {
        try {
            starter.setVisibility(View.VISIBLE);
            stoper.setVisibility(View.GONE);
            tickBox.setVisibility(View.GONE);
            status.setText(getResources().getString(R.string.offline));
            try {
                stopService(new Intent(this, Background.class));
            } catch (Exception e) {
                e.printStackTrace();
            }

            happyGaming.setVisibility(View.GONE);
            should = false;
            authorized = false;
            pingData.setText(getResources().getString(R.string.stop));
            spinner.clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On each ACTION_PONG it puts the screen in the online state like startPing does, but without
     * starting the service or loading an ad, and it rebuilds the summary first so it matches the
     * current preferences. Setting authorized here lets a reconnect restore the online state even
     * when startPing was never called in this activity.
     */
    protected BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(ACTION_PONG)) {
                    isSvcRunning = true;
                    if (isSvcRunning) {
                        should = true;
                        starter.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        stoper.setVisibility(View.VISIBLE);
                        tickBox.setVisibility(View.VISIBLE);
                        happyGaming.setVisibility(View.VISIBLE);
                        status.setText(getResources().getString(R.string.online));
                        authorized = true;
                        spinner.startAnimation(Spino);
                        showData();
                        pingData.setText("");
                        pingData.setText(pingDataShow);
                        isSvcRunning = false;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Set true by each online path and false by each offline path.
     */
    boolean should = true;

    /**
     * Shows the stored summary on pingData; it sends no network traffic itself.
     */
    public void doPing() throws Exception {
        try {
            pingData.setText("");
            pingData.setText(pingDataShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * networkStateReceiver is already unregistered by onPause at this point unless onResume
     * registered it again. unregisterReceiver throws IllegalArgumentException for a receiver that
     * is not registered, and that is caught here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the interstitial created in onCreate.
        interstitialAd.destroy();
        try {
            if (networkStateReceiver != null) {
                unregisterReceiver(networkStateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mReceiver != null) {
                // mReceiver stays registered from onCreate until here, and onPause does not remove
                // it, so PONG replies are handled even while the activity is paused.
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            // When serviceOn is unset, its default false forces the offline views on each resume,
            // including the first one after onCreate; a later PONG through mReceiver can switch
            // them back online.
            boolean serviceFound = sharedPreferences.getBoolean("serviceOn", false);
            if (serviceFound) {
                try {
                    IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                    // This undoes onPause's unregister; when serviceOn is false the receiver stays
                    // unregistered until onCreate runs again.
                    registerReceiver(networkStateReceiver, filter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String packetSize = sharedPreferences.getString("packetSize", getResources().getString(R.string.small));
                String pingMode = sharedPreferences.getString("pingMode", getResources().getString(R.string.high));
                // The same three-line summary that showData builds, with the same defaults.
                pingDataShow = getResources().getString(R.string.pingData) + "\n" + getResources().getString(R.string.selectRegion) + " : " + packetSize
                        + "\n" + getResources().getString(R.string.pingFreq) + " : " + pingMode;
            } else {
                // The offline branch leaves authorized untouched, so a reconnect can still bring
                // back the online state after an earlier start.
                starter.setVisibility(View.VISIBLE);
                stoper.setVisibility(View.GONE);
                tickBox.setVisibility(View.GONE);
                status.setText(getResources().getString(R.string.offline));
                happyGaming.setVisibility(View.GONE);
                should = false;
                pingData.setText(getResources().getString(R.string.stop));
                spinner.clearAnimation();
            }
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            try {
                if (networkStateReceiver != null) {
                    // Stops connectivity updates while paused; the catch also covers the case
                    // where the receiver is not registered, as after a resume with serviceOn
                    // false.
                    unregisterReceiver(networkStateReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a change with no active or connecting network, the screen goes offline and pingData asks
     * for a connection, but authorized is kept. When connected and authorized, the online buttons,
     * status and spinner come back, getInformation refreshes the network fields and doPing shows
     * the summary again; the service is not restarted, and progressBar and happyGaming are not
     * changed.
     */
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();

                Log.e("Activity_Network", "Activity_RECEIVED");
                boolean connected = networkInfo != null && networkInfo.isConnectedOrConnecting();
                if (!connected) {
                    try {
                        starter.setVisibility(View.VISIBLE);
                        stoper.setVisibility(View.GONE);
                        tickBox.setVisibility(View.GONE);
                        status.setText(getResources().getString(R.string.offline));
                        should = false;
                        happyGaming.setVisibility(View.GONE);
                        pingData.setText(getResources().getString(R.string.checkInternet));
                        spinner.clearAnimation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    if (connected) {
                        if (authorized) {
                            should = true;
                            starter.setVisibility(View.GONE);
                            stoper.setVisibility(View.VISIBLE);
                            tickBox.setVisibility(View.VISIBLE);
                            status.setText(getResources().getString(R.string.online));
                            try {
                                getInformation();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            spinner.startAnimation(Spino);
                            try {
                                doPing();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception ignored) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pingmain_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The home arrow enabled in onCreate acts as a back press.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
