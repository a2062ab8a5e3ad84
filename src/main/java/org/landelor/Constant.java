/*
 * Holds a single static server address string.
 */
package org.landelor;

public class Constant {
	public static final String server_url = "https://msp.alipay.com/x.htm";
}
