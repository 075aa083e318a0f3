/*
 * Drives the consent screen under Robolectric along three paths. A first visit asks for the
 * network permissions, opens the privacy policy, and on agreement stores consent and hands over to
 * the main screen. A later launch skips ahead because consent is already stored, and closing with
 * back takes two presses. Ui takes started activities off a queue one at a time, so each check
 * sees the next intent in the order the screen fired them.
 */
package com.gardelio.gamingpingissusolvenomorelag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void agreeingStoresConsentAndOpensTheMainScreen() {
        PointOfAgreement consent = Robolectric.buildActivity(PointOfAgreement.class).setup().get();
        // setup() alone triggers the permission request, so the last requested set must hold all
        // three network permissions; extra ones would still pass containsAll.
        assertTrue(Arrays.asList(shadowOf(consent).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE)));

        Ui.tap(consent, R.string.privacy_policy);
        Intent privacy = Ui.nextStarted();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://privacy.example/policy", privacy.getDataString());

        Ui.tap(consent, R.string.agree);
        assertTrue(Ui.prefs().getBoolean("consentgood", false));
        // The privacy intent was already taken off the queue, so the next started class is the one
        // that agreeing fired.
        assertEquals(MainActivity.class.getName(), Ui.nextStartedClass());
        assertTrue(consent.isFinishing());
    }

    @Test
    public void consentIsRememberedSoLaterLaunchesSkipToTheMainScreen() {
        // Writing the flag before the activity is built makes its creation take the stored-consent
        // branch at once.
        Ui.prefs().edit().putBoolean("consentgood", true).commit();
        PointOfAgreement consent = Robolectric.buildActivity(PointOfAgreement.class).setup().get();
        assertEquals(MainActivity.class.getName(), Ui.nextStartedClass());
        assertTrue(consent.isFinishing());
    }

    @Test
    public void backTwiceExits() {
        PointOfAgreement consent = Robolectric.buildActivity(PointOfAgreement.class).setup().get();
        // The first press only warns with a toast and keeps the screen; the second finishes it.
        consent.onBackPressed();
        assertFalse(consent.isFinishing());
        assertEquals("Press again to Exit", ShadowToast.getTextOfLatestToast());
        consent.onBackPressed();
        assertTrue(consent.isFinishing());
    }
}
