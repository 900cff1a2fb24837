/*
 * Holds one batch of child comments as rows, together with the lastId string sent alongside them;
 * either is null when its key is missing.
 */
package com.albevo.sdk.business.repository.comments;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * Description : 评论子级模型
 */

public class CommentChildEntity implements Entity {
    private static final long serialVersionUID = -8817515088156657982L;
    private List<CommentChildItemEntity> rows;
    private String lastId;

    public String getLastId() {
        return lastId;
    }

    public List<CommentChildItemEntity> getRows() {
        return rows;
    }
}
