/*
 * Hero tile for the counterer list. A click reports this tile's hero id to the
 * ICountererClickListener that ChooseCountererAdapter sets to itself during binding.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.choose_hero_view)
public class ChooseHeroView extends AHeroView {

    protected ICountererClickListener heroClickListener;

    public ChooseHeroView(Context context) {
        super(context);
    }

    public ChooseHeroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseHeroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        // With no listener, clicks are ignored. model must be set before any click, because its id
        // is read here.
        if(heroClickListener != null)
        {
            this.heroClickListener.OnCountererClick(this.model.getId());
        }
    }

    public void setHeroClickListener(ICountererClickListener listener)
    {
        this.heroClickListener = listener;
    }
}
