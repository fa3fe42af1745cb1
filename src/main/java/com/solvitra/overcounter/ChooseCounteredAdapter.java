/*
 * RecyclerView adapter that shows every hero as a ChooseOpponentView tile and tracks one selected
 * hero by id. setDataSource copies the container's heroes into a list, and binding marks the tile
 * whose id equals selectedHero. A tile click comes back through OnCounteredClick, which records
 * the id, rebinds all rows and forwards the id to the outer listener.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ChooseCounteredAdapter extends RecyclerView.Adapter implements ICounteredClickListener {

    protected Context context;
    protected ArrayList<HeroModel> dataSource;
    protected int selectedHero;
    protected ICounteredClickListener counteredClickListener;

    public ChooseCounteredAdapter(Context context)
    {
        this.context = context;
        // -1 stands for no selection, and it matches no tile unless a hero's id is -1.
        this.selectedHero = -1;
    }

    public int getSelectedHero() { return this.selectedHero; }

    public void setCounteredClickListener(ICounteredClickListener clickListener)
    {
        this.counteredClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        ChooseOpponentView view = ChooseOpponentView_.build(context);

        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Copies into a fresh list, and getItemCount reports 0 until this is called. It does not call
     * notifyDataSetChanged itself.
     */
    public void setDataSource(HeroContainer heroContainer)
    {
        ArrayList<HeroModel> temp = new ArrayList<>();

        for (HeroModel hero : heroContainer.getHeroes())
        {
            temp.add(hero);
        }

        this.dataSource = temp;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ChooseOpponentView view = ((ChooseOpponentView)viewHolder.itemView);
        view.setModel(this.dataSource.get(i));
        view.setOpponentClickListener(this);
        view.setIsSelected(this.dataSource.get(i).getId() == selectedHero);
    }

    @Override
    public void OnCounteredClick(int id) {
        selectedHero = id;
        // A full refresh, so the previous tile loses its highlight and the new one gains it. The
        // outer listener is told afterwards and may be null.
        notifyDataSetChanged();
        if(counteredClickListener != null)
        {
            this.counteredClickListener.OnCounteredClick(id);
        }
    }

    @Override
    public int getItemCount() {
        return dataSource != null ? dataSource.size() : 0;
    }
}
