// Stand-in for Google Mobile Ads' banner view, which is not served here: a plain grey slot where the banner goes.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests no ad and calls no AdListener, unlike the library.
     */
    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.DKGRAY);
    }
}
