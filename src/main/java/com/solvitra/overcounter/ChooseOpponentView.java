/*
 * Hero tile for the list of heroes to be countered. A click reports this tile's hero id to the
 * ICounteredClickListener that ChooseCounteredAdapter sets to itself while binding.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.choose_hero_view)
public class ChooseOpponentView extends AHeroView {

    protected ICounteredClickListener opponentClickListener;

    public ChooseOpponentView(Context context) {
        super(context);
    }

    public ChooseOpponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseOpponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click does nothing. model must be set before any click, since its
        // id is passed on.
        if(opponentClickListener != null)
        {
            this.opponentClickListener.OnCounteredClick(this.model.getId());
        }
    }

    public void setOpponentClickListener(ICounteredClickListener listener)
    {
        this.opponentClickListener = listener;
    }

}
