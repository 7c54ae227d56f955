/*
 * Declares the Retrofit endpoints of the panel service; MPMApiModule builds the implementation,
 * whose calls return Observables of Gson-parsed entities and run on the io scheduler. Every
 * endpoint except the raw GET is a form-encoded POST carrying the numeric user id in the id field,
 * and all of them but mpmAuth also send a key field.
 */
package com.galvadex.net.mpm;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Two login variants post to the same path and query and both parse into LoginResponse: one sends
 * plain hhcode and code fields, the other sends a key, credentials and the package name.
 */
public interface MPMApi {
    /**
     * MPMApiModule may swap this scheme for that of the stored upload url before ApiHosts.resolve
     * sees it; the trailing slash lets the relative endpoint paths append to it.
     */
    String BASE_URL = "https://data.panel-api.example/";

    // mpmauth.php
    @FormUrlEncoded()
    @POST("mpmauth.php?type=1")
    Observable<ResponseEntities.LoginResponse> mpmAuth(@Field("id") long uid, @Field("hhcode") String hhcode, @Field("code") String code);

    // mpm_operator_login_info.php
    @FormUrlEncoded
    @POST("mpm_operator_login_info.php")
    Observable<ResponseEntities.OperatorLoginInfo> getOperatorLoginInfo(@Field("key") String key, @Field("id") long id);

    // mpmauth.php
    @FormUrlEncoded
    @POST("mpmauth.php?type=1")
    Observable<ResponseEntities.LoginResponse> mpmAuthEnc(@Field("key") String key, @Field("id") long uid, @Field("credentials") String credentials, @Field("package") String packageName);

    // mpm_point_get.php
    @FormUrlEncoded
    @POST("mpm_point_get.php")
    Observable<ResponseEntities.GetPointsResponse> getPoints(@Field("key") String key, @Field("id") long uid, @Field("credentials") String credentials);

    // mpm_stat_get.php
    @FormUrlEncoded
    @POST("mpm_stat_get.php")
    Observable<ResponseEntities.GetStatsResponse> getStats(@Field("key") String key, @Field("id") long uid, @Field("mode") int mode, @Field("year") int year, @Field("month") int month, @Field("credentials") String credentials);

    // mpm_vacation_get.php
    @FormUrlEncoded
    @POST("mpm_vacation_get.php")
    Observable<ResponseEntities.GetVacationsResponse> getVacations(@Field("key") String key, @Field("id") long uid, @Field("credentials") String credentials);

    // mpm_vacation_set.php
    @FormUrlEncoded
    @POST("mpm_vacation_set.php")
    Observable<ResponseEntities.SetVacationResponse> setVacation(@Field("key") String key, @Field("id") long uid, @Field("credentials") String credentials, @Field("time_start") String timeStart, @Field("time_end") String timeEnd, @Field("reason") int reason);

    // mpm_vacation_del.php
    @FormUrlEncoded
    @POST("mpm_vacation_del.php")
    Observable<ResponseEntities.DeleteVacationResponse> deleteVacation(@Field("key") String key, @Field("id") long uid, @Field("credentials") String credentials, @Field("entity_id") String entityId);

    // mpm_message_read.php
    @FormUrlEncoded
    @POST("mpm_message_read.php")
    Observable<ResponseEntities.MessageReadResponse> setMessageRead(@Field("key") String key, @Field("id") long uid, @Field("message_id") String messageId);

    @GET
    Observable<Response<ResponseBody>> getRawResponse(@Url String url);
}
