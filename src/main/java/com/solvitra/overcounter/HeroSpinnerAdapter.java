/*
 * Spinner adapter over hero names that puts a "Select..." placeholder at position 0. It renders
 * every row, closed or in the drop-down, as a newly built SpinnerText.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class HeroSpinnerAdapter extends ArrayAdapter<String>{

    protected ArrayList<String> dataSource;

    public HeroSpinnerAdapter(Context context, ArrayList<String> dataSource){
        super(context, R.layout.choose_hero_view);
        // Copies into a new list, so the caller's list is not changed; every name moves down one
        // place, e.g. caller index 2 becomes position 3.
        this.dataSource = new ArrayList<>();
        this.dataSource.add("Select...");
        this.dataSource.addAll(dataSource);
    }

    @Override
    public int getCount() {
        return this.dataSource.size();
    }

    @Override
    public String getItem(int position) {
        return this.dataSource.get(position);
    }

    @Override
    public int getPosition(String item) {
        // Gives -1 for a name not in the list; for a duplicate name, the first match wins.
        return this.dataSource.indexOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new view is built for every row.
        SpinnerText spinnerText = SpinnerText_.build(this.getContext());
        spinnerText.setName(dataSource.get(position));
        return spinnerText;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        SpinnerText spinnerText = SpinnerText_.build(this.getContext());
        spinnerText.setName(dataSource.get(position));
        return spinnerText;
    }
}
