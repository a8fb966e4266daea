/*
 * Gson model of a reply whose "result" text the screens compare with "success".
 */
package com.mireto.life_care.ModalClass;

import com.google.gson.annotations.SerializedName;

public class ResponseModal {

    @SerializedName("result")
    public String result;

    public String getResult() {
        return result;
    }
}
