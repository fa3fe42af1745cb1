/*
 * LinearLayout whose content, R.layout.segment_view, is named by the AndroidAnnotations
 * @EViewGroup; the three constructors only forward to LinearLayout and inflate nothing themselves.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.segment_view)
public class SegmentView extends LinearLayout {

    public SegmentView(Context context) {
        super(context);
    }

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
