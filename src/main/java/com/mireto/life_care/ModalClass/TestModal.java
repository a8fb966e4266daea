/*
 * Gson model of one row of the dept_test reply, holding the "dept" and "sn" strings.
 */
package com.mireto.life_care.ModalClass;

import com.google.gson.annotations.SerializedName;

public class TestModal {

    @SerializedName("dept")
    public String dept;

    @SerializedName("sn")
    public String sn;

    public String getDept() {
        return dept;
    }

    public String getSn() {
        return sn;
    }
}
