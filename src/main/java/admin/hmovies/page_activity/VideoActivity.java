/*
 * Plays one episode, passed in the intent as a MovieEpisode under "episode", by fetching a page
 * and pulling the player's sources array out of its first center/script element. Each source
 * becomes an entry in the shared moviesQualities list, which also backs the quality ListView.
 * onCreate sets up ads according to CGlobal.appStatus.isadmod() and binds the views. It then calls
 * init() before getAPIJSON, because the network callback writes to the list and drives videoView.
 * The quality button toggles the list and shows an ad, and choosing an entry switches the stream.
 */
package admin.hmovies.page_activity;

import admin.hmovies.Network.DataConnec;
import admin.hmovies.Network.ToStringConverterFactory;
import admin.hmovies.R;
import admin.hmovies.custom_adapter.QualityAdapter;
import admin.hmovies.model.CGlobal;
import admin.hmovies.model.MovieEpisode;
import admin.hmovies.model.MoviesQuality;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class VideoActivity extends AppCompatActivity {
    @BindView(R.id.videoMovies)
    VideoView videoView;
    /**
     * Base URL for both Retrofit builders below; the request paths from DataConnec are resolved
     * against it.
     */
    String host = "https://gomovies.sc/";
    MovieEpisode movieEpisode;
    /**
     * Filled only by the getAPIJSON callback and read by the list click and button listeners; the
     * same list is handed to QualityAdapter in init().
     */
    List<MoviesQuality> moviesQualities;
    QualityAdapter qualityAdapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lv_qualyti)
    ListView listView;
    @BindView(R.id.provideo)
    ProgressBar provideo;
    /**
     * Created only on the Google Mobile Ads path (isadmod() true); ShowADS reads it on that same
     * path.
     */
    InterstitialAd mInterstitialAd;
    @BindView(R.id.bt_quality)
    Button buttonQuality;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On the StartApp path the SDK is initialised with the banner id before the layout is set,
        // and its splash ad is turned off.
        if (!CGlobal.appStatus.isadmod()) {
            StartAppSDK.init(this, CGlobal.appStatus.getBanner(), false);
            StartAppAd.disableSplash();
        }
        setContentView(R.layout.video_play);
        ButterKnife.bind(this);
        // Starts loading an interstitial early, so a later ShowADS call may find one ready.
        if (CGlobal.appStatus.isadmod()) {
            CreateAdmod();
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        // The launching intent must carry extras holding a MovieEpisode under "episode"; otherwise
        // this line throws before anything loads.
        movieEpisode = (MovieEpisode) getIntent().getExtras().get("episode");
        // Kept hidden until the media controller shows itself; see the overrides in init().
        toolbar.setVisibility(View.GONE);
        init();
        // Starts the source fetch. The progress bar stays up until the video is prepared or the
        // fetch fails.
        getAPIJSON("");
    }

    public void init() {
        // The overrides tie toolbar visibility to the playback controls, so the back arrow appears
        // only while the controls are on screen.
        MediaController mediaController = new MediaController(this) {
            @Override
            public void hide() {
                super.hide();
                toolbar.setVisibility(GONE);
            }

            @Override
            public void show() {
                super.show();
                toolbar.setVisibility(View.VISIBLE);
            }
        };
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Prepared means the stream is ready to play, so the loading indicator is removed here and
        // not when the URI is set.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                provideo.setVisibility(View.GONE);
            }
        });
        listView.setVisibility(View.GONE);
        moviesQualities = new ArrayList<>();
        qualityAdapter = new QualityAdapter(getApplicationContext(), moviesQualities);
        listView.setAdapter(qualityAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes moviesQualities directly. The last entry is the "Close" marker
                // added after parsing, and choosing it only hides the list.
                MoviesQuality quality = moviesQualities.get(position);
                if (!quality.getName().equals("Close")) {
                    Uri uri = Uri.parse(moviesQualities.get(position).getFile());
                    videoView.setVideoURI(uri);
                    videoView.requestFocus();
                    videoView.start();
                }
                listView.setVisibility(View.GONE);

            }
        });
        buttonQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad is requested on every press, even when the list is still empty.
                ShowADS();
                // With no entries loaded yet, the press does not change the list's visibility.
                if (moviesQualities.size() != 0) {
                    if (listView.getVisibility() == View.GONE) {
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void ShowADS() {
        if (CGlobal.appStatus.isadmod()) {
            // If the ad is not ready, a fresh InterstitialAd replaces the old one and starts
            // loading, and this press shows no ad.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                CreateAdmod();
            }
        } else {
            StartAppAd.showAd(getApplicationContext());
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Each call builds a new InterstitialAd with the unit id from CGlobal.appStatus.getFull() and
     * immediately requests an ad for it.
     */
    public void CreateAdmod() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(CGlobal.appStatus.getFull());
        requestNewInterstitial();
    }

    /**
     * Asks the embed endpoint for this episode id, reads "server_1" from the JSON reply and passes
     * it to getAPIJSON.
     */
    public void getAPI() {
        Retrofit retrofit1 = new Retrofit.Builder().baseUrl(host).addConverterFactory(new ToStringConverterFactory()).build();
        DataConnec dataConnec = retrofit1.create(DataConnec.class);
        Call<String> call = dataConnec.getPlayAPI("https://123movies.re/wp-admin/admin-ajax.php?action=movie_load_embed_movie&episode_id=" + movieEpisode.getEpi_id());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit1) {
                // An error status such as 404 comes with no body.
                if (response.body() == null) {
                    onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                String json = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    getAPIJSON(jsonObject.getString("server_1"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(e);
                }

            }

            // Also called directly from onResponse for an empty body or bad JSON, so every failure
            // path hides the progress bar and shows the same message.
            @Override
            public void onFailure(Throwable t) {
                provideo.setVisibility(View.GONE);
                Toast.makeText(VideoActivity.this, "Could not load, please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Requests the page for the episode's server and id, turns the embedded sources array into
     * quality entries plus a trailing "Close", then starts playback.
     */
    public void getAPIJSON(String url) {
        Retrofit retrofit1 = new Retrofit.Builder().baseUrl(host).addConverterFactory(new ToStringConverterFactory()).build();
        DataConnec dataConnec = retrofit1.create(DataConnec.class);
        Call<String> call = dataConnec.getPlayJSON(movieEpisode.getEpi_server(), movieEpisode.getEpi_id());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit1) {
                // An error status such as 404 comes with no body.
                if (response.body() == null) {
                    onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                String page = response.body();
                Document doc = Jsoup.parse(page);
                // eq(0) keeps the first match. A page without a center element holding a script,
                // or without the sources marker, gives empty text, which the JSON parse rejects.
                Elements center = doc.select("center").eq(0);
                Elements script = center.select("script").eq(0);
                String html = script.html();
                // Wrap the player's sources array in a div so it can be read back as plain text
                Document document = Jsoup.parse(html.replace("sources: [", "<div class=playsrc>[")
                        .replace("},]," , "}]</div>"));
                Elements jsonplay = document.select("div[class=playsrc]").eq(0);
                String jsonOK = jsonplay.text();
                try {
                    JSONArray sources = new JSONArray(jsonOK);
                    for (int i = 0; i < sources.length(); i++) {
                        // Each entry needs both "label" and "file". A missing key throws, which
                        // keeps the entries added so far, starts no playback and shows the failure.
                        JSONObject source = sources.getJSONObject(i);
                        MoviesQuality quality = new MoviesQuality();
                        quality.setName(source.getString("label"));
                        quality.setFile(source.getString("file"));
                        Log.d("PLAYER","FILE="+quality.getFile());
                        moviesQualities.add(quality);
                    }
                    // Appended after all sources, so it always sits last in the list; the click
                    // listener treats it as dismiss only.
                    MoviesQuality close = new MoviesQuality();
                    close.setName("Close");
                    close.setFile("");
                    moviesQualities.add(close);

                    // This takes the first entry whose label is any of the three values, in list
                    // order, not the highest quality. Example: labels 360p, 720p, Close play the
                    // 360p file at index 0, and the loop returns there.
                    for (int i = 0; i < moviesQualities.size(); i++) {
                        if (moviesQualities.get(i).getName().equals("720p")) {
                            Uri uri = Uri.parse(moviesQualities.get(i).getFile());
                            videoView.setVideoURI(uri);
                            videoView.requestFocus();
                            videoView.start();
                            return;
                        }else if (moviesQualities.get(i).getName().equals("480p")) {
                            Uri uri = Uri.parse(moviesQualities.get(i).getFile());
                            videoView.setVideoURI(uri);
                            videoView.requestFocus();
                            videoView.start();
                            return;
                        }else if (moviesQualities.get(i).getName().equals("360p")) {
                            Uri uri = Uri.parse(moviesQualities.get(i).getFile());
                            videoView.setVideoURI(uri);
                            videoView.requestFocus();
                            videoView.start();
                            return;
                        }
                    }
                    // Reached when no label matched. If the array was empty, index 0 is the
                    // "Close" entry.
                    Uri uri = Uri.parse(moviesQualities.get(0).getFile());
                    Log.d("PLAYER=",moviesQualities.get(0).getFile());
                    videoView.setVideoURI(uri);
                    videoView.requestFocus();
                    videoView.start();

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                provideo.setVisibility(View.GONE);
                Toast.makeText(VideoActivity.this, "Could not load, please try again", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * The toolbar's up arrow closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
