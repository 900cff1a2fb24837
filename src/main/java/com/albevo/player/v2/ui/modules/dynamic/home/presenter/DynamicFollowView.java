package com.albevo.player.v2.ui.modules.dynamic.home.presenter;

/**
 * A screen whose dynamics DynamicFollowPresenter changes; the row is already gone from its list
 * when a delete is sent.
 */
public interface DynamicFollowView {
}
