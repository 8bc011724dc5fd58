/*
 * Holds a payment request's code, price, user id and order info as public strings.
 */
package com.gartetor.org.common;

public class PayMessage {
	public String payCode;
	public String price;
	public String userId;
	public String orderInfo;
}
