/*
 * Base class for the round hero tiles. Once the layout's views are bound, Init makes the tile its
 * own click listener, sets the name font and applies the selection tint. setModel stores a
 * HeroModel and refreshes the name and avatar. The avatar is first asked from Picasso's cache
 * only, and a network download starts only when that offline load fails. Subclasses decide what a
 * click does by implementing onClick.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.choose_hero_view)
public abstract class AHeroView extends RelativeLayout implements View.OnClickListener
{

    @ViewById(R.id.hero_name)
    protected TextView heroName;

    @ViewById(R.id.avatar)
    protected ImageView avatar;

    @ViewById(R.id.border)
    protected ImageView circle;

    protected HeroModel model;

    /**
     * Backs isSelected(). Change it through setIsSelected so the border tint is refreshed at the
     * same time.
     */
    protected boolean isSelected;

    public AHeroView(Context context) {
        super(context);
    }

    public AHeroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHeroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after heroName, avatar and circle are bound. updateSelectedState cannot run earlier,
     * because circle would still be null.
     */
    @AfterViews
    protected void Init()
    {
        setOnClickListener(this);
        heroName.setTypeface(FontManager.getInstance().getNormalTypeface());
        updateSelectedState();
    }

    public boolean isSelected() { return isSelected; }

    public void setIsSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
        updateSelectedState();
    }

    /**
     * A selected tile shows its border unfiltered. An unselected one gets a semi-transparent dark
     * grey tint (alpha 150 of 255), so the selected hero stands out.
     */
    protected void updateSelectedState()
    {
        if(isSelected())
        {
            circle.setColorFilter(null);
        }
        else
        {
            circle.setColorFilter(Color.argb(150, 50, 50, 50));
        }
    }

    public HeroModel getModel() {
        return model;
    }

    /**
     * The views must already be bound, since updateView writes into heroName and avatar right
     * away.
     */
    public void setModel(HeroModel model) {
        this.model = model;

        updateView();
    }

    /**
     * NetworkPolicy.OFFLINE limits this first request to Picasso's caches, and the circle drawable
     * shows while it loads.
     */
    void loadImageFromDisk()
    {
        Picasso.with(getContext())
                .load(getUrl())
                .placeholder(R.drawable.circle)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(avatar, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    // not cached yet: fall back to downloading it
                    @Override
                    public void onError() {
                        loadImageFromNetwork();
                    }
                });
    }

    void loadImageFromNetwork()
    {
        Picasso.with(getContext())
                .load(getUrl())
                .into(avatar);
    }

    /**
     * Builds the avatar URL from the overcounter.rootUrl system property, or the built-in default,
     * plus the hero id. For example, id 7 gives <root>/images/heroes/7.png. model must be set
     * first.
     */
    String getUrl()
    {
        return System.getProperty("overcounter.rootUrl", "http://203.0.113.10") + "/images/heroes/" + model.getId() + ".png";
    }

    protected void updateView()
    {
        heroName.setText(model.getName());

        loadImageFromDisk();
    }

}
