/*
 * Drives MainActivity against the site through its drawer, toolbar menu, genre popup, search box,
 * scrolling and back key, and checks the grid it shows. Each listing is started by an action,
 * waited for until the progress bar hides, and read back as the list of movie names. Ads are
 * counted from what is logged under the Ads tag since home() cleared the log, and the settings'
 * isadmod flag chooses between the two ad networks.
 */
package admin.hmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import admin.hmovies.model.MovieItem;
import admin.hmovies.page_activity.DetailActivity;
import admin.hmovies.page_activity.FlashActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import site.Site;

public class MainActivityTest extends OnSite {

    static List<String> names(MainActivity main) {
        return main.movieItems.stream().map(MovieItem::getMovie_name).collect(Collectors.toList());
    }

    /** Whether the drawer has closed: its animation runs as the window is drawn. */
    static boolean drawerClosed(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        // Drawing the whole decor into a bitmap of its own size steps the drawer's close
        // animation, so until can see it finish.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        return !main.drawer.isDrawerOpen(GravityCompat.START);
    }

    /** The grid's names once the listing that the action asks for has loaded. */
    static List<String> listing(MainActivity main, Runnable action) throws Exception {
        action.run();
        // The progress bar hides at the end of a load whether it succeeded or failed, so an empty
        // or failed result returns here too.
        until(() -> main.progressBar.getVisibility() == View.GONE);
        return names(main);
    }

    @Test
    public void gridHasThreeColumnsOnAPhoneAndEightOnATabletInLandscape() throws Exception {
        assertEquals(3, ((StaggeredGridLayoutManager) home(true).recyclerView.getLayoutManager()).getSpanCount());
        // sw600dp-land makes the next home() build its activity with tablet landscape resources,
        // giving eight spans instead of three.
        RuntimeEnvironment.setQualifiers("sw600dp-land");
        assertEquals(8, ((StaggeredGridLayoutManager) home(true).recyclerView.getLayoutManager()).getSpanCount());
    }

    @Test
    public void eachCategoryShowsPageOneOfItsListingWithAnAdAndClosesTheDrawer() throws Exception {
        MainActivity main = home(false);
        int[] entries = {R.id.nav_mostview, R.id.nav_mostfavorite, R.id.nav_mostrate, R.id.nav_topimdb,
                R.id.nav_tvseries, R.id.nav_latest};
        // first and sizes line up with entries; for example, the tv series entry gives four names
        // starting with Rocket Garden, and each other entry gives eight.
        String[] first = {"Iron Harbor", "Clockwork Fox", "Paper Moon Cafe", "Blue Orchard", "Rocket Garden", "Rocket Garden"};
        int[] sizes = {8, 8, 8, 8, 4, 8};
        for (int i = 0; i < entries.length; i++) {
            int entry = entries[i];
            // Opening without animation makes the drawer open at once, so the later wait measures
            // only its closing.
            main.drawer.openDrawer(GravityCompat.START, false);
            List<String> names = listing(main, () -> main.nav_view.getMenu().performIdentifierAction(entry, 0));
            assertEquals(first[i], names.get(0));
            assertEquals(sizes[i], names.size());
            // Each category adds one interstitial, so after the entry at index i the log holds i +
            // 1 ads.
            assertEquals(i + 1, ads().size());
            until(() -> drawerClosed(main));
        }
        // Opening the tv series listing again replaces the grid rather than appending to it.
        assertEquals(Arrays.asList("Rocket Garden", "Harbor Lights", "Blue Orchard", "Winter Signal"),
                listing(main, () -> main.nav_view.getMenu().performIdentifierAction(R.id.nav_tvseries, 0)));
    }

    @Test
    public void genreMenuLoadsItsGenreWithAnAdAndTheDrawerPopupWithout() throws Exception {
        MainActivity main = home(false);
        // The toolbar menu is filled after creation, so the test waits for it before taking its
        // first item.
        until(() -> main.toolbar.getMenu().size() > 0);
        assertEquals(Arrays.asList("Iron Harbor", "The Last Lantern", "Double Down", "Winter Signal"),
                listing(main, () -> main.onOptionsItemSelected(main.toolbar.getMenu().getItem(0))));
        assertEquals(1, ads().size());

        // The drawer's genre entry opens a popup list instead of loading. Clicking the popup's
        // second row loads that genre, and the ad count staying at one shows this path adds no ad.
        main.nav_view.getMenu().performIdentifierAction(R.id.nav_Genne, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        assertEquals(Arrays.asList("Clockwork Fox", "Rocket Garden"),
                listing(main, () -> list.performItemClick(list.getChildAt(1), 1, 1)));
        assertEquals(1, ads().size());
    }

    @Test
    public void searchShowsTheMatchingMoviesOrNone() throws Exception {
        MainActivity main = home(true);
        assertEquals(Arrays.asList("Iron Harbor", "Harbor Lights"), listing(main, () -> main.searchView.setQuery("harbor", true)));
        // A query with no match empties the grid instead of leaving the last results.
        assertTrue(listing(main, () -> main.searchView.setQuery("no such film", true)).isEmpty());
    }

    @Test
    public void aListingOrHomeFeedThatFailsToLoadStopsTheSpinnerAndSaysSo() throws Exception {
        MainActivity main = home(true);
        // The site has no page for a query with a slash in it.
        assertTrue(listing(main, () -> main.searchView.setQuery("AC/DC", true)).isEmpty());
        // A failed search shows the same toast as any other failed page and leaves the grid empty.
        assertTrue(ShadowToast.showedToast(FAILED));

        ShadowToast.reset();
        FlashActivity flash = launch(settings(true, true));
        until(() -> shadowOf(flash).peekNextStartedActivity() != null);
        // The site stops after FlashActivity has started MainActivity but before MainActivity is
        // built, so only the home feed request fails.
        Site.stop();
        try {
            MainActivity offline = follow(flash, MainActivity.class);
            until(() -> offline.progressBar.getVisibility() == View.GONE);
            assertTrue(offline.movieItems.isEmpty());
            assertTrue(ShadowToast.showedToast(FAILED));
        } finally {
            Site.start();
        }
    }

    @Test
    public void theEndOfAListingLoadsItsNextPageButNotOnTheHomeFeed() throws Exception {
        MainActivity main = home(false);
        // On the home feed, binding the last cell (position 11 of 12) fetches no page, so the list
        // stays at 12 items and page stays at 1.
        main.recyclerView.scrollToPosition(11);
        until(() -> main.recyclerView.findViewHolderForAdapterPosition(11) != null);
        assertEquals(12, main.movieItems.size());
        assertEquals(1, main.page);

        listing(main, () -> main.nav_view.getMenu().performIdentifierAction(R.id.nav_mostview, 0));
        // Showing the eighth of eight most-viewed items asks for page two, which appends four more
        // starting with Blue Orchard at index 8.
        main.recyclerView.scrollToPosition(7);
        until(() -> main.movieItems.size() == 12);
        assertEquals(Arrays.asList("Blue Orchard", "Sunday Bakers", "Harbor Lights", "Quiet Valley"), names(main).subList(8, 12));
        assertEquals(1, ads().size());
        // Binding the new last item at index 11 asks for page three; that page adds nothing, so
        // the list stays at 12, but a second ad is logged.
        main.recyclerView.scrollToPosition(11);
        until(() -> main.page == 3 && main.progressBar.getVisibility() == View.GONE);
        assertEquals(12, main.movieItems.size());
        assertEquals(2, ads().size());
    }

    @Test
    public void aTapOnAPosterOpensItsDetail() throws Exception {
        MainActivity main = home(true);
        until(() -> main.recyclerView.getChildCount() > 0);
        // The first child is the cell at position 0, and the detail intent must carry that cell's
        // item under the movie key.
        main.recyclerView.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(main.movieItems.get(0), intent.getSerializableExtra("movie"));
    }

    @Test
    public void backClosesAnOpenDrawerFirst() throws Exception {
        MainActivity main = home(true);
        main.drawer.openDrawer(GravityCompat.START, false);
        // The first back press only closes the drawer; the second, with the drawer already closed,
        // finishes the activity.
        main.onBackPressed();
        until(() -> drawerClosed(main));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void adsComeFromTheNetworkTheSettingsName() throws Exception {
        MainActivity admob = home(true);
        // With isadmod true the banner is an AdView and the interstitial logs the full id; with
        // false the banner is a Banner and the interstitial logs the banner id.
        assertEquals("AdView", admob.lads.getChildAt(0).getClass().getSimpleName());
        admob.nav_view.getMenu().performIdentifierAction(R.id.nav_latest, 0);
        assertEquals(Arrays.asList("AdMob interstitial full-id"), ads());

        MainActivity startApp = home(false);
        assertEquals("Banner", startApp.lads.getChildAt(0).getClass().getSimpleName());
        startApp.nav_view.getMenu().performIdentifierAction(R.id.nav_latest, 0);
        assertEquals(Arrays.asList("StartApp interstitial banner-id"), ads());
    }
}
