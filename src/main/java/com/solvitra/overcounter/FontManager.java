/*
 * Loads typefaces from the app's assets on first use and caches them in one shared instance.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

    /**
     * Shared instance, created by the first getInstance call.
     */
    private static FontManager fontManager;
    private Typeface normalTypeFace;
    private Typeface obliqueTypeFace;

    /**
     * Must be set through setContext before either getter runs, because both read its assets.
     */
    private Context context;

    public static FontManager getInstance(){
        if(fontManager == null) fontManager = new FontManager();
        return fontManager;
    }

    public Typeface getNormalTypeface() {
        if(normalTypeFace == null)  normalTypeFace = Typeface.createFromAsset(context.getAssets(), "big_noodle_titling_oblique.ttf");
        return normalTypeFace;
    }

    public Typeface getObliqueTypeFace() {
        if(obliqueTypeFace == null) obliqueTypeFace = Typeface.createFromAsset(context.getAssets(),"big_noodle_titling_oblique.ttf");
        return obliqueTypeFace;
    }

    public void setContext(Context context) {
        // Keeps the application context instead of the one passed in, so the shared instance does
        // not hold an activity.
        this.context = context.getApplicationContext();
    }
}
