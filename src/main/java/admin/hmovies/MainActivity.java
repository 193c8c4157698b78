/*
 * Shows a scrolling grid of movies scraped from the HTML pages of a single site. A drawer, genre
 * menus and a search box choose which listing to fetch, and ads are shown around it. Each request
 * goes through setData, which downloads a page as a string with Retrofit, selects the item divs
 * with Jsoup and appends one MovieItem per match to movieItems before notifying the adapter;
 * setDataHome does the same for the home feed. The adapter's load-more callback uses the shared
 * key_movie and page fields to fetch the next page, and CGlobal.appStatus.isadmod() picks StartApp
 * or AdMob for every ad.
 */
package admin.hmovies;

import admin.hmovies.Network.DataConnec;
import admin.hmovies.Network.ToStringConverterFactory;
import admin.hmovies.custom_adapter.MovieAdapter;
import admin.hmovies.model.CGlobal;
import admin.hmovies.model.MovieItem;
import admin.hmovies.page_activity.DetailActivity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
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

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * Created only in AdMob mode, by CreateAdmod. In StartApp mode it stays null, and ShowADS
     * never reaches it in that mode.
     */
    InterstitialAd mInterstitialAd;
    @BindView(R.id.nav_view)
    NavigationView nav_view;
    @BindView(R.id.lnAds)
    LinearLayout lads;
    @BindView(R.id.proHome)
    ProgressBar progressBar;
    @BindView(R.id.searh_movies)
    SearchView searchView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    MovieAdapter movieAdapter;
    List<MovieItem> movieItems;
    /**
     * 1-based page of the current listing. Drawer and genre handlers reset it to 1, and load-more
     * increments it before building the next URL.
     */
    int page = 1;
    /**
     * Base URL of every Retrofit instance and the prefix of every listing and search URL built
     * here.
     */
    String host = "https://gomovies.sc/";
    /**
     * Path of the current listing, joined as host + key_movie + "page/" + page. It is empty on
     * the home feed and search results, and load-more does nothing while it is empty.
     */
    String key_movie = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before setUpStartAppBanner below creates its Banner view.
        if (!CGlobal.appStatus.isadmod()) {
            StartAppSDK.init(this, CGlobal.appStatus.getBanner(), false);
            StartAppAd.disableSplash();
        }
        setContentView(R.layout.activity_main);
        // Binds the @BindView fields, so it must follow setContentView and come before any use of
        // toolbar, drawer, lads or the other bound views below.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Exactly one ad network is set up per launch: StartApp adds its banner to lads, while
        // AdMob adds a banner there and starts loading an interstitial for ShowADS.
        if (!CGlobal.appStatus.isadmod()) {
            setUpStartAppBanner();
        } else {
            setupBanner();
            CreateAdmod();
        }
        TimKiem();
        nav_view.setNavigationItemSelectedListener(this);
        // setUpRecycler must run before setDataHome, because the home request's callback appends
        // to movieItems and notifies movieAdapter, and both are created there.
        setUpRecycler();
        setDataHome();
    }

    public void TimKiem() {
        searchView = findViewById(R.id.searh_movies);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                String url = host + "/search-query/" + query + "/";
                // Results replace the current listing, since setData only appends, and have no
                // further pages.
                movieItems.clear();
                key_movie = "";
                setData(url);

                // Returning false leaves SearchView to carry out its default submit action once
                // the request has been started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * Shows an interstitial from the active network. With AdMob, an ad that has not finished
     * loading is not shown; instead a new InterstitialAd is created and loaded, so a later call
     * can show it.
     */
    public void ShowADS() {
        if (!CGlobal.appStatus.isadmod()) {
            StartAppAd.showAd(getApplicationContext());
        } else {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                CreateAdmod();
            }
        }

    }

    /**
     * Fetches one listing or search page at url and appends its movies to movieItems. It never
     * clears the list, so callers clear it first when they start a new listing. The progress bar
     * stays visible until one of the callbacks hides it.
     */
    public void setData(String url) {
        progressBar.setVisibility(View.VISIBLE);
        // A new Retrofit instance is built on every call. The Call is typed String and
        // ToStringConverterFactory is the only converter registered, and the resulting page text
        // goes straight to Jsoup.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(host)
                .addConverterFactory(new ToStringConverterFactory()).build();
        DataConnec dataConnec = retrofit.create(DataConnec.class);
        Call<String> call = dataConnec.getData(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit) {
                // An error status such as 404 or 503 comes with no body.
                if (response.body() == null) {
                    // Routing through onFailure hides the progress bar and shows the retry toast,
                    // so no items are added.
                    onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                String html = response.body();
                Document document = Jsoup.parse(html);
                // The attribute selector matches only a class attribute exactly equal to ml-item,
                // so a div that has extra classes is skipped. Each match gives one item, built
                // from its first link and its first image.
                Elements elements = document.select("div[class=ml-item]");
                for (Element item : elements) {
                    Element nodeA = item.select("a").first();
                    Element nodeImg = item.select("img").first();
                    MovieItem movieItem = new MovieItem();
                    // On listing and search pages the name comes from the link's title attribute.
                    movieItem.setMovie_name(nodeA.attr("title"));
                    movieItem.setMovie_url(nodeA.attr("href"));
                    movieItem.setMovie_img(nodeImg.attr("src"));
                    movieItems.add(movieItem);
                }
                // The adapter is notified once after the whole page has been added, not once per
                // item.
                movieAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, "Could not load, please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the home feed once from onCreate and appends to movieItems the same way setData does.
     * It leaves key_movie empty, so reaching the end of the home feed loads no further page.
     */
    public void setDataHome() {
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(host)
                .addConverterFactory(new ToStringConverterFactory()).build();
        // The feed URL is passed in full here rather than being built from host.
        Call<String> call = retrofit.create(DataConnec.class).getData("https://gomovies.sc");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit) {
                // An error status such as 404 or 503 comes with no body.
                if (response.body() == null) {
                    onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                String html = response.body();
                Document document = Jsoup.parse(html);
                Elements elements = document.select("div[class=ml-item]");
                for (Element item : elements) {
                    Element nodeA = item.select("a").first();
                    Element nodeImg = item.select("img").first();
                    MovieItem movieItem = new MovieItem();
                    // Home feed items take their name from the image's alt text instead of the
                    // link's title.
                    movieItem.setMovie_name(nodeImg.attr("alt"));
                    movieItem.setMovie_url(nodeA.attr("href"));
                    movieItem.setMovie_img(nodeImg.attr("src"));
                    movieItems.add(movieItem);
                }
                movieAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, "Could not load, please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Creates movieItems and the adapter once. Later steps only clear or add to this list and then
     * notify the adapter, and the field is never reassigned.
     */
    public void setUpRecycler() {
        movieItems = new ArrayList<>();
        movieAdapter = new MovieAdapter(movieItems, getApplicationContext());
        recyclerView.setAdapter(movieAdapter);
        movieAdapter.setClickListener(new MovieAdapter.ClickListener() {
            @Override
            public void setItemClick(MovieItem movieItem) {
                Intent i = new Intent(MainActivity.this, DetailActivity.class);
                Bundle b = new Bundle();
                // The whole MovieItem goes into the Intent as a Serializable extra under the key
                // "movie".
                b.putSerializable("movie", movieItem);
                i.putExtras(b);
                startActivity(i);
            }
        });
        movieAdapter.setOnLoader(new MovieAdapter.OnLoader() {
            @Override
            public void loadMore() {
                // The home feed and search results leave key_movie empty, so they have no next page.
                if (!key_movie.equals("")) {
                    // page is incremented before the URL is built. Example: after a drawer listing
                    // loads page 1, the first load-more fetches host + key_movie + "page/2".
                    page++;
                    String s = host + key_movie + "page/" + page;
                    setData(s);
                    // An interstitial comes with every third page, so starting from page 1 the ads
                    // come with pages 3, 6, 9 and so on.
                    if (page % 3 == 0) {
                        ShowADS();
                    }
                }

            }
        });
        // The column count is chosen once, from the isTablet bool resource and the orientation
        // when this runs: tablets get 6 columns in portrait and 8 in landscape, phones 3 and 5.
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                StaggeredGridLayoutManager gridLayoutManager
                        = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);
            } else {
                StaggeredGridLayoutManager gridLayoutManager
                        = new StaggeredGridLayoutManager(8, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                StaggeredGridLayoutManager gridLayoutManager
                        = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);
            } else {
                StaggeredGridLayoutManager gridLayoutManager
                        = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only with the drawer closed does it leave the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cate_genre, menu);
        return true;
    }

    /**
     * Every action bar item is treated as a genre, because the menu inflated is cate_genre and the
     * item's lowercased title goes into the path. Example: a title "Action" gives key_movie
     * "/genre/action/" and the URL host + key_movie + "page/1". Unlike a genre chosen from the
     * drawer popup, this also calls ShowADS.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        page = 1;
        movieItems.clear();
        key_movie = "/genre/" + item.getTitle().toString().toLowerCase() + "/";
        String url = host + key_movie + "page/" + page;
        setData(url);
        ShowADS();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each drawer entry except the genre one sets key_movie to a fixed filter path, and the shared
     * block after the switch restarts that listing at page 1 and shows an ad. An id that matches
     * no case keeps the previous key_movie and reloads it from page 1.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Set only for the genre entry, whose listing starts later from the popup, so the shared
        // load below is skipped.
        boolean key_type = false;
        switch (id) {
            case R.id.nav_mostview:
                key_movie = "/movie/filter/all/view/all/all/all/all/";
                break;
            case R.id.nav_mostfavorite:
                key_movie = "/movie/filter/all/favorite/all/all/all/all/";
                break;
            case R.id.nav_mostrate:
                key_movie = "/movie/filter/all/rating/all/all/all/all/";
                break;
            case R.id.nav_topimdb:
                key_movie = "/movie/filter/all/imdb_mark/all/all/all/all/";
                break;
            case R.id.nav_tvseries:
                key_movie = "/movie/filter/seasons/latest/all/all/all/all/";
                break;
            case R.id.nav_latest:
                key_movie = "movie/filter/all/latest/all/all/all/all/";
                break;
            case R.id.nav_Genne:
                key_type = true;
                // The popup is anchored to the toolbar and lists the same genres as the options
                // menu.
                PopupMenu popup = new PopupMenu(this, toolbar);
                //Inflating the Popup using xml file
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.cate_genre, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    // Starts the genre listing the same way as onOptionsItemSelected, but without
                    // showing an ad.
                    public boolean onMenuItemClick(MenuItem item) {
                        page = 1;
                        movieItems.clear();
                        key_movie = "/genre/" + item.getTitle().toString().toLowerCase() + "/";
                        String url = host + key_movie + "page/" + page;
                        setData(url);

                        return true;
                    }
                });
                popup.show();
                break;
        }
        if (!key_type) {
            page = 1;
            movieItems.clear();
            String url = host + key_movie + "page/" + page;
            setData(url);
            ShowADS();
        }
        // The drawer closes for every entry, including the genre one, whose popup has already been
        // shown.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Adds a wrap-content StartApp banner to lads. It relies on StartAppSDK.init having run in
     * onCreate.
     */
    public void setUpStartAppBanner() {
        Banner banner = new Banner(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        banner.setLayoutParams(layoutParams);
        lads.addView(banner);
    }

    /**
     * Starts an asynchronous load, and isLoaded in ShowADS stays false until that load completes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Replaces mInterstitialAd with a new instance that uses the full-screen unit id from
     * CGlobal.appStatus and starts loading it; any earlier instance is dropped.
     */
    public void CreateAdmod() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(CGlobal.appStatus.getFull());
        requestNewInterstitial();
    }

    /**
     * Adds a standard-size AdMob banner, using the banner unit id from CGlobal.appStatus, to lads.
     */
    public void setupBanner() {
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(CGlobal.appStatus.getBanner());
        AdRequest adRequest = new AdRequest.Builder().build();
        // The size is set just above, so this check passes and the ad request is made.
        if (mAdView.getAdSize() != null) {
            mAdView.loadAd(adRequest);
        }
        lads.addView(mAdView);

    }

}
