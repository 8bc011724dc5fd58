/*
 * Holds a ZFB payment request's code, price, user id and order info as strings.
 */
package com.gartetor.org.pay;

public class ZFBMessage {
	public String payCode;
	public String price;
	public String userId;
	public String orderInfo;
}
