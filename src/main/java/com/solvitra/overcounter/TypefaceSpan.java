/*
 * A span that applies the oblique typeface both when text is measured and when it is drawn, so
 * line layout matches what is rendered.
 */
package com.solvitra.overcounter;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {
    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(FontManager.getInstance().getObliqueTypeFace());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(FontManager.getInstance().getObliqueTypeFace());
        // OR-ing in the subpixel flag keeps the paint's existing flags.
        ds.setFlags(ds.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
