/*
 * Splash screen that seeds the rate flag, fetches a JSON settings file and picks the next screen.
 * onCreate turns the default "1" into "NO" so that DetailActivity will offer the rate prompt, then
 * calls getStatus. getStatus downloads the JSON, stores it as CGlobal.appStatus for the screens
 * that follow, and opens MainActivity or PolicyActivity depending on status. If the request fails
 * or the JSON is bad, the splash stays open with a toast and nothing tries again.
 */
package admin.hmovies.page_activity;

import admin.hmovies.MainActivity;
import admin.hmovies.Network.DataConnec;
import admin.hmovies.Network.ToStringConverterFactory;
import admin.hmovies.R;
import admin.hmovies.model.AppStatus;
import admin.hmovies.model.CGlobal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class FlashActivity extends AppCompatActivity {

    @BindView(R.id.proAbout)
    ProgressBar progressBar;

    /**
     * The same "rate_data" preferences that DetailActivity reads for its prompt.
     */
    SharedPreferences pre;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        pre = getSharedPreferences("rate_data", MODE_PRIVATE);
        String rate = CGlobal.LayBienRate(pre);
        // Only a launch with nothing stored reads "1", so a "NO" or "YES" written earlier is kept.
        if(rate.equals("1")){
            CGlobal.KhoiTaoBienRate("NO", pre);
        }
        getStatus("https://drive.google.com/uc?export=download&id=YOUR_DRIVE_FILE_ID");

    }

    /**
     * The url passed is absolute, so Retrofit requests it as given, and the base URL only has to
     * be valid.
     */
    public void getStatus(String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://drive.google.com")
                .addConverterFactory(new ToStringConverterFactory())
                .build();

        DataConnec dataConnec = retrofit.create(DataConnec.class);

        Call<String> call = dataConnec.getPlayAPI(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit) {
                // An error status such as 404 comes with no body.
                if (response.body() == null) {
                    onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                String json = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The new object is shared before any key is read, so a JSON error leaves
                    // appStatus set with only the fields read up to that point.
                    CGlobal.appStatus = new AppStatus();

                    CGlobal.appStatus.setBanner(jsonObject.getString("banner"));
                    CGlobal.appStatus.setFull(jsonObject.getString("full"));
                    CGlobal.appStatus.setStatus(jsonObject.getBoolean("status"));
                    CGlobal.appStatus.setIsadmod(jsonObject.getBoolean("isadmod"));

                    // true opens MainActivity and false opens PolicyActivity. The splash is
                    // finished, so back leaves the app instead of returning to it.
                    if(CGlobal.appStatus.isStatus()){
                        Intent i = new Intent(FlashActivity.this,MainActivity.class);
                        startActivity(i);
                    }else {
                        Intent i = new Intent(FlashActivity.this,PolicyActivity.class);
                        startActivity(i);
                    }
                    finish();

                } catch (JSONException e) {
                    // getString and getBoolean throw on a missing or mistyped key. In that case no
                    // screen is opened and the failure is shown.
                    e.printStackTrace();
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Hides the spinner and shows a toast, and the user stays on the splash with no
                // retry.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(FlashActivity.this, "Could not load, please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

}
