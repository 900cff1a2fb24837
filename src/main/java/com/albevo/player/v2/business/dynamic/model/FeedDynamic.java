package com.albevo.player.v2.business.dynamic.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;

/**
 * An item of a user's dynamic list on the profile page.
 */
public class FeedDynamic implements MultiData {
}
