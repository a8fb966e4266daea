/*
 * Declares the HTTP endpoints the app calls through Retrofit, each path resolved against the base
 * URL of the Retrofit instance that builds this interface. Each method returns a Call that sends
 * nothing until it is executed or enqueued, and the response body is converted to the declared
 * ModalClass type. Every method except getBranchType sends a g_branch query value, so a branch
 * value must be at hand before any other request is made.
 */
package com.mireto.life_care.apiservices;

import com.mireto.life_care.ModalClass.BranchTypeModal;
import com.mireto.life_care.ModalClass.DegreeSpecialityModal;
import com.mireto.life_care.ModalClass.DocDashboardModal;
import com.mireto.life_care.ModalClass.LoginDetailsModal;
import com.mireto.life_care.ModalClass.PaymentPatientModal;
import com.mireto.life_care.ModalClass.ResponseModal;
import com.mireto.life_care.ModalClass.TestModal;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @FormUrlEncoded
    @POST("Handler.ashx")
    Call<LoginDetailsModal> getLoginDetails(@Query("uid") String uid, @Field("upass") String pass, @Query("login_type") String loginType, @Query("g_branch") String branch_type);

    /**
     * This is the only call that takes no branch. It returns a list of BranchTypeModal entries.
     */
    @GET("branch.ashx")
    Call<List<BranchTypeModal>> getBranchType();

    /**
     * The new password goes in the form body, while sn and user_type pick the account through the
     * query string.
     */
    @FormUrlEncoded
    @POST("Password_reset.ashx")
    Call<ResponseModal> resetPwd(@Field("new_pass") String newPass,
                                 @Query("sn") String sn, @Query("user_type") String usertype,
                                 @Query("g_branch") String branchType);

    /**
     * Every value is a string query parameter, including the date, the time and the coordinates,
     * so callers must format them before making the call.
     */
    @GET("blood_request.ashx")
    Call<ResponseModal> insertBloodReq(@Query("name") String name,
                                       @Query("mobile") String mobile,
                                       @Query("address") String address,
                                       @Query("r_dat") String date,
                                       @Query("r_tim") String time,
                                       @Query("lat") String latitude,
                                       @Query("lon") String longitude,
                                       @Query("g_branch") String branchType);

    /**
     * Has the same shape as insertBloodReq, plus the two station names.
     */
    @GET("ambulance_request.ashx")
    Call<ResponseModal> insertAmbulanceReq(@Query("name") String name,
                                           @Query("mobile") String mobile,
                                           @Query("frm_station") String fromStation,
                                           @Query("to_station") String toStation,
                                           @Query("r_dat") String date,
                                           @Query("r_tim") String time,
                                           @Query("lat") String latitude,
                                           @Query("lon") String longitude,
                                           @Query("g_branch") String branchType);

    /**
     * Returns the list of TestModal rows that test_data_adapter displays.
     */
    @GET("dept_test.ashx")
    Call<List<TestModal>> getTestDetails(@Query("dat") String date, @Query("g_branch") String branchType);

    /**
     * The query keys here differ from updateDoctorData's keys for the same data: d_name against
     * doc_nam, d_gender against sex, and hospital_name against hms. When editing, each key must
     * match its own server handler exactly.
     */
    @GET("doctor_registration.ashx")
    Call<ResponseModal> insertDoctorData(@Query("d_name") String docName,
                                         @Query("d_gender") String docGender,
                                         @Query("d_degree") String docQlfn,
                                         @Query("dob") String docDob,
                                         @Query("area") String docArea,
                                         @Query("hospital_name") String hospitalName,
                                         @Query("d_mob_no") String docMob,
                                         @Query("d_reg_date") String docRegDate,
                                         @Query("tim") String regTime,
                                         @Query("g_branch") String branch);

    @GET("d_update_profile.ashx")
    Call<ResponseModal> updateDoctorData(@Query("doc_nam") String docName,
                                         @Query("sex") String docGender,
                                         @Query("degree") String docQlfn,
                                         @Query("dob") String docDob,
                                         @Query("area") String docArea,
                                         @Query("hms") String hospitalName,
                                         @Query("mob") String docMob,
                                         @Query("g_branch") String branch);

    /**
     * d_login_id chooses whose dashboard is returned for the given dat.
     */
    @GET("doctor_dashboard.ashx")
    Call<DocDashboardModal> getDocDashboard(@Query("dat") String date,
                                            @Query("d_login_id") String docLoginId,
                                            @Query("g_branch") String branch);

    @GET("admin_dashboard.ashx")
    Call<PaymentPatientModal> getPayPatientDetails(@Query("dat") String date,
                                                   @Query("g_branch") String branch);

    /**
     * getOtp sends the phone number as mobile, while sendOtp sends it as mobile_no. The two names
     * are not interchangeable.
     */
    @GET("d_get_otp.ashx")
    Call<ResponseModal> getOtp(@Query("mobile") String mobile,
                               @Query("g_branch") String branch);

    /**
     * The otp value goes out in the URL query string, not in a form body.
     */
    @GET("d_verify_otp.ashx")
    Call<ResponseModal> sendOtp(@Query("mobile_no") String mob,
                                @Query("otp") String otp,
                                @Query("g_branch") String branch);

    @GET("d_degree.ashx")
    Call<List<DegreeSpecialityModal>> getDegreeData(@Query("g_branch") String branch);

}
