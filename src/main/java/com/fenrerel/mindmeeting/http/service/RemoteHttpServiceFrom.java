/*
 * Declares a second set of Retrofit endpoints whose responses are parsed straight into their DTOs,
 * without the HttpRespExt wrapper. Most are form-encoded POSTs in which the @Field strings are the
 * wire keys: renaming a Java parameter changes nothing on the wire, but changing a field string
 * changes the request. Two GETs and one multipart upload complete the set, and every method
 * returns an Observable that sends its request on subscription.
 */
package com.fenrerel.mindmeeting.http.service;

import com.fenrerel.mindmeeting.entity.dto.CreateOrderInfo;
import com.fenrerel.mindmeeting.entity.dto.LoginGetYzmGetResp;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.entity.dto.MasterplateMessage;
import com.fenrerel.mindmeeting.entity.dto.OrderListInfo;
import com.fenrerel.mindmeeting.entity.dto.RecordingsMessage;
import com.fenrerel.mindmeeting.entity.dto.UploadInfo;
import com.fenrerel.mindmeeting.entity.dto.UserMessage;
import com.fenrerel.mindmeeting.entity.dto.VersionUpdateMessage;
import com.fenrerel.mindmeeting.entity.dto.VipShopMessage;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RemoteHttpServiceFrom {
    @POST("mobile/update.htm")
    @FormUrlEncoded
    Observable<VersionUpdateMessage> getVersionUpdate(@Field("os") String type);

    /**
     * The server sees the four values under the keys os, tttuid, t and lang, in that order of
     * arguments.
     */
    @POST("pay/items.htm")
    @FormUrlEncoded
    Observable<VipShopMessage> getVipMessage(@Field("os") String os,@Field("tttuid") String tttuid, @Field("t") String t, @Field("lang") String lang);

    @POST("pay/orderList.htm")
    @FormUrlEncoded
    Observable<OrderListInfo> getOrderInfo(@Field("tttuid") String tttuid, @Field("pagenum") String pagenum, @Field("pagesize") String pagesize);

    @POST("pay/createOrder.htm")
    @FormUrlEncoded
    Observable<CreateOrderInfo> createOrderInfo(@Field("os") String os, @Field("tttuid") String tttuid, @Field("itemId") String itemId, @Field("pct") String pct);


    /**
     * The Java names purpose and phone differ from the wire keys vct and eop; only the wire keys
     * reach the server.
     */
    @POST("vcc/nsc")
    @FormUrlEncoded
    Observable<LoginGetYzmGetResp> getYzm(@Field("vct") String purpose,@Field("eop") String phone,@Field("mpv") String mpv);

    /**
     * yzmLogin and anonymousLogin share os, u, channel and deviceToken; only yzmLogin adds phone
     * and mobileCode.
     */
    @POST("user/mcodelogin.htm")
    @FormUrlEncoded
    Observable<LoginYzm> yzmLogin(@Field("phone") String phone, @Field("mobileCode") String mobileCode, @Field("os") String os, @Field("u") String u, @Field("channel") String channel, @Field("deviceToken") String deviceToken);

    @POST("user/anonymousLogin.htm")
    @FormUrlEncoded
    Observable<LoginYzm> anonymousLogin(@Field("os") String os, @Field("u") String u, @Field("channel") String channel,@Field("deviceToken") String deviceToken);

    /**
     * loginOut and userMessage send the same three fields and differ only in path and response
     * type.
     */
    @POST("user/mlogout.htm")
    @FormUrlEncoded
    Observable<LoginGetYzmGetResp> loginOut(@Field("sessionid") String sessionid, @Field("t") String t, @Field("vt") String vt);

    @POST("user/mlu.htm")
    @FormUrlEncoded
    Observable<UserMessage> userMessage(@Field("sessionid") String sessionid, @Field("t") String t, @Field("vt") String vt);

    @POST("pay/checkPay.htm")
    @FormUrlEncoded
    Observable<LoginGetYzmGetResp> checkPay(@Field("os") String os, @Field("alipay_app") String alipay_app);


    @Multipart
    @POST("tool/upload")
    Observable<UploadInfo> upload(@Part("file\"; filename=\"file.zip\"") RequestBody file);


    /**
     * Paging values are passed as strings and sent as the query parameters pageNum and pageSize.
     */
    @GET("prompts")
    Observable<MasterplateMessage> prompts(@Query("pageNum") String pageNum,@Query("pageSize")  String  pageSize);


    /**
     * The id is written into the path as text; being an int it can never be null, so the segment
     * is always filled.
     */
    @GET("user-recordings/{id}")
    Observable<RecordingsMessage> recordingsGet(@Path("id") int id);

}
