/*
 * Stand-in for the Qiyu customer-service SDK's consult source (com.qiyukf.unicorn:unicorn), which no
 * registry here serves: the page a conversation is started from.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
