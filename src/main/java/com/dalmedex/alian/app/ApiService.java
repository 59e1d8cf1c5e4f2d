/*
 * Declares the main backend's Retrofit endpoints for login and password, company config, IM
 * signature, call history, recordings, the employee directory, customers, GPS upload and call
 * comments. Each returns an RxJava Observable of a Result or ResultList wrapper, and
 * AppComponent.getALianApi() provides it. GET methods put @Query values in the URL, while POST
 * methods send @Field or @FieldMap values as a form body.
 */
package com.dalmedex.alian.app;

import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.entity.data.Employee;
import com.dalmedex.alian.entity.data.EmployeeGroup;
import com.dalmedex.alian.entity.http.CallConfig;
import com.dalmedex.alian.entity.http.Customer;
import com.dalmedex.alian.entity.http.DataList;
import com.dalmedex.alian.entity.http.History;
import com.dalmedex.alian.entity.http.IDInfo;
import com.dalmedex.alian.entity.http.Mp3Url;
import com.dalmedex.alian.entity.http.Result;
import com.dalmedex.alian.entity.http.ResultList;
import com.dalmedex.alian.entity.http.Sig;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    @GET("/login/info")
    Observable<Result<IDInfo>> GetLoginInfo(@Query("agentno") String agentno, @Query("token") String token);

    @FormUrlEncoded
    @POST("/login/pwd")
    Observable<Result<IDInfo>> login(@Field("agentno") String agentno, @Field("password") String password);

    @GET("/cpy/info")
    Observable<Result<CallConfig>> cpyInfo(@Query("managerid") String managerid);

    @FormUrlEncoded
    @POST("/login/updatepwd")
    Observable<Result<String>> ChangePwd(@Field("managerid") String managerid, @Field("agentname") String agentname,
                                         @Field("password") String password, @Field("repassword") String repassword);

    @GET("/login/imsig")
    Observable<Result<Sig>> GetLoginImsig(@Query("imcccountid") String imcccountid, @Query("token") String token);

    /**
     * Pages are chosen with size and beginIndex; the dates and times are passed as strings exactly
     * as the caller formats them.
     */
    @GET("/history/list")
    Observable<ResultList<History>> getCallHistory(@Query("managerid") String managerid,
                                                   @Query("agentno") String agentno, @Query("beginDate") String beginDate, @Query("beginTime") String beginTime,
                                                   @Query("endDate") String endDate, @Query("endTime") String endTime, @Query("size") int size,
                                                   @Query("beginIndex") int beginIndex, @Query("token") String token, @Query("type") String type);

    @GET("/record/download")
    Observable<ResultList<Mp3Url>> getMp3UrlList(@Query("managerid") String managerid,
                                                 @Query("invokeid") String invokeid, @Query("token") String token);

    @GET("/record/download")
    Observable<ResultList<Mp3Url>> getMp3UrlList(@Query("managerid") String managerid, @Query("invokeid") String invokeid,
                                                 @Query("history") String history, @Query("token") String token);

    /**
     * Pages through a company's employees using size and beginIndex, like the history query.
     */
    @GET("/employee/list")
    Observable<Result<DataList<Employee>>> getEmployeeList(@Query("corpid") String corpid, @Query("size") int size,
                                                           @Query("beginIndex") int beginIndex, @Query("token") String token);

    @GET("/employee/getdept")
    Observable<Result<DataList<EmployeeGroup>>> GetDeptList(@Query("corpid") String corpid, @Query("token") String token);

    @GET("/employee/showinfo")
    Observable<Result<Employee>> getEmployeeItem(@Query("staffid") int staffid,@Query("token") String token);

    @GET("/customer/search")
    Observable<Result<BaseCustomer>> searchCustomer(@Query("num") String num);

    @GET("/customer/showinfo")
    Observable<Result<Customer>> getCustomerItem(@Query("customer_id") int customer_id,
                                                 @Query("token") String token);

    @FormUrlEncoded
    @POST("/customer/edit")
    Observable<Result<Customer>> editCustomer(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/customer/add")
    Observable<Result<Customer>> addCustomer(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/statistics/gps")
    Observable<Result<Customer>> upGPS(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/comments/edit")
    Observable<Result<Customer>> editCallComment(@FieldMap Map<String, Object> map);

}
