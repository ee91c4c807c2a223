/*
 * Declares the Retrofit endpoints used for user profile and avatar, email binding and lookup,
 * payment password, cash, recharge and bank cards, shop collection, after-sale refunds, returns
 * and disputes, chat sessions and messages, categories and order lookup. Retrofit builds the
 * implementation from these annotations. Every method takes one reqData string and yields an
 * Observable of ResultModel around a typed payload, so callers unwrap ResultModel before using the
 * data. HTTP verbs differ per endpoint, and several state-changing calls are GETs, so the
 * annotation, not the method name, decides how each request is sent.
 */
package com.Garvimex.garvimex.http.retrofit.api;

import com.Garvimex.garvimex.http.retrofit.model.AddShippingResponse;
import com.Garvimex.garvimex.http.retrofit.model.ChatMsgBodyResponse;
import com.Garvimex.garvimex.http.retrofit.model.ChatSessionResponse;
import com.Garvimex.garvimex.http.retrofit.model.CollectShopResponse;
import com.Garvimex.garvimex.http.retrofit.model.DisputeShippingResponse;
import com.Garvimex.garvimex.http.retrofit.model.GetShippingResponse;
import com.Garvimex.garvimex.http.retrofit.model.ShopResponse;
import com.Garvimex.garvimex.http.retrofit.model.UploadImgResponse;
import com.Garvimex.garvimex.model.net.base.ResultModel;
import com.Garvimex.garvimex.model.net.response.BankInfoResponse;
import com.Garvimex.garvimex.model.net.response.EmailVerificationCode;
import com.Garvimex.garvimex.model.net.response.ResponseBankAccount;
import com.Garvimex.garvimex.model.net.response.ResponseCategory;
import com.Garvimex.garvimex.model.net.response.ResponseUserInfo;
import com.Garvimex.garvimex.model.net.response.pay.UserInfo;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.model.vo.OrderSnVo;
import com.Garvimex.garvimex.model.vo.ResponseActivityListGoods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every reqData is marked encoded=true, so Retrofit sends it exactly as given, in the URL or, for
 * the form-encoded calls that carry passwords, codes or identity data, in the body; callers must
 * URL-encode the JSON first. Each call returns a cold rx Observable: nothing is sent
 * until it is subscribed, and every subscription sends the request again. Relative paths resolve
 * against the Retrofit base URL, while full URLs below ignore it. The two multipart calls put
 * images in the body and keep reqData in the query.
 */
public interface ApiService {


    //用戶修改头像
    @Multipart
    @POST("app-user/user/toEditPersonalImage.do")
    Observable<ResultModel<String>> updateUserAvatar(@Query(value = "reqData", encoded = true) String reqData, @Part MultipartBody.Part body);
    //上传退款图片
    @Multipart
    @POST("app-user/user/uploadRefundExtraImage.do")
    Observable<ResultModel<UploadImgResponse>> uploadRefundImages(@Query(value = "reqData", encoded = true) String reqData,@PartMap() Map<String, RequestBody> partRequestBodyMap);

    //活动商品列表
    @GET("app-user/sellers/activityListGoods.do")
    Observable<ResultModel<ResponseActivityListGoods>> activityListGoods(@Query(value = "reqData",encoded = true) String reqData);

    /**
     * POST with no body parameter, so the feedback JSON travels only in the URL query and the
     * request body is empty.
     */
    @POST("app-message/control/comment/jindongCommentController/toAddFeedback.do")
    Observable<ResultModel<String>> feedBack(
            @Query(value = "reqData", encoded = true) String reqData);

    /**
     * Plain GET that returns an EmailVerificationCode payload inside ResultModel.
     */
    @GET("app-user/user/control/system/jindongUsersController/sendEmail.do")
    Observable<ResultModel<EmailVerificationCode>> getEmailCode(
            @Query(value = "reqData", encoded = true) String reqData);

    /**
     * Looks up a user by the data in reqData and returns the UserInfo type from the pay response
     * package.
     */
    @GET("app-user/user/control/system/jindongUsersController/searchUserForEmail.do")
    Observable<ResultModel<UserInfo>> emailFind(
            @Query(value = "reqData", encoded = true) String reqData);

    @FormUrlEncoded
    @POST("app-user/user//artifical_Reset.do")
    Observable<ResultModel<String>> emailValidation(
            @Field(value = "reqData", encoded = true) String reqData);

    /**
     * The absolute URL ignores the base URL; the payload is a list of CollectShopResponse, the
     * same element type as getCollectShopList.
     */
    @GET("https://shop.example:8041/xtd/app-goods/website/goods/searchShop.do")
    Observable<ResultModel<List<CollectShopResponse>>> getStore(
            @Query(value = "reqData", encoded = true) String reqData);

    /**
     * bindEmail posts to saveEmail.do, while the bindEmail.do path below is called by getEmail, so
     * the method names do not match their paths.
     */
    @FormUrlEncoded
    @POST("app-user/user/control/system/jindongUsersController/saveEmail.do")
    Observable<ResultModel<ResponseUserInfo>> bindEmail(
            @Field(value = "reqData", encoded = true) String reqData);
    /**
     * GET to bindEmail.do returning ResponseUserInfo; reqData is in the URL here, unlike the form
     * body used by bindEmail.
     */
    @GET("app-user/user/control/system/jindongUsersController/bindEmail.do")
    Observable<ResultModel<ResponseUserInfo>> getEmail(
            @Query(value = "reqData", encoded = true) String reqData);

    /**
     * //校验支付密码
     */
    @GET("app-account/control/account/jindongAccountBonusController/checkPassword.do")
    Observable<ResultModel<String>> getCashAmount(
            @Query(value = "reqData", encoded = true) String reqData);

    /**
     * //申請提現
     */
    @GET("https://shop.example:8041/xtd/control/order/jindongOrderInfoController/getCash.do")
    Observable<ResultModel<String>> getCash(
            @Query(value = "reqData", encoded = true) String reqData);

    /**
     * //获取银行账户信息
     */
    @GET("https://shop.example:8041/xtd/control/order/jindongOrderInfoController/getBankAccountInfo.do")
    Observable<ResultModel<ResponseBankAccount>> getBankAccountList(
            @Query(value = "reqData", encoded = true) String reqData);

    /**
     * //绑定银行卡
     */
    @GET("https://shop.example:8041/xtd/app-user/user/bindBankCard.do")
    Observable<ResultModel<String>> addBindBankCardInfo(
            @Query(value = "reqData", encoded = true) String reqData);

    /**
     * //獲取充值地址
     */
    @GET("https://shop.example:8041/xtd/app-account/control/order/payController/charge.do")
    Observable<ResultModel<String>> recharge(
            @Query(value = "reqData", encoded = true) String reqData);
    /**
     * //绑定银行卡时获取绑定的银行卡列表
     */
    @GET("https://shop.example:8041/xtd/app-user/user/searchBankCard.do")
    Observable<ResultModel<List<BankInfoResponse>>> getBindBankInfo(
            @Query(value = "reqData", encoded = true) String reqData);
    /**
     * //删除绑定的银行卡
     */
    @GET("https://shop.example:8041/xtd/app-account/control/account/jindongAccountBonusController/deleteBankCard.do")
    Observable<ResultModel<List<BankInfoResponse>>> deleteBank(
            @Query(value = "reqData", encoded = true) String reqData);


    /**
     * //获取收藏店铺列表
     * //收藏页面店铺
     */
    @GET("app-user/user/getCollectShopList.do")
    Observable<ResultModel<List<CollectShopResponse>>> getCollectShopList(
            @Query(value = "reqData", encoded = true) String reqData);

    /**
     * //批量取消收藏 取消店鋪收藏
     * //收藏页面店铺
     */
    @GET("app-user/user/cancelCollectShop.do")
    Observable<ResultModel<String>> cancelCollectShop(
            @Query(value = "reqData", encoded = true) String reqData);
    //聊天消息列表
    @GET("app-order/order/getOrderMsgRecords.do")
    Observable<ResultModel<List<ChatMsgBodyResponse>>> getChatMsgList(
            @Query(value = "reqData", encoded = true) String reqData);

    /**
     * //收藏店铺
     * //收藏页面店铺
     */
    @GET("app-user/user/addCollectShop.do")
    Observable<ResultModel<String>> addCollectShop(
            @Query(value = "reqData", encoded = true) String reqData);
    /**
     * //商品详情获取店铺
     */
    @GET("app-goods/website/goods/getShopInfo.do")
    Observable<ResultModel<ShopResponse>> getShopList(
            @Query(value = "reqData", encoded = true) String reqData);

    /**
     * Declared as ArrayList rather than List, so callers receive an ArrayList without a cast.
     */
    @GET("app-goods/website/goods/get_nav_category.do")
    Observable<ResultModel<ArrayList<ResponseCategory>>> getCategoryList(
            @Query(value = "reqData", encoded = true) String reqData);

    /**
     * This relative path has no app- prefix, so it resolves against the base URL differently from
     * the app-goods calls.
     */
    @GET("control/website/jindongGoodsController/_shop_goods.do")
    Observable<ResultModel<List<GoodsVo>>> seachShopGoodsList(
            @Query(value = "reqData", encoded = true) String reqData);

    /**
     * Same absolute URL and return type as recharge, so the two methods differ only in the reqData
     * their callers build.
     */
    @GET("https://shop.example:8041/xtd/app-account/control/order/payController/charge.do")
    Observable<ResultModel<String>> olderCardRecharge(
            @Query(value = "reqData", encoded = true) String reqData);
    //申请退款
    @GET("app-user/user/toAddApplyRefund.do")
    Observable<ResultModel<String>> applyRefound(
            @Query(value = "reqData", encoded = true) String reqData);
    //申请退货信息
    @GET("app-user/user/returnBackGoods.do")
    Observable<ResultModel<GetShippingResponse>> getShippingList(
            @Query(value = "reqData", encoded = true) String reqData);
    //申请纠纷
    @GET("app-user/user/toAddApplyService.do")
    Observable<ResultModel<String>> applyDispute(
            @Query(value = "reqData", encoded = true) String reqData);
    //删除聊天记录
    @GET("app-order/userOrder/deleteMsg.do")
    Observable<ResultModel<List<ChatSessionResponse>>> deleteSessionList(
            @Query(value = "reqData", encoded = true) String reqData);

    //聊天会话列表
    @GET("app-message/control/website/message/list.do")
    Observable<ResultModel<List<ChatSessionResponse>>> getSessionList(
            @Query(value = "reqData", encoded = true) String reqData);

    //標記信息為已讀
    @GET("app-message/control/website/message/view_msg.do")
    Observable<ResultModel<String>> markSessionRead(
            @Query(value = "reqData", encoded = true) String reqData);
    //售后撤销纠纷
    @GET("app-user/user/toRevokeInvolvedDis.do")
    Observable<ResultModel<List<BankInfoResponse>>> cancelDis(
            @Query(value = "reqData", encoded = true) String reqData);
    //售后撤销退款
    @GET("app-user/user/toRevokeInvolvedRef.do")
    Observable<ResultModel<List<BankInfoResponse>>> cancelRefund(
            @Query(value = "reqData", encoded = true) String reqData);
    //查询物流信息
    @GET("https://shop.example:8041/xtd//control/order/jindongOrderInfoController/getOrderTraceByJson.do")
    Observable<ResultModel<DisputeShippingResponse>> queryShippingInfo(
            @Query(value = "reqData", encoded = true) String reqData);
    //填寫退換貨信息
    @GET("app-user/user/addReturnBackGoods.do")
    Observable<ResultModel<AddShippingResponse>> addShippingInfo(
            @Query(value = "reqData", encoded = true) String reqData);

    //忘记支付密码
    @FormUrlEncoded
    @POST("app-user/user/control/system/jindongUsersController/forgetPayPassword.do")
    Observable<ResultModel<String>> findPayPassword(
            @Field(value = "reqData", encoded = true) String reqData);

    //根据订单号获取订单信息
    @GET("https://shop.example:8041/xtd/app-user/sellers/getUsersOrderInfoByorderSn.do")
    Observable<ResultModel<OrderSnVo>> getUsersOrderInfoByorderSn(
            @Query(value = "reqData", encoded = true) String reqData);

}
