/*
 * Retrofit endpoint declarations that return raw response bodies for the caller to parse. The
 * numbered pairs fetch a route's stop list and a stop's arrival list from two different services,
 * and the last two fetch ad settings and the database version.
 */
package com.SyvaLio.CheonanBus.Common;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    public static final String BIS_URL = "https://its.cheonan.go.kr/";
    public static final String API_URL = "http://app-server.example/CheonanBus/";

    @POST("bis/getRealtimeBusLocList.do")
    public Call<ResponseBody> getStopList1(
            @Query("routeId") String route_id
    );

    @POST("bis/getArrivalScheduleList.do")
    public Call<ResponseBody> getArrivalList1(
            @Query("stopId") String station_id
    );

    @POST("api/stop_list.php")
    public Call<ResponseBody> getStopList2(
            @Query("route_id") String route_id,
            @Query("route_class") String route_class,
            @Query("area_code") String area_code
    );

    @POST("api/arrival_list.php")
    public Call<ResponseBody> getArrivalList2(
            @Query("station_id") String station_id,
            @Query("sort") String sort
    );


    @GET("api/ad.php")
    public Call<ResponseBody> getAD();

    @GET("api/db_version.php")
    public Call<ResponseBody> getDBVersion();
}
