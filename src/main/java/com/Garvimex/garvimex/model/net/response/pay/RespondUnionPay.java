/*
 * A pay response body type that adds no fields or behaviour to its base class.
 */
package com.Garvimex.garvimex.model.net.response.pay;

public class RespondUnionPay extends BasePayResponse{

}
