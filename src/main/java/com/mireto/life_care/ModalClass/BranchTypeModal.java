/*
 * Gson data holder binding the JSON key branch1 to one private String field, reached only through
 * its getter and setter.
 */
package com.mireto.life_care.ModalClass;

import com.google.gson.annotations.SerializedName;

public class BranchTypeModal {

    @SerializedName("branch1")
    private String branch1;

    public String getBranch1() {
        return branch1;
    }

    public void setBranch1(String branch1) {
        this.branch1 = branch1;
    }
}
