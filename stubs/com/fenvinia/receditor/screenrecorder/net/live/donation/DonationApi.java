// Stand-in for the maker's live donation server API (Retrofit service).
package com.fenvinia.receditor.screenrecorder.net.live.donation;

import com.fenvinia.receditor.screenrecorder.net.live.donation.model.response.DonationProgressResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DonationApi {

    @GET("donation/goal/progress")
    Call<DonationProgressResponse> queryGoalProgress(@Query("accountId") String liveAccountId);
}
