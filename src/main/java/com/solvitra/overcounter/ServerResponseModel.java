/*
 * Gson reads the "success" JSON field into a String, so a JSON true arrives as "true".
 */
package com.solvitra.overcounter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServerResponseModel implements Serializable
{
    @SerializedName("success")
    private String success;

    public String getSuccess() {
        return success;
    }
}
