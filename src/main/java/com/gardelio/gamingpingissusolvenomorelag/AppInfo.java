/*
 * Shows the app info layout as a screen with an Up arrow in the action bar, and opens the default
 * shared preferences and an editor. Each setup step in onCreate has its own try block, so a
 * failure in one step is logged and the later steps still run.
 */
package com.gardelio.gamingpingissusolvenomorelag;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class AppInfo extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // If inflating the layout throws, the user sees a "Device not Supported" toast instead of
        // a crash, and the action bar and preference steps below still run.
        try {
            setContentView(R.layout.app_info);

        } catch (Exception e) {
            Toast.makeText(AppInfo.this, "Device not Supported", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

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

        // The Up arrow arrives as android.R.id.home and is sent to onBackPressed, so Up closes
        // this screen exactly like Back; other items go to the default handling.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }

    }
}
