/*
 * Holds a set of billing and collection totals that Gson binds from JSON by each @SerializedName
 * key, exposed both as public fields and through getters and setters. All totals are Strings, so
 * no sum is computed or checked here, and a key missing from the JSON leaves its field null.
 */
package com.mireto.life_care.ModalClass;

import com.google.gson.annotations.SerializedName;

public class PaymentPatientModal {

    /**
     * Counts arrive as text; Gson turns a JSON number into its String form, so a value of 12 is
     * stored as the text 12.
     */
    @SerializedName("tot_patients")
    public String tot_patients;

    @SerializedName("tot_bills")
    public String tot_bills;

    @SerializedName("tot_cancel_bill")
    public String tot_cancel_bill;

    /**
     * Each total is bound on its own; this class derives none from another, so any relation
     * between them comes only from the JSON.
     */
    @SerializedName("tot_bill_rate")
    public String tot_bill_rate;

    @SerializedName("tot_bill_disc")
    public String tot_bill_disc;

    @SerializedName("tot_bill_amt")
    public String tot_bill_amt;

    /**
     * tot_coll, tot_new_coll and tot_old_coll are separate keys; summing or comparing them needs
     * parsing, and a null from a missing key must be handled first.
     */
    @SerializedName("tot_coll")
    public String tot_coll;

    @SerializedName("tot_new_coll")
    public String tot_new_coll;

    @SerializedName("tot_old_coll")
    public String tot_old_coll;

    @SerializedName("tot_due")
    public String tot_due;

    public String getTot_patients() {
        return tot_patients;
    }

    public void setTot_patients(String tot_patients) {
        this.tot_patients = tot_patients;
    }

    public String getTot_bills() {
        return tot_bills;
    }

    public void setTot_bills(String tot_bills) {
        this.tot_bills = tot_bills;
    }

    public String getTot_cancel_bill() {
        return tot_cancel_bill;
    }

    public void setTot_cancel_bill(String tot_cancel_bill) {
        this.tot_cancel_bill = tot_cancel_bill;
    }

    public String getTot_bill_rate() {
        return tot_bill_rate;
    }

    public void setTot_bill_rate(String tot_bill_rate) {
        this.tot_bill_rate = tot_bill_rate;
    }

    public String getTot_bill_disc() {
        return tot_bill_disc;
    }

    public void setTot_bill_disc(String tot_bill_disc) {
        this.tot_bill_disc = tot_bill_disc;
    }

    public String getTot_bill_amt() {
        return tot_bill_amt;
    }

    public void setTot_bill_amt(String tot_bill_amt) {
        this.tot_bill_amt = tot_bill_amt;
    }

    public String getTot_coll() {
        return tot_coll;
    }

    public void setTot_coll(String tot_coll) {
        this.tot_coll = tot_coll;
    }

    public String getTot_new_coll() {
        return tot_new_coll;
    }

    public void setTot_new_coll(String tot_new_coll) {
        this.tot_new_coll = tot_new_coll;
    }

    public String getTot_old_coll() {
        return tot_old_coll;
    }

    public void setTot_old_coll(String tot_old_coll) {
        this.tot_old_coll = tot_old_coll;
    }

    public String getTot_due() {
        return tot_due;
    }

    public void setTot_due(String tot_due) {
        this.tot_due = tot_due;
    }
}
