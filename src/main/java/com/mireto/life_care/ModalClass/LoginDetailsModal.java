/*
 * Carries one flat record of String fields that Gson fills from, or writes to, JSON using the key
 * named in each @SerializedName. One class can therefore stand for several differently shaped
 * replies, since keys a reply lacks simply stay null. Fields are public and each also has a getter
 * and setter, so code may use either path and both see the same value. No field is validated or
 * converted, so dates, numbers and flags all stay as the text the JSON carried.
 */
package com.mireto.life_care.ModalClass;

import com.google.gson.annotations.SerializedName;

public class LoginDetailsModal {

    /**
     * Gson matches keys exactly and case-sensitively, so each key must be spelled as the server
     * sends it; a mismatch leaves the field null without any error.
     */
    @SerializedName("authentication")
    public String authentication;

    @SerializedName("unam")
    public String unam;

    /**
     * user_id is a String even if the server sends a number, because Gson turns a JSON number into
     * its text form for a String field.
     */
    @SerializedName("user_id")
    public String user_id;

    @SerializedName("mnnm")
    public String mnnm;

    @SerializedName("mn_id")
    public String mn_id;

    @SerializedName("yrnm")
    public String yrnm;

    @SerializedName("yr_id")
    public String yr_id;

    /**
     * Kept as raw text, so a check against an expected value must compare Strings, not numbers or
     * booleans.
     */
    @SerializedName("result")
    public String result;

    @SerializedName("hms")
    public String hms;

    /**
     * dat and tim arrive as plain Strings; no date parsing happens here, so format rules belong to
     * whoever reads them.
     */
    @SerializedName("dat")
    public String dat;

    @SerializedName("tim")
    public String tim;

    @SerializedName("day_nm")
    public String day_nm;

    @SerializedName("dis_per")
    public String dis_per;

    /**
     * Stays text, so callers doing arithmetic with it must parse it first.
     */
    @SerializedName("doc_typ")
    public String doc_typ;

    @SerializedName("pay_term")
    public String pay_term;

    @SerializedName("sex")
    public String sex;

    /**
     * age is text, not an int, so an empty or non-numeric value still binds here without error.
     */
    @SerializedName("age")
    public String age;

    @SerializedName("doc_nam")
    public String doc_nam;

    /**
     * pass_word, pass and password are bound to three distinct keys and never share a value;
     * setting one leaves the other two unchanged.
     */
    @SerializedName("pass_word")
    public String pass_word;

    @SerializedName("mob")
    public String mob;

    @SerializedName("dob")
    public String dob;

    @SerializedName("degre")
    public String degre;

    @SerializedName("dept")
    public String dept;

    @SerializedName("ac_no")
    public String ac_no;

    @SerializedName("pass")
    public String pass;

    @SerializedName("sn")
    public String sn;

    /**
     * area_code and area are separate keys, each filled on its own, so one can be null while the
     * other is set.
     */
    @SerializedName("area_code")
    public String area_code;

    @SerializedName("area")
    public String area;

    /**
     * The p_ fields, together with in_dat and id_proof, are ordinary keys like the rest; Gson
     * fills only those present in a given reply.
     */
    @SerializedName("p_nam")
    public String p_nam;

    @SerializedName("p_gardn")
    public String p_gardn;

    @SerializedName("p_addrs")
    public String p_addrs;

    @SerializedName("p_mob")
    public String p_mob;

    @SerializedName("in_dat")
    public String in_dat;

    @SerializedName("id_proof")
    public String id_proof;

    @SerializedName("p_sex")
    public String p_sex;

    @SerializedName("password")
    public String password;

    /**
     * Accessors appear in a different order from the fields, but each reads or writes only its own
     * field with no copying or defaults, so a getter returns null until the JSON or a setter
     * supplies a value.
     */
    public String getDegre() {
        return degre;
    }

    public void setDegre(String degre) {
        this.degre = degre;
    }

    public String getP_nam() {
        return p_nam;
    }

    public void setP_nam(String p_nam) {
        this.p_nam = p_nam;
    }

    public String getP_gardn() {
        return p_gardn;
    }

    public void setP_gardn(String p_gardn) {
        this.p_gardn = p_gardn;
    }

    public String getP_addrs() {
        return p_addrs;
    }

    public void setP_addrs(String p_addrs) {
        this.p_addrs = p_addrs;
    }

    public String getP_mob() {
        return p_mob;
    }

    public void setP_mob(String p_mob) {
        this.p_mob = p_mob;
    }

    public String getIn_dat() {
        return in_dat;
    }

    public void setIn_dat(String in_dat) {
        this.in_dat = in_dat;
    }

    public String getId_proof() {
        return id_proof;
    }

    public void setId_proof(String id_proof) {
        this.id_proof = id_proof;
    }

    public String getP_sex() {
        return p_sex;
    }

    public void setP_sex(String p_sex) {
        this.p_sex = p_sex;
    }

    public String getYrnm() {
        return yrnm;
    }

    public void setYrnm(String yrnm) {
        this.yrnm = yrnm;
    }

    public String getYr_id() {
        return yr_id;
    }

    public void setYr_id(String yr_id) {
        this.yr_id = yr_id;
    }

    public String getMnnm() {
        return mnnm;
    }

    public void setMnnm(String mnnm) {
        this.mnnm = mnnm;
    }

    public String getMn_id() {
        return mn_id;
    }

    public void setMn_id(String mn_id) {
        this.mn_id = mn_id;
    }

    public String getDay_nm() {
        return day_nm;
    }

    public void setDay_nm(String day_nm) {
        this.day_nm = day_nm;
    }

    public String getAc_no() {
        return ac_no;
    }

    public void setAc_no(String ac_no) {
        this.ac_no = ac_no;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDoc_nam() {
        return doc_nam;
    }

    public void setDoc_nam(String doc_nam) {
        this.doc_nam = doc_nam;
    }

    public String getPass_word() {
        return pass_word;
    }

    public void setPass_word(String pass_word) {
        this.pass_word = pass_word;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getUnam() {
        return unam;
    }

    public void setUnam(String unam) {
        this.unam = unam;
    }

    public String getDat() {
        return dat;
    }

    public void setDat(String dat) {
        this.dat = dat;
    }

    public String getTim() {
        return tim;
    }

    public void setTim(String tim) {
        this.tim = tim;
    }

    public String getHms() {
        return hms;
    }

    public void setHms(String hms) {
        this.hms = hms;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPay_term() {
        return pay_term;
    }

    public void setPay_term(String pay_term) {
        this.pay_term = pay_term;
    }

    public String getDoc_typ() {
        return doc_typ;
    }

    public void setDoc_typ(String doc_typ) {
        this.doc_typ = doc_typ;
    }

    public String getDis_per() {
        return dis_per;
    }

    public void setDis_per(String dis_per) {
        this.dis_per = dis_per;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns only the field bound to the password key, not pass or pass_word.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }
}
