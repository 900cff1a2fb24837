/*
 * Receives a post's new like state or its deletion, each by post id.
 */
package com.albevo.player.v2.ui.modules.dynamic.home.mvp;

/**
 * A screen showing a post, as the post presenter sees it.
 */
public interface DynamicView {

    void onDynamicPraiseChanged(String dynamicId, boolean liked);

    void onDeletedDynamic(String dynamicId);
}
