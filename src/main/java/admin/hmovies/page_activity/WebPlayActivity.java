/*
 * Shows an episode in a WebView with JavaScript, content access and the app cache turned on. The
 * episode comes in as a MovieEpisode under the "episode" extra.
 */
package admin.hmovies.page_activity;

import admin.hmovies.R;
import admin.hmovies.model.MovieEpisode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class WebPlayActivity extends AppCompatActivity {
    @BindView(R.id.webPlay)
    WebView webView;
    MovieEpisode movieEpisode;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_play);
        ButterKnife.bind(this);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        movieEpisode = (MovieEpisode) getIntent().getExtras().get("episode");
        // Here epi_id is loaded as a complete URL, while VideoActivity sends it as an id
        // parameter.
        webView.loadUrl(movieEpisode.getEpi_id());
    }
}
