/*
 * Holds the endpoint addresses, each built by appending a path to BASE_URL, and two pay-type code
 * strings; changing BASE_URL moves every endpoint.
 */
package com.ma.s602.sdk.entiy;

public class S6NetUrl {
    public static final String BASE_URL = "https://unisdk.example/";
    public static final String INIT = BASE_URL + "init";
    public static final String CHECK_UID = BASE_URL + "checkUid";
    public static final String CREATE_ORDER = BASE_URL + "createOrder";
    public static final String QUERY_ORDER = BASE_URL + "queryOrder";
    public static final String LOG = BASE_URL + "log";
    public static final String CUT_PAY = BASE_URL + "paycenter";


    public static final String PAYTYPE_ALI = "1003";
    public static final String PAYTYPE_WX = "1002";
}
