/*
 * Holds error message templates that take an error code through %s, plus the GET and POST methods.
 */
package com.talvetra.medialog.api;

public class Constant {

    public static final String ERROR_FORMAT_1 = "错误码：%s,请求地址错误";
    public static final String ERROR_FORMAT_2 = "错误码：%s,网络请求失败，请稍后重试";
    public static final String ERROR_FORMAT_3 = "错误码：%s,当前网络不可用，请检查";

    public enum HttpMethod {
        GET,
        POST
    }

}
