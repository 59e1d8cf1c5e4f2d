/*
 * Declares Retrofit endpoints for the channel backend that return RxJava Observables: four
 * user-info lookups and a hang-up call used by ALianApplication's question listener.
 */
package com.dalmedex.alian.app;

import com.dalmedex.alian.entity.http.A2CAPPUserInfo;
import com.dalmedex.alian.entity.http.A2CIMUserInfo;
import com.dalmedex.alian.entity.http.A2CWBUserInfo;
import com.dalmedex.alian.entity.http.A2CWXUserInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The four lookups all call GET /wx/info with the same query and differ only in the type the
 * response is parsed into. The parameter named source is sent as query "o" and openID as query
 * "source", because only the annotation names go on the wire.
 */
public interface ApiMultiChannelService {

    /**
     * 获取微信的用户信息
     */
    @GET("/wx/info")
    Observable<A2CWXUserInfo> getA2CWXUserInfo(@Query("o") String source,
                                               @Query("source") String openID);
    /**
     * 获取App的用户信息
     */
    @GET("/wx/info")
    Observable<A2CAPPUserInfo> getA2CAPPUserInfo(@Query("o") String source,
                                               @Query("source") String openID);

    /**
     * 获取微博的用户信息
     */
    @GET("/wx/info")
    Observable<A2CWBUserInfo> getA2CWBUserInfo(@Query("o") String source,
                                       @Query("source") String openID);
    /**
     * 获取IM的用户信息
     */
    @GET("/wx/info")
    Observable<A2CIMUserInfo> getA2CIMUserInfo(@Query("o") String source,
                                               @Query("source") String openID);

    /**
     * 挂断接口
     */
    @GET("/clearcall/closesession")
    Observable<Object> clearcall(@Query("openid") String openid, @Query("agentid") String agentid,
                                   @Query("callid") String callid,@Query("chantype") int chantype);
}
