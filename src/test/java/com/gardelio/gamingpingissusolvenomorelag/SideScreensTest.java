/*
 * Covers four smaller screens. Settings stores each radio group as an index and a label, checks
 * the stored buttons again on reopening, and its labels feed the pinging screen's summary. The
 * coins screen swaps its watch-video button for remove-ads at 75 coins. Feedback validates both
 * fields before thanking and closing, and app info closes from its up arrow.
 */
package com.gardelio.gamingpingissusolvenomorelag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioButton;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings, CollectCoins, GiveFeedback and AppInfo. */
@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {

    private static boolean checked(Settings settings, int id) {
        return ((RadioButton) settings.findViewById(id)).isChecked();
    }

    @Test
    public void settingsStoreIndexAndTextCheckThemAgainAndFeedThePingSummary() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // With nothing stored, Small and High start checked.
        assertTrue(checked(settings, R.id.small));
        assertTrue(checked(settings, R.id.high));

        settings.findViewById(R.id.medium).performClick();
        settings.findViewById(R.id.low).performClick();
        // Each group stores its index and its text; Medium is index 1 of the packet group and Low
        // is index 2 of the frequency group.
        assertEquals(1, Ui.prefs().getInt("packetSizeNumber", -1));
        assertEquals("Medium", Ui.prefs().getString("packetSize", null));
        assertEquals(2, Ui.prefs().getInt("pingModeNumber", -1));
        assertEquals("Low", Ui.prefs().getString("pingMode", null));

        Ui.tap(settings, R.string.privacy_policy);
        assertEquals("https://privacy.example/policy", Ui.nextStarted().getDataString());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        // A new instance reads those indices back and checks the same buttons.
        Settings reopened = Robolectric.buildActivity(Settings.class).setup().get();
        assertTrue(checked(reopened, R.id.medium));
        assertTrue(checked(reopened, R.id.low));

        PingStarter pinging = Robolectric.buildActivity(PingStarter.class).setup().get();
        pinging.startPing();
        // The pinging screen builds its summary from the stored labels, so the change shows here.
        assertEquals("Pinging with\nPacket size : Medium\nPing frequency : Low", Ui.text(pinging, R.id.resultText));
    }

    @Test
    public void coinsShowTheStoredCountWithWatchVideo() {
        Ui.prefs().edit().putInt("coins", 74).commit();
        CollectCoins coins = Robolectric.buildActivity(CollectCoins.class).setup().get();
        // 74 is one short of the threshold, so watch video still shows.
        assertEquals("74", Ui.text(coins, R.id.coinsCollected));
        assertEquals(View.VISIBLE, Ui.visibility(coins, R.id.watchVideo));
        assertEquals(View.GONE, Ui.visibility(coins, R.id.removeAds));
    }

    @Test
    public void at75CoinsRemoveAdsReplacesWatchVideo() {
        // 75 is the first count where remove ads replaces watch video.
        Ui.prefs().edit().putInt("coins", 75).commit();
        CollectCoins coins = Robolectric.buildActivity(CollectCoins.class).setup().get();
        assertEquals(View.GONE, Ui.visibility(coins, R.id.watchVideo));
        assertEquals(View.VISIBLE, Ui.visibility(coins, R.id.removeAds));
    }

    @Test
    public void feedbackWithBothFieldsThanksAndCloses() {
        GiveFeedback feedback = Robolectric.buildActivity(GiveFeedback.class).setup().get();
        ((EditText) feedback.findViewById(R.id.name)).setText("Sam");
        ((EditText) feedback.findViewById(R.id.feedback)).setText("Less lag now");
        // With both fields filled, send thanks the user and closes the screen.
        feedback.findViewById(R.id.sendbt).performClick();
        assertEquals("Thank you", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackShowsBothErrorsAtOnceAndStaysOpen() {
        GiveFeedback feedback = Robolectric.buildActivity(GiveFeedback.class).setup().get();
        // With both fields empty, one send sets an error on each field rather than stopping at the
        // first.
        feedback.findViewById(R.id.sendbt).performClick();
        assertEquals(feedback.getString(R.string.PLentername),
                ((EditText) feedback.findViewById(R.id.name)).getError().toString());
        assertEquals(feedback.getString(R.string.PlenterFeeback),
                ((EditText) feedback.findViewById(R.id.feedback)).getError().toString());
        // No toast was shown during this test, so the latest is null, and the screen stays open.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void appInfoUpArrowGoesBack() {
        AppInfo info = Robolectric.buildActivity(AppInfo.class).setup().get();
        ActionBar bar = info.getSupportActionBar();
        // The up arrow must be switched on in the action bar's display options.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(info).clickMenuItem(android.R.id.home);
        assertTrue(info.isFinishing());
    }
}
