/*
 * Plain mutable bean with two strings, code and mobile, reached only through getters and setters.
 * Both stay null until set.
 */
package com.albevo.sdk.basic.third.solution.base;

/**
 * Login payload sent to the account system as JSON (ext_info): the phone and its SMS code, or the
 * code a third-party channel returned.
 */
public class ExtInfo {
    private String code;
    private String mobile;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
