/*
 * Retrofit interface declaring the backend endpoints; each method returns an RxJava Observable
 * that performs its request when subscribed. Paths are relative, so with the "/api/" base set in
 * DefaultNetApi, "send_code/index" resolves to ".../api/send_code/index".
 */
package net.dravelor.lixing.common;

import com.hq.hlibrary.net.rx.RestFulX;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface NetService {

    /**
     * 获取验证码
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("send_code/index")
    Observable<RestFulX> getSendCode(@FieldMap HashMap<String, String> map);

    /**
     * 忘记密码
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("user/forgetpwd")
    Observable<RestFulX> getForgetPwd(@FieldMap HashMap<String, String> map);

    /**
     * Both overloads reach the same path: this one sends a prepared list of multipart parts, while
     * the next puts urlParams in the query string and sends params as named parts.
     */
    @Multipart
    @POST("user/add_report")
    Observable<RestFulX> getAddReport(@Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("user/add_report")
    Observable<RestFulX> getAddReport(@QueryMap Map<String, String> urlParams, @PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("user/bind")
    Observable<RestFulX> getDocBind(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("user/examine")
    Observable<RestFulX> getAuditBind(@FieldMap HashMap<String, String> map);

    @Streaming
    @GET
    Observable<ResponseBody> down(@Url String url);

    /**
     * 发起网络请求  版本更新
     *
     * @return
     */
    @FormUrlEncoded
    @POST("other/app_update")
    Observable<RestFulX> getAppUpdate(@FieldMap HashMap<String, String> map);

    @Multipart
    @POST("user/save")
    Observable<RestFulX> getSave(@Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("user/help_tj")
    Observable<RestFulX> getHelpTj(@Part List<MultipartBody.Part> parts);

    @FormUrlEncoded
    @POST("user/change_phone")
    Observable<RestFulX> getChangePhone(@FieldMap HashMap<String, String> map);

}
