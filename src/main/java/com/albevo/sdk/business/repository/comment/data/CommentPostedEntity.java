/*
 * Holds the comment id the server returns after a comment is posted; a missing id key leaves it at
 * 0.
 */
package com.albevo.sdk.business.repository.comment.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * Description : 发布评论成功 服务端返回的评论ID
 */

public class CommentPostedEntity implements Entity {
    private static final long serialVersionUID = -7876901832844052959L;
    private int id;

    public int getId() {
        return id;
    }
}
