/*
 * Returns one random UUID per installation, kept in the default shared preferences under the key
 * read from the overidentifier string. The first call creates and stores the id, and later calls
 * return the stored value.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.res.StringRes;

@EBean
public class SenderIdProvider implements ISenderIdProvider {

    @RootContext
    Context context;

    @StringRes(R.string.overidentifier)
    String identifier;

    @Override
    public String get() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        // Null means no id has been saved yet, so a new one is created and written asynchronously
        // with apply.
        String id = prefs.getString(identifier, null);

        if(id == null) {
            id = UUID.randomUUID().toString();
            editor.putString(identifier, id);
            editor.apply();
        }

        return id;
    }
}
