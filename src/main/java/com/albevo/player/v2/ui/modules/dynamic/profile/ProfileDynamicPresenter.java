/*
 * Requests go through the session's dynamic data source on the work pool, and each page is turned
 * into rows on success before the view gets them with the hasMore flag. Two fields carry state
 * across pages: lastId, the cursor for the next request, and lastYear, the year of the last
 * dynamic laid out. Because lastYear is kept, a year row appears only where the year changes, even
 * across a page boundary. A refresh requests from cursor 0 and, once it succeeds, lays out again
 * from lastYear 0.
 */
package com.albevo.player.v2.ui.modules.dynamic.profile;

import com.albevo.player.v2.business.dynamic.model.DynamicListResult;
import com.albevo.player.v2.business.dynamic.model.FeedDynamic;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.business.business.dynamic.model.ImageListItemModel;
import com.albevo.sdk.business.business.dynamic.model.PersonalDynamicItemModel;
import com.albevo.sdk.business.business.dynamic.model.PersonalDynamicListModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.ArrayList;
import java.util.List;

import app.live.base.AppContext;

/**
 * Loads a user's dynamics page by page and lays them out as the profile list's rows: the owner's
 * "post" header, a year row where the year changes, and each dynamic as an image row (3) or a
 * text row (2); an empty first page shows the empty row.
 */
public class ProfileDynamicPresenter extends MvpPresenter {
    private final ProfileDynamicView view;
    /**
     * Cursor for the next page; it starts at 0, so a first call that is not a refresh still gets
     * the first page.
     */
    private int lastId;
    /**
     * Year of the last dynamic given a row; it is shared between pages and reset only by a
     * successful refresh.
     */
    private int lastYear;

    public ProfileDynamicPresenter(ProfileDynamicView view) {
        this.view = view;
    }

    public void loadDynamics(boolean isSelf, String uid, boolean refresh) {
        if (refresh) {
            // The view hears of a refresh before the request is sent.
            view.requestData();
        }
        // Read before submitting, so the request uses the cursor as it is at call time.
        int cursor = refresh ? 0 : lastId;
        getWorkPool().submit(() -> AppContext.getInstance().getSession().getDynamicDataSource()
                        .getPersonalDynamics(StringUtils.parseInt(uid, 0), cursor))
                .onSuccess(page -> {
                    List<MultiModel> rows = new ArrayList<>();
                    if (refresh) {
                        // Reset so the first dynamic of a refreshed list gets a year row, unless
                        // its year reads as 0.
                        lastYear = 0;
                        if (isSelf) {
                            // Only the owner's own list starts with the post header, and only on a
                            // refresh.
                            rows.add(new ProfileDynamicHeaderHolder.HeaderItem());
                        }
                    }
                    lastId = page.getLastId();
                    for (MultiModel item : page.getActionList()) {
                        if (item.getData() instanceof PersonalDynamicItemModel) {
                            addDynamic(rows, (PersonalDynamicItemModel) item.getData());
                        }
                    }
                    // Example: another user's empty first page gives only EmptyItem(1); the
                    // owner's gives the header followed by EmptyItem(0).
                    if (refresh && page.getActionList().isEmpty()) {
                        rows.add(new ProfileDynamicEmptyHolder.EmptyItem(isSelf ? 0 : 1));
                    }
                    view.onDataLoaded(refresh, new DynamicListResult(rows, page.getHasMore()));
                })
                .onError(error -> {
                    view.onDataError(error);
                    return true;
                })
                .apply();
    }

    private void addDynamic(List<MultiModel> rows, PersonalDynamicItemModel model) {
        int year = StringUtils.parseInt(model.getYear(), 0);
        // Example: dynamics from 2024, 2024 and 2023 give a 2024 row, two dynamics, a 2023 row,
        // then the third dynamic.
        if (year != lastYear) {
            lastYear = year;
            rows.add(new ProfileDynamicYearHolder.YearItem(lastYear));
        }
        List<String> images = new ArrayList<>();
        if (model.getImgList() != null) {
            for (MultiModel image : model.getImgList().getImg()) {
                // The image data is cast without a check, so every image entry must hold an
                // ImageListItemModel.
                images.add(((ImageListItemModel) image.getData()).getUrl());
            }
        }
        // Day and month are parsed from the model's text into ints. The dynamic counts as liked
        // only when isLike is 1.
        FeedDynamic dynamic = new FeedDynamic(String.valueOf(model.getId()), String.valueOf(model.getUid()),
                model.getContent(), StringUtils.parseInt(model.getDay(), 0), StringUtils.parseInt(model.getMonth(), 0),
                images, model.getLikeNum(), model.getCommentNum(), model.isLike() == 1);
        rows.add(new MultiModel().setMultiType(images.isEmpty() ? 2 : 3).setData(dynamic));
    }
}
