/*
 * Static payment settings shared across the app; ResultChecker reads RSA_ALIPAY_PUBLIC from here.
 */
package org.landelor;

/**
 * The partner settings of the Alipay payment: the pay pages fill them from the order.
 */
public class PartnerConfig {
	public static String PARTNER = "";
	public static String SELLER = "";
	public static String RSA_PRIVATE = "";
	public static String RSA_ALIPAY_PUBLIC = "";
	public static String NOTIFY_URL = "";
}
