/*
 * Declares the server's HTTP endpoints as a Retrofit interface that returns RxJava Flowables.
 * Proxies come from ApiClient.createService, so each call carries that client's headers and
 * session cookie. Relative paths resolve against the baseUrl field. Most endpoints wrap their
 * payload in BaseResponse. The download and fetch methods return a raw ResponseBody, and the
 * @Streaming ones leave the body unbuffered so the caller reads it as a stream.
 */
package com.veldafen.file.api;

import com.veldafen.file.ServerConfig;
import com.veldafen.data.CaseInfo;
import com.veldafen.data.CaseProcessInfo;
import com.veldafen.data.CaseSearchInfo;
import com.veldafen.data.FeedbackInfo;
import com.veldafen.data.FileResult;
import com.veldafen.data.HistoryReservationRecord;
import com.veldafen.data.MessageInfo;
import com.veldafen.data.NoticeInfo;
import com.veldafen.data.ReplyInfo;
import com.veldafen.data.ReservationRemainderResult;
import com.veldafen.data.SignDayInfo;
import com.veldafen.data.SignInfo;
import com.veldafen.data.UserInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.data.base.ListInfo;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ApiService {

    /**
     * A non-constant interface field, so it is set once, when the interface is initialized, from
     * whatever ServerConfig holds at that moment. Later changes to the stored environment do not
     * reach it.
     */
    @me.roadley.fury.api.BaseUrl
    String baseUrl = ServerConfig.getApiBaseUrl();

    /**
     * 用户登录
     */
    @FormUrlEncoded
    @POST("login")
    Flowable<BaseResponse<UserInfo>> login(@Field("username") String username,
                                           @Field("password") String password,
                                           @Field("registerId") String registerId,
                                           @Field("loginType") int loginType);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("changePassword")
    Flowable<BaseResponse> changePassword(@Field("oldPassword") String oldPassword,
                                          @Field("newPassword") String newPassword);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("resetPassword")
    Flowable<BaseResponse> resetPassword(@Field("telephone") String cell,
                                         @Field("code") String verifyCode,
                                         @Field("newPassword") String newPassword);

    /**
     * 发送短信
     */
    @FormUrlEncoded
    @POST("sms")
    Flowable<BaseResponse> sendSms(@Field("phone") String phone,
                                   @Field("type") int type);

    /**
     * 律师注册
     */
    @FormUrlEncoded
    @POST("lawyer/register")
    Flowable<BaseResponse> registerLawyer(@FieldMap Map<String, Object> params);

    /**
     * 修改手机号
     */
    @FormUrlEncoded
    @POST("changeTelephone")
    Flowable<BaseResponse> changeTelephone(@Field("telephone") String telephone,
                                           @Field("code") String code);

    /**
     * 修改律所
     */
    @FormUrlEncoded
    @POST("changeLawFirm")
    Flowable<BaseResponse> changeLawFirm(@Field("lawyerFirm") String lawFirm);

    /**
     * 获取用户信息
     */
    @POST("getUserInfo")
    Flowable<BaseResponse<UserInfo>> getUserInfo();

    /**
     * 用户登出
     */
    @POST("logout")
    Flowable<BaseResponse> logout();

    /**
     * 提交防卫案件
     */
    @FormUrlEncoded
    @POST("defend/add")
    Flowable<BaseResponse> addDefend(@FieldMap Map<String, Object> params);

    /**
     * 复勘预约
     */
    @FormUrlEncoded
    @POST("reserve/review")
    Flowable<BaseResponse> submitReservationReview(@FieldMap Map<String, Object> params);

    /**
     * 案件查询
     */
    @FormUrlEncoded
    @POST("caseInfo/list")
    Flowable<BaseResponse<ListInfo<CaseSearchInfo>>> searchCases(@Field("keyword") String keyword,
                                                                 @Field("isBindLawyer") int isBindLawyer,
                                                                 @Field("pageNo") int pageNo,
                                                                 @Field("pageSize") int pageSize);

    /**
     * 案件的复核预约列表
     */
    @FormUrlEncoded
    @POST("reserve/review/list")
    Flowable<BaseResponse<ListInfo<CaseInfo>>> listReviewReservations(@Field("pageNo") int pageNo,
                                                                      @Field("pageSize") int pageSize,
                                                                      @Field("reserveStatus") int statusFlag);

    /**
     * 防卫卷宗详情
     */
    @FormUrlEncoded
    @POST("defend/detail")
    Flowable<BaseResponse<CaseInfo>> getDefendDetail(@Field("defendId") int id);

    /**
     * 防卫卷宗列表
     */
    @FormUrlEncoded
    @POST("defend/list")
    Flowable<BaseResponse<ListInfo<CaseInfo>>> listCases(@FieldMap Map<String, Object> params);

    /**
     * 查询案件进度
     */
    @GET("defend/queryProcessList")
    Flowable<BaseResponse<List<CaseProcessInfo>>> queryCaseProgress(@Query("caseNum") String caseNo);

    /**
     * 确认卷宗上传
     */
    @FormUrlEncoded
    @POST("defend/confirm/upload")
    Flowable<BaseResponse> confirmDefendUpload(@FieldMap Map<String, Object> params);

    /**
     * 获取剩余可预约天数信息
     */
    @GET("reserve/review/get_days_remainder")
    Flowable<BaseResponse<ReservationRemainderResult>> getReservationRemainder();

    /**
     * 消息列表
     */
    @FormUrlEncoded
    @POST("msg/list")
    Flowable<BaseResponse<ListInfo<MessageInfo>>> listMessages(@FieldMap Map<String, Object> params);

    /**
     * 消息详情
     */
    @FormUrlEncoded
    @POST("msg/detail")
    Flowable<BaseResponse<MessageInfo>> getMessageDetail(@Field("msgId") int messageId);

    /**
     * 设置消息已读
     */
    @FormUrlEncoded
    @POST("msg/updateMsgRead")
    Flowable<BaseResponse> markMessageRead(@Field("msgId") int messageId);

    /**
     * 文件上传创建
     */
    @FormUrlEncoded
    @POST("file/create")
    Flowable<BaseResponse<FileResult>> createFile(@FieldMap Map<String, Object> params);

    /**
     * 文件上传
     */
    @POST("file/upload")
    @Streaming
    Flowable<BaseResponse> uploadFileChunk(@Query("fileId") String id,
                                           @Query("startPos") long startPos,
                                           @Body RequestBody file);

    /**
     * 文件下载
     */
    @GET("file/download")
    @Streaming
    Flowable<ResponseBody> downloadFile(@Query("fileId") String id);

    /**
     * 按地址下载文件
     */
    @GET
    @Streaming
    Flowable<ResponseBody> downloadFileByUrl(@Url String url);

    /**
     * 意见反馈列表
     */
    @FormUrlEncoded
    @POST("feedback/list")
    Flowable<BaseResponse<ListInfo<FeedbackInfo>>> listFeedbacks(@Field("replyStatus") int replyStatus,
                                                                 @Field("pageNo") int pageNo,
                                                                 @Field("pageSize") int pageSize);

    /**
     * 意见回复列表
     */
    @FormUrlEncoded
    @POST("feedback/record/list")
    Flowable<BaseResponse<ListInfo<ReplyInfo>>> listReplies(@Field("feedbackId") int feedbackId,
                                                            @Field("pageNo") int pageNo,
                                                            @Field("pageSize") int pageSize);

    /**
     * 添加意见反馈
     */
    @FormUrlEncoded
    @POST("feedback/add")
    Flowable<BaseResponse> addFeedback(@Field("title") String title,
                                       @Field("content") String content);

    /**
     * 添加意见反馈回复
     */
    @FormUrlEncoded
    @POST("feedback/record/add")
    Flowable<BaseResponse<ReplyInfo>> addFeedbackReply(@Field("feedbackId") int feedbackId,
                                                       @Field("content") String content);

    /**
     * Posts the address and gps text plus two integer codes as form fields, and returns the
     * resulting SignInfo wrapped in BaseResponse.
     */
    @FormUrlEncoded
    @POST("sign")
    Flowable<BaseResponse<SignInfo>> sign(@Field("address") String addr,
                                          @Field("gps") String gps,
                                          @Field("dataSource") int dataSource,
                                          @Field("signType") int signType);

    /**
     * Year, month and day are sent as separate integer fields; unlike the paged lists, the reply
     * is a plain List.
     */
    @FormUrlEncoded
    @POST("sign/list")
    Flowable<BaseResponse<List<SignDayInfo>>> listSignDays(@Field("year") int year,
                                                           @Field("month") int month,
                                                           @Field("day") int day);

    /**
     * Paged only by pageNo and pageSize, with no filter fields; the page comes back as ListInfo.
     */
    @FormUrlEncoded
    @POST("notice/list")
    Flowable<BaseResponse<ListInfo<NoticeInfo>>> listNotices(@Field("pageNo") int pageNo,
                                                             @Field("pageSize") int pageSize);

    @GET
    Flowable<ResponseBody> fetchUrl(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * Paged list of past reservations; unlike listReviewReservations it sends no status field.
     */
    @FormUrlEncoded
    @POST("reserve/list")
    Flowable<BaseResponse<ListInfo<HistoryReservationRecord>>> listReservations(@Field("pageNo") int pageNo,
                                                                                @Field("pageSize") int pageSize);

}
