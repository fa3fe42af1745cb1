/*
 * RecyclerView adapter that lists, as ChooseHeroView tiles, the heroes that counter one chosen
 * hero. setDataSource only stores the container, so setCounteredHero must follow it: it filters
 * the container's counters for that hero and fills the list. Clicks return through
 * OnCountererClick, which stores the selection, rebinds every row and forwards the id.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ChooseCountererAdapter extends RecyclerView.Adapter implements ICountererClickListener {

    protected ArrayList<HeroModel> dataSource;
    protected Context context;
    protected ICountererClickListener countererClickListener;
    protected int counteredHero;
    protected int selectedHero;
    protected HeroContainer heroContainer;

    public ChooseCountererAdapter(Context context)
    {
        this.context = context;
        this.selectedHero = -1;
    }

    // lists every distinct hero that counters the given hero
    public void setCounteredHero(int counteredHero)
    {
        // Example: for countered hero 5 with counters 3→5, 4→5 and 3→5 again, the list gets heroes
        // 3 and 4 once each, in counter order. The contains check skips a hero already added.
        // Neither selectedHero nor the RecyclerView is refreshed here.
        this.counteredHero = counteredHero;

        ArrayList<HeroModel> temp = new ArrayList<>();

        for(Counter counter : heroContainer.getCounters())
        {
            if(counter.getCounteredId() == counteredHero)
                for(HeroModel hero : heroContainer.getHeroes())
                    if(hero.getId() == counter.getCountererId() && !temp.contains(hero)) temp.add(hero);
        }

        this.dataSource = temp;
    }

    public void setCountererClickListener(ICountererClickListener clickListener)
    {
        this.countererClickListener = clickListener;
    }

    /**
     * Only stores the container. Nothing shows until setCounteredHero builds dataSource.
     */
    public void setDataSource(HeroContainer heroContainer)
    {
        this.heroContainer = heroContainer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        ChooseHeroView view = ChooseHeroView_.build(context);

        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ChooseHeroView view = ((ChooseHeroView)viewHolder.itemView);
        view.setModel(this.dataSource.get(i));
        view.setHeroClickListener(this);
        view.setIsSelected(this.dataSource.get(i).getId() == selectedHero);
    }

    @Override
    public void OnCountererClick(int id) {
        // Stores the selection before rebinding, so onBindViewHolder highlights only the clicked
        // hero's tile.
        selectedHero = id;
        notifyDataSetChanged();

        if(countererClickListener != null)
        {
            countererClickListener.OnCountererClick(id);
        }
    }

    @Override
    public int getItemCount() {
        return dataSource != null ? dataSource.size() : 0;
    }

}
