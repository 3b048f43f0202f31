/*
 * Declares the conference service endpoints as Retrofit calls. Each returns the Json_Response
 * envelope that ApiClient's Gson decodes.
 */
package com.jallanex.webservice;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface {
    /**
     * This is the only GET, and it takes no parameters.
     */
    @GET("conference/get_all_country")
    Call<Json_Response> Country_List();


    @POST("conference/get_all_state")
    @FormUrlEncoded
    Call<Json_Response> State_List(@Field("country_id") String Country_id);

    @POST("conference/get_confarence_details")
    @FormUrlEncoded
    Call<Json_Response> Get_Details_List(@Field("conference_id") String conference_id);

    @POST("conference/get_conference_by_state")
    @FormUrlEncoded
    Call<Json_Response> Get_By_State(@Field("state_name") String state_name);

    @POST("conference/get_conference_by_country")
    @FormUrlEncoded
    Call<Json_Response> Get_By_Country(@Field("country_name") String country_name);

    @POST("conference/conference_search")
    @FormUrlEncoded
    Call<Json_Response> Get_Search(@Field("keyword") String keyword);

    /**
     * The login form carries both the email and the password fields in the request body.
     */
    @POST("auth/login")
    @FormUrlEncoded
    Call<Json_Response> Login(@Field("email_id") String email_id, @Field("password") String password);

    @POST("auth/forget_password")
    @FormUrlEncoded
    Call<Json_Response> Get_Forgot_Pass(@Field("email_id") String email_id);

    /**
     * Identifies the account by user id rather than by email.
     */
    @POST("auth/change_password")
    @FormUrlEncoded
    Call<Json_Response> Get_Change_Pass(@Field("user_id") String user_id, @Field("password") String password);
}
