// Stand-in for Google Mobile Ads (AdMob), which can't be had here: a banner is a plain grey box
// of its size that logs its unit id when it loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    AdSize adSize;
    String adUnitId;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.width * density));
        setMinimumHeight((int) (adSize.height * density));
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Requests nothing, unlike AdMob, which fetches an ad to show.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "AdMob banner " + adUnitId);
    }
}
