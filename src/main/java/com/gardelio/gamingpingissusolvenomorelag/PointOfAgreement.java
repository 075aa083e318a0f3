/*
 * Consent screen placed before MainActivity: it requests permissions through the permission
 * helper, shows the agreement layout and, when the consentgood preference is already true, moves
 * straight on to MainActivity and finishes. Agreeing stores consentgood, so later launches skip
 * the screen.
 */
package com.gardelio.gamingpingissusolvenomorelag;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.karan.churi.PermissionManager.PermissionManager;

public class PointOfAgreement extends Activity {

    SharedPreferences PrefsShared;
    SharedPreferences.Editor PrefEditor;
    boolean exitOk = false;

    PermissionManager permission = new PermissionManager() {
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request runs before the consent check, so it happens even when the screen is skipped
        // at once.
        permission.checkAndRequestPermissions(this);


        try {
            setContentView(R.layout.agreement_pointcheck);
        } catch (Exception e) {
            Toast.makeText(this, "Device not Supported", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        PrefsShared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        PrefEditor = PrefsShared.edit();
        // Skip this screen if the user has already agreed

        boolean consent = PrefsShared.getBoolean("consentgood", false);
        if (consent) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

    }

    // OVERRIDE METHOD FOR PERMISSION CHECK
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permission.checkResult(requestCode, permissions, grantResults);
    }

    public void agreeandok(View view) {
       // apply updates the in-memory preferences at once and writes to disk later, so the next
       // launch already reads true.
       PrefEditor.putBoolean("consentgood", true).apply();
       startActivity(new Intent(this, MainActivity.class));
       finish();
    }

    @Override
    public void onBackPressed() {

        // exitOk is never reset, so after the first press any later press exits, however much
        // later it comes.
        if (this.exitOk) {
            this.finish();
            return;
        }

        this.exitOk = true;

        Toast.makeText(this, "Press again to Exit", Toast.LENGTH_SHORT).show();

    }

    public void linktoPrp(View view) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // If no app can open the page, the ActivityNotFoundException is caught and logged.
            i.setData(Uri.parse("https://privacy.example/policy"));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
