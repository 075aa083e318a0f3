/*
 * Tests the pinging screen together with the Background service it starts. It covers the screen's
 * Offline, connecting and Online states and its start and stop buttons, plus the service's
 * foreground notification, its Stop action and its "serviceOn" flag. It also checks how both react
 * to connectivity broadcasts and how the service rotates over 36 hosts with a 3000 ms gap between
 * rounds. Helpers repoint the hosts by reflection, run the service through a ServiceController and
 * fake the active network, while waits on the main looper let work from other threads land before
 * assertions.
 */
package com.gardelio.gamingpingissusolvenomorelag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.function.IntFunction;

/** PingStarter and the Background service, joined as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class PingingTest {

    /**
     * The summary the screen shows while pinging with the default settings: small packets and high
     * frequency.
     */
    private static final String SUMMARY = "Pinging with\nPacket size : Small\nPing frequency : High";

    private final Application app = RuntimeEnvironment.getApplication();

    private static PingStarter open() {
        return Robolectric.buildActivity(PingStarter.class).setup().get();
    }

    /** Points the service's 36 hosts at names of the test's choosing, so that no test pings a public host. */
    private static void hosts(Background service, IntFunction<String> host) throws Exception {
        for (int i = 0; i < 36; i++) {
            // The field names run ipAddress, then ipAddress1 up to ipAddress35; set is called
            // without setAccessible, so this depends on the fields not being private.
            Background.class.getDeclaredField(i == 0 ? "ipAddress" : "ipAddress" + i).set(service, host.apply(i));
        }
    }

    private static ServiceController<Background> run(Intent start) throws Exception {
        ServiceController<Background> controller = Robolectric.buildService(Background.class, start);
        // Hosts are replaced before create(), so the first round started by onStartCommand already
        // pings the local host.
        hosts(controller.get(), i -> "localhost");
        // Flags 0 and start id 1 make a single plain start request.
        return controller.create().startCommand(0, 1);
    }

    private static String notificationText(Background service) {
        // Reads the text of the notification last passed to startForeground, which is where the
        // service reports Online or Offline.
        return shadowOf(service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private void network(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what a disconnected device reports.
        shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The broadcast reaches the receivers of both the screen and the service, and idling
        // delivers it before the caller asserts.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOnline(PingStarter screen) {
        assertEquals("Online", Ui.text(screen, R.id.status));
        assertEquals(View.GONE, Ui.visibility(screen, R.id.starter));
        assertEquals(View.VISIBLE, Ui.visibility(screen, R.id.stopper));
    }

    private static void assertOffline(PingStarter screen) {
        assertEquals("Offline", Ui.text(screen, R.id.status));
        assertEquals(View.VISIBLE, Ui.visibility(screen, R.id.starter));
        assertEquals(View.GONE, Ui.visibility(screen, R.id.stopper));
    }

    @Test
    public void startConnectsThenGoesOnlineWithTheServiceAndStopGoesOffline() throws Exception {
        PingStarter screen = open();
        assertOffline(screen);
        screen.findViewById(R.id.starter).performClick();
        assertEquals(screen.getString(R.string.connecting), Ui.text(screen, R.id.status));
        assertEquals(View.VISIBLE, Ui.visibility(screen, R.id.connectProBar));

        // The switch to Online is posted from another thread, so the looper is pumped until it
        // lands, failing after 5 seconds.
        Ui.idleUntil(() -> "Online".equals(Ui.text(screen, R.id.status)), 5000);
        assertOnline(screen);
        assertEquals(View.VISIBLE, Ui.visibility(screen, R.id.happyGaming));
        assertEquals(View.GONE, Ui.visibility(screen, R.id.connectProBar));
        assertEquals(SUMMARY, Ui.text(screen, R.id.resultText));
        // Start also launched the service; the queue hands back that intent.
        assertEquals(Background.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Stop reverts the screen at once and stops the same service.
        screen.findViewById(R.id.stopper).performClick();
        assertOffline(screen);
        assertEquals("Stop", Ui.text(screen, R.id.resultText));
        assertEquals(Background.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The up arrow closes the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void startLoadsTheInterstitialOnlyWithAdsOn() {
        PingStarter screen = open();
        Ui.AdRecorder ad = new Ui.AdRecorder(screen);
        screen.interstitialAd = ad;
        Ui.prefs().edit().putBoolean("adShow", false).commit();
        // startPing is called directly, so the interstitial flag can be checked without a tap;
        // adShow is read on each call.
        screen.startPing();
        assertFalse(ad.loaded);

        Ui.prefs().edit().putBoolean("adShow", true).commit();
        screen.startPing();
        assertTrue(ad.loaded);
    }

    @Test
    public void startWithoutANetworkOnlyAsksToCheckTheInternet() {
        // The network is dropped before the screen opens, so start is refused with a toast and no
        // service is queued.
        network(false);
        PingStarter screen = open();
        screen.findViewById(R.id.starter).performClick();
        assertEquals(screen.getString(R.string.checkInternet), ShadowToast.getTextOfLatestToast());
        assertOffline(screen);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theServiceKeepsItsNotificationAndItsStopActionEndsIt() throws Exception {
        open().startPing();
        // The service runs with the intent that startPing queued, as the app would start it.
        ServiceController<Background> controller = run(shadowOf(app).getNextStartedService());
        Background service = controller.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Online", notificationText(service));
        // The notification carries one action, Stop, at index 0.
        assertEquals("Stop", notification.actions[0].title.toString());
        assertTrue(Ui.prefs().getBoolean("serviceOn", false));

        // Sending the Stop action's PendingIntent makes the service call stopSelf once the looper
        // runs.
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The shadow only records stopSelf, so destroy() is driven by hand; onDestroy is what
        // clears "serviceOn".
        controller.destroy();
        assertFalse(Ui.prefs().getBoolean("serviceOn", true));
    }

    @Test
    public void aRunningServiceAnswersPingWithPongAndAReopenedScreenShowsOnline() throws Exception {
        // The service is already running when the screen opens, as when a user returns to it.
        ServiceController<Background> controller = run(new Intent(app, Background.class));
        PingStarter screen = open();
        // One idle lets the screen's ping and the service's pong meet on the main looper, after
        // which the screen shows Online and the summary without a start tap.
        shadowOf(Looper.getMainLooper()).idle();
        assertOnline(screen);
        assertEquals(SUMMARY, Ui.text(screen, R.id.resultText));
        controller.destroy();
    }

    @Test
    public void losingTheNetworkGoesOfflineAndRegainingItComesBackOnlyAfterAStart() {
        PingStarter neverStarted = open();
        PingStarter stopped = open();
        // Three screens in three states: never started, started then stopped, and started.
        stopped.startPing();
        stopped.findViewById(R.id.stopper).performClick();
        PingStarter started = open();
        started.startPing();

        // Only the started screen had anything to lose; it drops to Offline with the
        // check-internet text.
        network(false);
        assertOffline(started);
        assertEquals(started.getString(R.string.checkInternet), Ui.text(started, R.id.resultText));

        // Getting the network back restores only the screen that was left started; the stopped and
        // never-started screens stay Offline.
        network(true);
        assertOnline(started);
        assertOffline(neverStarted);
        assertOffline(stopped);
    }

    @Test
    public void onResumeFollowsServiceOn() {
        // "serviceOn" is stored before each build, so the pause and resume pass runs onResume
        // against it.
        Ui.prefs().edit().putBoolean("serviceOn", true).commit();
        ActivityController<PingStarter> on = Robolectric.buildActivity(PingStarter.class).setup().pause().resume();
        // With the flag on, onResume leaves the result text empty.
        assertEquals("", Ui.text(on.get(), R.id.resultText));

        Ui.prefs().edit().putBoolean("serviceOn", false).commit();
        ActivityController<PingStarter> off = Robolectric.buildActivity(PingStarter.class).setup().pause().resume();
        assertOffline(off.get());
        // With the flag off, onResume resets the screen to Offline and "Stop".
        assertEquals("Stop", Ui.text(off.get(), R.id.resultText));

        // Network loss changes only the screen resumed with the flag on; the other keeps "Stop".
        network(false);
        assertEquals(on.get().getString(R.string.checkInternet), Ui.text(on.get(), R.id.resultText));
        assertEquals("Stop", Ui.text(off.get(), R.id.resultText));
    }

    @Test
    public void theServiceFollowsTheNetworkInItsNotification() throws Exception {
        ServiceController<Background> controller = run(new Intent(app, Background.class));
        Background service = controller.get();
        // The service sets its authorized flag off the main thread; the test waits for it before
        // changing the network.
        Ui.idleUntil(() -> service.authorized, 5000);

        network(false);
        assertEquals("Offline", notificationText(service));
        // Losing the network also clears start.
        assertFalse(service.start);
        network(true);
        assertEquals("Online", notificationText(service));
        controller.destroy();
    }

    @Test
    public void theHostsRotateAndWrapAfterThe36th() throws Exception {
        // The service is built but not created, so no round starts by itself. start is cleared, as
        // the last test does to end its chain, so the test steps the rounds itself.
        Background service = Robolectric.buildService(Background.class).get();
        service.start = false;
        hosts(service, i -> "host" + i + ".invalid");
        for (int round = 0; round <= 36; round++) {
            service.doPing();
            // There are 37 rounds: round 35 pings host35, and round 36 wraps to 36 % 36 = 0, which
            // is host0.
            assertEquals("host" + round % 36 + ".invalid", service.pingSite);
        }
    }

    @Test
    public void roundsFollow3000MsAfterAFinishedRoundAndAfterAnError() throws Exception {
        Background service = Robolectric.buildService(Background.class).get();
        // Host 2 cannot be resolved, so the third round ends in an error.
        hosts(service, i -> i == 2 ? "unresolvable.invalid" : "localhost");
        long started = System.currentTimeMillis();
        service.doPing();
        // One doPing starts the chain; the loop waits up to 40 seconds for the service to move on
        // by itself until siteIndex reaches 4.
        while (service.siteIndex < 4) {
            assertTrue("the chain stopped at round " + service.siteIndex, System.currentTimeMillis() - started < 40000);
            Thread.sleep(50);
        }
        // Four rounds with a 3000 ms gap before each of the last three take at least 9000 ms, and
        // one of those gaps follows the failed round.
        assertTrue(System.currentTimeMillis() - started >= 9000);
        // Clearing start ends the chain so it does not run past the test.
        service.start = false;
    }
}
