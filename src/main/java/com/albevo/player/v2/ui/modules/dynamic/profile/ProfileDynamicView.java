/*
 * Told when a first page is requested, then given each page of rows with a refresh flag, or the
 * error.
 */
package com.albevo.player.v2.ui.modules.dynamic.profile;

import com.albevo.player.v2.business.dynamic.model.DynamicListResult;

/**
 * The profile's dynamic list as ProfileDynamicPresenter reports to it.
 */
public interface ProfileDynamicView {

    /** A first page is being requested. */
    void requestData();

    void onDataLoaded(boolean isRefresh, DynamicListResult result);

    void onDataError(Throwable throwable);
}
