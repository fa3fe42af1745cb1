/*
 * Robolectric tests of the main screen against the loopback counter server that RunningApp starts
 * for each test. Each test drives MainActivity_ through its hero lists, counter cards, sort texts
 * and menu. It checks what is shown and what reached the preferences, the application's Tracker or
 * the server. served() reads server state back, and waitFor covers work that ends on other
 * threads.
 */
package com.solvitra.overcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends RunningApp {

    private String hint() {
        return activity.hintText.getText().toString();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    // the counter as the server serves it now
    private Counter served(int id) {
        // Fetches all data again on every call, so it sees counts changed by a vote. The id is
        // matched as a String, since Counter.getId() returns one, and null means no such counter.
        for (Counter counter : new ICounterService_(activity).get().getCounters()) {
            if (counter.getId().equals("" + id)) {
                return counter;
            }
        }
        return null;
    }

    private void pick(int enemy, int hero) {
        startApp();
        // Enemy first, then hero, the order the hint asks for: choose_enemy, then choose_hero.
        heroes(activity.counteredPhoneList).get(enemy).performClick();
        heroes(activity.countererPhoneList).get(hero).performClick();
    }

    private List<String> shownCounters() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < activity.counterContainer.getChildCount(); i++) {
            View child = activity.counterContainer.getChildAt(i);
            // Rows that are not CounterView cards count as "-", so expected lists keep their
            // positions.
            ids.add(child instanceof CounterView ? ((CounterView) child).getCounter().getId() : "-");
        }
        return ids;
    }

    private CounterView card(int index) {
        return (CounterView) activity.counterContainer.getChildAt(index);
    }

    @Test
    public void startShowsAndSavesTheServersHeroes() {
        startApp();
        assertEquals("OverCounter", activity.getSupportActionBar().getTitle().toString());
        // The action bar shows an ActionBarTitle_ custom view besides its title text.
        assertTrue(activity.getSupportActionBar().getCustomView() instanceof ActionBarTitle_);
        assertEquals(activity.getString(R.string.choose_enemy), hint());
        assertEquals(List.of("Archer", "Knight", "Mage", "Rogue"), names(activity.counteredPhoneList));
        // A download is cached in preferences: its JSON under heroContainer and a time under
        // lastTimeMS.
        assertTrue(prefs().getString("heroContainer", "").contains("Rogue"));
        assertTrue(prefs().getLong("lastTimeMS", 0) > 0);
    }

    @Test
    public void offlineShowsTheSavedHeroesOrElseTheError() {
        // With the server down and nothing cached, the hint shows the error, and the suggest item
        // adds no fragment under "TAG".
        server.stop();
        startApp();
        assertEquals(activity.getString(R.string.error), hint());
        shadowOf(activity).clickMenuItem(R.id.action_suggest);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TAG"));

        // With one cached hero and no counters, the next start works offline from the cache.
        prefs().edit().putString("heroContainer", "{\"character\":[{\"id\":1,\"name\":\"Archer\"}],\"character_counter\":[]}").apply();
        startApp();
        assertEquals(activity.getString(R.string.choose_enemy), hint());
        assertEquals(List.of("Archer"), names(activity.counteredPhoneList));
    }

    @Test
    public void pickingAnEnemyMarksItAndListsEachOfItsCounterersOnce() {
        startApp();
        heroes(activity.counteredPhoneList).get(0).performClick();
        List<AHeroView> enemies = heroes(activity.counteredPhoneList);
        assertTrue(enemies.get(0).isSelected());
        assertFalse(enemies.get(1).isSelected());
        assertEquals(List.of("Knight", "Mage"), names(activity.countererPhoneList));
        assertEquals(activity.getString(R.string.choose_hero), hint());
        // Tracker.send keeps every hit in hits, so index 0 is the first event sent, here the enemy
        // pick.
        Map<String, String> hit = ((OverApplication) activity.getApplication()).getDefaultTracker().hits.get(0);
        assertEquals("Selection", hit.get("category"));
        assertEquals("Countered Hero", hit.get("action"));
    }

    @Test
    public void pickingAHeroShowsTheLongCountersOfThePair() {
        pick(0, 0);
        assertEquals("Archer vs Knight", activity.heroTitle.getText().toString());
        // Archer vs Knight shows cards for counters 1 and 4, each after a non-card row; card(1) is
        // counter 1, with 5 ok and 1 ko.
        assertEquals(List.of("-", "1", "-", "4"), shownCounters());
        assertEquals("5", card(1).okText.getText().toString());
        assertEquals("1", card(1).koText.getText().toString());
        assertEquals(View.VISIBLE, activity.newText.getVisibility());
    }

    @Test
    public void newSortsWithTheComparatorAndPopularKeepsTheServersOrder() {
        pick(0, 0);
        // New puts counter 4 before 1 and turns itself white and Popular grey. Popular then
        // restores the server's order and swaps the colours back.
        activity.newText.performClick();
        assertEquals(List.of("-", "4", "-", "1"), shownCounters());
        assertEquals(activity.whiteColor, activity.newText.getCurrentTextColor());
        assertEquals(activity.greyColor, activity.mostPopular.getCurrentTextColor());

        activity.mostPopular.performClick();
        assertEquals(List.of("-", "1", "-", "4"), shownCounters());
        assertEquals(activity.whiteColor, activity.mostPopular.getCurrentTextColor());
        assertEquals(activity.greyColor, activity.newText.getCurrentTextColor());
    }

    @Test
    public void aVoteIsShownRememberedAndSentAndTheSameButtonTakesItBack() {
        pick(0, 0);
        CounterView card = card(1);
        // One tap on the ok image counts 5 to 6 at once, stores "ok" under COUNTER_1 and sends a
        // rating that the server applies later. The same tap again shows 5 and takes the server
        // back to 5.
        card.okImage.performClick();
        assertSame(card.ok, card.okImage.getDrawable());
        assertEquals("6", card.okText.getText().toString());
        assertEquals("ok", prefs().getString("COUNTER_1", null));
        waitFor(() -> served(1).getOkCount() == 6);

        card.okImage.performClick();
        assertSame(card.okEmpty, card.okImage.getDrawable());
        assertEquals("5", card.okText.getText().toString());
        waitFor(() -> served(1).getOkCount() == 5);
    }

    @Test
    public void okThenKoSendsTheNewVote() {
        pick(0, 0);
        CounterView card = card(1);
        card.okImage.performClick();
        waitFor(() -> served(1).getOkCount() == 6);
        // From ok to ko: the server's rate removes this sender's earlier positive rating and adds
        // the negative one, so it ends with ok 5 and ko 2.
        card.koImage.performClick();
        assertSame(card.okEmpty, card.okImage.getDrawable());
        assertSame(card.ko, card.koImage.getDrawable());
        assertEquals("2", card.koText.getText().toString());
        waitFor(() -> served(1).getOkCount() == 5 && served(1).getKoCount() == 2);
    }

    @Test
    public void eachHeroViewLoadsItsAvatarFromTheServer() {
        startApp();
        // Index 3 is Rogue. The server draws every avatar 96 pixels wide, so a 96-wide bitmap
        // shows it was loaded from the server.
        AHeroView rogue = heroes(activity.counteredPhoneList).get(3);
        waitFor(() -> {
            Drawable avatar = rogue.avatar.getDrawable();
            return avatar instanceof BitmapDrawable && ((BitmapDrawable) avatar).getBitmap().getWidth() == 96;
        });
    }

    @Test
    public void votesCarryTheOneSenderIdOfTheInstall() {
        pick(0, 0);
        card(1).okImage.performClick();
        waitFor(() -> served(1).getOkCount() == 6);
        // The id stored under the overidentifier preference is the one SenderIdProvider_ returns.
        String senderId = prefs().getString(activity.getString(R.string.overidentifier), null);
        assertEquals(senderId, SenderIdProvider_.getInstance_(activity).get());
        // the server took the vote from that sender: it lets that sender take it back
        assertEquals("true", new ICounterService_(activity).deleteCharacterCounterRating("", "1", senderId).getSuccess());
    }
}
