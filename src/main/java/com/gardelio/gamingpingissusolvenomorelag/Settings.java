/*
 * Lets the user pick a packet size and a ping frequency, each from a three-button radio group.
 * Each choice is stored twice: as an index 0 to 2 under packetSizeNumber or pingModeNumber, used
 * here to restore the checked button, and as a display string under packetSize or pingMode, which
 * PingStarter puts in its summary. onCreate restores the buttons from the indexes before it
 * attaches the change listeners, so the restore writes nothing back.
 */
package com.gardelio.gamingpingissusolvenomorelag;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;

public class Settings extends AppCompatActivity {
    RadioButton small, med, large;
    RadioButton low, freqMed, high;

    RadioGroup regions, freq;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AudienceNetworkAds.initialize(this);
        try {
            setContentView(R.layout.settings);
        } catch (Exception e) {
            Toast.makeText(this, "Device not Supported", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }


        try {
            // Adding support to the toolbar defined in settings.xml
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // Showing the home button
                actionBar.setDisplayHomeAsUpEnabled(true);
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

        try {
            regions = findViewById(R.id.regions);
            freq = findViewById(R.id.freq);

            small = findViewById(R.id.small);
            med = findViewById(R.id.medium);
            large = findViewById(R.id.large);

            high = findViewById(R.id.high);
            freqMed = findViewById(R.id.freqmedium);
            low = findViewById(R.id.low);
            try {
                // A missing index reads as 0, so small and high start checked, matching the
                // defaults PingStarter uses for the strings; a stored value outside 0 to 2 leaves
                // no button in that group checked.
                if (sharedPreferences.getInt("packetSizeNumber", 0) == 0) {
                    small.setChecked(true);
                } else if (sharedPreferences.getInt("packetSizeNumber", 0) == 1) {
                    med.setChecked(true);
                } else if (sharedPreferences.getInt("packetSizeNumber", 0) == 2) {
                    large.setChecked(true);
                }
                if (sharedPreferences.getInt("pingModeNumber", 0) == 0) {
                    high.setChecked(true);
                } else if (sharedPreferences.getInt("pingModeNumber", 0) == 1) {
                    freqMed.setChecked(true);
                } else if (sharedPreferences.getInt("pingModeNumber", 0) == 2) {
                    low.setChecked(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        sharedPreferences.getBoolean("adShow", true);

        // Runs on each change in the packet size group; the index and the string are saved by two
        // separate apply calls.
        regions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // small maps to index 0 and the small string, medium to 1 and the medium string,
                // large to 2 and the large string.
                if (checkedId == R.id.small) {
                    try {
                        small.setChecked(true);
                        editor.putInt("packetSizeNumber", 0).apply();
                        editor.putString("packetSize", getResources().getString(R.string.small)).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (checkedId == R.id.medium) {
                    med.setChecked(true);
                    editor.putInt("packetSizeNumber", 1).apply();
                    editor.putString("packetSize", getResources().getString(R.string.medium)).apply();
                }
                if (checkedId == R.id.large) {
                    large.setChecked(true);
                    editor.putInt("packetSizeNumber", 2).apply();
                    editor.putString("packetSize", getResources().getString(R.string.large)).apply();
                }
            }
        });

        freq.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Example: tapping low stores pingModeNumber 2 and the low string; reopening the
                // screen reads 2 and checks low, and PingStarter shows the low string after the
                // frequency label.
                if (checkedId == R.id.high) {
                    try {
                        high.setChecked(true);
                        editor.putInt("pingModeNumber", 0).apply();
                        editor.putString("pingMode", getResources().getString(R.string.high)).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (checkedId == R.id.freqmedium) {
                    freqMed.setChecked(true);
                    editor.putInt("pingModeNumber", 1).apply();
                    // The medium frequency stores the same medium string that the medium packet
                    // size uses.
                    editor.putString("pingMode", getResources().getString(R.string.medium)).apply();
                }
                if (checkedId == R.id.low) {
                    low.setChecked(true);
                    editor.putInt("pingModeNumber", 2).apply();
                    editor.putString("pingMode", getResources().getString(R.string.low)).apply();
                }
            }
        });

    }


    /**
     * Opens the privacy policy page in whatever app handles it; if none can, the exception is
     * caught and logged.
     */
    public void openPP(View view) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://privacy.example/policy"));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The home arrow ends the screen through onBackPressed.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Back pressed
    @Override
    public void onBackPressed() {
        // Finishes without calling super; nothing is lost, because each choice was already applied
        // when it was made.
        finish();
    }
}
