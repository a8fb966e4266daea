/*
 * Holds five dashboard figures that Gson binds from JSON by the key in each @SerializedName, with
 * a plain getter and setter per field. Every value is kept as a String, so callers that need
 * numbers must parse them, and a key absent from the JSON leaves its field null.
 */
package com.mireto.life_care.ModalClass;

import com.google.gson.annotations.SerializedName;

public class DocDashboardModal {

    /**
     * The annotation, not the Java field name, fixes the JSON key, so a field can be renamed
     * without changing what Gson matches.
     */
    @SerializedName("today_total_p")
    public String today_total_p;

    @SerializedName("last_7_days")
    public String last_7_days;

    @SerializedName("last_15_days")
    public String last_15_days;

    @SerializedName("till_date")
    public String till_date;

    @SerializedName("this_month")
    public String this_month;

    public String getToday_total_p() {
        return today_total_p;
    }

    public void setToday_total_p(String today_total_p) {
        this.today_total_p = today_total_p;
    }

    public String getLast_7_days() {
        return last_7_days;
    }

    public void setLast_7_days(String last_7_days) {
        this.last_7_days = last_7_days;
    }

    public String getLast_15_days() {
        return last_15_days;
    }

    public void setLast_15_days(String last_15_days) {
        this.last_15_days = last_15_days;
    }

    public String getTill_date() {
        return till_date;
    }

    public void setTill_date(String till_date) {
        this.till_date = till_date;
    }

    public String getThis_month() {
        return this_month;
    }

    public void setThis_month(String this_month) {
        this.this_month = this_month;
    }
}
