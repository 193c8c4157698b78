/*
 * Shared setup for the screen tests: a site started once per class, a wait loop, and helpers that
 * launch FlashActivity on chosen settings and follow the activities it starts. launch writes the
 * JSON into a fresh temporary folder and points the site at it, so each test picks its own
 * settings. home then follows the launch to MainActivity and waits for the feed before clearing
 * the log that ads() reads.
 */
package admin.hmovies;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import admin.hmovies.page_activity.FlashActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import site.Site;

/**
 * Runs the app's screens under Robolectric against the stand-in site in stubs/site.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OnSite {
    /** What a screen says when a page fails to load. */
    public static final String FAILED = "Could not load, please try again";

    @BeforeClass
    public static void startSite() throws Exception {
        // Started once per test class, so a test that stops the site must start it again.
        Site.start();
    }

    /** Runs the main looper until the condition holds, as Retrofit's callbacks arrive there. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper's clock by 20 ms and sleeps 20 ms of real time so that
        // network threads can post their results; the deadline is 10 seconds of wall time.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    /** Starts the activity that the given one has started, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent, or one for another class, fails the test and names what was started
        // instead.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the app with these settings served as the settings file. */
    public static FlashActivity launch(String settings) throws Exception {
        Path folder = Files.createTempDirectory("settings");
        // The settings go into a file of this fixed name inside the folder that the site is
        // pointed at.
        Files.write(folder.resolve("YOUR_DRIVE_FILE_ID"), settings.getBytes());
        Site.settings = folder.toFile();
        return Robolectric.buildActivity(FlashActivity.class).setup().get();
    }

    public static String settings(boolean status, boolean isadmod) {
        // Example: settings(true, false) gives status true and isadmod false, with the ids
        // banner-id and full-id.
        return "{\"banner\": \"banner-id\", \"full\": \"full-id\", \"status\": " + status + ", \"isadmod\": " + isadmod + "}";
    }

    /** MainActivity as a launch opens it, with the home feed loaded. */
    public static MainActivity home(boolean isadmod) throws Exception {
        FlashActivity flash = launch(settings(true, isadmod));
        until(() -> shadowOf(flash).peekNextStartedActivity() != null);
        MainActivity main = follow(flash, MainActivity.class);
        until(() -> !main.movieItems.isEmpty());
        // Clearing the log here makes ads() count only the ads caused by the test's own actions.
        ShadowLog.clear();
        return main;
    }

    /** What the ad stand-ins have logged since the last clear. */
    public static List<String> ads() {
        return ShadowLog.getLogsForTag("Ads").stream().map(l -> l.msg).collect(Collectors.toList());
    }
}
