/*
 * Retrofit declaration of the operator portal's one GET endpoint, which passes the respondent id
 * as a query parameter.
 */
package com.galvadex.net.mpm;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OperatorApi {
    String BASE_URL = "https://portal.operator-api.example/api/";

    @GET("user.php")
    Observable<ResponseEntities.OperatorLoginInfoResponse> operatorLoginInfo(@Query("respondent") String uid);
}
