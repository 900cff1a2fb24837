/*
 * Handles taps and deletions for the profile's list of posts, on top of MultiAdapter. onItemClick
 * checks expired FeedDynamic items first: their publisher is offered a delete confirmation, and
 * anyone else sees a toast. Other taps branch on view type: 0 opens the edit route, 3 opens a
 * multi-image preview, 4 opens the video screen, and any other type opens the detail route when
 * the data is a FeedDynamic. A confirmed delete removes the row locally, then reports the item's
 * ugcCode through DeleteListener, which the fragment passes on to its presenter.
 */
package com.albevo.player.v2.ui.modules.dynamic.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.albevo.sdk.app.live.dialog.LiveTipDialog;
import com.albevo.player.R;
import com.albevo.player.v2.business.dynamic.model.FeedDynamic;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.sdk.app.ui.community.activity.MultiImagePreviewActivity;
import com.albevo.player.v2.ui.modules.dynamic.preview.DynamicVideoActivity;
import com.albevo.sdk.business.business.dynamic.model.ImageListItemModel;
import com.lanrenex.base.compass.Router;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.RouteBuilder;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

import java.util.ArrayList;

public class ProfileDynamicAdapter extends MultiAdapter {

    /**
     * Receives the ugcCode of each row that deleteItem removes. When it is null, the row is only
     * removed on screen.
     */
    private final DeleteListener listener;

    public ProfileDynamicAdapter(Context context, ViewHolderFactory config, DeleteListener deleteListener) {
        super(context, config);
        this.listener = deleteListener;
    }

    @Override
    protected void onItemClick(View view, MultiData data, int position) {
        super.onItemClick(view, data, position);
        // Items that are not FeedDynamic, such as EmptyData and YearData rows, skip the expiry
        // check and do nothing in the switch unless their view type is 0.
        boolean isFeed = data instanceof FeedDynamic;
        if (isFeed) {
            FeedDynamic feedDynamic = ((FeedDynamic) data);
            // An expired item can only be deleted, and only by its publisher
            if (feedDynamic.isExpired()) {
                // Ownership is decided by comparing the publisher's uid with the signed-in
                // account's birthday; the same test sets isSelf for the preview screens.
                if (StringUtils.equals(feedDynamic.getPublisherUid(), AccountManager.getInstance().getBirthday())) {
                    // The dialog gets a confirm action that deletes this row and a cancel action
                    // that only records the click for analytics.
                    new LiveTipDialog.Builder(getContext())
                            .setMessageRes(R.string.dynamic_profile_delete_tips)
                            .setConfirmButton(R.string.confirm, view1 -> {
                                // position and data are captured when the dialog is built, so the
                                // row removed is the one that was tapped.
                                deleteItem(position, data, view1);
                            })
                            .setCancelButton(R.string.cancel, ProfileDynamicAdapter::trackClick)
                            .build();
                } else {
                    ToastUtils.show(getContext(), R.string.dynamic_profile_expire_tips);
                }
                // Returning here keeps an expired item from opening any detail, preview or video
                // screen.
                return;
            }
        }
        // view types: 0 header, 3 image, 4 video
        switch (getItemViewType(position)) {
            // Java still tries cases 0, 3 and 4 before falling back here, even though default is
            // written first.
            default:
                if (isFeed) {
                    FeedDynamic feedDynamic = ((FeedDynamic) data);
                    new RouteBuilder(getContext(), "/dynamicDetail")
                            .withParam("ugcCode", feedDynamic.getUgcCode())
                            .navigate();
                }
                break;
            case 0:
                Router.navigate(getContext(), "/dynamic/edit");
                break;
            case 3:
                if (isFeed) {
                    FeedDynamic feedDynamic = ((FeedDynamic) data);
                    boolean isSelf = StringUtils.equals(feedDynamic.getPublisherUid(), AccountManager.getInstance().getBirthday());
                    // The image preview takes the images as items of an ArrayList; it starts at
                    // index 0.
                    ArrayList<ImageListItemModel> imageList = new ArrayList<>();
                    for (String url : feedDynamic.getImageUrls()) {
                        // Both numeric constructor values are always 0 for these preview items.
                        imageList.add(new ImageListItemModel(url, 0, 0));
                    }
                    Intent getIntent = MultiImagePreviewActivity.getIntent(getContext(), imageList, 0, isSelf);
                    getContext().startActivity(getIntent);
                }
                break;
            case 4:
                if (isFeed) {
                    FeedDynamic feedDynamic = ((FeedDynamic) data);
                    boolean isSelf = StringUtils.equals(feedDynamic.getPublisherUid(), AccountManager.getInstance().getBirthday());
                    // The video screen gets the post's media, owner flag, ugcCode, publisher name,
                    // like and comment counts and liked state; the duration is converted to a
                    // String first.
                    Intent intent = DynamicVideoActivity.getIntent(getContext(), feedDynamic.getVideoUrl(), feedDynamic.getVideoCover(), isSelf, feedDynamic.getUgcCode(), feedDynamic.getPublisherName(),
                            String.valueOf(feedDynamic.getVideoDuration()), feedDynamic.getLikeCount(), feedDynamic.getCommentCount(), feedDynamic.isLiked());
                    getContext().startActivity(intent);
                }
                break;
        }
    }

    /**
     * Removes the row from the adapter's list and animates its removal before notifying the
     * listener, so the row leaves the screen however the later delete request ends. The cast to
     * FeedDynamic holds because only the expired-FeedDynamic branch of onItemClick calls this.
     */
    private void deleteItem(int position, MultiData data, View view) {
        getItems().remove(position);
        notifyItemRemoved(position);
        if (listener != null) {
            listener.onDeleted(((FeedDynamic) data).getUgcCode());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Target of the cancel button's method reference: it records the click for analytics and does
     * nothing else.
     */
    private static void trackClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void dispatchItemEvent(View view, MultiData data, int position) {
        super.dispatchItemEvent(view, data, position);
        // R.id.sure is the button in ProfileDynamicEmptyHolder, so pressing it opens the same edit
        // route as tapping the view type 0 header row.
        if (view.getId() == R.id.sure) {
            Router.navigate(getContext(), "/dynamic/edit");
        }
    }

    /**
     * ProfileDynamicFragment implements this and forwards the id to
     * DynamicFollowPresenter.deleteDynamic.
     */
    public interface DeleteListener {

        void onDeleted(String id);
    }
}
