// Stand-in for the maker's donation server API (Retrofit service).
package com.fenvinia.receditor.screenrecorder.server.api.donation;

import com.fenvinia.receditor.screenrecorder.server.api.donation.response.paypal.CheckResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DonationApi {

    @GET("donation/paypal/check")
    Call<CheckResponse> checkPaypalAccount(@Query("email") String email);
}
