/*
 * Shows the screen that leads into the ping starter and picks which of two promo layouts to show.
 * onCreate inflates the layout, enables the up arrow, adds one to the openTimes counter in the
 * default shared preferences, then reads it back, so the count already includes the current open.
 * With adShow off, both promos are hidden. With it on, the cross promo shows for the first two
 * opens and the router promo replaces it from the third on. startFinal opens PingStarter.
 */
package com.gardelio.gamingpingissusolvenomorelag;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class HelpingPlayers extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private String placementId = "video";
    LinearLayout routerAd,crossAd;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If inflation throws, the error is only toasted and logged; the later steps still run
            // with null views, each inside its own try block.
            setContentView(R.layout.helping_players);
            routerAd = findViewById(R.id.routerAd);
            crossAd = findViewById(R.id.crossAd);

        }catch (Exception u){
            Toast.makeText(this, "Device not Supported", Toast.LENGTH_LONG).show();
            u.printStackTrace();
        }
        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // openCalculation and the ad check below both use these two fields, so this block must
            // run first; if it fails they stay null and the counter is not updated.
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            editor = sharedPreferences.edit();
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // This runs before the check below so that the read of openTimes sees the increment:
            // the first open stores 1 and the third stores 3.
            openCalculation();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            boolean adShow = sharedPreferences.getBoolean("adShow", true);

            if (!adShow) {


                try {
                    crossAd.setVisibility(View.GONE);
                    routerAd.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                int routerCounter = sharedPreferences.getInt("openTimes", 0);

                // Example: the first and second opens give 1 and 2, so the cross promo shows; the
                // third gives 3, which is more than 2, so the router promo replaces it.
                if (routerCounter > 2) {
                    try {
                        crossAd.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        setRouterAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        crossAd.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }


        }catch (Exception e){
            e.printStackTrace();
        }


    }

    private void setRouterAd() {
        routerAd.setVisibility(View.VISIBLE);
    }

    private void openCalculation() {
        try {
            // A missing key reads as 0, so the first open writes 1; apply() updates the in-memory
            // preferences at once, so the read in onCreate already sees the new value.
            int counter= sharedPreferences.getInt("openTimes", 0);




            int newCounter = counter + 1;
            editor.putInt("openTimes", newCounter).apply();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void startFinal(View view) {
        try {
            startActivity(new Intent(HelpingPlayers.this,PingStarter.class));
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate arrives as android.R.id.home and is handled like the
        // back key.
        if(id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
