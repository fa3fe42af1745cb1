/*
 * MainActivity with its resources, service and views supplied. onCreate fills bannerAdId, both
 * colours and a new ICounterService_, then sets R.layout.main_activity. Setting any layout fires
 * the notifier, so onViewChanged binds the lists, texts, arrows and ad view, hooks the popular and
 * new texts to setMostPopular and setMostRecent, and ends with InitViews. The menu comes from
 * R.menu.main_menu, and getHeroContainer is moved onto a background thread.
 */
package com.solvitra.overcounter;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap brackets init_ and super.onCreate, so listeners registered in either land on
        // onViewChangedNotifier_. It is put back before setContentView, which fires it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Running before super.onCreate means MainActivity.onCreate already sees bannerAdId, the
        // colours and counterService set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.main_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        bannerAdId = resources_.getString(R.string.banner_ad_unit_id);
        whiteColor = resources_.getColor(R.color.white_color);
        greyColor = resources_.getColor(R.color.grey_color);
        counterService = new ICounterService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notified after the layout exists, so the lookups in onViewChanged find views; each
        // setContentView(int) call rebinds every field.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass gets the item first; action_suggest reaches actionClick only when super
        // returns false.
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        if (itemId_ == R.id.action_suggest) {
            actionClick();
            return true;
        }
        return false;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        heroTitle = ((TextView) hasViews.findViewById(R.id.hero_title));
        countererPhoneList = ((RecyclerView) hasViews.findViewById(R.id.counterer_phone_list));
        counteredPhoneList = ((RecyclerView) hasViews.findViewById(R.id.countered_phone_list));
        counterContainer = ((LinearLayout) hasViews.findViewById(R.id.counter_container));
        firstArrow = ((ImageView) hasViews.findViewById(R.id.first_arrow_image));
        secondArrow = ((ImageView) hasViews.findViewById(R.id.second_arrow_image));
        hintText = ((TextView) hasViews.findViewById(R.id.hint_text));
        adView = ((AdView) hasViews.findViewById(R.id.adView));
        mostPopular = ((TextView) hasViews.findViewById(R.id.popularText));
        newText = ((TextView) hasViews.findViewById(R.id.newText));
        // findViewById gives null for ids the layout lacks, so listeners go only on views that
        // exist.
        if (mostPopular != null) {
            mostPopular.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.setMostPopular();
                }
            });
        }
        if (newText != null) {
            newText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.setMostRecent();
                }
            });
        }
        InitViews();
    }

    @Override
    public void getHeroContainer() {
        // Returns at once; MainActivity's own getHeroContainer runs later on a BackgroundExecutor
        // worker, off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.getHeroContainer();
                } catch (Throwable e) {
                    // Any Throwable goes to the default uncaught-exception handler with the worker
                    // thread, which on Android normally ends the app.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
