/*
 * Hero read by Gson from the JSON keys "id" and "name"; there are no setters, only the two
 * getters.
 */
package com.solvitra.overcounter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HeroModel implements Serializable
{
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
