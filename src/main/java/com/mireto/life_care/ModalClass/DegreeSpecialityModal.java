/*
 * Gson data holder binding the JSON key degre to one public String field, also reachable through a
 * getter and setter.
 */
package com.mireto.life_care.ModalClass;

import com.google.gson.annotations.SerializedName;

public class DegreeSpecialityModal {

    @SerializedName("degre")
    public String degre;

    public String getDegre() {
        return degre;
    }

    public void setDegre(String degre) {
        this.degre = degre;
    }
}
