/*
 * Stand-in for the Qiyu customer-service SDK's options (com.qiyukf.unicorn:unicorn), which no
 * registry here serves. It holds the UI customization the app sets.
 */
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public UICustomization uiCustomization;
}
