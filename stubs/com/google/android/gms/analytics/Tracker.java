// Stand-in for Google Analytics' tracker, which is not served here: it logs and keeps the page and the hits it is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The library's Tracker comes from GoogleAnalytics.newTracker, with no public constructor.
 */
public class Tracker {

    public String page;
    public final List<Map<String, String>> hits = new ArrayList<>();

    public void setPage(String page) {
        this.page = page;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", page + ": " + hit);
        hits.add(hit);
    }
}
