/*
 * Holds the server endpoints as string constants, each built by appending a fixed path to
 * BASE_URL. These are compile-time constant expressions, so the compiler inlines them into the
 * classes that read them. A change to BASE_URL therefore only reaches code that has been
 * recompiled against it.
 */
package com.a602.game602sdk.utils;

public class UrlUtils {
    /**
     * The trailing slash lets each path below be appended without its own leading slash; removing
     * it would run the host and the path together.
     */
    public static final String BASE_URL = "https://sdk.602.example/";
    public static final String SDK_INIT_URL = BASE_URL + "sdk/init";
    public static final String EXIT_INFOR_URL = BASE_URL + "sdk/exit";
    public static final String GET_CODE_URL = BASE_URL + "user/getCode";
    public static final String FAST_REGISTER_URL = BASE_URL + "user/fastRegister";
    public static final String REGEST_URL = BASE_URL + "user/register";
    public static final String PASSWORD_LOGIN_URL = BASE_URL + "user/login";
    public static final String MOBILE_LOGIN_URL = BASE_URL + "user/mobileLogin";
    public static final String FAST_LOGIN_URL = BASE_URL + "user/fastLogin";
    public static final String GET_USER_INFOR_URL = BASE_URL + "user/info";
    public static final String RESET_PASSWORD_URL = BASE_URL + "user/resetPassword";
    public static final String SET_PASSWORD_URL = BASE_URL + "user/setPassword";
    public static final String BINDING_MOBILE_URL = BASE_URL + "user/bindMobile";
    public static final String UNBINDING_MOBILE_URL = BASE_URL + "user/unbindMobile";
    public static final String TRUE_NAME = BASE_URL + "user/trueName";
    public static final String GET_NEW_MESSAGE_URL = BASE_URL + "user/newMessage";
    public static final String GET_CUS_SERVER_INFOR = BASE_URL + "sdk/customerService";
    public static final String SDK_CRASH = BASE_URL + "sdk/crash";
    public static final String GET_F_ICON_URL = BASE_URL + "sdk/iconList";
    public static final String UP_ROLE_INFOR = BASE_URL + "game/roleInfo";
    public static final String SHOW_NOTICE = BASE_URL + "sdk/notice";
    /**
     * The payment path sits under its own pay/ prefix, separate from the sdk/, user/ and game/
     * groups above.
     */
    public static final String PAY_URL = BASE_URL + "pay/index";
}
