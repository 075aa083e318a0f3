/*
 * Starts the app the way the launcher does, by resolving the package's launch intent. It checks
 * that the consent screen opens with its consent text shown once, then draws its window to a PNG
 * file. A second test builds every activity once and checks that none shows the unsupported-device
 * toast.
 */
package com.gardelio.gamingpingissusolvenomorelag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The app's start: launches the activity that the manifest names as launcher, as Android would,
 * and writes a picture of its screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startOpensTheConsentScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry rather than a named class, so
        // a change there shows up here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The launch intent itself is passed in, so the activity starts from the same intent
        // Android would give it.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(PointOfAgreement.class, launcher);
        View decor = activity.getWindow().getDecorView();
        ArrayList<View> consent = new ArrayList<>();
        // Exactly one view shows the consent text.
        decor.findViewsWithText(consent, activity.getString(R.string.consent), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, consent.size());

        // setup() has already laid the window out, so the decor has a size; native graphics mode
        // makes draw paint real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File screen = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(screen)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows the PNG was written.
        assertTrue(screen.length() > 0);
        System.out.println("Screen written to " + screen.getAbsolutePath());
    }

    @Test
    public void everyActivityOpensFromAnIntent() {
        // Each screen is built from a plain intent with no extras.
        Class<?>[] screens = {PointOfAgreement.class, MainActivity.class, HelpingPlayers.class,
                PingStarter.class, Settings.class, CollectCoins.class, GiveFeedback.class, AppInfo.class};
        for (Class<?> screen : screens) {
            Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            // The message names the screen that failed.
            assertNotEquals(screen.getSimpleName(), "Device not Supported", ShadowToast.getTextOfLatestToast());
        }
    }
}
