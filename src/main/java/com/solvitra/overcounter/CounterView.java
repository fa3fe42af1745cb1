/*
 * Shows one counter's description with its ok and ko counts and vote buttons. The user's own vote
 * is kept in the default SharedPreferences, under one key per counter id. setCounter must run
 * after the views are bound: it fills the text, loads the preferences and draws the vote state. A
 * tap toggles the stored vote, starts a background request to add or delete the rating, and
 * redraws at once from the stored vote without waiting for the server.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.security.MessageDigest;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.rest.RestService;

@EViewGroup(R.layout.counter_view)
public class CounterView extends RelativeLayout
{
    @ViewById(R.id.description)
    protected TextView description;

    @ViewById(R.id.oktext)
    protected TextView okText;

    @ViewById(R.id.kotext)
    protected TextView koText;

    @ViewById(R.id.koimage)
    protected ImageButton koImage;

    @ViewById(R.id.okimage)
    protected ImageButton okImage;

    @DrawableRes(R.drawable.ko)
    protected Drawable ko;

    @DrawableRes(R.drawable.ko_empty)
    protected Drawable koEmpty;

    @DrawableRes(R.drawable.ok)
    protected Drawable ok;

    @DrawableRes(R.drawable.ok_empty)
    protected Drawable okEmpty;

    @RestService
    protected ICounterService counterService;

    @Bean(SenderIdProvider.class)
    protected SenderIdProvider senderIdProvider;

    /**
     * Set by setCounter. The click handlers and both requests read it, so it must be set before
     * the buttons are tapped.
     */
    private Counter counter;

    /**
     * Assigned in setCounter rather than at construction, and read by updateVotes and both click
     * handlers.
     */
    protected SharedPreferences pref;

    public CounterView(Context context) {
        super(context);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Counter getCounter() {
        return counter;
    }

    public CounterView setCounter(Counter counter) {

        this.counter = counter;
        description.setText(counter.getDescription());

        updateText();
        // Loaded before updateVotes, which reads the stored vote from it.
        pref = PreferenceManager.getDefaultSharedPreferences(this.getContext());

        updateVotes();

        return this;
    }

    private void updateText()
    {
        okText.setText(String.format("%d", counter.getOkCount()));
        koText.setText(String.format("%d", counter.getKoCount()));
    }

    private String getCounterKey()
    {
        // Example: counter id 42 gives the key COUNTER_42, so each counter keeps exactly one
        // stored vote.
        return "COUNTER_" + this.counter.getId();
    }

    // the locally stored vote is added on top of the server counts
    protected void updateVotes()
    {
        updateText();

        // Both icons are reset to empty first, so a removed or switched vote leaves no filled icon
        // behind.
        okImage.setImageDrawable(okEmpty);
        koImage.setImageDrawable(koEmpty);

        // Any stored value other than ok or ko, including the absent default, leaves both counts
        // at the server values.
        String vote = pref.getString(getCounterKey(), "none");

        // Example: a server ok count of 10 with a stored ok vote shows 11 and the filled ok icon.
        if(vote.equals("ok")) {
            okImage.setImageDrawable(ok);
            okText.setText(String.format("%d", (counter.getOkCount() + 1)));
        }

        if(vote.equals("ko")) {
            koImage.setImageDrawable(ko);
            koText.setText(String.format("%d", (counter.getKoCount() + 1)));
        }

    }

    @AfterViews
    protected void afterViews()
    {
        description.setTypeface(FontManager.getInstance().getObliqueTypeFace());
        koText.setTypeface(FontManager.getInstance().getObliqueTypeFace());
        okText.setTypeface(FontManager.getInstance().getObliqueTypeFace());
        koImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping ko while ko is stored clears the vote and asks the server to delete it.
                // Otherwise, even when ok was stored, the vote becomes ko and rating 0 is sent.
                String oldValue = pref.getString(getCounterKey(), "nope");

                SharedPreferences.Editor editor = pref.edit();

                if(oldValue.equals("ko"))
                {
                    editor.putString(getCounterKey(), "nope");
                    deleteVote();
                }
                else
                {
                    editor.putString(getCounterKey(), "ko");
                    sendVote(0);
                }

                // apply writes to disk asynchronously but updates the in-memory preferences at
                // once, so updateVotes below already sees the new value.
                editor.apply();

                updateVotes();

            }
        });

        okImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                String oldValue = pref.getString(getCounterKey(), "nope");

                SharedPreferences.Editor editor = pref.edit();

                // Mirrors the ko handler, except that ok sends rating 1.
                if(oldValue.equals("ok"))
                {
                    editor.putString(getCounterKey(), "nope");
                    deleteVote();
                }
                else
                {
                    editor.putString(getCounterKey(), "ok");
                    sendVote(1);
                }


                editor.apply();

                updateVotes();
            }
        });

    }

    @Background
    protected void deleteVote()
    {
        String senderId = senderIdProvider.get();

        try {
            // request signature: hex MD5 of the payload plus a shared salt
            String toBeHashed = counter.getId() + senderId + "SALT_PLACEHOLDER";
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(toBeHashed.getBytes());
            byte byteData[] = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte aByteData : byteData) {
                // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so
                // every byte becomes exactly two characters. For example, 0x0a gives "10a" and
                // then "0a", and the 16 digest bytes give 32 characters.
                sb.append(Integer.toString((aByteData & 0xff) + 0x100, 16).substring(1));
            }

            counterService.deleteCharacterCounterRating(sb.toString(), counter.getId(), senderId).toString();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * vote is 0 for ko and 1 for ok, as the click handlers pass it. It goes into both the
     * signature and the request.
     */
    @Background
    protected void sendVote(int vote)
    {
        String senderId = senderIdProvider.get();

        try {
            // request signature: hex MD5 of the payload plus a shared salt
            String toBeHashed = counter.getId() + vote + senderId + "SALT_PLACEHOLDER";
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(toBeHashed.getBytes());
            byte byteData[] = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte aByteData : byteData) {
                sb.append(Integer.toString((aByteData & 0xff) + 0x100, 16).substring(1));
            }

            counterService.addCharacterCounterRating(sb.toString(), counter.getId(), "" + vote, senderId).toString();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
