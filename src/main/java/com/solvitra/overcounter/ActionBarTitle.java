/*
 * Action bar title view whose only behaviour is to give its bound title TextView the oblique
 * typeface from FontManager.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.action_bar_title)
public class ActionBarTitle extends RelativeLayout
{

    @ViewById(R.id.title)
    protected TextView title;

    public ActionBarTitle(Context context) {
        super(context);
    }

    public ActionBarTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after title is bound from the action_bar_title layout, so title is not null here.
     */
    @AfterViews
    protected void initViews()
    {
        title.setTypeface(FontManager.getInstance().getObliqueTypeFace());
    }
}
