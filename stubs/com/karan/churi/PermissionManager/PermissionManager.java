// Small working replacement for the PermissionManager library (not served here): asks Android for
// each permission the manifest requests that is not granted yet, and reads the answer.
package com.karan.churi.PermissionManager;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    private static final int REQUEST_CODE = 4747;

    /** Returns true when every requested permission is already granted. */
    public boolean checkAndRequestPermissions(Activity activity) {
        String[] requested;
        try {
            requested = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : requested == null ? new String[0] : requested) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }

    /** Returns the permissions that this manager asked for and the user denied. */
    public List<String> checkResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        if (requestCode == REQUEST_CODE) {
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
        }
        return denied;
    }
}
