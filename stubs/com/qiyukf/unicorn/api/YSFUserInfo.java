/*
 * Stand-in for the Qiyu customer-service SDK's user info (com.qiyukf.unicorn:unicorn), which no
 * registry here serves. It holds the user id and the JSON data the app sets.
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
