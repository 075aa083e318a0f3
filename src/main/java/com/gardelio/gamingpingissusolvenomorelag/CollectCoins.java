/*
 * Shows the coin balance stored under the key "coins" in the default shared preferences. The
 * removeAds button appears, and watchVideo is hidden, only when that balance is at least 75.
 * onCreate sets the layout, then setPrefandActionBar enables the Up arrow and opens the
 * preferences, then the views are looked up, and only then is the balance read. The reading step
 * uses both the preferences and the views, so it must come last. Up is sent to onBackPressed.
 */
package com.gardelio.gamingpingissusolvenomorelag;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class CollectCoins extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    TextView coinsCollected;
    TextView skipper;
    ProgressBar pgr;
    Button watchVideo;
    Button removeAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.collect_coins);
        } catch (Exception e) {
            Toast.makeText(CollectCoins.this, "Device not Supported", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        try {
            setPrefandActionBar();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            watchVideo = findViewById(R.id.watchVideo);
            removeAds = findViewById(R.id.removeAds);
            pgr = findViewById(R.id.prg);
            coinsCollected = findViewById(R.id.coinsCollected);
            skipper = findViewById(R.id.skipper);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Appending "" turns the int into a String, so setText shows the number. A bare int
            // would be taken as a resource id.
            coinsCollected.setText(sharedPreferences.getInt("coins", 0) + "");

            // For example, 80 coins shows removeAds and hides watchVideo. 74 coins hides removeAds
            // and leaves watchVideo as the layout sets it. A missing key counts as 0.
            if (sharedPreferences.getInt("coins", 0) >= 75) {
                removeAds.setVisibility(View.VISIBLE);
                watchVideo.setVisibility(View.GONE);
            } else {
                removeAds.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Must run before the balance is read in onCreate, because it assigns sharedPreferences.
     */
    private void setPrefandActionBar() {

        try {


            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            editor = sharedPreferences.edit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }

    }
}
