/*
 * Holds one batch of top-level comments as CommentItemEntity rows, together with a lastId string;
 * both stay null when the response omits them.
 */
package com.albevo.sdk.business.repository.comments;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * Description : 评论
 */

public class CommentEntity implements Entity {
    private static final long serialVersionUID = -7284291603232581623L;

    private List<CommentItemEntity> rows;

    private String lastId;

    public String getLastId() {
        return lastId;
    }

    public List<CommentItemEntity> getRows() {
        return rows;
    }
}
