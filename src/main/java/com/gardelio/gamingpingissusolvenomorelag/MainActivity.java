/*
 * Home screen that shows Wi-Fi details, resets ping settings, counts launches in the default
 * shared preferences and sends button taps to the other screens. onCreate builds a Facebook
 * interstitial whose listener shows it as soon as it loads. It then writes the low ping mode,
 * ticks the sessions counter that turns adShow back on, fills the Wi-Fi text views, hides the lock
 * button and counts ratingTimes. The sharedPreferences and editor fields set there are used by
 * every later handler, so onCreate must run first. Two dialog methods chain a like question into
 * either a store-rating request or the feedback screen.
 */
package com.gardelio.gamingpingissusolvenomorelag;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class MainActivity extends AppCompatActivity{

    /**
     * Created in onCreate and released in onDestroy; in the code shown, loadAd is called only from
     * startGamingPing.
     */
    InterstitialAd interstitialAd;
    AlertDialog alertDialog;
    Context context;
    NetworkInfo networkInfo;
    WifiManager wifiManager;
    WifiInfo connectionInfo;
    Button lock;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private String placementId = "video";
    private Boolean testMode = false;
    TextView ipText,frequencyText,signalText,connectionSpeedText;
    FrameLayout frameLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        // Set the adListener
        interstitialAd.setAdListener(new InterstitialAdListener() {
            // A failed load is ignored, so no ad appears and the navigation already started goes
            // on as normal.
            @Override
            public void onError(Ad ad, AdError adError) {


            }

            // Each load started from startGamingPing is shown as soon as it finishes.
            @Override
            public void onAdLoaded(Ad ad) {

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

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {


            }
        });


        try {
            setContentView(R.layout.content_main);

        }catch (Exception u){
            Toast.makeText(this, "Device not Supported", Toast.LENGTH_LONG).show();
            u.printStackTrace();
        }
        try {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            editor = sharedPreferences.edit();
            // Reset on every launch to mode number 2 with the low string, overwriting whatever
            // mode was stored before.
            editor.putInt("pingModeNumber",2).apply();
            editor.putString("pingMode",getResources().getString(R.string.low)).apply();
        }catch (Exception e){
            e.printStackTrace();
        }

        // A missing key means ads are on. With ads off, each launch counts up sessions, and the
        // third such launch turns ads back on. Example: sessions goes 0 to 1, then 1 to 2, then 2
        // to 3; 3 reaches the limit, so adShow becomes true and sessions resets to 0.
        boolean adShow =sharedPreferences.getBoolean("adShow",true);
        if(!adShow){
            int sessions = sharedPreferences.getInt("sessions",0);
            int newSessions = sessions+1;
            if(newSessions>=3){
                editor.putBoolean("adShow",true).apply();
                editor.putInt("sessions",0).apply();

            } else{
                editor.putInt("sessions",newSessions).apply();
            }

        }

        try {
            context = getApplicationContext();
            connectionSpeedText=findViewById(R.id.connectionSpeed);
            signalText=findViewById(R.id.signal);
            ipText=findViewById(R.id.ip);
            frequencyText=findViewById(R.id.frequency);
            lock=findViewById(R.id.lock);
            frameLayout=findViewById(R.id.fl_adplaceholder);
        }catch (Exception e){
            e.printStackTrace();
        }


        try {
            // Needs context and the text views found in the block above, so it must stay after
            // that block.
            getInformation();
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // The flag is written as true just before it is read, so when this block runs the lock
            // button is hidden, and the stored true lets gamePingSettings open Settings.
            editor.putBoolean("settingsUnlocked", true).apply();
            boolean settingsUnlocked = sharedPreferences.getBoolean("settingsUnlocked", false);
            if (settingsUnlocked) {
                lock.setVisibility(View.GONE);

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            ratingCalculation();
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    private void ratingCalculation() {
        try {
            // A missing key reads as 0; the counter grows by one on each launch.
            int ratingTimes= sharedPreferences.getInt("ratingTimes", 0);
            int newRatingTimes = ratingTimes + 1;
            editor.putInt("ratingTimes", newRatingTimes).apply();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void startGamingPing(View view) {
        try {

            // Both branches start HelpingPlayers; only with ads on is the interstitial loaded. The
            // listener set in onCreate shows the ad once it has loaded.
            boolean adShow = sharedPreferences.getBoolean("adShow", true);

            if (!adShow) {


                startActivity(new Intent(MainActivity.this,HelpingPlayers.class));

            } else {


                startActivity(new Intent(MainActivity.this,HelpingPlayers.class));
                interstitialAd.loadAd();

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void starthelppp(View view) {
        try {
            startActivity(new Intent(context,AppInfo.class));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void startCoins(View view) {
        try {
            startActivity(new Intent(context,CollectCoins.class));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void buyPro(View view) {
        try {
            // This opens the store listing of a separate package id. If no app handles market:
            // links, startActivity throws ActivityNotFoundException and the catch swallows it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.mobilegaming.pinger.onlinegaming.antilagtool.utilitynetwork.pro")));
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    @Override
    public void onResume() {
        try {
            // Hides the ad placeholder while ads are off; nothing in this class makes it visible
            // again.
            boolean adShow = sharedPreferences.getBoolean("adShow", true);
            if (!adShow) {
                frameLayout.setVisibility(View.GONE);
            }
            super.onResume();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void gamePingSettings(View view) {
        try {
            // The default of false keeps Settings closed until onCreate has stored the unlock
            // flag.
            boolean settingsUnlocked = sharedPreferences.getBoolean("settingsUnlocked", false);
            if (settingsUnlocked) {
                startActivity(new Intent(MainActivity.this, Settings.class));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {finish();}

    @Override
    public void onDestroy() {
        // Releases the interstitial built in onCreate before the activity is torn down.
        interstitialAd.destroy();
        super.onDestroy();
    }


    public void AskRater() {

        try {
            // The dialog cannot be cancelled, so the user must pick a button: yes stores rated and
            // opens this app's own store page, and no closes the dialog and finishes the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogThemeRater);

            builder.setTitle(getResources().getString(R.string.rate_title));

        // Set dialog message

        builder
                .setMessage(getResources().getString(R.string.rate_ask))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes_rate), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {
                        try {
                            // rated is stored before the store intent, so it stays set even when
                            // no store app exists and ActivityNotFoundException is caught.
                            editor.putBoolean("rated", true).apply();
                            startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("market://details?id=" + getPackageName())));
                        }catch (ActivityNotFoundException e){
                            e.printStackTrace();
                        }
                        dialog.cancel();
                    }
                  });
            builder.setNeutralButton(getResources().getString(R.string.no_rate), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.cancel();
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                        finish();
                    }
                }
            });

            // Any failure while building or showing the dialog is swallowed without logging, and
            // the screen stays as it was.
            builder.create().show();
        }catch (Exception e){

            }
    }

    private void getInformation() {
        try {
            // Wi-Fi details are filled in only when an active network is connected, the connection
            // info is non-null and Wi-Fi is enabled; otherwise the text views keep their current
            // text.
            ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo !=null && networkInfo.isConnected()){

                wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                connectionInfo = wifiManager.getConnectionInfo();
                if(connectionInfo!=null) {
                    if (wifiManager.isWifiEnabled()) {

                        // calculateSignalLevel maps the RSSI onto 100 levels, 0 to 99, and the
                        // level is shown with a percent sign.
                        signalText.setText(WifiManager.calculateSignalLevel(connectionInfo.getRssi(), 100) + "%");
                        try {
                            // The DHCP gateway address, a little-endian int, is formatted as
                            // dotted IPv4 under the IP label. If this throws, the method returns,
                            // so the link speed is left unset.
                            String ip = Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
                            ipText.setText("IP: " + ip);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        try {
                            // getLinkSpeed reports megabits per second, which matches the suffix.
                            connectionSpeedText.setText(String.valueOf(connectionInfo.getLinkSpeed())+" Mbps");

                        } catch (Exception e) {
                            try {
                                e.printStackTrace();

                            }catch (Exception e2){
                                e2.printStackTrace();
                            }
                        }


                    }
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void AskLiked() {
        try {
            // First step of the rating flow: yes hands over to AskRater, while no stores rated,
            // opens GiveFeedback and finishes this activity. Neither dialog can be cancelled.
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogThemeRater);
            builder.setTitle(getResources().getString(R.string.appLiked));

            builder
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.yes_rate), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int id) {
                            try {

                                // Shows the second dialog before this one is cancelled; if that
                                // throws, the activity finishes instead.
                                AskRater();

                            } catch (Exception e) {
                                finish();
                            }
                            dialog.cancel();
                        }
                    });
            builder.setNeutralButton(getResources().getString(R.string.no_rate), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Declining also stores rated as true, the same flag that AskRater's store
                        // button sets.
                        editor.putBoolean("rated", true).apply();
                        dialog.cancel();

                        startActivity(new Intent(MainActivity.this,GiveFeedback.class));
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                        finish();
                    }
                }
            });

            builder.create().show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private boolean isNetworkAvailable() {
        // Stays false when no connected network is found or when the lookup throws.
        boolean networkAvailable=false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()){
                networkAvailable=true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return networkAvailable;
    }

    public void feedback(View view) {
        try {
            startActivity(new Intent(MainActivity.this,GiveFeedback.class));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
