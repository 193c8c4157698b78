/*
 * Shows one movie's details and its episodes. onCreate sets up the ad banner, backdrop and list,
 * then getInfo fetches the detail page, fills the text fields and calls getEpisode with the cover
 * link it finds. getEpisode appends the parsed episodes to movieEpisodes and shows either a single
 * play button or the list. Both requests finish in asynchronous Retrofit callbacks, and the
 * adapter reads the same movieEpisodes list, so setUpRecycler must run before any episode arrives.
 * Picking an episode opens WebPlayActivity when its id contains "openload" and VideoActivity
 * otherwise, and CGlobal.appStatus must already be set when this screen opens.
 */
package admin.hmovies.page_activity;

import admin.hmovies.Network.DataConnec;
import admin.hmovies.Network.ToStringConverterFactory;
import admin.hmovies.R;
import admin.hmovies.custom_adapter.EpisodeAdapter;
import admin.hmovies.model.CGlobal;
import admin.hmovies.model.MovieEpisode;
import admin.hmovies.model.MovieItem;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class DetailActivity extends AppCompatActivity {

    @BindView(R.id.backdrop)
    ImageView backdrop;
    @BindView(R.id.detail_title)
    TextView detail_title;
    @BindView(R.id.detail_overview)
    TextView detail_overview;

    @BindView(R.id.detail_certification)
    TextView det_certification;
    @BindView(R.id.detail_language)
    TextView det_language;
    @BindView(R.id.detail_released)
    TextView det_released;
    @BindView(R.id.detail_runtime)
    TextView det_runtime;

    /**
     * Bound to the cast_recycler view id, and holds the episode rows.
     */
    @BindView(R.id.cast_recycler)
    RecyclerView episode_recycler;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.lndetail)
    LinearLayout lnads;
    @BindView(R.id.prodetail)
    ProgressBar progressBar;
    @BindView(R.id.main_episode)
    RelativeLayout main_episode;
    @BindView(R.id.backdropplay)
    ImageView backdropplay;

    MovieItem movieItem;
    /**
     * Shared with episodeAdapter, and getEpisode adds to this same instance, so replacing it after
     * setUpRecycler would disconnect the list from the adapter.
     */
    List<MovieEpisode> movieEpisodes;
    /**
     * Base URL for both Retrofit clients, which relative hrefs from the detail page resolve
     * against.
     */
    String host = "https://gomovies.sc/";

    EpisodeAdapter episodeAdapter;
    boolean playwebview = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads CGlobal.appStatus, so FlashActivity must have loaded it first. Without the AdMob
        // flag, the banner value is used as the StartApp id, and the SDK starts before the layout
        // is set.
        if (!CGlobal.appStatus.isadmod()) {
            StartAppSDK.init(this, CGlobal.appStatus.getBanner(), false);
            StartAppAd.disableSplash();
        }

        setContentView(R.layout.activity_detail);

        setTitle("");

        ButterKnife.bind(this);

        // Exactly one banner type is added to lnads, following the same isadmod flag.
        if (CGlobal.appStatus.isadmod()) {
            setupBanner();
        }else {
            setUpStartAppBanner();
        }


        // The caller must pass a MovieItem under the "movie" extra, because getExtras() is null
        // when an Intent carries no extras.
        movieItem = (MovieItem) getIntent().getExtras().get("movie");
        try {
            // Turns the poster URL into a backdrop URL by replacing every "poster" with
            // "backdrop", so ".../poster/a.jpg" becomes ".../backdrop/a.jpg". Any exception, such
            // as a null URL, is swallowed and leaves the image empty.
            Glide.with(getApplicationContext()).load(movieItem.getMovie_img().replaceAll("poster", "backdrop"))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(backdrop);
        } catch (Exception e) {
        }
        detail_title.setText(movieItem.getMovie_name());

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Runs before getInfo so the list and adapter exist by the time the chained episode
        // callback fills them.
        setUpRecycler();

        getInfo(movieItem.getMovie_id());

    }

    /**
     * Shows the prompt only while the stored flag is "NO", which FlashActivity writes on first
     * launch. OK stores "YES" so it never shows again, while Cancel leaves "NO", so the prompt
     * returns after the next successful episode load.
     */
    public void setUpRate() {

        SharedPreferences pre;
        pre = getSharedPreferences("rate_data", MODE_PRIVATE);
        String rate = CGlobal.LayBienRate(pre);

        if (rate.equals("NO")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Rate App");
            builder.setMessage("Please Rate App 5*");

            String positiveText = "OK";
            builder.setPositiveButton(positiveText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            CGlobal.KhoiTaoBienRate("YES", pre);
                            // Tries the store app through a market: URI first, and falls back to
                            // the store web page when no activity can handle it.
                            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            // NO_HISTORY keeps the store page out of the back stack, and
                            // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }
                        }

                    });

            String negativeText = "Cancel";
            builder.setNegativeButton(negativeText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }
                    });

            AlertDialog dialog = builder.create();
            // display dialog
            dialog.show();
        }
    }

    /**
     * Loads the page at movieItem's URL, fills the overview, language and released fields, then
     * chains into getEpisode with the cover link's href. The progress bar shows until one of the
     * callbacks hides it.
     */
    public void getInfo(String url) {
        progressBar.setVisibility(View.VISIBLE);

        // A separate client is built for each request, with host as the base.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(new ToStringConverterFactory())
                .build();

        DataConnec connec = retrofit.create(DataConnec.class);
        // An absolute movie URL is requested as is, and a relative one resolves against host.
        Call<String> call = connec.getInfoUrl(movieItem.getMovie_url());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit) {
                // An error status such as 404 or 500 comes with no body.
                if (response.body() == null) {
                    // Calling onFailure directly reuses its hide-and-toast path instead of
                    // duplicating it.
                    onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                String html = response.body();
                Document document = Jsoup.parse(html);
                // [class=...] matches the whole attribute exactly, so an element carrying an extra
                // class will not match. eq(0) keeps the first match, and none gives empty text.
                Elements description = document.select("div[class=desc]").eq(0);
                Elements infoLeft = document.select("div[class=mvici-left]").eq(0);
                Elements infoRight = document.select("div[class=mvici-right]").eq(0);

                // An empty selection sets empty text, so the view is cleared rather than left with
                // a previous value.
                detail_overview.setText(description.text());

                // Each field gets all the text in its column joined together: the right column
                // goes to language and the left column to released.
                det_language.setText(infoRight.text());

                det_released.setText(infoLeft.text());

                // The exact-value match needs both classes in this order, so "thumb mvi-cover"
                // matches but "mvi-cover thumb" does not.
                Element nodeurl = document.select("a[class=thumb mvi-cover]").first();
                if (nodeurl == null) {
                    // Stops before any episode request is made, and the user sees the same failure
                    // toast.
                    onFailure(new Exception("No episode page"));
                    return;
                }

                // The href may be relative, in which case Retrofit resolves it against host.
                getEpisode(nodeurl.attr("href"));


                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                // Also reached from onResponse for a missing body or cover link.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(DetailActivity.this, "Could not load, please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The toolbar's up arrow closes this screen, and other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Parses episode links from the watch page into movieEpisodes, adding to what is already there
     * without clearing it. A block whose id contains "server-10" takes priority and its links use
     * data-drive. Otherwise the first block whose id contains "server-1" is read with
     * data-openload, and no server is recorded.
     */
    public void getEpisode(String url) {
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(new ToStringConverterFactory())
                .build();

        DataConnec dataConnec = retrofit.create(DataConnec.class);

        Call<String> call = dataConnec.getEpisode(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit) {
                // An error status such as 404 or 500 comes with no body.
                if (response.body() == null) {
                    onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                String html = response.body();
                Document document = Jsoup.parse(html);
                // Takes the first element whose id contains "server-10", so an id such as
                // "server-100" also counts.
                Element server10 = document.select("div[id*=server-10]").first();

                if(server10 == null){
                    // "id*=" is a substring match, so ids like "server-12" also match here. The
                    // first one in the document is taken, and a missing block or list gives none.
                    Elements nodeEpiList = document.select("div[id*=server-1]").eq(0).select("div[class=les-content]")
                            .eq(0).select("a");
                    for (Element node : nodeEpiList) {
                        MovieEpisode movieEpisode = new MovieEpisode();
                        movieEpisode.setEpi_name(node.attr("title"));
                        // Jsoup returns an empty string for a missing attribute, so a link without
                        // data-openload gets an empty id, which routes to VideoActivity.
                        movieEpisode.setEpi_id(node.attr("data-openload"));
                        movieEpisodes.add(movieEpisode);
                    }
                }else{
                    // Only the first les-content list inside this block is read.
                    Elements nodeEpiList = server10.select("div[class=les-content]").eq(0).select("a");
                    for (Element node : nodeEpiList) {
                        MovieEpisode movieEpisode = new MovieEpisode();
                        movieEpisode.setEpi_name(node.attr("title"));
                        movieEpisode.setEpi_id(node.attr("data-drive"));
                        // Records the watch page URL with each of these episodes so the player
                        // receives it along with the id.
                        movieEpisode.setEpi_server(url);
                        movieEpisodes.add(movieEpisode);
                    }
                }


                // With exactly one episode, tapping the backdrop plays it directly and the list
                // stays hidden. With zero or several, the list area is revealed, and for zero it
                // is empty.
                if(movieEpisodes.size() == 1){
                    //set cho backdrop to play
                    backdropplay.setVisibility(View.VISIBLE);
                    backdropplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the same routing rule as a list click: ids containing
                            // "openload" open WebPlayActivity, and any other id opens
                            // VideoActivity.
                            if(movieEpisodes.get(0).getEpi_id().contains("openload")){

                                Intent i = new Intent(DetailActivity.this, WebPlayActivity.class);
                                Bundle bu = new Bundle();
                                bu.putSerializable("episode", movieEpisodes.get(0));
                                i.putExtras(bu);

                                startActivity(i);
                            }else{
                                Intent i = new Intent(DetailActivity.this, VideoActivity.class);
                                Bundle bu = new Bundle();
                                bu.putSerializable("episode", movieEpisodes.get(0));
                                i.putExtras(bu);

                                startActivity(i);
                            }
                        }
                    });
                }else {

                    main_episode.setVisibility(View.VISIBLE);
                }
                //progress
                progressBar.setVisibility(View.GONE);

                // The adapter holds the same list, so this call is what makes the newly added rows
                // appear.
                episodeAdapter.notifyDataSetChanged();


                //set rate
                setUpRate();

            }

            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(DetailActivity.this, "Could not load, please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Creates the shared list and its adapter. A clicked episode goes under the "episode" key to
     * WebPlayActivity if its id contains "openload", or to VideoActivity otherwise.
     */
    public void setUpRecycler() {
        movieEpisodes = new ArrayList<>();

        episodeAdapter = new EpisodeAdapter(getApplicationContext(), movieEpisodes);
        episode_recycler.setAdapter(episodeAdapter);
        episodeAdapter.setSetClickItemEpisode(new EpisodeAdapter.SetClickItemEpisode() {
            @Override
            public void ClickEpisode(MovieEpisode movieEpisode) {
                if (movieEpisode.getEpi_id().contains("openload")) {

                    Intent i = new Intent(DetailActivity.this, WebPlayActivity.class);
                    Bundle bu = new Bundle();
                    bu.putSerializable("episode", movieEpisode);
                    i.putExtras(bu);

                    startActivity(i);
                } else {
                    Intent i = new Intent(DetailActivity.this, VideoActivity.class);
                    Bundle bu = new Bundle();
                    bu.putSerializable("episode", movieEpisode);
                    i.putExtras(bu);

                    startActivity(i);
                }

            }
        });

        episode_recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Stops the list from starting nested scrolls of its own.
        episode_recycler.setNestedScrollingEnabled(false);
    }

    /**
     * Adds a StartApp banner to lnads at its own wrapped size, and relies on the SDK having been
     * started in onCreate.
     */
    public void setUpStartAppBanner(){

        Banner startAppBanner = new Banner(this);
        LinearLayout.LayoutParams bannerParameters =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        startAppBanner.setLayoutParams(bannerParameters);

        lnads.addView(startAppBanner);
    }

    /**
     * Builds an AdMob banner whose unit id comes from appStatus.banner, loads a default request
     * and adds it to lnads.
     */
    public void setupBanner() {
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(CGlobal.appStatus.getBanner());
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        if (mAdView.getAdSize() != null) {
            mAdView.loadAd(adRequest);
        }


        lnads.addView(mAdView);

    }
}
