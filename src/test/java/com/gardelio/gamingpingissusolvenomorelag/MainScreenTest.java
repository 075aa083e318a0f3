/*
 * Exercises the main hub: reading the Wi-Fi link into its labels, counting launches, routing each
 * button to its screen, and loading an interstitial only with ads on. It also checks that a stored
 * unlock flag gates settings and walks the like-then-rate dialogs. Dialog answers and started
 * activities both go through Robolectric shadows, so each test clicks, idles the main looper and
 * then reads what was queued.
 */
package com.gardelio.gamingpingissusolvenomorelag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks the given button on the newest AlertDialog, then idles the main looper so work the
     * click posts, such as a follow-up dialog or a started activity, has run before the caller
     * asserts.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheWifiLinkAndOpensEachScreen() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setRssi(-40);
        shadowOf(info).setLinkSpeed(72);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0101A8C0;
        shadowOf(wifi).setDhcpInfo(dhcp);

        MainActivity main = launch();
        // The RSSI of -40 and link speed of 72 set above come out as these label texts.
        assertEquals("99%", Ui.text(main, R.id.signal));
        assertEquals("IP: 192.168.1.1", Ui.text(main, R.id.ip));
        assertEquals("72 Mbps", Ui.text(main, R.id.connectionSpeed));
        assertEquals(View.GONE, Ui.visibility(main, R.id.lock));
        // This first launch is counted toward the rating prompt.
        assertEquals(1, Ui.prefs().getInt("ratingTimes", 0));

        // The two arrays pair by index; each tap must start exactly one activity, since
        // nextStartedClass takes one intent off the queue per check.
        int[] buttons = {R.string.start, R.string.app_info, R.string.coins, R.string.settings, R.string.give_feedback};
        Class<?>[] screens = {HelpingPlayers.class, AppInfo.class, CollectCoins.class, Settings.class, GiveFeedback.class};
        for (int i = 0; i < buttons.length; i++) {
            Ui.tap(main, buttons[i]);
            assertEquals(screens[i].getName(), Ui.nextStartedClass());
        }
        Ui.tap(main, R.string.pro);
        assertEquals("market://details?id=com.mobilegaming.pinger.onlinegaming.antilagtool.utilitynetwork.pro",
                Ui.nextStarted().getDataString());

        // Back on this screen finishes at once, unlike the consent screen's double press.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void adsOffCountSessionsAndTheThirdLaunchTurnsThemBackOn() {
        // With ads off, each launch raises "sessions": the first to 1, the second to 2 with ads
        // still off. The third resets it to 0 and sets "adShow" back to true, which also shows the
        // ad placeholder.
        Ui.prefs().edit().putBoolean("adShow", false).commit();
        MainActivity first = launch();
        assertEquals(View.GONE, Ui.visibility(first, R.id.fl_adplaceholder));
        assertEquals(1, Ui.prefs().getInt("sessions", 0));
        launch();
        assertFalse(Ui.prefs().getBoolean("adShow", true));
        MainActivity third = launch();
        assertTrue(Ui.prefs().getBoolean("adShow", false));
        assertEquals(0, Ui.prefs().getInt("sessions", -1));
        assertEquals(View.VISIBLE, Ui.visibility(third, R.id.fl_adplaceholder));
    }

    @Test
    public void startLoadsTheInterstitialOnlyWithAdsOn() {
        Ui.prefs().edit().putBoolean("adShow", false).commit();
        MainActivity main = launch();
        // The recorder replaces the screen's interstitial, so loadAd only sets a flag instead of
        // requesting an ad.
        Ui.AdRecorder ad = new Ui.AdRecorder(main);
        main.interstitialAd = ad;
        Ui.tap(main, R.string.start);
        assertEquals(HelpingPlayers.class.getName(), Ui.nextStartedClass());
        assertFalse(ad.loaded);

        // The same instance is tapped again after the flag changes, which shows the preference is
        // read at tap time, not at launch.
        Ui.prefs().edit().putBoolean("adShow", true).commit();
        Ui.tap(main, R.string.start);
        assertTrue(ad.loaded);
    }

    @Test
    public void settingsOpenOnlyWhenUnlocked() {
        MainActivity main = launch();
        // The flag is changed after launch, so the check runs on each tap; a null next intent
        // means nothing was started.
        Ui.prefs().edit().putBoolean("settingsUnlocked", false).commit();
        Ui.tap(main, R.string.settings);
        assertNull(Ui.nextStarted());
        Ui.prefs().edit().putBoolean("settingsUnlocked", true).commit();
        Ui.tap(main, R.string.settings);
        assertEquals(Settings.class.getName(), Ui.nextStartedClass());
    }

    @Test
    public void likingTheAppLeadsToTheRatingPromptAndTheStore() {
        MainActivity main = launch();
        main.AskLiked();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The positive answer to the like question opens a second, rating dialog, which becomes
        // the newest one.
        Dialog rater = ShadowDialog.getLatestDialog();
        assertTrue(rater.isShowing());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Ui.prefs().getBoolean("rated", false));
        Intent store = Ui.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void notLikingTheAppStoresRatedAndOpensFeedback() {
        MainActivity main = launch();
        main.AskLiked();
        // The neutral answer stores rated, opens feedback and closes the main screen.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(Ui.prefs().getBoolean("rated", false));
        assertEquals(GiveFeedback.class.getName(), Ui.nextStartedClass());
        assertTrue(main.isFinishing());

        // A fresh launch asks the rating question directly; the neutral answer there closes the
        // screen without starting anything.
        MainActivity again = launch();
        again.AskRater();
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertNull(Ui.nextStarted());
        assertTrue(again.isFinishing());
    }
}
