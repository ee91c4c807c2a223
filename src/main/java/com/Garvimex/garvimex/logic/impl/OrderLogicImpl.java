/*
 * Turns order, cart, recharge, bonus and payment requests into asynchronous calls on an
 * IOrderHttpAdapter, and reports each outcome through sendMessage with an integer message code.
 * Each public method follows one path. It starts the request with a success listener and an error
 * listener. A reply whose isSuccessed() is false sends the server's own message to that method's
 * failure helper, and a successful reply sends its body, sometimes wrapped in value objects, to
 * the success helper. Volley errors, and exceptions thrown while starting the request, become
 * localized failure text looked up through mContext, so onCreated and setOrderHttpAdapter must
 * both run before any request.
 */
package com.Garvimex.garvimex.logic.impl;

import android.content.Context;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.IOrderHttpAdapter;
import com.Garvimex.garvimex.logic.IOrderLogic;
import com.Garvimex.garvimex.model.net.base.BaseResponse;
import com.Garvimex.garvimex.model.net.response.AlipayRechargeResponse;
import com.Garvimex.garvimex.model.net.response.LoginResponse;
import com.Garvimex.garvimex.model.net.response.OrderAddResponse;
import com.Garvimex.garvimex.model.net.response.OrderDetailResponse;
import com.Garvimex.garvimex.model.net.response.OrderInfoResponse;
import com.Garvimex.garvimex.model.net.response.OrderListResponse;
import com.Garvimex.garvimex.model.net.response.RechargeItemListResponse;
import com.Garvimex.garvimex.model.net.response.ResponseOrder;
import com.Garvimex.garvimex.model.net.response.ResponseRechargeItem;
import com.Garvimex.garvimex.model.net.response.ResponseWxPayRecharge;
import com.Garvimex.garvimex.model.vo.OrderVo;
import com.Garvimex.garvimex.model.vo.RechargeItemVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartVo;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlera.xbox.framework.core.logic.BaseLogic;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderLogicImpl extends BaseLogic implements IOrderLogic {
    /**
     * Set by onCreated and read only to look up failure strings; it stays null until onCreated
     * runs, so any failure before that would fail on the lookup itself.
     */
    private Context mContext;

    @Override
    public void onCreated(Context c) {
        mContext = c;
    }

    @Override
    public void getOrders(final int category, int page) {
        // The category is captured as a final value so both listeners can pick the matching pair
        // of success and failure codes when the reply arrives later.
        try{
            orderHttpAdapter.getOrders(category, page,
                    new Response.Listener<OrderListResponse>() {
                        @Override
                        public void onResponse(OrderListResponse response) {
                            // A reply that arrived but reports failure carries its own text, which
                            // is passed on as is instead of a local string.
                            if (!response.isSuccessed()){
                                getOrderListFailed(category, response.getRespmessage());
                                return;
                            }
                            getOrderListSuccess(category, response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A non-null networkResponse means the server answered with an error
                            // status, so the order-list failure text is used. Null means no reply
                            // arrived at all, for example on a timeout or with no connection, so
                            // the generic network text is used.
                            if (volleyError.networkResponse != null){
                                getOrderListFailed(category, mContext.getString(R.string.toast_get_order_list_fail));
                            } else {
                                getOrderListFailed(category, mContext.getString(R.string.toast_network_error));
                            }
                        }
                    });

        } catch (Exception e){
            // Reached when starting the request throws, for instance when no adapter was set; this
            // is reported the same way as a missing reply.
            e.printStackTrace();
            getOrderListFailed(category, mContext.getString(R.string.toast_network_error));
        }

    }

    /**
     * Wraps each ResponseOrder of the body in an OrderVo, keeping the server's order, then sends
     * the list under the code for the category.
     */
    private void getOrderListSuccess(int category, OrderListResponse response){
        // The body is cast to ArrayList, so the adapter's parsing has to produce an ArrayList
        // rather than some other List type.
        ArrayList<ResponseOrder> responseOrderList = (ArrayList<ResponseOrder>) response.getRespbody();
        ArrayList<OrderVo> orderVoList = new ArrayList<OrderVo>();
        for (ResponseOrder responseOrder : responseOrderList){
            OrderVo order = new OrderVo(responseOrder);
            orderVoList.add(order);
        }

        // Only categories 0, 1, 3, 4 and 6 have codes. For any other value, such as 2 or 5, the
        // converted list is dropped and no message is sent.
        if (category == 0){
            sendMessage(80000035, orderVoList);
        } else if (category == 1){
            sendMessage(80000033, orderVoList);
        } else if (category == 3){
            sendMessage(80000015, orderVoList);
        } else if (category == 4){
            sendMessage(80000013, orderVoList);
        } else if (category == 6){
            sendMessage(80000017, orderVoList);
        }
    }

    /**
     * Uses the same category set as the success path, with each failure code one above its success
     * code (category 0 sends 80000036 against 80000035). Other categories report nothing, so a
     * caller waiting on them never hears back.
     */
    private void getOrderListFailed(int category, String message){
        if (category == 0){
            sendMessage(80000036, message);
        } else if (category == 1){
            sendMessage(80000034, message);
        } else if (category == 3){
            sendMessage(80000016, message);
        } else if (category == 4){
            sendMessage(80000014, message);
        } else if (category == 6){
            sendMessage(80000018, message);
        }
    }

    @Override
    public void addOrder(List<ShoppingCartVo> shoppingCartList) {
        try{
            // The cart entries go out as a new order; on success the raw response body is passed
            // on without conversion.
            orderHttpAdapter.addOrder(shoppingCartList,
                    new Response.Listener<OrderAddResponse>() {
                        @Override
                        public void onResponse(OrderAddResponse addCartResponse) {
                            if (!addCartResponse.isSuccessed()){
                                addFailed(addCartResponse.getRespmessage());
                                return;
                            }
                            addSuccess(addCartResponse);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Same split as getOrders: a server error status gives the add-order
                            // text, and no reply gives the network text.
                            if (volleyError.networkResponse != null){
                                addFailed(mContext.getString(R.string.toast_add_order_fail));
                            }else{
                                addFailed(mContext.getString(R.string.toast_network_error));
                            }
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
            addFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    private void addSuccess(OrderAddResponse response){
        sendMessage(80000001, response.getRespbody());
    }

    private void addFailed(String message){
        sendMessage(80000002, message);
    }

    @Override
    public void cancelOrder(int orderId) {
        try{
            // Cancels by id; the OrderDetailResponse body of a successful cancel is passed on
            // unconverted.
            orderHttpAdapter.cancelOrder(orderId,
                    new Response.Listener<OrderDetailResponse>() {
                        @Override
                        public void onResponse(OrderDetailResponse response) {
                            if (!response.isSuccessed()){
                                cancelOrderFailed(response.getRespmessage());
                                return;
                            }
                            cancelOrderSuccess(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            if (volleyError.networkResponse != null){
                                // A server error status gives the cancel-specific text; a missing
                                // reply falls through to the network text below.
                                cancelOrderFailed(mContext.getString(R.string.toast_cancel_order_fail));
                            }else{
                                cancelOrderFailed(mContext.getString(R.string.toast_network_error));
                            }
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
            cancelOrderFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    private void cancelOrderSuccess(OrderDetailResponse response){
        sendMessage(80000007, response.getRespbody());
    }

    private void cancelOrderFailed(String message){
        sendMessage(80000008, message);
    }

    @Override
    public void submitOrder(OrderVo order, int cartNumber, List<ShoppingCartVo> shoppingCartList) {
        try{
            // Sends the order, the cart count and the cart entries in one request.
            orderHttpAdapter.submitOrder(order, cartNumber, shoppingCartList,
                    new Response.Listener<OrderInfoResponse>() {
                        @Override
                        public void onResponse(OrderInfoResponse response) {
                            if (!response.isSuccessed()){
                                submitFailed(response.getRespmessage());
                                return;
                            }
                            submitSuccess(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            if (volleyError.networkResponse != null){
                                submitFailed(mContext.getString(R.string.toast_submit_order_fail));
                            }else{
                                submitFailed(mContext.getString(R.string.toast_network_error));
                            }
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
            submitFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    private void submitSuccess(OrderInfoResponse response){
        // The order info inside the body is converted to an OrderVo. getRespbody().getOrderInfo()
        // is read without a check, so a successful reply must carry order info.
        sendMessage(80000005, new OrderVo(response.getRespbody().getOrderInfo()));
    }

    private void submitFailed(String message){
        sendMessage(80000006, message);
    }

    @Override
    public void changeAddress(int addressId, float orderId) {
        try{
            // The address id and order id are handed to the adapter unchanged; the reply body is
            // passed on as is on success.
            orderHttpAdapter.changeAddress(addressId, orderId,
                    new Response.Listener<OrderAddResponse>() {
                        @Override
                        public void onResponse(OrderAddResponse response) {
                            if (!response.isSuccessed()){
                                changeAddressFailed(response.getRespmessage());
                                return;
                            }
                            changeAddressSuccess(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Unlike the methods above, every Volley error here, whether or not
                            // the server answered, gets the network error text.
                            changeAddressFailed(mContext.getString(R.string.toast_network_error));
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
            changeAddressFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    private void changeAddressSuccess(OrderAddResponse response){
        sendMessage(80000011, response.getRespbody());
    }

    private void changeAddressFailed(String message){
        sendMessage(80000012, message);
    }

    /**
     * Does the actual HTTP work. It is injected through the setter and used by every request
     * method without a null check, so it must be set first.
     */
    private IOrderHttpAdapter orderHttpAdapter;

    public IOrderHttpAdapter getOrderHttpAdapter() {
        return orderHttpAdapter;
    }

    public void setOrderHttpAdapter(IOrderHttpAdapter orderHttpAdapter) {
        this.orderHttpAdapter = orderHttpAdapter;
    }

    @Override
    public void getRechargeItem() {
        try{
            // Takes no arguments; the reply is a list of recharge items converted in
            // getRechargeItemListSuccess.
            orderHttpAdapter.getRechargeItemList(
                    new Response.Listener<RechargeItemListResponse>() {
                        @Override
                        public void onResponse(RechargeItemListResponse rechargeItemListResponse) {
                            if (!rechargeItemListResponse.isSuccessed()){
                                getRechargeItemListFailed(rechargeItemListResponse.getRespmessage());
                                return;
                            }
                            getRechargeItemListSuccess(rechargeItemListResponse);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            getRechargeItemListFailed(mContext.getString(R.string.toast_network_error));
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
            getRechargeItemListFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    private void getRechargeItemListSuccess(RechargeItemListResponse response){
        // getRespbody already returns an ArrayList here, so unlike the order list no cast is
        // involved.
        ArrayList<ResponseRechargeItem> responseRechargeItems = response.getRespbody();
        ArrayList<RechargeItemVo> rechargeItemLists = new ArrayList<RechargeItemVo>();
        // Each item becomes a RechargeItemVo in server order; an empty body still yields an empty
        // list that is sent.
        for (ResponseRechargeItem responseRechargeItem : responseRechargeItems){
            RechargeItemVo rechargeItem = new RechargeItemVo(responseRechargeItem);
            rechargeItemLists.add(rechargeItem);
        }
        sendMessage(80000019, rechargeItemLists);
    }

    private void getRechargeItemListFailed(String message){
        sendMessage(80000020, message);
    }

    @Override
    public void getBonus() {
        try{
            // Bonus entries come back in the same RechargeItemListResponse shape as recharge items
            // and are converted the same way; only the message codes differ.
            orderHttpAdapter.getBonusList(
                    new Response.Listener<RechargeItemListResponse>() {
                        @Override
                        public void onResponse(RechargeItemListResponse rechargeItemListResponse) {
                            if (!rechargeItemListResponse.isSuccessed()){
                                getBonusListFailed(rechargeItemListResponse.getRespmessage());
                                return;
                            }
                            getBonusListSuccess(rechargeItemListResponse);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            getBonusListFailed(mContext.getString(R.string.toast_network_error));
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
            getBonusListFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    /**
     * Same conversion as getRechargeItemListSuccess, including sending an empty list when the body
     * has no entries.
     */
    private void getBonusListSuccess(RechargeItemListResponse response){
        ArrayList<ResponseRechargeItem> responseBonusItems = response.getRespbody();
        ArrayList<RechargeItemVo> bonusItemList = new ArrayList<RechargeItemVo>();
        for (ResponseRechargeItem responseBonusItem : responseBonusItems){
            RechargeItemVo bonusItem = new RechargeItemVo(responseBonusItem);
            bonusItemList.add(bonusItem);
        }
        sendMessage(80000021, bonusItemList);
    }

    private void getBonusListFailed(String message){
        sendMessage(80000022, message);
    }

    @Override
    public void alipayOrder(String orderNo) {
        try{
            // Only success or failure matters here: the BaseResponse body is not read, so success
            // sends an empty message with no payload.
            orderHttpAdapter.alipayOrder(orderNo,
                    new Response.Listener<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            if (!response.isSuccessed()){
                                alipayOrderFailed(response.getRespmessage());
                                return;
                            }
                            alipayOrderSuccess();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            alipayOrderFailed(mContext.getString(R.string.toast_network_error));
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
            alipayOrderFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    private void alipayOrderSuccess(){
        sendEmptyMessage(80000023);
    }

    private void alipayOrderFailed(String message){
        sendMessage(80000024, message);
    }

    @Override
    public void alipayRecharge(int money) {
        try{
            // The amount is passed through as given. The AlipayRechargeResponse body is ignored,
            // and success is signalled by an empty message.
            orderHttpAdapter.alipayRecharge(money,
                    new Response.Listener<AlipayRechargeResponse>() {
                        @Override
                        public void onResponse(AlipayRechargeResponse response) {
                            if (!response.isSuccessed()){
                                alipayRechargeFailed(response.getRespmessage());
                                return;
                            }
                            alipayRechargeSuccess();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            alipayRechargeFailed(mContext.getString(R.string.toast_network_error));
                        }
                    });

        } catch (Exception e){
            e.printStackTrace();
            alipayRechargeFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    private void alipayRechargeSuccess(){
        sendEmptyMessage(80000025);
    }

    private void alipayRechargeFailed(String message){
        sendMessage(80000026, message);
    }

    @Override
    public void payByBalance(String orderNo) {
        try{
            // A successful payment returns account data typed as a LoginResponse, which
            // payByBalanceSuccess uses to update stored values.
            orderHttpAdapter.payByBalance(orderNo,
                    new Response.Listener<LoginResponse>() {
                        @Override
                        public void onResponse(LoginResponse response) {
                            if (!response.isSuccessed()){
                                payByBalanceFailed(response.getRespmessage());
                                return;
                            }
                            payByBalanceSuccess(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            payByBalanceFailed(mContext.getString(R.string.toast_network_error));
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
            payByBalanceFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    private void payByBalanceSuccess(LoginResponse response){
        // Stores the points first and the balance second, then sends the empty success message, so
        // any receiver of that message already sees both values stored.
        XSharePrefencesManager.put("score", response.getRespbody().getPay_points());
        // Grouping is turned off so the stored text has no thousands separators: 12345.5 becomes
        // "12345.5" rather than "12,345.5". The default locale's decimal sign and its limit of
        // three fraction digits still apply.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        String balance = numberFormat.format(response.getRespbody().getUser_money());
        XSharePrefencesManager.put("balance", balance);
        sendEmptyMessage(80000027);
    }

    private void payByBalanceFailed(String message){
        sendMessage(80000028, message);
    }

    @Override
    public void wxPayRecharge(String rechargeNo) {
        try {
            // Success is judged only by a non-null reply, not by isSuccessed(); a null reply is
            // reported as a network failure.
            orderHttpAdapter.wxPayRecharge(rechargeNo,
                    new Response.Listener<ResponseWxPayRecharge>() {
                        @Override
                        public void onResponse(ResponseWxPayRecharge wxPayRecharge) {
                            if (wxPayRecharge == null) {
                                wxPayRechargeFailed(mContext.getString(R.string.toast_network_error));
                                return;
                            }
                            wxPayRechargeSuccess(wxPayRecharge);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            wxPayRechargeFailed(mContext.getString(R.string.toast_network_error));
                        }
                    });
        } catch (Exception e) {
            // This catch reports the failure without printing the stack trace, unlike the earlier
            // methods.
            wxPayRechargeFailed(mContext.getString(R.string.toast_network_error));
        }

    }

    /**
     * Sends the whole response object as the payload rather than a body extracted from it.
     */
    private void wxPayRechargeSuccess(ResponseWxPayRecharge wxPayRecharge) {
        if (wxPayRecharge == null) {
            return;
        }
        sendMessage(80000031, wxPayRecharge);
    }

    private void wxPayRechargeFailed(String message) {
        sendMessage(80000032, message);
    }

    @Override
    public void wxPayOrder(String orderNo) {
        try {
            // Mirrors wxPayRecharge for an existing order number, with its own pair of codes and
            // the same ResponseWxPayRecharge reply type.
            orderHttpAdapter.wxPayOrder(orderNo,
                    new Response.Listener<ResponseWxPayRecharge>() {
                        @Override
                        public void onResponse(ResponseWxPayRecharge wxPayRecharge) {
                            if (wxPayRecharge == null) {
                                wxPayOrderFailed(mContext.getString(R.string.toast_network_error));
                                return;
                            }
                            wxPayOrderSuccess(wxPayRecharge);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            wxPayOrderFailed(mContext.getString(R.string.toast_network_error));
                        }
                    });
        } catch (Exception e) {
            wxPayOrderFailed(mContext.getString(R.string.toast_network_error));
        }

    }

    /**
     * Like wxPayRechargeSuccess, a null argument returns without sending anything; otherwise the
     * whole object is sent.
     */
    private void wxPayOrderSuccess(ResponseWxPayRecharge wxPayRecharge) {
        if (wxPayRecharge == null) {
            return;
        }
        sendMessage(80000029, wxPayRecharge);
    }

    private void wxPayOrderFailed(String message) {
        sendMessage(80000030, message);
    }
}
