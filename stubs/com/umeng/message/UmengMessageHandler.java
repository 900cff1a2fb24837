/*
 * Stand-in for Umeng Push (com.umeng.umsdk:push), which no registry here serves. Push is a
 * service that is not rebuilt; the app only tells the handler that its channel is set up.
 */
package com.umeng.message;

public class UmengMessageHandler {
    public static boolean isChannelSet;
}
