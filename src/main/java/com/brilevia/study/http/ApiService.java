/*
 * Declares the app's HTTP endpoints for Retrofit; each method maps to a relative path resolved
 * against the base URL of the Retrofit instance that builds it, except the two downloads, which
 * take a full @Url. Every call returns an RxJava Observable, so no request is sent until a caller
 * subscribes. Methods marked @FormUrlEncoded send their @Field or @FieldMap values as a form body,
 * while @Query values are appended to the URL. The responses are converted into the declared bean
 * types.
 */
package com.brilevia.study.http;

import com.brilevia.study.base.BaseBean;
import com.brilevia.study.mvp.m.AreaCodeBean;
import com.brilevia.study.mvp.m.CateBean;
import com.brilevia.study.mvp.m.ConsumerRecordBean;
import com.brilevia.study.mvp.m.ContractImageBean;
import com.brilevia.study.mvp.m.GoodsBean;
import com.brilevia.study.mvp.m.HttpClassDetailsBean;
import com.brilevia.study.mvp.m.LeaveData;
import com.brilevia.study.mvp.m.MyGoodsBean;
import com.brilevia.study.mvp.m.PayBean;
import com.brilevia.study.mvp.m.SystemClassListItemBean;
import com.brilevia.study.mvp.m.TranslateBean;
import com.brilevia.study.mvp.m.TreatyBean;
import com.brilevia.study.mvp.m.UpdateBean;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.mvp.m.VideoTitle;
import com.brilevia.study.txy.TXYBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit reads these annotations when it parses each method, so a malformed declaration fails at
 * runtime, not at compile time.
 */
public interface ApiService {

    /**
     * 获取区号
     *
     * @return
     */
    @GET("areaCode")
    Observable<AreaCodeBean> getAreaCode();

    /**
     * 获取验证码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("getSmsCode")
    Observable<BaseBean> getSmsCode(@FieldMap Map<String, String> params);

    /**
     * 密码修改
     *
     * @param area_code    手机区号
     * @param phone        手机号
     * @param new_password 新密码
     * @param rep_password 确认密码
     * @param code         验证码
     * @return
     */
    @PUT("userEditPwd")
    Observable<BaseBean> updatePwd(@Query("area_code") String area_code,
                                   @Query("phone") String phone,
                                   @Query("new_password") String new_password,
                                   @Query("rep_password") String rep_password,
                                   @Query("code") String code);


    /**
     * 密码修改
     *
     * @param area_code    手机区号
     * @param phone        手机号
     * @param new_password 新密码
     * @param rep_password 确认密码
     * @param code         验证码
     * @return
     */
    @FormUrlEncoded
    @POST("userRetrievePwd")
    Observable<BaseBean> changePwd(@Field("area_code") String area_code,
                                   @Field("phone") String phone,
                                   @Field("code") String code,
                                   @Field("new_password") String new_password,
                                   @Field("rep_password") String rep_password);


    /**
     * 手机登录
     */
    @FormUrlEncoded
    @POST("phoneLogin")
    Observable<BaseBean> phoneLogin(@Field("area_code") String area_code,
                                    @Field("phone") String phone,
                                    @Field("code") String code);

    /**
     * 账号密码登录
     */
    @FormUrlEncoded
    @POST("userLogin")
    Observable<BaseBean> accountLogin(@Field("area_code") String area_code,
                                      @Field("phone") String phone,
                                      @Field("password") String password);

    /**
     * 获取产品视频
     */
    @GET("allCourses")
    Observable<GoodsBean> getGoodsList(@Query("page") int page, @Query("limit") int limit, @Query("cate_id") int cid);

    /**
     * 发送意见反馈信息
     */
    @FormUrlEncoded
    @POST("feedBack")
    Observable<GoodsBean> sendFeedBack(@Field("message") String message);


    /**
     * 获取产品
     */
    @GET("payGoodsList")
    Observable<SystemClassListItemBean> getPayGoodsList(@Query("page") int page);

    /**
     * 获取分类
     */
    @GET("selectGoodsCate")
    Observable<CateBean> getCate();

    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);

    /**
     * Same request plus an HTTP Range header for resuming: a value such as "bytes=1024-" asks for
     * everything from byte offset 1024 on, which a server that supports ranges answers with 206
     * Partial Content.
     */
    @GET
    @Streaming
    Observable<ResponseBody> download(@Header("Range") String range, @Url String url);

    @POST("userAvatar")
    Observable<BaseBean> updateAvatar(@Body MultipartBody image);

    /**
     * The Java parameter name differs from the name on the wire; the value is sent as the mode
     * query parameter.
     */
    @GET("getTreaty")
    Observable<TreatyBean> getTreaty(@Query("mode") String name);

    /**
     * Sends a PUT with a form-encoded body; each map entry becomes one field, so only the keys the
     * caller puts in are sent.
     */
    @FormUrlEncoded
    @PUT("userEdit")
    Observable<BaseBean> editUserInfo(@FieldMap Map<String, String> params);

    /**
     * 获取一个题库的数据
     */

    @GET("examTitleList")
    Observable<BaseBean<List<VideoTitle>>> getExamTitleList(@Query("file_id") int id, @Query("type") int type);

    /**
     * Overload of the call above that adds is_ans; the shorter form leaves that parameter out of
     * the URL entirely.
     */
    @GET("examTitleList")
    Observable<BaseBean<List<VideoTitle>>> getExamTitleList(@Query("file_id") int id, @Query("type") int type, @Query("is_ans") int is_ans);

    /**
     * 获取一个题库的错题列表
     */

    @GET("examWrongList")
    Observable<BaseBean<List<VideoTitle>>> getErrorTitleList(@Query("file_id") int id, @Query("goods_id") int goods_id);

    /**
     * Takes its body and media type from the caller; unlike commitSubmitJob, no Content-Type
     * header is fixed here.
     */
    @POST("examAnsTitle")
    Observable<BaseBean> commitExam(@Body RequestBody requestBody);


    /**
     * Pairs a JSON body with goods_id, lib_id and chapter_id in the query string, so those ids
     * travel in the URL, not inside the JSON.
     */
    @Headers({"Content-Type:application/json"})
    @POST("examAnsMulTitle")
    Observable<BaseBean> commitSubmitJob(@Body RequestBody requestBody, @Query("goods_id") int goods_id, @Query("lib_id") int lib_id, @Query("chapter_id") int chapter_id);

    //获取微信预支付订单
    @GET("wxPrePayOrder")
    Observable<PayBean> getPayMessage(@Query("goods_id") int goods_id);

    //提交支付状态
    @GET("updatePayOrder")
    Observable<BaseBean> commitPayState(@Query("order_sn") String order_sn);

    //提交合同
    @FormUrlEncoded
    @POST("signContract")
    Observable<BaseBean> contractSign(@Field("order_sn") String order_sn,
                                      @Field("client") String client,
                                      @Field("IdCard") String IdCard,
                                      @Field("is_agree") int is_agree,
                                      @Field("phone") String phone);

    //不需要合同
    @GET("noContractSign")
    Observable<ContractImageBean> noContractSign(@Query("goods_type") int goods_type);

    //获取合同
    @GET("getContract")
    Observable<ContractImageBean> getContract(@Query("order_sn") String order_sn);


    //获取用户信息
    @GET("userInfo")
    Observable<BaseBean<User>> getUserData();


    //提交听课进度的记录
    @FormUrlEncoded
    @POST("writeStudy")
    Observable<BaseBean> commitPlaySchedule(@Field("lib_id") int lib_id,
                                            @Field("goods_sn") String goods_sn,
                                            @Field("chapter_id") int chapter_id,
                                            @Field("progress") long progress);


    //获取付款记录
    @GET("payOrderList")
    Observable<ConsumerRecordBean> getPayList(@Query("page") int page);

    //获取我的课程
    @GET("getGoodsMy")
    Observable<MyGoodsBean> getMyGoods(@Query("page") int page,
                                       @Query("limit") int limit);


    //注销账号
    @FormUrlEncoded
    @PUT("cancelAccount")
    Observable<BaseBean> cancelAccount(@FieldMap Map<String, String> params);


    //产品详情
    @GET("goodsDetails")
    Observable<HttpClassDetailsBean> getHttpClassDetails(@Query("goods_sn") String goods_sn);


    /**
     * Sends a plain GET of getCosToken with no parameters and parses the reply as a TXYBean.
     */
    @GET("getCosToken")
    Observable<TXYBean> getTXY();


    /**
     * Sends a GET of getVersion with no parameters; the installed version is not sent, so any
     * decision about updating must rest on the returned UpdateBean.
     */
    @GET("getVersion")
    Observable<UpdateBean> updateApp();


    //获取留言
    @GET("getWorkMessage")
    Observable<BaseBean<LeaveData>> getLeave(@Query("goods_id") int goods_id, @Query("lib_id") int lib_id, @Query("chapter_id") int chapter_id);

    //提交留言
    @POST("workMessage")
    Observable<BaseBean> commitLeave(@Query("message") String message, @Query("goods_id") int goods_id, @Query("lib_id") int lib_id, @Query("chapter_id") int chapter_id);

    /**
     * 提交课程已读
     */
    @FormUrlEncoded
    @POST("submitTaskGoods")
    Observable<BaseBean> commitSchool(@Field("chapter_id") int id);


    /**
     * Uses form field names that differ from the parameter names: text goes out as sourceText,
     * from as source and to as target.
     */
    @FormUrlEncoded
    @POST("onlineTranslation")
    Observable<TranslateBean> getTranslation(@Field("sourceText") String text, @Field("source") String from, @Field("target") String to);
}
