/*
 * Static request helpers for a shop app's server calls. Each one puts its fields into a
 * JSONObject, usually including the user_id read from XSharePrefencesManager, and URL-encodes the
 * JSON text as UTF-8 into one params string. It then takes an Observable from RetrofitManager's
 * API service and passes it to HttpManager together with a Context, a showProgress flag and the
 * caller's HttpDataListener. Chat history and read-marking requests go through two shared private
 * helpers that differ only in the params they receive. When building params throws, the stack
 * trace is printed, no request is sent and the listener gets no callback.
 */
package com.Garvimex.garvimex.http.retrofit.client;

import android.content.Context;
import android.util.Log;

import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.config.annotation.ApplyAction;
import com.Garvimex.garvimex.config.annotation.MessageType;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.http.HttpManager;
import com.Garvimex.garvimex.http.retrofit.http.RetrofitManager;
import com.Garvimex.garvimex.http.retrofit.model.AddShippingResponse;
import com.Garvimex.garvimex.http.retrofit.model.ChatMsgBodyResponse;
import com.Garvimex.garvimex.http.retrofit.model.ChatSessionResponse;
import com.Garvimex.garvimex.http.retrofit.model.CollectShopResponse;
import com.Garvimex.garvimex.http.retrofit.model.DisputeShippingResponse;
import com.Garvimex.garvimex.http.retrofit.model.GetShippingResponse;
import com.Garvimex.garvimex.http.retrofit.model.ResultMap;
import com.Garvimex.garvimex.http.retrofit.model.ShopResponse;
import com.Garvimex.garvimex.http.retrofit.model.UploadImgResponse;
import com.Garvimex.garvimex.model.net.response.BankInfoResponse;
import com.Garvimex.garvimex.model.net.response.EmailVerificationCode;
import com.Garvimex.garvimex.model.net.response.ResponseBankAccount;
import com.Garvimex.garvimex.model.net.response.ResponseCategory;
import com.Garvimex.garvimex.model.net.response.ResponseUserInfo;
import com.Garvimex.garvimex.model.net.response.pay.UserInfo;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.model.vo.OrderSnVo;
import com.Garvimex.garvimex.model.vo.ResponseActivityListGoods;
import com.Garvimex.garvimex.util.ToastUtil;
import com.Garvimex.garvimex.xmpputil.model.BodyBean;
import com.Garvimex.garvimex.xmpputil.ui.util.XmppUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no fields and every method is static, so the only state these requests share is the values
 * read from XSharePrefencesManager at call time; calls can come in any order.
 */
public class HttpRequestClient {

    /**
     * Builds a category request from parent_id alone, with no user id. It passes true to
     * showProgress and hands a loading text to setDataListener along with the listener, as
     * updateUserAvatar does with its own text; the later methods mostly pass false and no text.
     */
    public static void getCategoryList(Context context, int parent_id, HttpDataListener<ArrayList<ResponseCategory>> httpDataListener) {
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("parent_id", parent_id);
            // The JSON text is percent-encoded before it is sent. For example, parent_id 3 gives
            // {"parent_id":3}, which encodes to %7B%22parent_id%22%3A3%7D; the other methods use
            // the same step.
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            // The weak reference is read in the same call that creates it, while the context
            // parameter still holds the object, so get() returns the caller's context here.
            HttpManager.getInstance().with(contextWeakReference.get())
                    .showProgress(true)
                    .setObservable(RetrofitManager.getInstance()
                            .getApiService()
                            .getCategoryList(params))
                    .setDataListener(httpDataListener, "加载中...");
        } catch (JSONException e) {
            // put with a String key and an int value does not fail for a non-null key. If it did
            // fail, only the stack trace would be printed and the listener would get no call.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset that every Java platform must support, so this catch is required
            // by the checked signature but is not reached in practice; the same holds for each
            // catch like it below.
            e.printStackTrace();
        }
    }

    /**
     * Uploads a new avatar as a multipart request that carries the stored user_id in params and
     * the image file as a form part.
     */
    public static void updateUserAvatar(Context context, String avatarPath, HttpDataListener<String> httpDataListener) {
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        JSONObject jsonObjects = new JSONObject();
        try {
            // XSharePrefencesManager.get is called with 0 as its second argument, so the request
            // carries whatever that call returns for user_id, with 0 as the given fallback.
            jsonObjects.put("user_id", XSharePrefencesManager.get("user_id", 0));
            String params = URLEncoder.encode(jsonObjects.toString(), "UTF-8");
            // The existence check comes after params are built. A missing file shows a toast and
            // returns early, so no request is made and the listener is never called.
            final File file = new File(avatarPath);
            if (!file.exists()) {
                ToastUtil.showMessage(contextWeakReference.get(), "avatar image path not exist！");
                return;
            }
            // The whole file is used as the part body under the multipart/form-data media type; it
            // is not read or resized here.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part body = MultipartBody.Part.createFormData("upload", file.getName(), requestFile);

            // Passes true to showProgress, as getCategoryList does, with an uploading text as the
            // second argument to setDataListener.
            HttpManager.getInstance()
                    .with(contextWeakReference.get())
                    .showProgress(true)
                    .setObservable(
                            RetrofitManager.getInstance().getApiService().updateUserAvatar(params, body)
                    )
                    .setDataListener(httpDataListener,"正在上传...");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /*获取全部物流信息*/
    public static void getShippingList(Context context,int rec_id, HttpDataListener<GetShippingResponse> httpDataListener) {
        // Requests all shipping records for one order item identified by rec_id, together with the
        // stored user_id.
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        JSONObject jsonObject = new JSONObject();
        try {
            // This and the methods below read user_id again on each call, so a value changed in
            // preferences between two calls is picked up by the second one.
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0));
            jsonObject.put("rec_id", rec_id);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            HttpManager.getInstance().with(contextWeakReference.get())
                    .showProgress(true)
                    .setObservable(RetrofitManager.getInstance()
                            .getApiService()
                            .getShippingList(params))
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /*添加物流信息*/
    public static void addShippingInfo(Context context,int rec_id,int shippingId,String invoice_no, HttpDataListener<AddShippingResponse> httpDataListener) {
        // Adds a shipping record for item rec_id: shippingId is sent under shipping_id and the
        // invoice number under invoice_no, alongside the stored user_id.
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0));
            jsonObject.put("rec_id", rec_id);
            jsonObject.put("shipping_id", shippingId);
            // invoice_no is put as given. With Android's JSONObject a null value removes the key,
            // so a null invoice number sends no invoice_no field instead of failing.
            jsonObject.put("invoice_no", invoice_no);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            HttpManager.getInstance().with(contextWeakReference.get())
                    .showProgress(true)
                    .setObservable(RetrofitManager.getInstance()
                            .getApiService()
                            .addShippingInfo(params))
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /*查询物流信息*/
    public static void queryShippingInfo(Context context,int return_id, HttpDataListener<DisputeShippingResponse> httpDataListener) {
        // Like getShippingList, but it looks up shipping by return_id instead of rec_id and
        // expects a DisputeShippingResponse.
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0));
            jsonObject.put("return_id", return_id);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            HttpManager.getInstance().with(contextWeakReference.get())
                    .showProgress(true)
                    .setObservable(RetrofitManager.getInstance()
                            .getApiService()
                            .queryShippingInfo(params))
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of chat history between two names. from goes under username, to under
     * sellername, and conversationId under the key coversationId exactly as spelled, which
     * markChatSessionRead also uses.
     */
    public static void getChatMsgList(Context context, String from , String to, int conversationId, int page, HttpDataListener<List<BodyBean>> dataListener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", XSharePrefencesManager.get("user_id", 0));
            obj.put("username",from);
            obj.put("sellername",to);
            obj.put("coversationId",conversationId);
            obj.put("page",page);
            String params = URLEncoder.encode(obj.toString(), "UTF-8");
            // Shares msgHistoryRequest with getOrderMsgList, so both reach the same getChatMsgList
            // endpoint and produce the same List<BodyBean>; only the JSON keys differ.
            msgHistoryRequest(context,params,dataListener);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of order-related messages keyed by order_sn instead of by user names and
     * conversation id, and sends it through the same history pipeline.
     */
    public static void getOrderMsgList(Context context, String orderSn, int page, HttpDataListener<List<BodyBean>> dataListener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", XSharePrefencesManager.get("user_id", 0));
            obj.put("order_sn", orderSn);
            obj.put("page",page);
            String params = URLEncoder.encode(obj.toString(), "UTF-8");
            msgHistoryRequest(context,params,dataListener);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Observable chain itself rather than passing the raw API Observable: the list of
     * raw message records is split up, each record's XML body is parsed into a BodyBean, and the
     * parsed items are gathered back into one list. Unlike most calls here it passes false as a
     * second argument to setObservable; that argument follows the finished chain in the call. It
     * has no try block, because its callers have already encoded params.
     */
    private static void msgHistoryRequest(Context context, String params, HttpDataListener<List<BodyBean>> dataListener) {
        HttpManager.getInstance().with(context).showProgress(true)
                .setObservable(RetrofitManager.getInstance()
                        .getApiService()
                        .getChatMsgList(params)
                        .subscribeOn(Schedulers.io())
                        .map(new ResultMap<List<ChatMsgBodyResponse>>())
                        .flatMap(new Func1<List<ChatMsgBodyResponse>, Observable<ChatMsgBodyResponse>>() {
                            @Override
                            public Observable<ChatMsgBodyResponse> call(List<ChatMsgBodyResponse> chatMsgBodyResponses) {
                                // Emits each record of the page separately. An empty page emits
                                // nothing here, and toList then yields an empty list, so the
                                // listener receives an empty List rather than null from this step.
                                return Observable.from(chatMsgBodyResponses);
                            }
                        })
                        .map(new Func1<ChatMsgBodyResponse, BodyBean>() {
                            @Override
                            public BodyBean call(ChatMsgBodyResponse chatMsgBodyResponse) {
                                // Only the body text of each record is used; the other fields of
                                // ChatMsgBodyResponse are dropped. Each record maps to exactly one
                                // BodyBean, so a page of 20 records gives a list of 20.
                                return XmppUtil.getBodyFromXml(chatMsgBodyResponse.getBody());
                            }
                        })
                        .toList()
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                        false
                )
                .setDataListener(dataListener);
    }

    public static void getSessionList(Context context,@MessageType String messageType, int page, HttpDataListener<List<ChatSessionResponse>> dataListener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", XSharePrefencesManager.get("user_id", 0));
            obj.put("user_type", 2);
            obj.put("msg_type",messageType);
            obj.put("page",page);
            String params = URLEncoder.encode(obj.toString(), "UTF-8");

            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                            .getApiService()
                            .getSessionList(params)
                    )
                    .setDataListener(dataListener);

        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the session of one order as read by order_sn, using the same endpoint as
     * markChatSessionRead.
     */
    public static void markOrderSessionRead(Context context,String orderSn,HttpDataListener<String> dataListener){
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", XSharePrefencesManager.get("user_id", 0));
            obj.put("order_sn",orderSn);
            markSessionRequest(context, URLEncoder.encode(obj.toString(), "UTF-8"), dataListener);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a chat conversation as read; sessionId is sent under coversationId, the same key
     * getChatMsgList uses for the conversation.
     */
    public static void markChatSessionRead(Context context,int sessionId,HttpDataListener<String> dataListener){
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", XSharePrefencesManager.get("user_id", 0));
            obj.put("coversationId",sessionId);
            markSessionRequest(context,URLEncoder.encode(obj.toString(), "UTF-8"),dataListener);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both mark-read methods, which differ only in the params they build; the listener
     * receives a String result.
     */
    private static void markSessionRequest(Context context, String params, HttpDataListener<String> dataListener) {
        HttpManager.getInstance().with(context).showProgress(false)
                .setObservable(RetrofitManager.getInstance()
                        .getApiService()
                        .markSessionRead(params)
                )
                .setDataListener(dataListener);
    }
    /***
     * 银行卡相关
     */
    //绑定银行
     public static void addBankCard(Context context,String accao_NO,String customerNm ,
                                    String bankId,String province_id,String city_id,String subBank,
                                    HttpDataListener<String> httpDataListener){
          // Binds a bank card for the stored user. The field names differ from the parameter
          // names: accao_NO goes under accNo, bankId under bankName, province_id under province
          // and city_id under city, while customerNm and subBank keep their names. Any null
          // argument drops its key.
          JSONObject jsonObject = new JSONObject();
          try {
              jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0));
              jsonObject.put("accNo", accao_NO);
              jsonObject.put("customerNm", customerNm);
              jsonObject.put("bankName", bankId);
              jsonObject.put("subBank", subBank);
              jsonObject.put("province", province_id);
              jsonObject.put("city", city_id);
              String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
              HttpManager.getInstance().with(context).showProgress(false)
                      .setObservable(RetrofitManager.getInstance()
                              .getApiService()
                              .addBindBankCardInfo(params)
                      )
                      .setDataListener(httpDataListener);
         } catch (JSONException e) {
                 e.printStackTrace();
         } catch (UnsupportedEncodingException e) {
                 e.printStackTrace();
             }
        }


    //获取绑定卡的信息
    public static void getBindBankInfo(Context context,
                                       HttpDataListener<List<BankInfoResponse>> httpDataListener){
        // Requests the stored user's bound cards. Before sending, it prints the encoded params to
        // standard output and logs them and the user_id through Log.e.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0));
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            // params is already a String, so toString() returns the same text; it is printed in
            // encoded form, for example %7B%22user_id%22%3A12%7D for user 12.
            System.out.println("参数是："+params.toString());
            Log.e("参数是：---->",params.toString());
            Log.e("---参数--->:","user_id:\t" + XSharePrefencesManager.get("user_id", 0));
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .getBindBankInfo(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    //查询可提现的金额
    public static void getCashAmount(Context context,int card_id,
                                     String pay_password,String amount,
                                     HttpDataListener<String> httpDataListener){
         // Sends a withdrawal amount request for card_id. The pay password goes under user_pass
         // and the amount as a String under transAmt, so the text is forwarded unchanged, e.g.
         // "10.50" stays "10.50".
         JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0));
            jsonObject.put("card_id", card_id);
            jsonObject.put("user_pass", pay_password);
            jsonObject.put("transAmt", amount);
            String params = URLEncoder.encode(jsonObject.toString(),"UTF-8");
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .getCashAmount(params))
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //充值
    public static void recharge(Context context, String accao_NO,
                                String pay_password, String amount,HttpDataListener<String> httpDataListener){
        // Recharges from a card identified by its account number string under accNo, with the pay
        // password under pay_pass and the amount under amount.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0));
            jsonObject.put("accNo", accao_NO);
            jsonObject.put("pay_pass", pay_password);
            jsonObject.put("amount", amount);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .recharge(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    //充值
    public static void olderCardRecharge(Context context, int accao_NO,
                                         String pay_password, String amount, HttpDataListener<String> httpDataListener){
        // Recharges from an already bound card. Unlike recharge, the int argument is sent under
        // accId instead of accNo, and the request goes to the olderCardRecharge endpoint.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0));
            jsonObject.put("accId", accao_NO);
            jsonObject.put("pay_pass", pay_password);
            jsonObject.put("amount", amount);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                            .getApiService()
                            .olderCardRecharge(params)
                    )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //获取店铺首页信息
    public static void getShopList(Context context,int seller_id,int userId,
                                   HttpDataListener<ShopResponse> httpDataListener){
        // Loads a shop's front page for seller_id. The user id comes from the argument, not from
        // preferences, and is only added when non-zero.
        JSONObject jsonObject = new JSONObject();
        try {
            // With userId 0 and seller_id 5 the JSON is {"seller_id":5}; with userId 12 it is
            // {"user_id":12,"seller_id":5}. So 0 is treated as no user.
            if(userId != 0){
                jsonObject.put("user_id", userId);
            }
            jsonObject.put("seller_id", seller_id);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            System.out.println("参数是："+params.toString());
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .getShopList(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    //获取店铺的活动列表商品
    public static void activityListGoods(Context context,int act_id,
                                         HttpDataListener<ResponseActivityListGoods> httpDataListener){
        // Lists the goods of one shop activity; only act_id is sent, with no user id. The encoded
        // params are printed to standard output first.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("act_id", act_id);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            System.out.println("参数是："+params.toString());
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .activityListGoods(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    //查询店铺的推荐商品/商品
    public static void seachShopGoods(Context context,String recommand,
                                      int page,int seller_id,
                                      HttpDataListener<List<GoodsVo>> httpDataListener){
        // Searches a shop's goods page by page; recommand is passed as the caller's string, and a
        // null value drops that key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seller_id", seller_id);
            jsonObject.put("page", page);
            jsonObject.put("recommand", recommand);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            System.out.println("参数是："+params.toString());
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .seachShopGoodsList(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    //根据订单号查询订单信息
    public static void getUsersOrderInfoByorderSn(Context context,String order_sn,
                                                  HttpDataListener<OrderSnVo> httpDataListener){
        // Looks up one order of the stored user by order_sn and returns it as an OrderSnVo.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0));
            jsonObject.put("order_sn", order_sn);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            System.out.println("参数是："+params.toString());
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .getUsersOrderInfoByorderSn(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    //新增收藏店铺/取消收藏店铺
    public static void setCollectShop(Context context, boolean isCollection,
                                      int seller_id, HttpDataListener<String> httpDataListener){
        // Both branches send the same params of stored user_id and seller_id; isCollection only
        // decides the endpoint.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0));
            jsonObject.put("seller_id", seller_id);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            // true calls addCollectShop and false calls cancelCollectShop, so the caller passes
            // the desired new state rather than the current one.
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(isCollection ?
                            RetrofitManager.getInstance().getApiService().addCollectShop(params) :
                            RetrofitManager.getInstance().getApiService().cancelCollectShop(params)
                    )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    //获取收藏的店铺列表
    public static void getCollectShopList(Context context, int page,
                                          HttpDataListener<List<CollectShopResponse>> httpDataListener){
        // Pages through the stored user's collected shops; the page number is sent unchanged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0));
            jsonObject.put("page", page);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .getCollectShopList(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    //银行卡接口 获取绑定的银行卡的最新信息
    public static void getBankAccountList(Context context, int user_id,
                                          HttpDataListener<ResponseBankAccount> httpDataListener){
        // Unlike most methods here, user_id is taken from the argument, so the caller chooses
        // which user's account list is requested.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", user_id);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .getBankAccountList(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /*找回支付密码*/
    public static void findPayPassword(Context context, String payPassword,HttpDataListener<String> httpDataListener) {
        // Sends the new pay password under paypassword for the stored user.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0));
            jsonObject.put("paypassword",payPassword);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .findPayPassword(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    //店铺查询接口
    public static void getStore(Context context, String shopName,
                                HttpDataListener<List<CollectShopResponse>> httpDataListener){
        // Searches shops by shop_name for the stored user and returns the same CollectShopResponse
        // list type as getCollectShopList.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0));
            jsonObject.put("shop_name", shopName);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            // The log tag is read from context.getClass(), so context must be non-null here; a
            // null context throws before any request is built, and that exception is not one of
            // the two caught below.
            Log.e(context.getClass().getName(),"--->" + params.toString());
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .getStore(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    //获取邮件
    public static void getEmail(Context context,
                                HttpDataListener<ResponseUserInfo> httpDataListener){
        // Requests the stored user's info, which the listener receives as a ResponseUserInfo.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0));
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .getEmail(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    //获取验证码
    public static void getEmailCode(int userId, String email,
                                    HttpDataListener<EmailVerificationCode> httpDataListener){
        // Takes the user id as an argument instead of reading preferences, and asks for a code to
        // be sent to the given email.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userId);
            jsonObject.put("email", email);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            // No Context is passed in, so the application is used.
            HttpManager.getInstance().with(XApplication.getApp()).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .getEmailCode(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    //绑定邮箱
    public static void bindEmail(Context context, String email, String code,
                                 HttpDataListener<ResponseUserInfo> httpDataListener){
        JSONObject jsonObject = new JSONObject();
        try {
            // Binds the email to the stored user; the server checks the code it mailed there. A null
            // email or code leaves that key out of the request.
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id",0));
            jsonObject.put("email", email);
            jsonObject.put("vrify_code", code);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .bindEmail(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    //邮件验证
    public static void EmailValidation(String mobile, String sendmail,
                                       String username, String iDNum ,String bankcardNumber,
                                       HttpDataListener<String> httpDataListener ){

        // Sends five identity fields with no user_id: mobile, send_mail, user_name, ID_num and
        // bank_card, each as given, so a null one is left out of the request.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile",mobile);
            jsonObject.put("send_mail",sendmail);
            jsonObject.put("user_name",username);
            jsonObject.put("ID_num",iDNum);
            jsonObject.put("bank_card",bankcardNumber);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            // As in getEmailCode, no Context is passed in, so the application is used.
            HttpManager.getInstance().with(XApplication.getApp()).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .emailValidation(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //根据邮箱地址查询绑定的用户信息
    public static void emailFind(Context context, String email,
                                 HttpDataListener<UserInfo> httpDataListener){
        // Looks up a user by email alone; no stored user_id is sent, and the listener receives a
        // UserInfo.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email",email);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .emailFind(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    //解除绑定
    public static void deleteBank(Context context, int bankId,
                                  HttpDataListener<List<BankInfoResponse>> httpDataListener) {
        // Unbinds one card: bankId is sent under card_id together with the stored user_id. The
        // listener is typed for a List<BankInfoResponse>, the same type that getBindBankInfo
        // delivers.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id",0));
            jsonObject.put("card_id",bankId);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            //解绑银行的请求
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService().deleteBank(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /*售后*/
    //撤销售后退货/取消维权
    public static void cancelRefund(Context context, int note_type,String order_sn,
                                    HttpDataListener<String> httpDataListener){
        // Cancels an after-sale request on a whole order, keyed by order_sn with the given
        // note_type.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id",XSharePrefencesManager.get("user_id", 0));
            jsonObject.put("note_type",note_type);
            jsonObject.put("order_sn",order_sn);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .cancelRefund(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //撤销维权
    public static void cancelDis(Context context, int note_type,int ordergoods_id,
                                 HttpDataListener<String> httpDataListener) {
        // Like cancelRefund, but it targets a single order item through ordergoods_id instead of
        // an order_sn, and uses the cancelDis endpoint.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id",XSharePrefencesManager.get("user_id", 0));
            jsonObject.put("note_type",note_type);
            jsonObject.put("ordergoods_id",ordergoods_id);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .cancelDis(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads refund images in a single request. First every path is turned into a form part in
     * one map; then one upload is sent with params holding only act. The whole map is built
     * synchronously on the calling thread, because no scheduler is set on this chain.
     */
    public static void uploadRefundImgs(final Context context, List<String> refundImgPaths, @ApplyAction final String action, final HttpDataListener<UploadImgResponse> httpDataListener) {
        final WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        // A LinkedHashMap keeps the parts in the order of the paths. Two paths that share a file
        // name give the same key, so the later file replaces the earlier one while keeping the
        // first one's position.
        final Map<String, RequestBody> photos = new LinkedHashMap<>();
        // refundImgPaths must be non-null, since size() is called on it. An empty list makes no
        // request and never calls the listener. The check is needed because last() on an empty
        // sequence signals an error, and the subscribe below takes only an Action1 with no error
        // handler.
        if (refundImgPaths.size()  > 0) {
            // Each map step adds one entry and returns the same shared map. last() then passes on
            // only the final emission, so exactly one upload carries all the parts. For example,
            // three paths give one request with three parts.
            Observable
                    .from(refundImgPaths)
                    .map(new Func1<String, Map<String, RequestBody>>() {
                        @Override
                        public Map<String, RequestBody> call(String s) {
                            // The File is not checked for existence here, unlike updateUserAvatar,
                            // so a missing path still becomes a part.
                            File file = new File(s);
                            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            // The key places a closing quote and a filename attribute after
                            // uploads. For /sdcard/a.jpg the key is uploads";filename="a.jpg,
                            // which written as a quoted part name reads
                            // name="uploads";filename="a.jpg".
                            photos.put("uploads\";filename=\"" + file.getName(), requestBody);
                            return photos;
                        }
                    })
                    .last()
                    .subscribe(new Action1<Map<String, RequestBody>>() {
                        @Override
                        public void call(Map<String, RequestBody> stringRequestBodyMap) {
                            // params carries only the act value from the @ApplyAction argument;
                            // there is no user_id in this request.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("act", action);
                                String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
                                // The weak reference is read only when the map is complete. Since
                                // this runs synchronously inside uploadRefundImgs, the context
                                // parameter still holds the object at that point.
                                HttpManager.getInstance().with(contextWeakReference.get()).showProgress(false)
                                        .setObservable(RetrofitManager.getInstance()
                                                .getApiService()
                                                .uploadRefundImages(params, stringRequestBodyMap)
                                        )
                                        .setDataListener(httpDataListener);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }
    /*用户反馈*/
    public static void feedBack(Context context, String context1, String imagePath,
                                HttpDataListener<String> httpDataListener){
        // Sends feedback text from context1 under content, and imagePath under image as a plain
        // string; no file is uploaded here. The encoded params are logged before the request is
        // made.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0));
            jsonObject.put("content", context1);
            jsonObject.put("image", imagePath);
            String params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            Log.e("-----------","params:--->:" + params.toString());
            HttpManager.getInstance().with(context).showProgress(false)
                    .setObservable(RetrofitManager.getInstance()
                    .getApiService()
                    .feedBack(params)
            )
                    .setDataListener(httpDataListener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


}
