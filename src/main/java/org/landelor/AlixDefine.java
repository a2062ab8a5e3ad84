/*
 * Collects string constants for the payment exchange: parameter names such as partner, sign,
 * sign_type, action and device identifiers, plus the separator used between key/value pairs.
 */
package org.landelor;

/**
 * static define map
 * */
final class AlixDefine {
    public static final String URL = "URL";
    /**
     * Separator placed between key="value" pairs, matching the "&" joins in Alipay's order string.
     */
    public static final String split = "&";
    public static final String VERSION = "version";
    public static final String charset = "charset";
    public static final String sign_type = "sign_type";
    public static final String sign = "sign";
    public static final String partner = "partner";
    public static final String AlixPay = "AlixPay";
    public static final String action = "action";
    public static final String actionUpdate = "update";
    public static final String SID = "sid";
    public static final String data = "data";
    public static final String KEY = "key";
    public static final String USER_AGENT = "user_agent";
    public static final String IMEI = "imei";
    public static final String IMSI = "imsi";
    public static final String DEVICE = "device";
    public static final String platform = "platform";
}
