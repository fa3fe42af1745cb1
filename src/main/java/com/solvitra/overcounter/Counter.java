/*
 * Gson-mapped record of one counter pairing: which hero counters which, a description, and the
 * server's ok and ko vote totals. It is Serializable, so it can be written with Java
 * serialization.
 */
package com.solvitra.overcounter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Counter implements Serializable
{
    @SerializedName("counterer_character_id")
    private int countererId;

    @SerializedName("countered_character_id")
    private int counteredId;

    @SerializedName("description")
    private String description;

    @SerializedName("id")
    private int id;

    @SerializedName("ko_count")
    private int koCount;

    @SerializedName("ok_count")
    private int okCount;

    public int getCountererId() {
        return countererId;
    }

    public int getCounteredId() {
        return counteredId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the numeric id as text, so 42 becomes "42". CounterView builds preference keys and
     * request parameters from it.
     */
    public String getId() {
        return ""+id;
    }

    public int getKoCount()
    {
        return this.koCount;
    }

    public int getOkCount()
    {
        return this.okCount;
    }
}
