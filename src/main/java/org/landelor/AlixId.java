package org.landelor;

/**
 * handler id define
 * */
public final class AlixId {
    // the base id
    public final static int BASE_ID = 0;

    // the id for requesting alipay
    public final static int RQF_PAY = BASE_ID + 1;

    // the id for install check
    public final static int RQF_INSTALL_CHECK = BASE_ID + 2;
}
