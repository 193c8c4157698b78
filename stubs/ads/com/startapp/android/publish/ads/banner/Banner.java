// Stand-in for the StartApp SDK's banner, which can't be had here: a plain grey 320x50 dp box.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class Banner extends View {

    public Banner(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (320 * density));
        setMinimumHeight((int) (50 * density));
    }
}
