/*
 * Checks what the launch screen does with the settings file that the site serves: where it goes on
 * status true or false, what it stores for the rate prompt, and how it fails on a bad file, a
 * missing file or a stopped site. A last test checks what the home feed then shows. Each test
 * launches FlashActivity through OnSite, waits on the main looper with until, and then inspects
 * the started intent, the toasts or the views.
 */
package admin.hmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import admin.hmovies.model.CGlobal;
import admin.hmovies.model.MovieItem;
import admin.hmovies.page_activity.FlashActivity;
import admin.hmovies.page_activity.PolicyActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import site.Site;

public class LaunchTest extends OnSite {

    /**
     * The preferences file that holds the rate prompt state; it persists from one launch to the
     * next within a test.
     */
    SharedPreferences rate() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("rate_data", Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchStoresNoAndALaterLaunchKeepsYes() throws Exception {
        // The first launch writes NO, and the second launch leaves a value that is already present
        // untouched.
        launch(settings(true, true));
        assertEquals("NO", rate().getString("rateapp", null));
        rate().edit().putString("rateapp", "YES").commit();
        launch(settings(true, true));
        assertEquals("YES", rate().getString("rateapp", null));
    }

    @Test
    public void statusFalseOpensPolicy() throws Exception {
        // status true opening MainActivity is the path of every home(...) below.
        FlashActivity policy = launch(settings(false, true));
        until(() -> shadowOf(policy).peekNextStartedActivity() != null);
        TextView text = follow(policy, PolicyActivity.class).findViewById(R.id.policy_text);
        assertEquals(text.getContext().getString(R.string.policy), text.getText().toString());
    }

    @Test
    public void settingsWithAKeyMissingOpenNothing() throws Exception {
        // Cleared first, so the wait below ends only once this launch has parsed its settings.
        CGlobal.appStatus = null;
        // These settings lack isadmod, so the launch must stop with the failure toast and start no
        // screen.
        FlashActivity flash = launch("{\"banner\": \"b\", \"full\": \"f\", \"status\": true}");
        until(() -> CGlobal.appStatus != null);
        assertNull(shadowOf(flash).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast(FAILED));
    }

    @Test
    public void aLaunchWithNoSettingsFileOrNoSiteStopsAndSaysSo() throws Exception {
        // An empty folder means there is no settings file to serve.
        Site.settings = Files.createTempDirectory("settings").toFile();
        FlashActivity missing = Robolectric.buildActivity(FlashActivity.class).setup().get();
        until(() -> missing.findViewById(R.id.proAbout).getVisibility() == View.GONE);
        assertTrue(ShadowToast.showedToast(FAILED));

        ShadowToast.reset();
        // With the site stopped, the settings request itself fails; the finally block restarts the
        // site for the tests that follow.
        Site.stop();
        try {
            FlashActivity offline = launch(settings(true, true));
            until(() -> offline.findViewById(R.id.proAbout).getVisibility() == View.GONE);
            assertTrue(ShadowToast.showedToast(FAILED));
            assertNull(shadowOf(offline).getNextStartedActivity());
        } finally {
            Site.start();
        }
    }

    @Test
    public void homeFeedShowsTheHomePagesMovies() throws Exception {
        MainActivity main = home(true);
        assertEquals(Arrays.asList("Iron Harbor", "Paper Moon Cafe", "Night Shift", "Blue Orchard", "Clockwork Fox",
                "The Last Lantern", "Harbor Lights", "Quiet Valley", "Rocket Garden", "Double Down", "Winter Signal",
                "Sunday Bakers"), main.movieItems.stream().map(MovieItem::getMovie_name).collect(Collectors.toList()));
        // The adapter counts the same list that the activity holds.
        assertEquals(12, main.recyclerView.getAdapter().getItemCount());
        assertEquals("https://gomovies.sc/poster/iron-harbor.png", main.movieItems.get(0).getMovie_img());
    }
}
