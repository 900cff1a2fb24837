/*
 * Stand-in for the Qiyu/NetEase IM SDK's local anti-spam result (com.qiyukf.unicorn:unicorn), not
 * served here: the thesaurus type that matched (0 for none) and the text after replacement.
 */
package com.qiyukf.nimlib.sdk.msg.model;

public class LocalAntiSpamResult {

    private final int type;
    private final String content;

    public LocalAntiSpamResult(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
