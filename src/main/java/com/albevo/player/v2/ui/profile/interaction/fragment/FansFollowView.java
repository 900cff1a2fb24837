package com.albevo.player.v2.ui.profile.interaction.fragment;

import com.albevo.player.v2.business.user.model.FollowPage;
import com.albevo.sdk.app.ui.common.DataLoadListener;

/**
 * The fans or follows list, told each loaded page.
 */
public interface FansFollowView extends DataLoadListener<FollowPage> {
}
