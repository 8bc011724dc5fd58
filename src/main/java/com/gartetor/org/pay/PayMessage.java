/*
 * Payment request holder that adds billing index, uri, file and max time to the basic four fields.
 */
package com.gartetor.org.pay;

public class PayMessage {

	public String payCode;
	public String price;
	public String userId;
	public String orderInfo;
	public String billingIndex;
	public String uri;
	public String file;
	public String maxTime;
}
