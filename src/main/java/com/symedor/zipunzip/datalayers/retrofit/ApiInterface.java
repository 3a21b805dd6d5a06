/*
 * Retrofit service with three calls: a consent choice posted as a request body, the consent policy
 * fetched with a query map, and the ad list fetched by app key.
 */
package com.symedor.zipunzip.datalayers.retrofit;

import com.common.module.model.AdDataResponse;
import com.common.module.model.Consent;
import com.common.module.model.ConsentResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {

    @POST("consent/policy-button")
    Call<ConsentResponse> postSelection(@Body HashMap<String, Object> param);

    /**
     * A leading slash resolves the path from the host root and drops any path in the base URL,
     * while the POST path above has none and is appended to the base URL's path.
     */
    @GET("/consent/privacy-policy")
    Call<Consent> getConsent(@QueryMap HashMap<String, Object> param);


    @GET("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String appKey);

}
