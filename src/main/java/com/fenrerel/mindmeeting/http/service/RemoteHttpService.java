/*
 * Declares Retrofit endpoints whose replies arrive wrapped in HttpRespExt, each returned as an
 * RxJava Observable that makes the call only when subscribed. Paths are relative to the base URL
 * of the Retrofit instance that builds the proxy. Several endpoints share request types:
 * GenerateBrainMapsRequest feeds the brain-map, PPT and Excel generation calls, DownFileRequest
 * feeds both downloads, and SummaryNoAiRequest feeds four summary, voucher and redemption calls,
 * so changing one of these types changes every call that uses it.
 */
package com.fenrerel.mindmeeting.http.service;

import com.fenrerel.mindmeeting.entity.Point;
import com.fenrerel.mindmeeting.entity.dto.AdRewardRequest;
import com.fenrerel.mindmeeting.entity.dto.DownFileRequest;
import com.fenrerel.mindmeeting.entity.dto.DurationOfUseRequest;
import com.fenrerel.mindmeeting.entity.dto.GenerateBrainMapsRequest;
import com.fenrerel.mindmeeting.entity.dto.GooglePlayRequest;
import com.fenrerel.mindmeeting.entity.dto.InviteListInfo;
import com.fenrerel.mindmeeting.entity.dto.IssueAndUploadVouchers;
import com.fenrerel.mindmeeting.entity.dto.LoginGoogle;
import com.fenrerel.mindmeeting.entity.dto.PointGetResp;
import com.fenrerel.mindmeeting.entity.dto.RecordingsRequest;
import com.fenrerel.mindmeeting.entity.dto.RedeemCodeRequest;
import com.fenrerel.mindmeeting.entity.dto.SummaryGetResp;
import com.fenrerel.mindmeeting.entity.dto.SummaryNoAiRequest;
import com.fenrerel.mindmeeting.entity.dto.SummaryRequest;
import com.fenrerel.mindmeeting.http.HttpRespExt;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RemoteHttpService {

    @POST("user/googlePlayLogin.htm")
    Observable<HttpRespExt<LoginGoogle.RDTO>> googlePlayLogin(@Body GooglePlayRequest request);

    @POST("ai/summary")
    Observable<HttpRespExt<SummaryGetResp>> aiSummary(@Body() SummaryRequest request);

    @POST("durationOfUse")
    Observable<HttpRespExt<String>> durationOfUse(@Body() DurationOfUseRequest request);

    /**
     * The only GET in this interface; installId travels in the query string instead of a body.
     */
    @GET("point/get")
    Observable<HttpRespExt<PointGetResp>> pointGet(@Query("installId") String installId);

    @POST("point/ad/reward")
    Observable<HttpRespExt<Point>> adReward(@Body() AdRewardRequest request);


    @POST("ai/generateBrainMaps")
    Observable<HttpRespExt<String>> generateBrainMaps(@Body GenerateBrainMapsRequest request);

    /**
     * generatePPT reuses the brain-map request type, while downloadPPT below takes a
     * DownFileRequest.
     */
    @POST("ai/generatePPT")
    Observable<HttpRespExt<String>> generatePPT(@Body GenerateBrainMapsRequest request);
    @POST("ai/downloadPPT")
    Observable<HttpRespExt<String>> downloadPPT(@Body DownFileRequest request);

    @POST("ai/generateExcel")
    Observable<HttpRespExt<String>> generateExcel(@Body GenerateBrainMapsRequest request);

    /**
     * Named downloadExcel in Java but posts to the downloadExcelFile path, so searching by path
     * and by method name gives different results.
     */
    @POST("ai/downloadExcelFile")
    Observable<HttpRespExt<String>> downloadExcel(@Body DownFileRequest request);

    @POST("user-recordings")
    Observable<HttpRespExt<String>> recordings(@Body RecordingsRequest request);

    @POST("ai/summary_no_point")
    Observable<HttpRespExt<SummaryGetResp>> summaryNoPoint(@Body SummaryNoAiRequest request);

    @POST("tool/issueAndUploadVouchers")
    Observable<HttpRespExt<IssueAndUploadVouchers.RDTO>> issueAndUploadVouchers(@Body SummaryNoAiRequest request);

    @POST("redemption-code/applyForInvitationCode")
    Observable<HttpRespExt<String>> applyForInvitationCode(@Body SummaryNoAiRequest request);

    /**
     * The only endpoint whose payload is a list, and that list is itself wrapped in HttpRespExt.
     */
    @POST("redemptionCodeRecord/redemptionCodeRecordByUser")
    Observable<HttpRespExt<List<InviteListInfo.RDTO>>> redemptionCodeRecordByUser(@Body SummaryNoAiRequest request );

    /**
     * Takes its own RedeemCodeRequest, unlike applyForInvitationCode above, which reuses
     * SummaryNoAiRequest.
     */
    @POST("redemption-code/useRedemptionCode")
    Observable<HttpRespExt<String>> useRedemptionCode(@Body RedeemCodeRequest request);

}
