/*
 * Wraps the single string Gson reads from the JSON key Answer, or null if absent.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateResponse {

    @SerializedName("Answer")
    @Expose
    private String answer;

    public String getAnswer() {
        return answer;
    }
}
