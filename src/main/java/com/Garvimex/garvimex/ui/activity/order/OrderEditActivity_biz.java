/*
 * Fetches the order-edit data and submits orders to the order server. Each request is a GET whose
 * JSON payload is URL-encoded as UTF-8 into the reqData query parameter and queued on the shared
 * Volley queue. Each outcome is reported to the owning OrderEditActivity_2 as a Message posted to
 * its handler, and the message code tells the activity which case occurred. submitOrder flattens a
 * RespondOrderEdit into the goods, sendStyle and remarks strings before sending it.
 * parseRspOrderEdit2Vo builds a value object from the same response shape.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.http.volley.RequestManager;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondCartInfo;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondOperCarts;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondOrderEdit;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondOrderEditVo;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondShippings;
import com.Garvimex.garvimex.model.net.response.cartorders.ShoppingCartListResponse_2;
import com.Garvimex.garvimex.model.net.response.cartorders.ShoppingOrderListResponse;
import com.Garvimex.garvimex.model.net.response.cartorders.ShoppingOrderVo;
import com.Garvimex.garvimex.model.net.response.cartorders.goodsdetail;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderEditActivity_biz {
    protected OrderEditActivity_2 mContext;
	protected String TAG = "...............OrderEditActivity_biz.............";
  
    protected RequestQueue requestQueue;
    protected Handler handler;
    /**
     * The handler is read once here, so the activity's mhandler must already be set when this
     * object is built, and replacing it later does not redirect messages.
     */
    public OrderEditActivity_biz(OrderEditActivity_2 mContext){
        this.mContext = mContext;
        requestQueue =  RequestManager.getRequestQueue();
        handler = mContext.mhandler;
    };
    
    /**
     * The payload is encoded with URLEncoder, which can throw UnsupportedEncodingException, so the
     * checked exception is passed up to getItem. GsonRequest parses the reply body into
     * ShoppingCartListResponse_2 before the listener runs.
     */
    public void getItems(Response.Listener<ShoppingCartListResponse_2> listener, Response.ErrorListener errorListener,JSONObject obj) throws Exception{
        Log.e("------Test------", "2222222222222222");
        String url =  

        "https://shop.example:8041/xtd/app-order/order/submitCarts.do?reqData=" + (URLEncoder.encode(obj.toString(),"UTF-8"));   

        Log.e("URl---------->:",url);
        GsonRequest<ShoppingCartListResponse_2> getItemsRequest = new GsonRequest<ShoppingCartListResponse_2>(Request.Method.GET, url,
        		ShoppingCartListResponse_2.class, listener, errorListener){   
        };  
        requestQueue.add(getItemsRequest);
       
    }

    /**
     * There are four outcomes. A reply that parses but is not successful posts 120000002 with the
     * server message. An HTTP error reply, where networkResponse is set, posts 120000002 with the
     * cart-list failure string. No reply at all posts 120000002 with the network-error string. An
     * exception while building the request posts 120000003 with no payload.
     */
    public void getItem(JSONObject obj) {
        try {
			getItems(new Response.Listener<ShoppingCartListResponse_2>() {
				@Override
				public void onResponse(ShoppingCartListResponse_2 response) {
			        if(!response.isSuccessed()){
			            getItemsFailed(response.getRespmessage());
			        } else {
			        	getItemsSuccess(response);
			            System.out.println("@#$@#$@#$!#@%!              get ShoppingCartListResponse_2");
			        }
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
			        if(error.networkResponse != null){
			            getItemsFailed(mContext.getString(R.string.toast_get_shoppingcart_list_fail));
			        } else {
			        	getItemsFailed(mContext.getString(R.string.toast_network_error));
			        	error.printStackTrace();
			        }
				}
			},obj);
		} catch (Exception e) {
			e.printStackTrace();
			parseItemFailed();
		}       
    }
    
	/**
	 * Only the response body is forwarded, under code 120000001, so the activity receives a
	 * RespondOrderEdit rather than the wrapper.
	 */
	private void getItemsSuccess(ShoppingCartListResponse_2 resp) {
		RespondOrderEdit data = resp.getRespbody();
		Message msg = new Message();
		msg.what = 120000001;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	private void getItemsFailed(String data) {
		Message msg = new Message();
		msg.what = 120000002;
		msg.obj = data;
		handler.sendMessage(msg);
	}
	
	private void parseItemFailed(){
		Message msg = new Message();
		msg.what = 120000003;
		handler.sendMessage(msg);
	}
	
	/**
	 * Creates one goodsdetail per seller cart and puts the caller's addressId in the value object.
	 * For example, seller 7 holding goods 12 with quantity 3 and goods 15 with quantity 1 yields
	 * goods ["12-3", "15-1"]. goodsdetail.getGoods() and vo.getGoodsgroup() must return lists that
	 * already exist.
	 */
	public RespondOrderEditVo parseRspOrderEdit2Vo(RespondOrderEdit resp, int userId, int addressId){
		RespondOrderEditVo vo = new RespondOrderEditVo();
		resp.getAddress();
		List<RespondOperCarts> opercarts = resp.getOperCarts();
		vo.setAddress_id(addressId);
		vo.setUser_id(userId);
		for(int i = 0; i<opercarts.size(); i++){
			goodsdetail gsdetail = new goodsdetail();
			gsdetail.setSeller_id(opercarts.get(i).getSeller_id());
			// each entry is "goodsId-goodsNumber"
			for(int j = 0; j<opercarts.get(i).getCartinfo().size(); j++){
				int goodsId = opercarts.get(i).getCartinfo().get(j).getGoods_id();
				int goodsNumber = opercarts.get(i).getCartinfo().get(j).getGoods_number();
				gsdetail.getGoods().add(new String(goodsId+"-"+goodsNumber));
			}
			vo.getGoodsgroup().add(gsdetail);
		}
		return vo;
	}
	
	/**
	 * address_id falls back to 0 when the response has no address. Across all carts, goods 12 with
	 * quantity 3 and goods 15 with quantity 1 become "12,3-15,1".
	 */
	public void submitOrder(RespondOrderEdit resp, int userId, ArrayList<String> userRemark,ArrayList<Integer> userSellerId,TranDeliverMedia media) throws UnsupportedEncodingException, JSONException{
		JSONObject obj = new JSONObject();
		obj.put("user_id", userId);
		obj.put("address_id", resp.getAddress() == null ? 0 : resp.getAddress().getAddress_id());
		int addid = 0;
		int shipid = 0;
		int goodsId = 0, goodsNumber = 0;
		String goodsParam = "";
		String sendStyle = "";
		String remarks = "";
		// goods: "goodsId,goodsNumber" pairs joined by '-'
		for (int j = 0; j < resp.getOperCarts().size(); j++) {
			for(int k = 0; k < resp.getOperCarts().get(j).getCartinfo().size(); k++){
				goodsId = resp.getOperCarts().get(j).getCartinfo().get(k).getGoods_id();
				goodsNumber = resp.getOperCarts().get(j).getCartinfo().get(k).getGoods_number();
				goodsParam += goodsId+ ","+goodsNumber + "-";
			}
		}
		// The trailing '-' is cut off here, so at least one cart line is required. With no lines,
		// substring(0, -1) throws StringIndexOutOfBoundsException.
		obj.put("goods", goodsParam.substring(0, goodsParam.length()-1));
		// sendStyle: "sellerId,shippingId" pairs; the chosen delivery overrides the preselected one
		for(int x = 0; x < resp.getOperCarts().size(); x++){
			// shipid is reset for each seller, so a seller with no selected shipping sends 0. If
			// several shippings are marked selected, the last one wins. A matching media entry
			// overrides the selection, so seller 7 with shipping 3 gives "7,3".
			addid = resp.getOperCarts().get(x).getSeller_id();
			shipid = 0;
			for(int y = 0; y < resp.getOperCarts().get(x).getShippings().size(); y++){
				if(resp.getOperCarts().get(x).getShippings().get(y).getIs_selected() == 1){
					shipid = resp.getOperCarts().get(x).getShippings().get(y).getShipping_id();
				}
			}
			if(media != null && media.sellerId == addid){
				shipid = media.shipping_id;
			}
			sendStyle += addid + "," + shipid + "-";	
		}
        obj.put("sendStyle", sendStyle.substring(0, sendStyle.length()-1));
        // Remarks pair userSellerId[z] with userRemark[z], so userSellerId needs at least as many
        // entries as userRemark. A non-null but empty list makes the trim throw. A null list sends
        // an empty string.
        if(userRemark != null){
			for(int z = 0; z<userRemark.size(); z++){
				remarks += userSellerId.get(z)+","+userRemark.get(z)+"-";
			}
			remarks = remarks.substring(0,remarks.length()-1);
        }
        obj.put("remarks", remarks);
        Log.e("3333333", "提交订单："+obj.toString());
      String url =  "https://shop.example:8041/xtd/app-order/order/addOrders.do?reqData=" + (URLEncoder.encode(obj.toString(),"UTF-8"));
      Log.e("3333333", "提交订单："+"url"+url);
        // Failures are mapped the same way as in getItem, under code 120000002. Success goes
        // through getOrderSuccess instead.
        GsonRequest<ShoppingOrderListResponse> getOrderRequest = new GsonRequest<ShoppingOrderListResponse>(Request.Method.GET, url,
        		ShoppingOrderListResponse.class, new Response.Listener<ShoppingOrderListResponse>() {
					@Override
					public void onResponse(ShoppingOrderListResponse resp) {
						Log.e("3333333", "get ShoppingOrder Successed");
						if(!resp.isSuccessed()){
							getItemsFailed(resp.getRespmessage());
						} else {
			        		getOrderSuccess(resp);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("get ShoppingOrder Failed");
						if(error.networkResponse != null){
				            getItemsFailed(mContext.getString(R.string.toast_get_shoppingcart_list_fail));
				        } else {
				        	getItemsFailed(mContext.getString(R.string.toast_network_error));
				        	error.printStackTrace();
				        }
					}
				}){    
            };  
        requestQueue.add(getOrderRequest);
	}
	
    /**
     * Forwards the order body under code 120000004, which is distinct from the cart-load success
     * code.
     */
    public void getOrderSuccess(ShoppingOrderListResponse resp) {
    	System.out.println(resp);
		ShoppingOrderVo data = resp.getRespbody();
		Message msg = new Message();
		msg.what = 120000004;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	public void reSubmitShoppingCart() {
		
	}
   
}
