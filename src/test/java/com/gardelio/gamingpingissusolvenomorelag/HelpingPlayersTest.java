/*
 * Checks which promotion block the helper screen shows, based on an "openTimes" counter that each
 * creation raises by one and on the "adShow" flag, and that its start button leads to the pinging
 * screen.
 */
package com.gardelio.gamingpingissusolvenomorelag;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpingPlayersTest {

    private static HelpingPlayers open() {
        return Robolectric.buildActivity(HelpingPlayers.class).setup().get();
    }

    @Test
    public void firstOpensShowTheCrossBlockAndStartOpensPinging() {
        // Two fresh opens leave the counter at 2, still in the range that shows the cross block.
        open();
        HelpingPlayers second = open();
        assertEquals(2, Ui.prefs().getInt("openTimes", 0));
        assertEquals(View.VISIBLE, Ui.visibility(second, R.id.crossAd));
        assertEquals(View.GONE, Ui.visibility(second, R.id.routerAd));

        Ui.tap(second, R.string.start);
        assertEquals(PingStarter.class.getName(), Ui.nextStartedClass());
    }

    @Test
    public void fromTheThirdOpenTheRouterBlockReplacesTheCrossBlock() {
        // Seeding 2 makes the next open the third, where the router block takes over.
        Ui.prefs().edit().putInt("openTimes", 2).commit();
        HelpingPlayers third = open();
        assertEquals(View.GONE, Ui.visibility(third, R.id.crossAd));
        assertEquals(View.VISIBLE, Ui.visibility(third, R.id.routerAd));
    }

    @Test
    public void adsOffHidesBothBlocks() {
        // With ads off, both blocks stay hidden whatever the counter holds.
        Ui.prefs().edit().putBoolean("adShow", false).commit();
        HelpingPlayers screen = open();
        assertEquals(View.GONE, Ui.visibility(screen, R.id.crossAd));
        assertEquals(View.GONE, Ui.visibility(screen, R.id.routerAd));
    }
}
