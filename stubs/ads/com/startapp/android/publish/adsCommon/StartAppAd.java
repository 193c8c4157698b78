// Stand-in for the StartApp SDK, which can't be had here: an interstitial is only logged.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    /**
     * Empty; StartApp's turns off the splash.
     */
    public static void disableSplash() {
    }

    public static void showAd(Context context) {
        Log.i("Ads", "StartApp interstitial " + StartAppSDK.appId);
    }
}
