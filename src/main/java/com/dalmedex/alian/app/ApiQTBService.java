/*
 * Declares one GET endpoint that sends the serialized call info as query "p".
 */
package com.dalmedex.alian.app;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiQTBService {


    @GET("/wxnearest/index/back")
    Observable<Object> wxnearest(@Query("p")String info);
}
