/*
 * Drives the main screen's two-step lookup: the user picks an enemy hero from one horizontal list,
 * then their own hero from a second, and the matching counter tips are listed between divider
 * segments. After the views bind, InitViews sets up the ad, the analytics tracker and both
 * adapters, hides every step through ResetViews, then starts getHeroContainer. That method loads
 * heroContainer on a background thread, from the REST service or the preferences cache.
 * processHeroContainer then hands the shared heroContainer to both adapters on the UI thread. The
 * click callbacks reveal each next step, and the popular/new labels re-run the counter lookup with
 * a different ordering.
 */
package com.solvitra.overcounter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.main_activity)
@OptionsMenu(R.menu.main_menu)
public class MainActivity extends AppCompatActivity implements ICounteredClickListener, ICountererClickListener {

    @ViewById(R.id.hero_title)
    protected TextView heroTitle;

    @ViewById(R.id.counterer_phone_list)
    protected RecyclerView countererPhoneList;

    @ViewById(R.id.countered_phone_list)
    protected RecyclerView counteredPhoneList;

    @ViewById(R.id.counter_container)
    protected LinearLayout counterContainer;

    @ViewById(R.id.first_arrow_image)
    protected ImageView firstArrow;

    @ViewById(R.id.second_arrow_image)
    protected ImageView secondArrow;

    @ViewById(R.id.hint_text)
    protected TextView hintText;

    @ViewById(R.id.adView)
    protected AdView adView;

    @ViewById(R.id.popularText)
    protected TextView mostPopular;

    @ViewById(R.id.newText)
    protected TextView newText;

    @ColorRes(R.color.white_color)
    int whiteColor;

    @ColorRes(R.color.grey_color)
    int greyColor;

    protected ChooseCountererAdapter chooseCountererAdapter;
    protected ChooseCounteredAdapter chooseCounteredAdapter;
    /**
     * Shared by the background loader and the UI callbacks. It stays null until a load succeeds,
     * which is why actionClick checks it before use.
     */
    protected HeroContainer heroContainer;

    /**
     * These point at the phone lists, and are set in InitViews only when those views exist in the
     * layout. The rest of the class works through these references.
     */
    private RecyclerView counteredList;
    private RecyclerView countererList;

    /**
     * The last counterer id picked, so the ordering labels can rebuild the same matchup. It starts
     * at 0.
     */
    private int countererId;
    /**
     * A value of 0 keeps counters in the order stored in heroContainer. A value of 1 sorts them by
     * total votes, ascending. The popular label's white highlight in ResetViews matches the
     * default of 0.
     */
    private int orderBy = 0;

    protected Tracker mTracker;

    @StringRes(R.string.banner_ad_unit_id)
    String bannerAdId;

    @RestService
    protected ICounterService counterService;

    @OptionsItem(R.id.action_suggest)
    protected void actionClick() {
        // With no hero data loaded there are no names to offer the dialog, so nothing opens.
        if(heroContainer == null) return;
        ArrayList<String> heroesName = new ArrayList<>();
        for(HeroModel heroModel : heroContainer.getHeroes()) {
            heroesName.add(heroModel.getName());
        }
        // Names are added in heroContainer order, and the dialog builds both of its spinners from
        // this list.
        SuggestionDialogFragment dialogFragment = SuggestionDialogFragment_.builder().heroesName(heroesName).build();
        dialogFragment.show(getSupportFragmentManager(), "TAG");
    }

    @AfterViews
    protected void InitViews() {
        // This must come before every typeface lookup below, including ResetViews and the
        // TypefaceSpan used for the title.
        FontManager.getInstance().setContext(this);

        if(getSupportActionBar() != null) {
            SpannableString s = new SpannableString("OverCounter");
            s.setSpan(new TypefaceSpan(), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            getSupportActionBar().setTitle(s);
            // MATCH_PARENT in both directions lets the custom title view fill the whole action
            // bar.
            ActionBar.LayoutParams param = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            getSupportActionBar().setCustomView(ActionBarTitle_.build(this), param);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }

        OverApplication application = (OverApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setPage("Main Page");

        MobileAds.initialize(application.getBaseContext(), bannerAdId);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        chooseCounteredAdapter = new ChooseCounteredAdapter(this);
        chooseCounteredAdapter.setCounteredClickListener(this);

        if(counteredPhoneList != null) {
            LinearLayoutManager HeroChooseLayoutManager = new LinearLayoutManager(this);
            HeroChooseLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            counteredPhoneList.setLayoutManager(HeroChooseLayoutManager);
            counteredList = counteredPhoneList;
        }

        counteredList.setAdapter(chooseCounteredAdapter);

        chooseCountererAdapter = new ChooseCountererAdapter(this);
        chooseCountererAdapter.setCountererClickListener(this);

        if(countererPhoneList != null) {
            LinearLayoutManager HeroChooseLayoutManager = new LinearLayoutManager(this);
            HeroChooseLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            countererPhoneList.setLayoutManager(HeroChooseLayoutManager);
            countererList = countererPhoneList;
        }

        countererList.setAdapter(chooseCountererAdapter);

        // Hides every step and shows the loading hint before the background load starts.
        ResetViews();

        // Returns at once, because the annotation runs the load on a background thread.
        getHeroContainer();
    }

    /**
     * Tries the service first and writes the fresh result and a timestamp into preferences. On any
     * exception it falls back to the cached copy, and with neither the hint shows the error text.
     * Every path that has data ends in processHeroContainer.
     */
    @Background
    protected void getHeroContainer() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();

        Gson gson = new Gson();

        // With no saved entry, json is null and Gson returns null for it, so localHeroContainer
        // stays null.
        String json = prefs.getString("heroContainer", null);
        HeroContainer localHeroContainer = gson.fromJson(json, HeroContainer.class);
        long lastTime = prefs.getLong("lastTimeMS", 0);

        if(localHeroContainer != null && System.currentTimeMillis() - lastTime < 0) {
            heroContainer = localHeroContainer;
            processHeroContainer();
            return;
        }

        try {
            heroContainer = counterService.get();

            // Cached as JSON so that a later failed download can still show data.
            json = gson.toJson(heroContainer);
            editor.putString("heroContainer", json);
            editor.putLong("lastTimeMS", System.currentTimeMillis());
            editor.apply();

            processHeroContainer();
        }
        catch(Exception e) {
            // fall back to the cached data when the download fails
            if(localHeroContainer == null) {
                // The catch block runs on the background thread, so the hint text has to be set
                // through the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hintText.setText(R.string.error);
                    }
                });
            }
            else {
                heroContainer = localHeroContainer;
                processHeroContainer();
            }
        }
    }

    /**
     * Puts the screen back into its loading state: all steps hidden, old counter views removed and
     * the ordering labels hidden with popular highlighted.
     */
    private void ResetViews() {
        counteredList.setVisibility(View.INVISIBLE);
        firstArrow.setVisibility(View.INVISIBLE);
        countererList.setVisibility(View.INVISIBLE);
        secondArrow.setVisibility(View.INVISIBLE);
        heroTitle.setVisibility(View.INVISIBLE);
        counterContainer.removeAllViews();

        hintText.setTypeface(FontManager.getInstance().getObliqueTypeFace());
        heroTitle.setTypeface(FontManager.getInstance().getObliqueTypeFace());

        mostPopular.setTypeface(FontManager.getInstance().getObliqueTypeFace());
        newText.setTypeface(FontManager.getInstance().getObliqueTypeFace());

        mostPopular.setVisibility(View.INVISIBLE);
        newText.setVisibility(View.INVISIBLE);

        mostPopular.setTextColor(whiteColor);
        newText.setTextColor(greyColor);

        hintText.setText(R.string.loading);
    }

    /**
     * Called from the background loader, so all view work is posted to the UI thread. Only the
     * enemy list becomes visible, and the later steps stay hidden until a hero is tapped.
     */
    protected void processHeroContainer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                chooseCounteredAdapter.setDataSource(heroContainer);
                chooseCountererAdapter.setDataSource(heroContainer);
                // Only the countered adapter is refreshed here. The counterer adapter is refreshed
                // once an enemy is picked, in OnCounteredClick.
                chooseCounteredAdapter.notifyDataSetChanged();

                counteredList.setVisibility(View.VISIBLE);
                firstArrow.setVisibility(View.INVISIBLE);
                countererList.setVisibility(View.INVISIBLE);
                secondArrow.setVisibility(View.INVISIBLE);
                heroTitle.setVisibility(View.INVISIBLE);

                mostPopular.setVisibility(View.INVISIBLE);
                newText.setVisibility(View.INVISIBLE);

                counterContainer.removeAllViews();

                hintText.setTypeface(FontManager.getInstance().getNormalTypeface());
                hintText.setText(R.string.choose_enemy);
            }
        });
    }

    /**
     * The first step is done, so this reveals the hero list and clears any previous matchup. The
     * counterer selection is reset to -1 so that no hero appears chosen against the new enemy.
     */
    @Override
    public void OnCounteredClick(int id) {
        firstArrow.setVisibility(View.VISIBLE);
        secondArrow.setVisibility(View.INVISIBLE);
        countererList.setVisibility(View.VISIBLE);
        heroTitle.setVisibility(View.INVISIBLE);
        counterContainer.removeAllViews();
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(R.string.choose_hero);
        // Sends an analytics event carrying the picked enemy id as its value.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Selection")
                .setAction("Countered Hero")
                .setValue(id)
                .build());

        mostPopular.setVisibility(View.INVISIBLE);
        newText.setVisibility(View.INVISIBLE);

        chooseCountererAdapter.selectedHero = -1;
        chooseCountererAdapter.setCounteredHero(id);
        chooseCountererAdapter.notifyDataSetChanged();
    }

    /**
     * Re-runs the current matchup with orderBy 0. If no counterer has been picked yet, this uses
     * countererId 0.
     */
    @Click(R.id.popularText)
    protected void setMostPopular() {
        mostPopular.setTextColor(whiteColor);
        newText.setTextColor(greyColor);
        orderBy = 0;
        OnCountererClick(countererId);
    }

    /**
     * Re-runs the current matchup with orderBy 1, the vote-sorted order.
     */
    @Click(R.id.newText)
    protected void setMostRecent() {
        mostPopular.setTextColor(greyColor);
        newText.setTextColor(whiteColor);
        orderBy = 1;
        OnCountererClick(countererId);
    }

    /**
     * Finds the enemy (the countered adapter's selection) and the chosen hero by id in one pass.
     * It keeps counters for exactly that pair whose description is longer than 10 characters,
     * sorts them if orderBy asks for it, and lays them out between dividers. If either hero is
     * missing, the title keeps its old text and only one divider is shown.
     */
    @Override
    public void OnCountererClick(int id) {
        // Stored so that setMostPopular and setMostRecent can rebuild this matchup.
        countererId = id;

        countererList.setVisibility(View.VISIBLE);
        secondArrow.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        heroTitle.setVisibility(View.VISIBLE);
        // Removes the views from the previous matchup or ordering before new ones are added.
        counterContainer.removeAllViews();

        mostPopular.setVisibility(View.VISIBLE);
        newText.setVisibility(View.VISIBLE);

        HeroModel counteredHero = null;
        HeroModel countererHero = null;

        for (HeroModel heroModel : heroContainer.getHeroes()) {
            if(heroModel.getId() == chooseCounteredAdapter.getSelectedHero()) {
                counteredHero = heroModel;
            }

            if(heroModel.getId() == id) {
                countererHero = heroModel;
            }
        }

        ArrayList<Counter> counters = new ArrayList<>();

        if(counteredHero != null && countererHero != null) {
            heroTitle.setText(String.format("%s vs %s", counteredHero.getName(), countererHero.getName()));

            for(Counter counter : heroContainer.getCounters()) {
                if(counter.getCounteredId() == counteredHero.getId() && counter.getCountererId() == countererHero.getId()) {
                    // A description of exactly 10 characters is dropped, while one of 11 or more
                    // is kept.
                    if(counter.getDescription().length() > 10) {
                        counters.add(counter);
                    }
                }
            }
        }

        if(orderBy == 1) {
            // Sorts ascending by ko plus ok votes, so counters with 7 and 3 votes end up as 3 then
            // 7. Collections.sort is stable, so equal totals keep their stored order.
            Collections.sort(counters, new Comparator<Counter>() {
                @Override
                public int compare(Counter lhs, Counter rhs) {
                    int leftVotes = lhs.getKoCount() + lhs.getOkCount();
                    int rightVotes = rhs.getKoCount() + rhs.getOkCount();
                    return leftVotes > rightVotes ? 1 : (leftVotes < rightVotes) ? -1 : 0 ;
                }
            });
        }

        // Dividers go before the first counter and between counters, never after the last. Three
        // counters give S, C, S, C, S, C, and none gives a single S.
        counterContainer.addView(SegmentView_.build(this));

        for(int i = 0; i < counters.size(); i++) {
            counterContainer.addView(CounterView_.build(this).setCounter(counters.get(i)));

            if(i+1 < counters.size()) {
                counterContainer.addView(SegmentView_.build(this));
            }
        }
    }
}
