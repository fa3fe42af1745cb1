/*
 * Application holding one Tracker, made on the first getDefaultTracker call; it is synchronized so
 * racing first calls still share one instance.
 */
package com.solvitra.overcounter;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

public class OverApplication extends Application {

    private Tracker mTracker;

    synchronized public Tracker getDefaultTracker() {
        if(mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
