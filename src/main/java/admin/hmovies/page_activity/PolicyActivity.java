/*
 * Only inflates activity_policy; the screen keeps no state and starts no loading.
 */
package admin.hmovies.page_activity;

import admin.hmovies.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Shown instead of MainActivity when the remote settings say status false: the app's policy text.
 */
public class PolicyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout carries the policy text itself, which LaunchTest reads from the policy_text
        // view.
        setContentView(R.layout.activity_policy);
    }
}
