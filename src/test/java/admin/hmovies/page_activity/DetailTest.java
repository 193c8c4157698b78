/*
 * Drives the movie detail, episode and player screens end to end against the local test site.
 * detail() searches from the home screen, taps the single result and waits for the episode list.
 * video() continues from there: it taps the play button and waits for the quality list. Each test
 * reaches its screens through these helpers, so its expected text and links are the ones Site
 * builds from its catalogue, such as a drive movie's player page or an openload episode's embed
 * link. The boolean passed down picks the ad network: true gives the AdMob stubs' views and log
 * lines, false the StartApp ones.
 */
package admin.hmovies.page_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import admin.hmovies.MainActivity;
import admin.hmovies.OnSite;
import admin.hmovies.R;
import admin.hmovies.model.MovieEpisode;
import admin.hmovies.model.MovieItem;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.MediaController;
import android.widget.SearchView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class DetailTest extends OnSite {

    /** Finds the movie by the app's search, taps its poster and waits for its episodes. */
    static DetailActivity detail(String name, boolean isadmod) throws Exception {
        MainActivity main = home(isadmod);
        RecyclerView grid = main.findViewById(R.id.recycler);
        ((SearchView) main.findViewById(R.id.searh_movies)).setQuery(name, true);
        // Both the adapter and the laid-out grid must hold exactly one item. Site's search keeps
        // every movie whose name contains the query, ignoring case, so the name passed in must
        // match one catalogue entry only.
        until(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        DetailActivity detail = follow(main, DetailActivity.class);
        // Waiting for the spinner alone is not enough. A failed load also hides it and leaves the
        // list empty, as the missing-page test shows, so the nonempty list proves the page was
        // parsed.
        until(() -> !detail.movieEpisodes.isEmpty() && detail.progressBar.getVisibility() == View.GONE);
        return detail;
    }

    /**
     * Only the backdrop play button is tapped, and that button is visible only for one-episode
     * movies, so the name should be one of those.
     */
    static VideoActivity video(String name, boolean isadmod) throws Exception {
        DetailActivity detail = detail(name, isadmod);
        detail.backdropplay.performClick();
        VideoActivity video = follow(detail, VideoActivity.class);
        // The quality list is filled from the player page's sources, one per quality Site lists
        // for the movie, so a count above zero means that page was fetched and parsed.
        until(() -> video.listView.getAdapter().getCount() > 0);
        // Drops the ad log lines written by the home and detail screens, so the ad checks made
        // afterwards see only what the player screen logs.
        ShadowLog.clear();
        return video;
    }

    @Test
    public void detailShowsTheMovieAndItsEpisodes() throws Exception {
        DetailActivity one = detail("Iron Harbor", true);
        assertEquals("Iron Harbor", one.detail_title.getText().toString());
        assertEquals("A dock worker takes on the crew that runs the port.", one.detail_overview.getText().toString());
        assertEquals("Duration: 118 min. Country: Canada", one.det_language.getText().toString());
        assertEquals("Genre: Action, Drama. Released: 2019", one.det_released.getText().toString());
        until(() -> one.backdrop.getDrawable() != null);
        MovieEpisode episode = one.movieEpisodes.get(0);
        // A drive episode keeps the player page as its id and the watching page as its server.
        // Site serves that player page only when the Referer header equals this watching page.
        assertEquals("https://gomovies.sc/film/iron-harbor/player/1", episode.getEpi_id());
        assertEquals("https://gomovies.sc/film/iron-harbor/watching.html", episode.getEpi_server());
        assertEquals(1, one.movieEpisodes.size());
        assertEquals(View.VISIBLE, one.backdropplay.getVisibility());
        assertEquals(View.GONE, one.main_episode.getVisibility());

        // Harbor Lights is listed on openload. Its ids are Site's /openload/ embed links and no
        // watching page is stored for it, so epi_server stays null.
        DetailActivity series = detail("Harbor Lights", true);
        assertEquals(4, series.episode_recycler.getAdapter().getItemCount());
        assertEquals("Episode 2", series.movieEpisodes.get(1).getEpi_name());
        assertEquals("https://gomovies.sc/openload/harbor-lights/2", series.movieEpisodes.get(1).getEpi_id());
        assertNull(series.movieEpisodes.get(1).getEpi_server());
        assertEquals(View.VISIBLE, series.main_episode.getVisibility());
        assertEquals(View.GONE, series.backdropplay.getVisibility());
    }

    @Test
    public void ratePromptAsksUntilOk() throws Exception {
        // The prompt comes back on each new detail screen while the answer is unset or "NO". After
        // Yes it is stored as "YES", the store's market link opens, and later screens show no
        // prompt.
        detail("Night Shift", true);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button click dismisses the dialog through a message posted to its handler, so the
        // main looper must idle before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertEquals("NO", rate());

        DetailActivity again = detail("Night Shift", true);
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("YES", rate());
        assertEquals("market://details?id=admin.hmovies", shadowOf(again).getNextStartedActivity().getDataString());

        // Reset forgets the dialogs already shown, so a null latest dialog proves that this third
        // screen opened none.
        ShadowDialog.reset();
        detail("Night Shift", true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Reads the answer the prompt stored, which is null until the prompt has been answered.
     */
    static String rate() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("rate_data", Context.MODE_PRIVATE)
                .getString("rateapp", null);
    }

    @Test
    public void anEpisodeOpensTheVideoPlayerAndAnOpenloadOneTheWebPlayer() throws Exception {
        DetailActivity series = detail("Rocket Garden", true);
        // Three rows must be laid out before the third one (index 2) is tapped. That row is
        // Episode 3, so the player gets its player/3 page.
        until(() -> series.episode_recycler.getChildCount() > 2);
        series.episode_recycler.getChildAt(2).performClick();
        VideoActivity video = follow(series, VideoActivity.class);
        assertEquals("https://gomovies.sc/film/rocket-garden/player/3", video.movieEpisode.getEpi_id());

        DetailActivity openload = detail("Paper Moon Cafe", true);
        // This movie is on openload, so its play button opens the web player with the embed link
        // rather than the video player.
        openload.backdropplay.performClick();
        WebPlayActivity web = follow(openload, WebPlayActivity.class);
        assertEquals("https://gomovies.sc/openload/paper-moon-cafe/1", shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(web.webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void videoPlayerStartsAListedQualityAndSwitches() throws Exception {
        VideoActivity video = video("Iron Harbor", true);
        String stream = "https://gomovies.sc/film/iron-harbor/stream/1/";
        // Each Site source is the movie page plus stream/<episode>/<quality>.mp4, so episode 1
        // plays from the stream/1/ folder.
        assertEquals(stream + "360p.mp4", shadowOf(video.videoView).getVideoURIString());
        assertEquals(4, video.listView.getAdapter().getCount());
        assertEquals(View.GONE, video.listView.getVisibility());

        // The quality button toggles the list. With AdMob, the first opening also shows the
        // interstitial, which the stub logs as "AdMob interstitial" plus the unit id.
        video.buttonQuality.performClick();
        assertEquals(View.VISIBLE, video.listView.getVisibility());
        assertEquals(Arrays.asList("AdMob interstitial full-id"), ads());
        video.buttonQuality.performClick();
        assertEquals(View.GONE, video.listView.getVisibility());
        video.buttonQuality.performClick();
        // Picking a row switches the stream to that quality and hides the list; row 2 is the 1080p
        // source.
        shadowOf(video.listView).performItemClick(2);
        assertEquals(stream + "1080p.mp4", shadowOf(video.videoView).getVideoURIString());
        assertEquals(View.GONE, video.listView.getVisibility());
        video.buttonQuality.performClick();
        shadowOf(video.listView).performItemClick(3);
        assertEquals(View.GONE, video.listView.getVisibility());
        assertEquals(stream + "1080p.mp4", shadowOf(video.videoView).getVideoURIString());

        // VideoView hands itself to its controller once a real player opens the stream.
        MediaController controller = ReflectionHelpers.getField(video.videoView, "mMediaController");
        controller.setMediaPlayer(video.videoView);
        controller.show();
        // The toolbar follows the media controller, showing and hiding with it.
        assertEquals(View.VISIBLE, video.toolbar.getVisibility());
        controller.hide();
        assertEquals(View.GONE, video.toolbar.getVisibility());

        VideoActivity other = video("Night Shift", false);
        assertEquals("https://gomovies.sc/film/night-shift/stream/1/1080p.mp4", shadowOf(other.videoView).getVideoURIString());
        // With isadmod false the same button logs StartApp's interstitial, whose log line carries
        // the id given to StartAppSDK.init.
        other.buttonQuality.performClick();
        assertEquals(Arrays.asList("StartApp interstitial banner-id"), ads());
    }

    @Test
    public void upFinishesTheDetailAndPlayerScreens() throws Exception {
        VideoActivity video = video("Clockwork Fox", true);
        shadowOf(video).clickMenuItem(android.R.id.home);
        assertTrue(video.isFinishing());
        DetailActivity detail = detail("Clockwork Fox", true);
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aMissingPageOrOneWithoutItsPartsStopsTheSpinnerAndSaysSo() throws Exception {
        // Opens the home screen first, then builds each screen straight from a hand-made intent
        // instead of through a tap.
        home(true);
        // No such film, and pages with no description, info, cover link or player sources.
        String[] movies = {"https://gomovies.sc/film/no-such-film/", "https://gomovies.sc/"};
        String[] players = {"https://gomovies.sc/film/no-such-film/player/1", "https://gomovies.sc/film/iron-harbor/"};
        // In case 0 Site answers 404 for both the unknown film and its player page. In case 1 the
        // site root is a movie listing with no desc, mvici or cover blocks, and a movie page has
        // no jwplayer sources. Either way the spinner must hide, nothing may load and the FAILED
        // toast must appear.
        for (int i = 0; i < movies.length; i++) {
            ShadowToast.reset();
            MovieItem movie = new MovieItem();
            movie.setMovie_url(movies[i]);
            DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                    new Intent().putExtra("movie", movie)).setup().get();
            until(() -> detail.progressBar.getVisibility() == View.GONE);
            assertTrue(detail.movieEpisodes.isEmpty());
            assertTrue(ShadowToast.showedToast(FAILED));

            ShadowToast.reset();
            MovieEpisode episode = new MovieEpisode();
            episode.setEpi_id(players[i]);
            // A valid watching page is set as the server, so only the bad player id differs from a
            // working drive episode.
            episode.setEpi_server("https://gomovies.sc/film/iron-harbor/watching.html");
            VideoActivity video = Robolectric.buildActivity(VideoActivity.class,
                    new Intent().putExtra("episode", episode)).setup().get();
            until(() -> video.provideo.getVisibility() == View.GONE);
            assertNull(shadowOf(video.videoView).getVideoURIString());
            assertTrue(ShadowToast.showedToast(FAILED));
        }
    }

    @Test
    public void detailBannerComesFromTheNetworkTheSettingsName() throws Exception {
        // AdView is the AdMob stub's banner and Banner the StartApp one, so the class of lnads'
        // first child shows which network was chosen.
        assertEquals("AdView", detail("Sunday Bakers", true).lnads.getChildAt(0).getClass().getSimpleName());
        assertEquals("Banner", detail("Sunday Bakers", false).lnads.getChildAt(0).getClass().getSimpleName());
    }
}
