/*
 * One read-only entry of a message-center list: name, icon, link, content text, timeline and an
 * unread value, all Strings exposed only through getters.
 */
package com.albevo.sdk.business.repository.msg.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class MsgCenterEntity implements Entity {
    private static final long serialVersionUID = 3386952240677218003L;
    private String content;

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getTimeline() {
        return timeline;
    }

    public String getUnread() {
        return unread;
    }

    private String icon;
    private String link;
    private String name;
    private String timeline;
    /**
     * The unread value is text, not a count; callers must parse it and treat null as absent.
     */
    private String unread;
}
