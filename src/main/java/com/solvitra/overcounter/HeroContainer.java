/*
 * Gson target for the hero data set, mapping the JSON arrays character to heroes and
 * character_counter to counters.
 */
package com.solvitra.overcounter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HeroContainer implements Serializable {

    @SerializedName("character")
    private HeroModel[] heroes;

    @SerializedName("character_counter")
    private Counter[] counters;

    public HeroModel[] getHeroes() {
        return heroes;
    }

    public Counter[] getCounters() {
        return counters;
    }
}
